/*
 * Wraps a view that is itself a MaterialToolbar, storing it as both rootView and toolbar; there
 * are no children to look up.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarBinding {
    private final MaterialToolbar rootView;

    public final MaterialToolbar toolbar;

    private ToolbarBinding(@NonNull MaterialToolbar rootView, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with ClassCastException.
        return new ToolbarBinding((MaterialToolbar) rootView, (MaterialToolbar) rootView);
    }
}
