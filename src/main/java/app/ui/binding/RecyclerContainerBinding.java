/*
 * Binds a LinearLayout holding an included text input field and a RecyclerView. The field is
 * exposed through its own TextInputFieldBinding as searchBar and the list as rvRadios.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylerex.skradio.R;

import androidx.viewbinding.ViewBindings;

public final class RecyclerContainerBinding {
    private final LinearLayout rootView;

    public final TextInputFieldBinding searchBar;

    public final RecyclerView rvRadios;

    private RecyclerContainerBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputFieldBinding includedField, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.searchBar = includedField;
        this.rvRadios = list;
    }

    @NonNull
    public static RecyclerContainerBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.includedField;
            View includedField = ViewBindings.findChildViewById(rootView, id);
            if (includedField == null) {
                break missingId;
            }
            // The included view is bound by TextInputFieldBinding. That binding throws its own
            // missing-view error naming R.id.input, and a ClassCastException if the included root
            // is not a TextInputLayout; neither becomes this method's message.
            TextInputFieldBinding binding_includedField = TextInputFieldBinding.bind(includedField);

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The LinearLayout cast runs last, so a wrong root type surfaces only when both
            // children are present.
            return new RecyclerContainerBinding((LinearLayout) rootView, binding_includedField, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
