/*
 * Shows a horizontal row of photo cells in a RecyclerView backed by a SimpleCementAdapter. init
 * installs a one-span horizontal GridLayoutManager and an item decoration that spaces items by
 * half the profile padding, using the full padding at the outer edges. getItemSize derives a cell
 * width from the screen width. The listener setters and photoUrls only store values here, and
 * subclasses read photoUrls.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.framework.cement.SimpleCementAdapter;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.common.listener.AvatarClickListener;

public class UserPhotosView extends RecyclerView {

    private GridLayoutManager layoutManager;
    private CementAdapter adapter;

    /**
     * Read by the decoration. It is 1 and is not reassigned, matching the one-span layout manager.
     */
    private int spanCount = 1;
    private int halfPadding, edgePadding;

    protected AvatarClickListener avatarClickListener;
    protected String[] photoUrls;

    protected int itemSize;
    private int offset = 0;
    private OnPageSelectedListener pageSelectedListener = null;


    public UserPhotosView(Context context) {
        super(context);
        init();
    }

    public UserPhotosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Computed once at construction, so itemSize does not follow later changes in screen
        // width.
        itemSize = getItemSize();

        layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        adapter = new SimpleCementAdapter();
        setAdapter(adapter);
        setLayoutManager(layoutManager);
        // Edge items get the full padding and inner gaps get half on each side, so two neighbours
        // together leave one full padding between them.
        edgePadding = DensityUtils.getResources().getDimensionPixelSize(R.dimen.profile_pic_padding);
        halfPadding = edgePadding / 2;

        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Example with spanCount 1 and 3 items: position 0 gets left=edge and right=half,
                // position 1 gets half on both sides, and position 2 gets left=half and
                // right=edge. Because the edge checks are if/else, a single item gets only the
                // left edge padding.
                int position = layoutManager.getPosition(view);
                int left = halfPadding, top = halfPadding, right = halfPadding, bottom = halfPadding;

                if (position < spanCount) {
                    left = edgePadding;
                } else if (position >= layoutManager.getItemCount() - spanCount) {
                    right = edgePadding;
                }
                // With one span the row has no vertical spacing. With more spans, odd positions
                // drop the bottom padding and even positions drop the top padding.
                if (spanCount == 1) {
                    top = bottom = 0;
                } else {
                    if ((position & 1) == 1) {
                        bottom = 0;
                    } else {
                        top = 0;
                    }
                }
                outRect.set(left, top, right, bottom);
            }
        });
    }

    /**
     * 获取Item的尺寸
     */
    public static int getItemSize() {
        // Takes the width left after seven 2.5dp gaps and two 15dp margins and splits it into four
        // columns, rounded. For example, at 1080px wide and 3px per dp: (1080 - 52.5 - 90) / 4 =
        // 234.375, which rounds to 234.
        return Math
                .round((DensityUtils.getScreenWidth() - 7f * DensityUtils.dpToPx(2.5f) - DensityUtils.dpToPx(15f) * 2) / 4);
    }

    public void setAvatarClickListener(AvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }


    public void setPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    /**
     * Declares no methods; setPageSelectedListener only stores an instance of it.
     */
    public interface OnPageSelectedListener {

    }

}
