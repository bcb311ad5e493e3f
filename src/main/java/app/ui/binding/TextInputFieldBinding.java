/*
 * Binds a text input field whose root is a TextInputLayout. It exposes the inner TextInputEditText
 * as searchEditText and the root itself as searchInputLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.cylerex.skradio.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class TextInputFieldBinding {
    private final TextInputLayout rootView;

    public final TextInputEditText searchEditText;

    public final TextInputLayout searchInputLayout;

    private TextInputFieldBinding(@NonNull TextInputLayout rootView,
            @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.searchEditText = input;
        this.searchInputLayout = inputLayout;
    }

    @NonNull
    public static TextInputFieldBinding bind(@NonNull View rootView) {
        // Only one child is required, so a single check replaces the labeled block used by the
        // other bindings.
        int id = R.id.input;
        TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
        if (input == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast comes after the lookup, so a missing input is reported first, and a root that
        // is not a TextInputLayout fails only once input exists.
        TextInputLayout inputLayout = (TextInputLayout) rootView;
        return new TextInputFieldBinding(inputLayout, input, inputLayout);
    }
}
