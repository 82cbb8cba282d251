/*
 * Builds a horizontal row of fixed-width item views, with the number of columns derived from the
 * view's measured width. Subclasses create and fill each item through createItemView and
 * bindItemView, and read data through getItem. The first bindData call on an empty row computes
 * columnCount and spacing from getMeasuredWidth, so it must run after the view has been measured.
 * Later calls only swap the list and rebind the existing children. Item taps go through
 * bindClickListener to notifyItemClick and then to the ItemClickListener.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvetra.framework.utils.DensityUtils;

import java.util.List;

public abstract class SingleLineView<T> extends LinearLayout {

    private List<T> dataList;
    /**
     * Number of item views that fit the width; 0 until a measured computeLayout succeeds.
     */
    private int columnCount = 0;
    /**
     * Right margin in px given to every item view.
     */
    private int spacing = 0;

    private int minPadding = 0;

    protected ItemClickListener itemClickListener;

    /**
     * Item width in px; the default 45 is not scaled, while setItemViewWidth converts from dp.
     */
    private int itemWidth = 45;

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    public SingleLineView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SingleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SingleLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }

    /**
     * 动态计算需要多少列
     */
    private void computeLayout() {
        // A width of 0 means the view is not measured yet. The row is cleared and columnCount
        // keeps its previous value.
        int width = getMeasuredWidth();
        if (width == 0) {
            removeAllViews();
            return;
        }

        // Example: width 1000, itemWidth 120 and minPadding 20 give 1000 / 140 = 7 columns.
        this.columnCount = width / (this.itemWidth + this.minPadding);
        if (this.columnCount == 0) {
            return;
        }
        // The leftover width is spread evenly over the columns, then half of minPadding is added.
        // For the example above, 1000 % 140 = 20, 20 / 7 = 2, and 2 + 10 = 12px per item.
        this.spacing = width % (this.itemWidth + this.minPadding) / this.columnCount + this.minPadding / 2;
    }

    /**
     * 设置单个view的宽度（dp）
     */
    public void setItemViewWidth(int iWidth) {
        this.itemWidth = DensityUtils.dpToPx((float) iWidth);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置item之间的最小padding（dp）
     */
    public void setMinPading(int padding) {
        // Truncates padding times density, while setItemViewWidth uses dpToPx.
        this.minPadding = (int) (padding * DensityUtils.getDensity());
    }

    /**
     * 创建View的item页面
     */
    public abstract View createItemView(int position);

    /**
     * 填充View的数据页面
     */
    public abstract void bindItemView(int position);

    /**
     * The listener holds this view and the position captured when the item was built.
     */
    protected void bindClickListener(final int position, View itemView) {
        itemView.setOnClickListener(new SingleLineViewClickListener(this, position));
    }

    void notifyItemClick(int position, View itemView) {
        if (itemClickListener != null) itemClickListener.onItemClick(position, itemView);
    }

    /**
     * 将数据内容填充到布局中
     *
     * @param data
     * @param bind 是否需要绑定item的点击事件
     */
    public void bindData(List<T> data, boolean bind) {
        // Once children exist, the list is swapped and each child is rebound by index. The data is
        // not checked for null or size, and the bind flag is ignored.
        if (getChildCount() > 0) {
            this.dataList = data;
            for (int i = 0; i < getChildCount(); i++) {
                bindItemView(i);
            }
        } else {
            computeLayout();
            if (this.itemWidth == 0) {
                return;
            }

            if (data == null || data.isEmpty()) {
                return;
            }

            if (this.columnCount == 0) {
                return;
            }

            this.dataList = data;
            // Exactly columnCount views are created, even if the data has fewer items. Views are
            // created and bound here, and later calls only rebind once children exist.
            for (int i = 0; i < this.columnCount; i++) {
                View view = createItemView(i);
                LayoutParams params = new LayoutParams(this.itemWidth, LayoutParams.WRAP_CONTENT);
                params.rightMargin = this.spacing;
                addView(view, params);
                bindItemView(i);

                if (bind) {
                    bindClickListener(i, view);
                }
            }
        }
    }

    public void setData(List<T> data) {
        bindData(data, true);
    }

    public T getItem(int index) {
        // Returns null only when no list is set; an index outside the list makes get throw.
        return this.dataList == null ? null : this.dataList.get(index);
    }

    public List<T> getDataList() {
        return this.dataList;
    }


    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
