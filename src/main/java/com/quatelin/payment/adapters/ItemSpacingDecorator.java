/*
 * Sets per-item offsets for a RecyclerView grid: every item gets the given space on the right and
 * top, and only layout positions 0, 1 and 2 also get it on the left.
 */
package com.quatelin.payment.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
** Add spacing for RecyclerView grid
*/

public class ItemSpacingDecorator extends RecyclerView.ItemDecoration {

    /**
     * In pixels, like all RecyclerView item offsets.
     */
    private int space;

    public ItemSpacingDecorator(int space) {
        this.space = space;
    }

    public void getItemOffsets(final Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        outRect.top = space;

        // Only the first three items get left spacing
        if (parent.getChildLayoutPosition(view) > 2) {
            outRect.left = 0;
        } else {
            outRect.left = space;
        }
    }
}
