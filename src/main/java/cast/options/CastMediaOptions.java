/*
 * Holds a set of media options and writes them to a Parcel as numbered fields. Instances come from
 * Builder.build, which fills the fields the builder does not expose with fixed values and runs its
 * notification provider against the shared DEFAULT_NOTIFICATION_OPTIONS built at class load. The
 * constructor replaces a null application id, a null namespace list and a null image picker, so
 * those getters never return null. Only defaultVolume can change after construction, through
 * setDefaultVolume, and writeToParcel reads its current value on each call.
 */
package cast.options;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.internal.cast.N0_2;
import com.google.android.gms.internal.cast.O0_2;

import client.ImagePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CastMediaOptions extends y5.a_2 {
    public static final Parcelable.Creator<CastMediaOptions> CREATOR = new OptionsCreator();

    /**
     * Shared constants that build() hands to every instance as castOptionsFlag and defaultVolume.
     */
    static final BoolOption FALSE_BOOL_OPTION = new BoolOption(false);
    static final IntOption ZERO_INT_OPTION = new IntOption(0);
    /**
     * Assigned once in the static block below; build() passes it to notificationOptionsProvider.a
     * on every call.
     */
    static final com.google.android.gms.cast.framework.media.a_2 DEFAULT_NOTIFICATION_OPTIONS;

    private String receiverApplicationId;
    private final List supportedNamespaces;
    private final boolean enableCastControls;
    private ImagePicker imagePicker;
    private final boolean resumeSavedSession;
    private final com.google.android.gms.cast.framework.media.a_2 notificationOptions;
    private final boolean castButtonVisible;
    private final double seekStepSeconds;
    private final boolean useCustomLauncher;
    private final boolean stopReceiverAppOnEnd;
    private final boolean preloadEnabled;
    /**
     * Stored by reference rather than copied, unlike supportedNamespaces; Builder.build passes the
     * builder's own list here.
     */
    private final List secondaryNamespaces;
    private final boolean startupAllowed;
    private final boolean debugLoggingEnabled;
    private final BoolOption castOptionsFlag;
    /**
     * Not final, because setDefaultVolume can replace it after construction.
     */
    private IntOption defaultVolume;

    static {
        // Runs once at class load, so DEFAULT_NOTIFICATION_OPTIONS is set before any Builder.build
        // can read it.
        com.google.android.gms.cast.framework.media.a_2.a_3 
        optionsBuilder = new com.google.android.gms.cast.framework.media.a_2.a_3();
        optionsBuilder.b(false);
        optionsBuilder.c(null);
        DEFAULT_NOTIFICATION_OPTIONS = optionsBuilder.a();
    }

    /**
     * Package-private, and Builder.build is the shown caller. The unused1 argument is not stored;
     * writeToParcel writes a literal 0 as field 15 instead.
     */
    CastMediaOptions(String receiverApplicationId, List supportedNamespaces, boolean enableCastControls, ImagePicker imagePicker, boolean resumeSavedSession, com.google.android.gms.cast.framework.media.a_2 notificationOptions, boolean castButtonVisible, double seekStepSeconds, boolean useCustomLauncher, boolean stopReceiverAppOnEnd, boolean preloadEnabled, List secondaryNamespaces, boolean startupAllowed, int unused1, boolean debugLoggingEnabled, BoolOption castOptionsFlag, IntOption defaultVolume) {
        // TextUtils.isEmpty is true for both null and "", so either becomes "". For example, a
        // Builder that never calls setReceiverApplicationId gives getReceiverApplicationId() ==
        // "".
        this.receiverApplicationId = TextUtils.isEmpty(receiverApplicationId) ? "" : receiverApplicationId;
        // A null list gives capacity 0 and an empty copy. Otherwise the elements are copied, so
        // later changes to the caller's list do not reach this object.
        int initialCapacity = supportedNamespaces == null ? 0 : supportedNamespaces.size();
        this.supportedNamespaces = new ArrayList(initialCapacity);
        if (initialCapacity > 0) {
            this.supportedNamespaces.addAll(supportedNamespaces);
        }
        this.enableCastControls = enableCastControls;
        // A null picker is replaced with a fresh ImagePicker, so getImagePicker never returns
        // null.
        this.imagePicker = imagePicker == null ? new ImagePicker() : imagePicker;
        this.resumeSavedSession = resumeSavedSession;
        this.notificationOptions = notificationOptions;
        this.castButtonVisible = castButtonVisible;
        this.seekStepSeconds = seekStepSeconds;
        this.useCustomLauncher = useCustomLauncher;
        this.stopReceiverAppOnEnd = stopReceiverAppOnEnd;
        this.preloadEnabled = preloadEnabled;
        this.secondaryNamespaces = secondaryNamespaces;
        this.startupAllowed = startupAllowed;
        this.debugLoggingEnabled = debugLoggingEnabled;
        this.castOptionsFlag = castOptionsFlag;
        this.defaultVolume = defaultVolume;
    }

    public com.google.android.gms.cast.framework.media.a_2 getNotificationOptions() {
        return this.notificationOptions;
    }

    public boolean isCastButtonVisible() {
        return this.castButtonVisible;
    }

    public ImagePicker getImagePicker() {
        return this.imagePicker;
    }

    public String getReceiverApplicationId() {
        return this.receiverApplicationId;
    }

    public boolean isResumeSavedSession() {
        return this.resumeSavedSession;
    }

    public boolean isCastControlsEnabled() {
        return this.enableCastControls;
    }

    /**
     * Read-only view over the internal copy; any attempt to modify it throws
     * UnsupportedOperationException.
     */
    public List getSupportedNamespaces() {
        return Collections.unmodifiableList(this.supportedNamespaces);
    }

    public double getSeekStepSeconds() {
        return this.seekStepSeconds;
    }

    /**
     * The only mutator here; the value set is what the next writeToParcel call emits as field 18.
     */
    public final void setDefaultVolume(IntOption defaultVolume) {
        this.defaultVolume = defaultVolume;
    }

    public final boolean isStopReceiverAppOnEnd() {
        return this.stopReceiverAppOnEnd;
    }

    public final boolean isPreloadEnabled() {
        return this.preloadEnabled;
    }

    public final boolean isDebugLoggingEnabled() {
        return this.debugLoggingEnabled;
    }

    public final boolean isStartupAllowed() {
        return this.startupAllowed;
    }

    /**
     * Wraps the list the constructor received, so changes made through that original reference
     * stay visible in this view.
     */
    public final List getSecondaryNamespaces() {
        return Collections.unmodifiableList(this.secondaryNamespaces);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Each value goes under a fixed numeric id from 2 to 18. The begin value from y5.b_2.a is
        // handed to y5.b_2.b after the last field, so every field write has to stay between those
        // two calls.
        int begin = y5.b_2.a(out);
        y5.b_2.t(out, 2, getReceiverApplicationId(), false);
        y5.b_2.v(out, 3, getSupportedNamespaces(), false);
        y5.b_2.c(out, 4, isCastControlsEnabled());
        y5.b_2.s(out, 5, getImagePicker(), flags, false);
        y5.b_2.c(out, 6, isResumeSavedSession());
        y5.b_2.s(out, 7, getNotificationOptions(), flags, false);
        y5.b_2.c(out, 8, isCastButtonVisible());
        y5.b_2.g(out, 9, getSeekStepSeconds());
        // These three are read from the fields directly rather than through getters; build()
        // always sets useCustomLauncher and stopReceiverAppOnEnd to false.
        y5.b_2.c(out, 10, this.useCustomLauncher);
        y5.b_2.c(out, 11, this.stopReceiverAppOnEnd);
        y5.b_2.c(out, 12, this.preloadEnabled);
        y5.b_2.v(out, 13, getSecondaryNamespaces(), false);
        y5.b_2.c(out, 14, this.startupAllowed);
        y5.b_2.l(out, 15, 0);
        y5.b_2.c(out, 16, this.debugLoggingEnabled);
        y5.b_2.s(out, 17, this.castOptionsFlag, flags, false);
        y5.b_2.s(out, 18, this.defaultVolume, flags, false);
        y5.b_2.b(out, begin);
    }

    /**
     * Collects settings for CastMediaOptions. Apart from the receiver id, every value keeps the
     * default set in the constructor, and enableCastControls stays false.
     */
    public static final class Builder {
        private String applicationId;
        private List supportedNamespaces;
        private boolean enableCastControls;
        private ImagePicker imagePicker;
        private boolean resumeSavedSession;
        private N0_2 notificationOptionsProvider;
        private boolean castButtonVisible;
        private double seekStepSeconds;
        private boolean preloadEnabled;
        private final List secondaryNamespaces;
        private boolean startupAllowed;

        public Builder() {
            this.supportedNamespaces = new ArrayList();
            this.imagePicker = new ImagePicker();
            this.resumeSavedSession = true;
            this.notificationOptionsProvider = N0_2.b();
            this.castButtonVisible = true;
            this.seekStepSeconds = 0.05000000074505806;
            this.preloadEnabled = false;
            this.secondaryNamespaces = new ArrayList();
            this.startupAllowed = true;
        }

        public Builder setReceiverApplicationId(String appId) {
            this.applicationId = appId;
            return this;
        }

        /**
         * Each call creates a new instance. supportedNamespaces is copied, but secondaryNamespaces
         * is the builder's own list, so the builder and every instance it built share that list.
         */
        public CastMediaOptions build() {
            // The provider's result is cast to the notification options type the constructor
            // expects, so it must return that type.
            com.google.android.gms.cast.framework.media.a_2 notificationOptions =
                    (com.google.android.gms.cast.framework.media.a_2) this.notificationOptionsProvider.a(
                            DEFAULT_NOTIFICATION_OPTIONS);
            // The default options must be present
            BoolOption castOptionsFlag;
            // Both options are always the shared constants. Each is assigned inside its O0_2.c
            // call and checked there with the given message before it is used.
            O0_2.c(castOptionsFlag = FALSE_BOOL_OPTION, "use Optional.orNull() instead of Optional.or(null)");
            IntOption defaultVolume;
            O0_2.c(defaultVolume = ZERO_INT_OPTION, "use Optional.orNull() instead of Optional.or(null)");
            return new CastMediaOptions(this.applicationId, this.supportedNamespaces, this.enableCastControls,
                    this.imagePicker, this.resumeSavedSession,
                    notificationOptions,
                    this.castButtonVisible,
                    this.seekStepSeconds, false, false, this.preloadEnabled,
                    this.secondaryNamespaces, this.startupAllowed, 0,
                    false, castOptionsFlag, defaultVolume);
        }
    }
}
