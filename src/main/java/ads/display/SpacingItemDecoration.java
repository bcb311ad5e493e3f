/*
 * Adds fixed gaps around RecyclerView items: the left and right sides get the horizontal spacing,
 * every item gets the vertical spacing below it, and only the first item also gets it above.
 */
package ads.display;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        int i = this.horizontalSpacing;
        outRect.left = i;
        outRect.right = i;
        // Top spacing only for adapter position 0, so the gap between rows is one verticalSpacing
        // rather than two: with 8, the first row has 8 above it and every row has 8 below.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = this.verticalSpacing;
        }
        outRect.bottom = this.verticalSpacing;
    }
}
