package com.talvetra.momo.android.view.dragsort;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place. Each row of the adapter is wrapped in a
 * DragSortItemView. startDrag lifts a row: the FloatViewCallbacks make a floating copy of it that
 * follows the finger while the row itself is hidden; near the top or bottom third the list scrolls
 * by the DragSpeedCallback's speed; on release the DropListener hears the row's old and new
 * position.
 */
public class DragSortListView extends ListView {
    private final float maxScrollSpeed = 0.5f;
    private final DragSpeedCallback scrollProfile = new DragSortListViewSpeedCallback(this);
    private final FloatViewCallbacks floatViewManager;
    private DropListener dropListener;
    private View floatView;
    private int srcPos = -1;
    private int floatPos = -1;
    private int dragDeltaY;
    private final Point floatLoc = new Point();
    private final Point touchLoc = new Point();
    private long lastMoveTime;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatViewManager = new FloatViewManager(this);
    }

    /** The default drag-scroll speed: the share w (0 to 1) of the maximum, in px per ms. */
    static float defaultDragSpeed(DragSortListView view, float w, long t) {
        return view.maxScrollSpeed * w;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new AdapterWrapper(adapter));
    }

    /**
     * Lifts the row at the adapter position; deltaY is the touch's distance below the row's top.
     * Returns false when no floating view could be made (the row is off screen).
     */
    public boolean startDrag(int position, int deltaY) {
        if (floatView != null) {
            return false;
        }
        View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        View view = floatViewManager.onCreateFloatView(position);
        if (view == null || row == null) {
            return false;
        }
        floatView = view;
        srcPos = floatPos = position;
        dragDeltaY = deltaY;
        floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, row.getWidth(), row.getHeight());
        floatLoc.set(row.getLeft(), row.getTop());
        setRowShown(position, false);
        invalidate();
        return true;
    }

    private void setRowShown(int position, boolean shown) {
        View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (row instanceof DragSortItemView && ((DragSortItemView) row).getChildCount() > 0) {
            ((DragSortItemView) row).getChildAt(0).setVisibility(shown ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return floatView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatView == null) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchLoc.set(x, y);
                floatLoc.set(0, y - dragDeltaY);
                floatViewManager.onDragFloatView(floatView, floatLoc, touchLoc);
                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION) {
                    floatPos = position - getHeaderViewsCount();
                }
                dragScroll(y, ev.getEventTime());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (dropListener != null && floatPos >= 0) {
                    dropListener.drop(srcPos, floatPos);
                }
                stopDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    private void dragScroll(int y, long time) {
        long dt = lastMoveTime == 0 ? 0 : time - lastMoveTime;
        lastMoveTime = time;
        int region = getHeight() / 3;
        if (region <= 0 || dt <= 0) {
            return;
        }
        if (y < region) {
            scrollListBy((int) -(scrollProfile.getSpeed((region - y) / (float) region, dt) * dt));
        } else if (y > getHeight() - region) {
            scrollListBy((int) (scrollProfile.getSpeed((y - getHeight() + region) / (float) region, dt) * dt));
        }
    }

    private void stopDrag() {
        setRowShown(srcPos, true);
        floatViewManager.onDestroyFloatView(floatView);
        floatView = null;
        srcPos = floatPos = -1;
        lastMoveTime = 0;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatLoc.x, floatLoc.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }

    public interface FloatViewCallbacks {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point floatPoint, Point touchPoint);

        void onDestroyFloatView(View floatView);
    }

    public interface DragSpeedCallback {
        /** Scroll speed in px per ms for the share w (0 to 1) of the edge region, t ms since the last move. */
        float getSpeed(float w, long t);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    /** Wraps each row of the app's adapter in a DragSortItemView. */
    private class AdapterWrapper extends BaseAdapter {
        private final ListAdapter adapter;

        AdapterWrapper(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DragSortItemView item;
            View child;
            if (convertView instanceof DragSortItemView) {
                item = (DragSortItemView) convertView;
                View old = item.getChildAt(0);
                child = adapter.getView(position, old, DragSortListView.this);
                if (child != old) {
                    item.removeAllViews();
                    item.addView(child);
                }
            } else {
                item = new DragSortItemView(getContext());
                child = adapter.getView(position, null, DragSortListView.this);
                item.addView(child);
            }
            child.setVisibility(position == srcPos && floatView != null ? INVISIBLE : VISIBLE);
            return item;
        }
    }
}
