/*
 * An expandable list that adds a pull-to-refresh header, an optional load-more footer and a pinned
 * group header drawn over the top rows. The base class reports pulls to onOverScroll, which turns
 * the refresh arrow and records a state. When it calls onRefresh, the loading container is shown
 * and the PullToRefreshListener runs, and the caller ends the cycle with setLoadingVisible(false).
 * The pinned header is measured in onMeasure, placed by updateHeaderForPosition from both onLayout
 * and the wrapped scroll listener, drawn in dispatchDraw and hit-tested in onTouchEvent.
 * setAdapter casts its argument, so it must be a RefreshExpandableListAdapter.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.android.adapter.RefreshExpandableListAdapter;
import com.talvetra.uiframework.old.R;

import java.util.Date;

/**
 * 包含下拉刷新和载入更多的MomoRefreshExpandableListView
 *
 */
public class MomoRefreshExpandableListView extends RefreshOnOverScrollExpandableListView implements RefreshOnOverScrollExpandableListView.OnOverScrollRefreshListener {

    /**
     * Set to this instance in every constructor before initFooterView runs, so initRefreshHeader
     * registers this view as its own over-scroll listener.
     */
    protected RefreshOnOverScrollExpandableListView.OnOverScrollRefreshListener overScrollListener;
    private PullToRefreshListener pullToRefreshListener;
    /**
     * True while the loading container is shown; only setLoadingVisible changes it here, and
     * onRefresh skips the callback while it is true.
     */
    protected boolean loading;

    protected ViewGroup loadingContainer;
    /** 进度条 */
    protected ImageView processingImage = null;
    /**
     * Last state from onOverScroll: 1 with refresh disabled, 2 at full range while refreshing, 3
     * at full range otherwise, 4 while partly pulled; starts at 0.
     */
    protected int overScrollState;
    protected LinearLayout refreshHeader;
    protected RotatingImageView refreshImage;
    protected LinearLayout tipHeader;
    private LoadingButton footerViewButton = null;
	private Context		context;
	/**
	 * 是否显示底部的载入更多
	 */
	private boolean loadMoreEnabled = false;
	private Animation loadingAnimation = null;

	private OverScrollCancelListener cancelListener = null;
	/**
	 * Pull distance in pixels below which the arrow stays unrotated; left at 0 until the first
	 * onOverScroll fills it with 30dp.
	 */
	private int	refreshThreshold;
	private ExpandableListView.OnChildClickListener childClickListener;
	private boolean noMoreRefresh;

	private boolean headerVisible = false;
	private RefreshExpandableListAdapter pinnedAdapter;
	private AbsListView.OnScrollListener scrollListener;
	private View headerView;
	private int headerWidth;
	private int headerHeight;
	/**
	 * Lets updateHeaderForPosition call requestLayout only the first time the header shows;
	 * nothing here sets it back to true.
	 */
	private boolean layoutRequested = true;
	/**
	 * Starts at -1 so the first onLayout with an adapter always snaps the header back to the top.
	 */
	private int lastSectionState = -1;
	/**
	 * Where the last ACTION_DOWN landed, compared with the ACTION_UP point to detect a header tap.
	 */
	private float downX, downY;
	private int loadingHeight;

	/**
	 * 下拉刷新的回调监听
	 */
	public interface PullToRefreshListener {
		void onPullToRefresh();
	}

	public MomoRefreshExpandableListView(Context context) {
		super(context);
		this.context = context;
		this.overScrollListener = this;
		initFooterView();
		// Passing null still installs the wrapping listener, so the pinned header follows
		// scrolling even when no caller listener is set.
		resetScrollListener();
	}

