/*
 * Extends ExpandableListView with several features: scroll events fanned out to many listeners, a
 * header whose visibility follows adapter emptiness, deferred empty and loading views, a blank
 * footer for bottom padding, header-adjusted long-click positions, and a pluggable touch
 * interceptor. Every constructor installs one internal scroll listener that routes to
 * dispatchScroll and dispatchScrollState; setOnScrollListener appends to the list rather than
 * replacing it. setAdapter ties the state together: it hides the loading view, gives the stored
 * empty view to the platform, swaps the data set observer that toggles the header, and adds the
 * blank footer when bottom padding is set.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.uiframework.old.R;

import java.util.ArrayList;

public class HandyExpandableListView extends ExpandableListView 
{
    public interface OnInterceptTouchListener  
    {
        /**
         * Its return value becomes the intercept result directly, and the default interception is
         * skipped.
         */
        boolean intercept(MotionEvent ev);
    }
    
    /**
     * Subtracts the header count before calling the user listener. For example, position 3 with
     * one header arrives as 2.
     */
    private final class HeaderItemLongClickListener implements AdapterView.OnItemLongClickListener
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (onItemLongClickListener != null)
                return onItemLongClickListener.onItemLongClick(parent, view, position - getHeaderViewsCount(), id);
            else
                return false;
        }
    }

    private View headerView = null;
    private View emptyView = null;
    private View loadingView = null;
    /**
     * -1 is the sentinel for "use the platform solid color".
     */
    private int fadingEdgeColor = -1;
    protected ExpandableListAdapter listAdapter = null;
    ExpandableListView.OnChildClickListener onChildClickListener;    
    /**
     * Visibility given to the list while a loading view is showing.
     */
    private int hiddenVisibility = View.GONE;
    private ArrayList<AbsListView.OnScrollListener> scrollListeners;
    private boolean scrolling = false;
    private boolean userScrolling = false;
    /**
     * When true, each transition to idle calls notifyDataSetChanged on the adapter.
     */
    private boolean scrollEndReflush = true;
    private AdapterView.OnItemLongClickListener onItemLongClickListener = null;
    private int listPaddingBottom =  0;
    private View footerView = null;
    private boolean active = false;
    private boolean fadeRequested = false;
    private boolean interceptItemClick = false;;
    private OnInterceptTouchListener interceptTouchListener = null;
    /**
     * The single observer currently registered on listAdapter, kept so setAdapter can unregister
     * it.
     */
    private DataSetObserver headerObserver = null;
    
    public HandyExpandableListView(Context context)
    {
        super(context);
        installScrollListener();
    }

    public HandyExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        installScrollListener();
    }

    public HandyExpandableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        installScrollListener();
    }

    private void setHeaderVisible(boolean isVisible) {
        if (headerView != null) { // 显示
            if (isVisible) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }
    }
    
    protected void installScrollListener()
    {
        // Calls super directly because this class's setOnScrollListener only appends to
        // scrollListeners.
        super.setOnScrollListener(internalScrollListener);
    }

    /**
     * The header starts GONE and becomes visible only through the adapter observer. It is wrapped
     * in a full-width, wrap-height LinearLayout that copies its background. Each call adds another
     * header row.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (headerView != null) {
            this.headerView.setVisibility(View.GONE);

            LinearLayout headview = new LinearLayout(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
            headview.setLayoutParams(params);
            headview.setGravity(Gravity.CENTER);
            headview.addView(this.headerView);
            headview.setBackgroundDrawable(headerView.getBackground());
            addHeaderView(headview);
        }
    }
    
    public void addOnScrollListener(AbsListView.OnScrollListener listener)
    {
        if (scrollListeners == null)
            scrollListeners = new ArrayList<AbsListView.OnScrollListener>();
        scrollListeners.add(listener);
    }
    
    private AbsListView.OnScrollListener internalScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            HandyExpandableListView.this.dispatchScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            HandyExpandableListView.this.dispatchScrollState(view, scrollState);
        }
    };
    
    /**
     * Only the IDLE state triggers a refresh, and only for a BaseExpandableListAdapter. FLING and
     * TOUCH_SCROLL simply mark the list as scrolling.
     */
    protected void dispatchScrollState(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                userScrolling = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                //界面滚动停止
                scrolling = false;
                userScrolling = false;
                if (isScrollEndReflush() && listAdapter != null && listAdapter instanceof BaseExpandableListAdapter) {
                    ((BaseExpandableListAdapter)listAdapter).notifyDataSetChanged();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                userScrolling = false;
                break;
        }
        
        if (scrollListeners != null) {
            // Listeners are called newest first, because the loop walks the list from the end.
            for (int i = scrollListeners.size() - 1; i >= 0; i--)
                scrollListeners.get(i).onScrollStateChanged(view, scrollState);
        }
    }

    protected void dispatchScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListeners != null) {
            for (int i = scrollListeners.size() - 1; i >= 0; i--)
                scrollListeners.get(i).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * When headers or footers exist, the platform wraps the adapter in a HeaderViewListAdapter;
     * this returns the inner adapter.
     */
    public ListAdapter getBaseAdapter() {
        ListAdapter adapter = super.getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter;
    }

    @Override
    public View getEmptyView() {
        // The field is non-null only between setEmptyView and the next setAdapter, which hands it
        // to super and clears it.
        return emptyView != null? emptyView : super.getEmptyView();
    }

    /**
     * Returns 0 when no adapter has been set.
     */
    public int getGroupCount()
    {
      int i = 0;
      if (this.listAdapter != null)
        i = this.listAdapter.getGroupCount();
      return i;
    }
    public int getListPaddingBottom() {
        return listPaddingBottom;
    }
    
    public ExpandableListView.OnChildClickListener getOnChildClickListener() {
        return onChildClickListener;
    }
    
    @Override
    public int getSolidColor() {
        return fadingEdgeColor == -1 ? super.getSolidColor() : fadingEdgeColor;
    }

    public boolean isScrollEndReflush() {
        return scrollEndReflush;
    }

    /**
     * Hook that subclasses can override to return false and suppress the padding footer.
     */
    protected boolean needsBlankFooter() {
        return true;
    }
    
    /**
     * When the list is far down, it first jumps to row 5 so the smooth scroll covers only a few
     * rows. For example, a first visible row of 40 jumps to 5, then scrolls to 0.
     */
    public void scrollToTop() {
        if (getAdapter() != null && getAdapter().getCount() >= 1) {
            if (getFirstVisiblePosition() > 5)
                setSelection(5);
            smoothScrollToPositionFromTop(0, 0);
        }
    }
    
    /**
     * The footer height comes from listPaddingBottom at the first inflate only. Later calls just
     * remove and re-add the footer, moving it to the end of the footers, and do not resize it.
     */
    public void updateBlankFooter() {
        if (footerView == null) {
            footerView =  View.inflate(getContext(), R.layout.listitem_blank, null);
            AbsListView.LayoutParams params =  new AbsListView.LayoutParams(-1, listPaddingBottom);
            footerView.setLayoutParams(params);
            addFooterView(footerView);
        } else {
            removeFooterView(footerView);
            addFooterView(footerView);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouchListener != null)
            return interceptTouchListener.intercept(ev);
        // An exception from the platform's intercept is logged, and the touch is reported as not
        // intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            Log4Android.getInstance().error(e);
        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        setVisibility(View.VISIBLE);
        // The empty view is handed to the platform only now, so it stays hidden while a loading
        // view covers the data.
        if (emptyView != null)
            super.setEmptyView(emptyView);
        emptyView = null;
        super.setAdapter(adapter);
        // Unregisters the previous observer from the previous adapter before listAdapter is
        // replaced, so old adapters no longer toggle the header.
        if (listAdapter != null && headerObserver != null)
            listAdapter.unregisterDataSetObserver(headerObserver);
        headerObserver = null;
        if (adapter != null) {
            // Each call registers one observer on the adapter and unregisters the previous one.
            headerObserver = new DataSetObserver() {
                    public void onChanged() {
                        // getAdapter() here is the list-level adapter of this view, not the
                        // expandable adapter passed in.
                        setHeaderVisible(getAdapter().isEmpty());
                    }
                };
            adapter.registerDataSetObserver(headerObserver);
        }
        
        listAdapter = adapter;
        // The blank footer is added only when padding is positive, so setListPaddingBottom must
        // come before setAdapter.
        if (listPaddingBottom > 0 && needsBlankFooter())
            updateBlankFooter();
    }
    
    @Override
    public void setEmptyView(View emptyView) {
        // Stores and hides the view without telling super; setAdapter registers it later.
        this.emptyView = emptyView;
        if (this.emptyView != null)
            this.emptyView.setVisibility(View.GONE);
    }

    public void setFadingEdgeColor(int color) {
        fadingEdgeColor = color;
    }
    
    public void setInterceptItemClick(boolean interceptItemClick) {
        this.interceptItemClick = interceptItemClick;
    }

    public void setListPaddingBottom(int paddingBottom)
    {
      // -3 is a sentinel for "use the bottom tab bar height" from resources.
      if (paddingBottom == -3)
        this.listPaddingBottom = ((int)getContext().getResources().getDimension(R.dimen.bottomtabbar));
      else
        this.listPaddingBottom = paddingBottom;
    }
    
    public void setListViewHiddenValue(int visibility)
    {
      this.hiddenVisibility = visibility;
    }
    
    public void setLoadingListView(View loadingView) {
        this.loadingView = loadingView;
        if (this.loadingView != null) {
            // setAdapter reverses this: it hides the loading view and makes the list visible.
            setVisibility(hiddenVisibility);
            loadingView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
        onChildClickListener = listener;
        super.setOnChildClickListener(onChildClickListener);
    }
    
    public void setOnInterceptTouchListener(OnInterceptTouchListener interceptTouchListener) {
        this.interceptTouchListener = interceptTouchListener;
    }
    
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
        // Always installs the wrapper; with a null listener, long clicks return false.
        super.setOnItemLongClickListener(new HeaderItemLongClickListener());
    }
    
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Listeners accumulate, and no method here removes them.
        addOnScrollListener(l);
    }
    
    public void setScorllEndReflush(boolean endReflush) {
        scrollEndReflush = endReflush;
    }
}
