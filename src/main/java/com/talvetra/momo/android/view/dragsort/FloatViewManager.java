/*
 * Builds the floating image shown while a list row is dragged. onCreateFloatView snapshots the
 * row's drawing cache into a bitmap and shows it in a reused ImageView, and onDestroyFloatView
 * clears that image and recycles the bitmap, so the two calls must come in pairs.
 */
package com.talvetra.momo.android.view.dragsort;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class FloatViewManager implements DragSortListView.FloatViewCallbacks {

    private ImageView floatView;
    private Bitmap dragBitmap;
    private int backgroundColor = Color.BLACK;

    private ListView listView;

    public FloatViewManager(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View onCreateFloatView(int position) {
        // The position is an adapter position; adding the header count and subtracting the first
        // visible position gives the index among visible children, e.g. position 5, 1 header,
        // first visible 3 gives child 3. Rows off screen give null.
        View v = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());

        if (v == null) {
            return null;
        }

        v.setPressed(false);

        // Copy the drawing cache into a bitmap of its own
        v.setDrawingCacheEnabled(true);
        // The copy is taken while the cache is enabled; the next line turns the cache off again.
        dragBitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        // One ImageView is kept and reused across drags; only its bitmap, background and size
        // change per drag.
        if (floatView == null) {
            floatView = new ImageView(listView.getContext());
        }

        floatView.setBackgroundColor(backgroundColor);
        floatView.setPadding(0, 0, 0, 0);
        floatView.setImageBitmap(dragBitmap);
        floatView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));

        return floatView;
    }

    @Override
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {

    }

    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
        // Expects dragBitmap from an earlier onCreateFloatView; the image is detached first so the
        // view no longer draws the recycled bitmap.
        dragBitmap.recycle();
        dragBitmap = null;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

}
