package com.quatelin.payment.layouts;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

/**
 * RecyclerView that supplies grid animation parameters (rows and columns) to layout animations when a
 * {@link GridLayoutManager} is used.
 */

public class GridRecyclerView
        extends RecyclerView {

    public GridRecyclerView(Context context) {

        super(context);
    }

    public GridRecyclerView(Context context,
                            AttributeSet attrs) {

        super(context, attrs);
    }

    public GridRecyclerView(Context context,
                            AttributeSet attrs,
                            int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child,
                                                   ViewGroup.LayoutParams params,
                                                   int index,
                                                   int count) {

        LayoutManager layoutManager = getLayoutManager();
        // Without an adapter or a grid layout, default list-style parameters are used.
        if (getAdapter() == null || !(layoutManager instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }

        GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
        if (animationParams == null) {
            animationParams = new GridLayoutAnimationController.AnimationParameters();
            params.layoutAnimationParameters = animationParams;
        }
        animationParams.count = count;
        animationParams.index = index;
        int columns = ((GridLayoutManager) layoutManager).getSpanCount();
        animationParams.columnsCount = columns;
        // A partial row counts: 10 items in 3 columns gives 4 rows.
        animationParams.rowsCount = (count + columns - 1) / columns;

        // Positions are measured from the last child so the final row is always full. With count
        // 10, columns 3 and index 0: inverted 9, column 2, row 0.
        int invertedIndex = count - 1 - index;
        animationParams.column = columns - 1 - invertedIndex % columns;
        animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
    }
}
