/*
 * Shows a reorderable list of radio sources, one row per source showing its name, and reorders the
 * backing list as rows are dragged. The view holder can tint a row light gray and clear the tint
 * through the highlight callback. onItemMove both reorders the list and tells RecyclerView which
 * row moved, so the change animates.
 */
package ads.display;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alarm.RadioSource;

import com.cylerex.skradio.R;

import java.util.Collections;
import java.util.List;

public final class DraggableRadioAdapter extends RecyclerView.Adapter<DraggableRadioAdapter.RadioViewHolder> implements ItemMoveListener {

    /**
     * The same list that was passed to the constructor and is handed back by getItems, so any
     * reordering done here is visible to whoever holds it.
     */
    private final List<RadioSource> radios;

    public static final class RadioViewHolder extends RecyclerView.ViewHolder implements HighlightCallback {

        private View rootView;

        private TextView titleView;

        public RadioViewHolder(View layout) {
            super(layout);
            Intrinsics.checkNotNullParameter(layout, "layout");
            this.rootView = layout;
            View viewFindViewById = layout.findViewById(R.id.titleView);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
            this.titleView = (TextView) viewFindViewById;
        }

        @Override // ads.display.HighlightCallback
        public void clearHighlight() {
            this.rootView.setBackgroundColor(Color.TRANSPARENT);
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        /**
         * Tints the whole row rather than just its title, so the row stands out; clearHighlight
         * sets it back to transparent.
         */
        @Override // ads.display.HighlightCallback
        public void highlight() {
            this.rootView.setBackgroundColor(Color.LTGRAY);
        }
    }

    public DraggableRadioAdapter(List<RadioSource> radios) {
        Intrinsics.checkNotNullParameter(radios, "radios");
        this.radios = radios;
    }

    /**
     * Fills only the title with the source's name; get throws if the position is outside the list.
     */
    public void bindItem(RadioViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getTitleView().setText(this.radios.get(position).getName());
    }

    public final List<RadioSource> getItems() {
        return this.radios;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.radios.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_radio_drag, parent, false);
        Intrinsics.checkNotNull(viewInflate);
        return new RadioViewHolder(viewInflate);
    }

    /**
     * Moves one item through a chain of adjacent swaps, which shifts the items in between by one
     * place. From 1 to 3 it swaps (1,2) and then (2,3), so the item at 1 lands at 3 and the old
     * items at 2 and 3 move to 1 and 2. From 3 to 1 the second loop swaps (3,2) and then (2,1).
     * With equal positions neither loop runs.
     */
    @Override // ads.display.ItemMoveListener
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            int i = fromPosition;
            while (i < toPosition) {
                int i2 = i + 1;
                Collections.swap(this.radios, i, i2);
                i = i2;
            }
        } else {
            for (int i3 = fromPosition; i3 >= toPosition + 1; i3--) {
                Collections.swap(this.radios, i3, i3 - 1);
            }
        }
        // Reported as one move from the original position to the new one, which matches the net
        // effect of the swaps, so RecyclerView can animate just that row.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RadioViewHolder radioViewHolder, int i) {
        bindItem(radioViewHolder, i);
    }
}
