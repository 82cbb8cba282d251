package com.talvetra.framework.view.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a linear list: paddingStart before the first item, paddingEnd after the last, and
 * itemSpacing between items, along the list's orientation.
 */
public class LinearPaddingItemDecoration extends RecyclerView.ItemDecoration {
    private final int paddingStart;
    private final int paddingEnd;
    private final int itemSpacing;

    public LinearPaddingItemDecoration(int paddingStart, int paddingEnd, int itemSpacing) {
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.itemSpacing = itemSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int before = position == 0 ? paddingStart : itemSpacing;
        int after = position == state.getItemCount() - 1 ? paddingEnd : 0;
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