	public MomoRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.overScrollListener = this;
		initFooterView();
		resetScrollListener();
	}

	public MomoRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.overScrollListener = this;
		initFooterView();
		resetScrollListener();
	}

	/****
	 * 初始化列表底部的载入更多工具条
	 */
	private void initFooterView(){

		pullToRefreshListener = null;
		this.setScrollbarFadingEnabled(true);
		this.setFastScrollEnabled(true);
		View footer = LayoutInflater.from(context).inflate(R.layout.common_list_loadmore, null);
		// footerView is inherited; it is built once here, and setAdapter later removes or re-adds
		// it.
		footerView = footer;
		footerViewButton = (LoadingButton)footer.findViewById(R.id.btn_loadmore);
		setFooterView(footerView);
		updateFooter();
		// Runs inside construction, so the refresh and loading headers exist before any adapter is
		// set.
		initRefreshHeader();
	}


	private void resetScrollListener() {
		setOnScrollListener(null);
	}
	
	private void onHeaderClick(){

    }

	@Override
	public void onOverScroll(int overScrollDistance, int overScrollRange) {
		if(refreshThreshold == 0){
	         refreshThreshold = DensityUtils.dpToPx(30f);
	    }
	    // Only positive distances change the state; a zero or negative distance leaves the last
	    // state in place.
	    if(overScrollDistance > 0){
	        if(noMoreRefresh){
	            setOverScrollState(1);
	         }else if(overScrollDistance >= overScrollRange){
	            if(isRefreshing()){
	                setOverScrollState(2);
	            }else{
	                setOverScrollState(3);
	            }
	         }else{
	            setOverScrollState(4);
	         }
	    }
	    if(overScrollDistance > refreshThreshold && !noMoreRefresh){
	         // Rotation grows from 0 at the threshold to -360 at the full range and is clamped
	         // there. With a 90px threshold and a 300px range, a 195px pull gives
	         // (195-90)/(300-90) = 0.5, so -180 degrees.
	         int deg = - (int)(360 * Math.min(1f, (float)(overScrollDistance - refreshThreshold) / (overScrollRange - refreshThreshold)));
	         refreshImage.setDegress(deg);
	     }else{
	    	refreshImage.setDegress(0);
	     }
	}


	/**
	 * 更新底部的工具条
	 */
	public void updateFooter() {
		if(loadMoreEnabled)
			showLoadMoreFooter();
	}

	public void updateHeaderForPosition(int groupPosition, int childPosition) {
		if(headerView == null || pinnedAdapter == null || pinnedAdapter.getGroupCount() == 0)
			return;
		// Tracks the header per group and child position. Case 0 only hides it, and any other
		// value leaves it as it was.
		final int state = pinnedAdapter.getHeaderState(groupPosition, childPosition);
		// 0: 隐藏, 1: 显示, 2: 被上推
		switch (state) {
			case 0: {
				headerVisible = false;
				break;
			}

			case 1: {
				final int alpha = 255;
				pinnedAdapter.configureHeader(headerView, groupPosition, childPosition, alpha);
 				// The header is laid out again only when it has moved, so scrolling does not
 				// trigger a layout pass on every frame.
 				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				if (layoutRequested) {
					requestLayout();
					layoutRequested = false;
				}
				break;
			}

			case 2: {
				final View firstView = getChildAt(0);
				int headerSpawnPoint = firstView.getBottom();
				int headerSpawnStart = headerHeight;
				int taxa = 255;
				int top = 0;
				// Pushes the header up as the first row's bottom edge rises above it and fades it
				// to match. With headerHeight 60 and a bottom at 45, top is -15 and alpha is
				// 255*45/60 = 191.
				if (headerSpawnPoint < headerSpawnStart) {
					top = headerSpawnPoint - headerSpawnStart;
					taxa = (255 * (headerSpawnStart + top)) / headerSpawnStart;
				}
				pinnedAdapter.configureHeader(headerView, groupPosition, childPosition, taxa);
				if (headerView.getTop() != top) {
					headerView.layout(0,	top, headerWidth, top + headerHeight);
				}
				headerVisible = true;
				if (layoutRequested) {
					requestLayout();
					layoutRequested = false;
				}
				break;
			}
		}
	}
	
	protected void initRefreshHeader() {
	    // Two headers are added in order: first the pull header with its rotating arrow, then the
	    // loading header, which stays hidden until setLoadingVisible(true).
	    refreshHeader = (LinearLayout) LayoutInflater.from(getContext()).inflate(getRefreshLayout(), this, false);
	    refreshImage = (RotatingImageView)refreshHeader.findViewById(R.id.refresh_iv_image);
	    refreshImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    addHeaderView(refreshHeader, 70);
	    setOverScrollListener(overScrollListener);
	    setAutoOverScrollMultiplier(0.4f);
	    LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(getRefreshingLayout(), this, false);
	    loadingContainer = (ViewGroup)ll.findViewById(R.id.refresh_loading_container);
	    loadingContainer.setVisibility(View.GONE);
	    processingImage = (ImageView) ll.findViewById(R.id.refresh_iv_processing);
	    loadingHeight = DensityUtils.dpToPx(70f);
	    addHeaderView(ll);
	    setFadingEdgeColor(0);
	    setFadingEdgeLength(0);
   }
	
	public void removeTipHeader(){
		 if(tipHeader != null && (tipHeader.getVisibility() != View.INVISIBLE || tipHeader.getVisibility() != View.GONE)){
		      removeHeaderView(tipHeader);
		      // Cleared after removal, so later calls do nothing until a new tip header is set.
		      tipHeader = null;
		 }
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The pinned header is drawn after the rows so it covers them. It uses the position given
		// by updateHeaderForPosition.
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	public boolean isLoading() {
		return loading;
	}
	
	/***
	 * 显示进度条的动画
	 */
	protected void startLoadingAnimation() {
		// The animation is loaded once and reused; a running one is cancelled first, so each call
		// restarts it from the beginning.
		if (loadingAnimation == null)
			loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_ptr_loading);
		else {
			loadingAnimation.cancel();
		}
		processingImage.clearAnimation();
		processingImage.startAnimation(loadingAnimation);
	}
	
	protected void stopLoadingAnimation(){
		processingImage.clearAnimation();
	}

	public LoadingButton getFooterViewButton() {
		return footerViewButton;
	}

	public ViewGroup getLoadingContainer() {
		return loadingContainer;
	}

	public OverScrollCancelListener getOnCancelListener() {
		return cancelListener;
	}

	@Override
	public OnChildClickListener getOnChildClickListener() {
		return childClickListener;
	}
	
	protected int getRefreshLayout(){
	    return R.layout.include_pull_to_refresh;
	}
	
	protected int getRefreshingLayout(){
	    return R.layout.include_pull_to_refreshing_header;
	}

	@Override
	public void onRefresh() {
		// The over-scroll is always reset, but the callback runs only with a listener set and no
		// load in progress, so a second pull during a load does not fire it again.
		resetOverScroll();
		if (pullToRefreshListener != null && !isLoading()) {
			removeTipHeader();
			setLoadingVisible(true);
			pullToRefreshListener.onPullToRefresh();
		}
	}

	@Override
	protected boolean isOverScrollEnabled() {
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The first visible flat position is unpacked into group and child so the header matches
		// the top row after each layout.
		final long pos = getExpandableListPosition(getFirstVisiblePosition());
		final int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
		final int childPosition = ExpandableListView.getPackedPositionChild(pos);

		if (pinnedAdapter != null) {
			int state = pinnedAdapter.getHeaderState(groupPosition, childPosition);
			if (headerView != null && state != lastSectionState) {
				lastSectionState = state;
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
		}

		updateHeaderForPosition(groupPosition, childPosition);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is measured with the list's own specs. Its cached size is used for
			// layout, the push-up math and tap hit-tests.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerVisible) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					downX = ev.getX();
					downY = ev.getY();
					// A press outside the header rectangle falls through to normal list handling.
					if(downX > headerWidth || downY > headerHeight){
						break;
					}
					return true;
				}
	
				case MotionEvent.ACTION_UP: {
					float x = ev.getX();
					float y = ev.getY();
					float offsetX = Math.abs(x - downX);
					float offsetY = Math.abs(y - downY);
	
					// A tap counts only if it ends inside the header and moved no more than the
					// header's width or height; ACTION_MOVE events always go to the list.
					if (x > headerWidth || y > headerHeight || offsetX > headerWidth || offsetY > headerHeight) {
						break;
					}
					if(headerView != null){
						onHeaderClick();
					}
					return true;
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The footer comes back only when load-more is enabled, so setEnableLoadMoreFoolter must
		// be called before setAdapter to take effect.
		removeFooterView(footerView);
		if(loadMoreEnabled)
			addFooterView(footerView);
		pinnedAdapter = (RefreshExpandableListAdapter) adapter;
		if (getListPaddingBottom() > 0) {
			addBottomPadding();
		}
	}

	public void setEnableLoadMoreFoolter(boolean enable)
	{
		loadMoreEnabled = enable;
	}

	@Deprecated
	public void setLastFlushTime(Date lastFlushTime) {
	}

	public void setLoadMoreFoolterBackground(int colorId)
	{
		if(footerView!=null)
			footerView.setBackgroundColor(getResources().getColor(colorId));
	}

	@Deprecated
	public void setLoadingViewText(int visible) {
		
	}

	public void setLoadingVisible(boolean visible) {
		// Returns quietly before initRefreshHeader has built the container.
		if (loadingContainer == null) {
			return;
		}
		loading = visible;
		// Showing the container blocks further over-scroll so a new pull cannot start mid-load,
		// and hiding it unblocks over-scroll. Until false is passed, loading stays true and
		// onRefresh ignores every pull.
		if(visible){
			// Clears any animation attached to the container so it appears at once.
			loadingContainer.setAnimation(null);
			loadingContainer.setVisibility(View.VISIBLE);
			startLoadingAnimation();
			if(isPreventOverScroll() != visible){
				setPreventOverScroll(visible);
			}
			setTipVisible(!visible);
		}else{
			stopLoadingAnimation();
			loadingContainer.setVisibility(View.GONE);
			if(isPreventOverScroll()){
				setPreventOverScroll(false);
			}
			setTipVisible(true);
		}
	}
	
	public void setMMHeaderView(View view){
		// The view is not added as a list child. This class measures, places and draws it itself,
		// and requestLayout makes onMeasure pick up its size.
		headerView = view;
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		if(headerView != null){
			setFadingEdgeLength(0);
		} 
	    requestLayout();
	}
	
	public void setNoMoreRefresh(boolean noMoreRefresh) {
	    this.noMoreRefresh = noMoreRefresh;
	}

	public void setOnCancelListener(OverScrollCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	@Override
	public void setOnChildClickListener(OnChildClickListener listener) {
		childClickListener = listener;
		super.setOnChildClickListener(listener);
	}

	public void setOnPullToRefreshListener(PullToRefreshListener pullToRefreshListener) {
		this.pullToRefreshListener = pullToRefreshListener;
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
		// The caller's listener gets each event first, then the pinned header is updated for the
		// new first visible row.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				if(scrollListener!= null ){
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}

				final long pos = getExpandableListPosition(firstVisibleItem);
				final int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
				final int childPosition = ExpandableListView.getPackedPositionChild(pos);
				updateHeaderForPosition(groupPosition, childPosition);
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollListener != null){
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}
		});
	}
	
	protected void setOverScrollState(int state){
        if(state == overScrollState) return;
	    overScrollState = state;
	}
	
	@Deprecated
	public void setTimeEnable(boolean enable){
		
	}
	
	public void setTipVisible(boolean visible) {
	    
	    // Either argument value removes an existing tip header.
	    if (tipHeader!=null) {
	        removeTipHeader();
	    }
	}

	/**
	 * The two calls that updateHeaderForPosition makes on the adapter, with states 0 to 2 and
	 * alpha from 0 to 255.
	 */
	public static interface PinnedHeaderCallback {
		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);
	}
}
