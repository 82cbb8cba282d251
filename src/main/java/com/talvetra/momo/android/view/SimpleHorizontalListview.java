/*
 * Lays out every view an Adapter produces in one horizontal row, with no recycling or scrolling.
 * setAdapter takes one of two paths. If the adapter's count equals the current child count, it
 * rebinds the existing children in place. Otherwise it clears the row and builds one child per
 * position, applying the optional fixed item size and the gap between items. Item size, gap and
 * clickability only affect children built by a later setAdapter call.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.log.Log4Android;

public class SimpleHorizontalListview extends LinearLayout {
    private Adapter adapter = null;

    private AdapterView.OnItemClickListener itemClickListener = null;
    /**
     * When true, setAdapter gives each child a click listener; setOnItemClickListener sets it back
     * to true.
     */
    private boolean             itemClickable     = true;
    /**
     * Item height in px; 0 or less means WRAP_CONTENT, and it is used only when the adapter's view
     * has no layout params of its own.
     */
    private int                 itemHeight;
    private int                 itemWidth;
    /**
     * Gap in px placed before every child except the first; defaults to 15dp.
     */
    private int                 leftMargin        = DensityUtils.dpToPx(15F);

    public SimpleHorizontalListview(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SimpleHorizontalListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SimpleHorizontalListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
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

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;

        // Rebind path: each existing child is passed as convertView so the adapter can update it.
        // An adapter with 0 items and a row with no children also takes this path and returns at
        // once.
        if (adapter != null && adapter.getCount() == SimpleHorizontalListview.this
                .getChildCount()) {
            Log4Android.getInstance()
                    .log("haolin SimpleHorizontalListview 只刷新" + adapter);
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View copyv = adapter.getView(i, SimpleHorizontalListview.this.getChildAt
                        (
                                i), SimpleHorizontalListview.this);
                // Rebound children get the Alt listener type, while freshly built children below
                // get the other type.
                if (itemClickable) {
                    copyv.setOnClickListener(new SimpleHorizontalListviewAltClickListener(this, copyv, i));
                }
            }
            return;
        }

        // Full rebuild; a null adapter ends here with an empty row.
        removeAllViews();
        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final View copyv = adapter.getView(i, null, SimpleHorizontalListview.this);
            // The view's own params must be LinearLayout.LayoutParams, as the cast requires;
            // otherwise new params are built from itemWidth and itemHeight.
            LayoutParams lp = (LayoutParams) copyv.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(this.itemWidth > 0 ? this.itemWidth : LayoutParams.WRAP_CONTENT,
                        this.itemHeight > 0 ? this.itemHeight : LayoutParams.WRAP_CONTENT);

            }
            // Example: three items with the default gap give items 1 and 2 a 15dp leftMargin and
            // item 0 none, so the gap falls only between items.
            if (i != 0) {
                lp.leftMargin = this.leftMargin;
            }

            if (itemClickable) {
                copyv.setOnClickListener(new SimpleHorizontalListviewItemClickListener(this, copyv, i));
            }
            addView(copyv, lp);
        }
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public void setLeftMargin(int leftmargin) {
        this.leftMargin = leftmargin;
    }


    /**
     * Setting a listener also re-enables clicks, so call setItemClickable(false) after this to
     * turn them off.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        itemClickable = true;
    }


}
