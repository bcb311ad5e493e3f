/*
 * Adapts a plain list to a RecyclerView whose rows are inflated from about_layout, one row per
 * list element. Each row is wrapped in a view holder that looks up its title and description views
 * once, when the row is created, so binding does not search the layout again.
 */
package ads.display;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylerex.skradio.R;

import java.util.List;

public final class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, so the item count follows later changes to the caller's list, though
     * RecyclerView still needs a notify call to redraw.
     */
    private final List aboutTypes;

    public static final class AboutViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView titleView;
        private final View descView;

        public AboutViewHolder(View view) {
            super(view);
            // These Intrinsics checks throw at once if the view is null or if either id is missing
            // from the inflated layout.
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            View viewFindViewById = view.findViewById(R.id.title_view);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
            this.titleView = (TextView) viewFindViewById;
            View viewFindViewById2 = view.findViewById(R.id.desc_view);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
            this.descView = viewFindViewById2;
        }
    }

    public AboutAdapter(List aboutTypeHolderList) {
        Intrinsics.checkNotNullParameter(aboutTypeHolderList, "aboutTypeHolderList");
        this.aboutTypes = aboutTypeHolderList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.aboutTypes.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        this.aboutTypes.get(position);
        AboutViewHolder aboutViewHolder = (AboutViewHolder) holder;
        // Binding always ends here with a NullPointerException.
        throw null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView, which adds and removes rows itself.
        View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_layout, parent, false);
        Intrinsics.checkNotNull(viewInflate);
        return new AboutViewHolder(viewInflate);
    }
}
