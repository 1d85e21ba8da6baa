/*
 * Spaces the cells of a grid RecyclerView: each column takes a share of the gap on its left and
 * right, so every cell loses the same width, and every row after the first is pushed down by the
 * gap.
 */
package com.zalrivo.xuenongwang.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距：列与列、行与行之间相隔 space 像素，spanCount 为列数
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With space 30 and spanCount 3, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0, so every cell loses 20 and each gap between columns is
        // 30.
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // The first spanCount positions make the top row and get no top gap.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
