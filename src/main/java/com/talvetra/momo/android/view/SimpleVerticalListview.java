/*
 * Lays out every view an Adapter produces in one vertical column, with no recycling or scrolling.
 * populate either rebinds the existing children in place, when counts match and no rebuild is
 * forced, or clears the column and adds one child per position. When it rebuilds,
 * createLayoutParams decides each child's params and a top gap goes between items. setAdapter is
 * populate without forcing a rebuild.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.log.Log4Android;

/**
 * 简单的垂直列表，每个item直接调用adapter的getView（）. <br>
 * 如果数据集已经改变，建议直接调用{@link #setAdapter(android.widget.Adapter)}刷新界面
 */
public class SimpleVerticalListview extends LinearLayout {
    private Adapter adapter = null;

    private AdapterView.OnItemClickListener itemClickListener = null;
    private boolean             itemClickable     = true;
    /**
     * -1 means unset. The first rebuild replaces any negative value, including one passed to
     * setTopMargin, with 12dp.
     */
    private int                 topMargin         = -1;

    public SimpleVerticalListview(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }


    public SimpleVerticalListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }


    public SimpleVerticalListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }


    /** 根据传入view的属性生成父view的布局参数 */
    private LayoutParams createLayoutParams(View view) {
        // Reuses the view's own params object when it is already LinearLayout.LayoutParams, so a
        // topMargin set later changes the view's own params. MarginLayoutParams keep their margins
        // in a copy, other params keep only width and height, and no params give MATCH_PARENT by
        // WRAP_CONTENT.
        LayoutParams params = null;
        if (view == null) return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp instanceof LayoutParams) {
                params = (LayoutParams) lp;

            } else if (lp instanceof ViewGroup.MarginLayoutParams) {
                params = new LayoutParams((MarginLayoutParams) lp);

            } else {
                params = new LayoutParams(lp);
            }
        }
        return params == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : params;
    }

    /**
     * Forwards a click to the registered listener with a null AdapterView and id 0; does nothing
     * when no listener is set.
     */
    void dispatchItemClick(View view, int position, View clicked) {
        if (itemClickListener == null) {
            return;
        }
        itemClickListener.onItemClick(null, view, position, 0);
    }

    void dispatchItemClickAlt(View view, int position, View clicked) {
        if (itemClickListener == null) {
            return;
        }
        itemClickListener.onItemClick(null, view, position, 0);
    }


    /** 绑定adapter，如果不强制重建且adapter的items数量和当前列表相等，则只刷新当前的view */
    public void populate(Adapter adapter, boolean forNewItem) {
        this.adapter = adapter;
        // Passing forNewItem as true forces a rebuild even when the adapter's count equals the
        // child count.
        if (!forNewItem && adapter != null && adapter.getCount() == getChildCount()) { // 只刷新
            Log4Android.getInstance()
                    .log("haolin SimpleVerticalListview 只刷新" + adapter);
            for (int i = 0; i < adapter.getCount(); i++) {
                View copyv = adapter.getView(i, SimpleVerticalListview.this.getChildAt(i), SimpleVerticalListview.this);
                if (itemClickable) {
                    copyv.setOnClickListener(new SimpleVerticalListviewAltClickListener(this, copyv, i));

                }
            }
            return;
        }
        Log4Android.getInstance()
                .log("haolin SimpleHorizontalListview 动态添加并刷新" + adapter);
        removeAllViews();
        // The default gap is resolved only here, on a rebuild, never on the rebind path.
        if (topMargin < 0) {
            topMargin = DensityUtils.dpToPx(12F);
        }

        // This check comes after removeAllViews, so a null adapter leaves the column empty.
        if (adapter == null) return;

        for (int i = 0; i < adapter.getCount(); i++) {
            final View copyv = adapter.getView(i, null, SimpleVerticalListview.this);
            if (itemClickable) {
                copyv.setOnClickListener(new SimpleVerticalListviewItemClickListener(this, copyv, i));
            }
            LayoutParams lp = createLayoutParams(copyv);
            // The first child gets no gap from this loop, but it keeps any topMargin already in
            // params reused from its view.
            if (i != 0) {
                lp.topMargin = topMargin;

            }

            addView(copyv, lp);
        }
    }

    public void setAdapter(Adapter adapter) {
        populate(adapter, false);
    }

    /**
     * Takes effect only on the next populate call.
     */
    public void setItemClicAble(boolean itemClicAble) {
        this.itemClickable = itemClicAble;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        itemClickable = true;
    }

    public void setTopMargin(int margin) {
        topMargin = margin;
    }

}
