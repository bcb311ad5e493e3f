/*
 * Wraps one list entry as a view type plus a payload object, with an optional icon. A label is
 * read from the payload only for plain radio items.
 */
package ads.display;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;

public final class ContentItem {
    /**
     * Public constant with the value 8; nothing in this class reads it.
     */
    public static final int VIEW_TYPE_COUNT = 8;
    private final int type;
    /**
     * Stays null for any type other than TYPE_PLAIN_RADIO.
     */
    private String label;
    private final Object payload;
    private final Drawable icon;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * For TYPE_PLAIN_RADIO the payload must implement Labeled, or the cast throws
     * ClassCastException. This constructor always leaves the icon null.
     */
    public ContentItem(int type, Object obj) {
        Intrinsics.checkNotNullParameter(obj, "object");
        this.type = type;
        this.payload = obj;
        // plain radio items carry a label
        if (type == RadioAdapter.TYPE_PLAIN_RADIO) {
            this.label = ((Labeled) obj).getLabel();
        }
        this.icon = null;
    }

    public ContentItem(int type, Object obj, Drawable drawable) {
        Intrinsics.checkNotNullParameter(obj, "object");
        this.type = type;
        this.payload = obj;
        this.icon = drawable;
        if (type == RadioAdapter.TYPE_PLAIN_RADIO) {
            this.label = ((Labeled) obj).getLabel();
        }
    }

    public final String getLabel() {
        return this.label;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final Object getPayload() {
        return this.payload;
    }

    public final int getType() {
        return this.type;
    }
}
