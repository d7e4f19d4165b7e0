/*
 * Spaces grid items by giving each side half the spacing, so two neighbours together make one full
 * gap, while sides on the grid's outer edge get none. Row and column come from the adapter
 * position and span count alone, which matches the layout only when every item takes one span.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getLayoutManager().getItemCount();

        // Odd spacing rounds down per side: spacing 15 gives 7 on each side, a 14-pixel gap
        // between neighbours.
        int left = spacing / 2;
        int top = spacing / 2;
        int right = spacing / 2;
        int bottom = spacing / 2;
        // Orientation 0 is horizontal, 1 is vertical; outer edges get no spacing
        if (orientation == GridLayoutManager.HORIZONTAL) {
            // In a horizontal grid, position / spanCount is the column, so the left and right
            // checks use it, while top and bottom use position % spanCount.
            if ((position / spanCount) == 0) {
                left = 0;
            }
            if ((itemCount - 1) / spanCount == position / spanCount) {
                right = 0;
            }
            if (position % spanCount == 0) {
                top = 0;
            }
            if ((position + 1) % spanCount == 0) {
                bottom = 0;
            }
            outRect.set(left, top, right, bottom);
        } else {
            // Example with spanCount 3, 7 items and spacing 20: position 4 is column 1 of row 1
            // and gets 10 on all sides; position 6 is column 0 of the last row, so its left and
            // bottom are 0.
            if (orientation == GridLayoutManager.VERTICAL) {
                if (position % spanCount == 0) {
                    left = 0;
                }
                if ((position + 1) % spanCount == 0) {
                    right = 0;
                }
                if ((position / spanCount) == 0) {
                    top = 0;
                }
                if ((itemCount - 1) / spanCount == position / spanCount) {
                    bottom = 0;
                }
                outRect.set(left, top, right, bottom);
            }
        }
    }
}
