/*
 * Extends an overscroll-refresh expandable list with a pull header showing state and last refresh
 * time, a loading header that collapses in steps, an optional load-more footer and a pinned group
 * view drawn over the rows. Scroll and layout passes turn the first visible flat position into
 * group and child indexes and ask the bound adapter for a header state, which hides, pins or
 * pushes up the pinned view. setLoadingVisible(false) starts a thread that posts shrink steps to a
 * main-looper handler, and isLoading is checked on both sides so a new load stops the collapse.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.android.adapter.UnrefreshExpandableListAdapter;
import com.talvetra.momo.util.DateUtils;

import java.util.Date;

public class MomoUnrefreshExpandableListView extends RefreshOnOverScrollExpandableListView {
    protected LinearLayout tipLayout;//提示view
    protected TextView overScrollTextView;//显示下拉框状态的view
    protected TextView lastFlushTimeView;//显示刷新时间的view
    protected TextView lastFlushTimeSecondView;
    private LoadingButton footerViewButton = null;//底部footeview中的按钮
    private boolean enableLoadMoreFooter = false;
    protected LinearLayout loadingContainer;//loading时显示的container
    protected ImageView loadingIcon = null;//loading时显示的icon
    private Animation loadingAnimation = null; //loading时icon的动画
    /**
     * Written on the UI thread by setLoadingVisible and read by the collapse thread and the
     * handler; volatile so the thread sees a new load at once and stops shrinking.
     */
    protected volatile boolean isLoading;
    private OnPullToRefreshListener onPullToRefreshListener;
    private boolean noMoreRefresh;//没有更多刷新了

    protected TextView loadingTextView;//loading时显示的提示文字

    private OverScrollCancelListener onCancelListener = null;

    /**
     * Runs on the main looper so the collapse thread can resize views through it. One message kind
     * sets the loading container height to arg1, the other calls resetLoadingState; both are
     * ignored once isLoading is true again, so a load that starts mid-collapse keeps its
     * full-height container.
     */
    private Handler handler = new Handler(getContext().getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 156 && !isLoading) {
                loadingContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, msg.arg1));
            } else if (msg.what == 268 && !isLoading) {
                resetLoadingState();
            }
        }
    };
    /**
     * Full height of the loading container as read from its inflated layout params; loadingStep is
     * a fifth of it, and loadingCurrentHeight is the collapse thread's running height, put back to
     * loadingHeight when a collapse ends.
     */
    private int loadingHeight;
    private int loadingStep;
    private int loadingCurrentHeight;
    private Context context;
    /**
     * Set by updateHeaderView; dispatchDraw and onTouchEvent act on the pinned view only while it
     * is true.
     */
    private boolean headerVisible = false;
    /**
     * Cleared after the first requestLayout from updateHeaderView, so later scrolls don't request
     * layout again.
     */
    private boolean needsLayout = true;//标记是否需要更新穿透层的布局
    /**
     * Measured size of the pinned view from onMeasure; used both as its layout box and as its
     * touch hit area.
     */
    private int headerWidth;
    private int headerHeight;
    /**
     * Starting at -1 makes the first onLayout with an adapter lay the pinned view out at the top.
     */
    private int lastHeaderState = -1; //穿透层的状态 -1未初始化 0不可见 1可见 2可见(推压)
    private float touchDownX, touchDownY;//触摸DOWN事件时的坐标
    protected int overScrollState;// 1=下拉提示 2=松开提示 3=刷新中 4=下拉提示
    private OnChildClickListener onChildClickListener;
    /**
     * Set by setAdapter, which casts whatever adapter is passed; header states and header drawing
     * come from it.
     */
    private UnrefreshExpandableListAdapter adapter;//绑定的adapter
    private View headerView;//穿透层

    /**
     * 下拉刷新监听器
     */
    public interface OnPullToRefreshListener {
    }

    /**
     * Contract for the pinned view: updateHeaderView acts on states 0, 1 and 2 from getHeaderState
     * and ignores other values, and drawHeader receives an alpha from 0 to 255.
     */
    public interface HeaderStateProvider {
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * 画穿透层
         *
         * @param header                    穿透层
         * @param groupPosition             所在组
         * @param childPosition             所在子项
         * @param alpha                     绘制Alpha属性
         */

        void drawHeader(View header, int groupPosition, int childPosition, int alpha);

    }


    public MomoUnrefreshExpandableListView(Context context) {
        super(context);
        this.context = context;
        initViews();
        initScrollListener();
    }

    public MomoUnrefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initScrollListener();
    }

    public MomoUnrefreshExpandableListView(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initScrollListener();
    }


    /**
     * Initializes the views
     */
    private void initViews() {
        onPullToRefreshListener = null;
        // 初始化loadMore句柄
        View v = MomoUtils.getLayoutInflater().inflate(R.layout.common_list_loadmore, null);
        // The footer is built here but only attached by setAdapter or updateFooterVisibility while
        // the load-more flag is on.
        footerView = v;
        footerViewButton = (LoadingButton) v.findViewById(R.id.btn_loadmore);

        loadingAnimation = AnimationUtils.loadAnimation(getContext(), com.talvetra.momo.android.R.anim.loading);
        setFooterView(v);
        // the pull and loading headers of getRefreshLayout/getRefreshingLayout hold the views
        // that the state, time and loading setters write to
        View pull = MomoUtils.getLayoutInflater().inflate(getRefreshLayout(), this, false);
        overScrollTextView = (TextView) pull.findViewById(R.id.refresh_tv_state);
        lastFlushTimeView = (TextView) pull.findViewById(R.id.refresh_tv_time);
        addHeaderView(pull, 70);
        View refreshing = MomoUtils.getLayoutInflater().inflate(getRefreshingLayout(), this, false);
        loadingContainer = (LinearLayout) refreshing.findViewById(R.id.refresh_loading_container);
        loadingIcon = (ImageView) refreshing.findViewById(R.id.refresh_iv_processing);
        loadingTextView = (TextView) refreshing.findViewById(R.id.refresh_tv_loading);
        lastFlushTimeSecondView = (TextView) refreshing.findViewById(R.id.refresh_tv_loadingtime);
        // The loading header starts hidden; its layout height is read so the collapse can shrink
        // from it and restore it.
        loadingContainer.setVisibility(View.GONE);
        loadingHeight = loadingCurrentHeight = loadingContainer.getLayoutParams().height;
        // A 100px container gives a step of 20, so a collapse posts heights 80, 60, 40 and 20 and
        // then resets. A non-positive height such as MATCH_PARENT gives step 0 and a first height
        // below zero, so the collapse goes straight to the reset.
        loadingStep = loadingHeight / 5;
        addHeaderView(refreshing);
        // Runs while enableLoadMoreFooter is still false, so no footer is shown from construction.
        updateFooterVisibility();

    }

    private void initScrollListener() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Recomputes the pinned view on every scroll callback from the first visible flat
                // position, converted to group and child indexes.
                long expandablePos = getExpandableListPosition(firstVisibleItem);
                int groupIndex = ExpandableListView.getPackedPositionGroup(expandablePos);
                int childIndex = ExpandableListView.getPackedPositionChild(expandablePos);
                updateHeaderView(groupIndex, childIndex);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * 穿透层点击事件
     */
    private void onHeaderClick() {
    }

    /**
     * Places and draws the pinned view for a position: state 0 hides it, 1 draws it opaque at the
     * top, 2 slides it up with the first visible child's bottom while fading it. Nothing happens
     * without a pinned view, an adapter or any groups, and other states leave headerVisible as it
     * was.
     */
    public void updateHeaderView(int groupPosition, int childPosition) {
        if (headerView != null && adapter != null
                && adapter.getGroupCount() != 0) {
            int headerState = adapter
                    .getHeaderState(groupPosition, childPosition);
            switch (headerState) {
                case 0:
                    headerVisible = false;
                    break;
                case 1:
                    adapter.drawHeader(headerView, groupPosition,
                            childPosition, 255);
                    // Lays out again only when the view has moved, so a scroll does not trigger a
                    // layout for an unchanged position.
                    if (headerView.getTop() != 0) {
                        headerView.layout(0, 0, headerWidth, headerHeight);
                    }
                    headerVisible = true;
                    // One layout request lets onMeasure size the pinned view the first time it is
                    // shown.
                    if (needsLayout) {
                        requestLayout();
                        needsLayout = false;
                    }
                    break;
                case 2:
                    int top = getChildAt(0).getBottom();
                    int height = headerView.getHeight();
                    int y;
                    int alpha;

                    // Example: header height 40 and first child bottom 30 give y = -10 and alpha
                    // 255 * 30 / 40 = 191; once the child bottom reaches the header height the
                    // view stays at the top, fully opaque.
                    if (top < height) {
                        y = top - height;
                        alpha = 255 * (y + height) / height;
                    } else {
                        y = 0;
                        alpha = 255;
                    }
                    adapter.drawHeader(headerView, groupPosition,
                            childPosition, alpha);
                    if (headerView.getTop() != y) {
                        headerView.layout(0, y, headerWidth, y + headerHeight);
                    }
                    headerVisible = true;
                    if (needsLayout) {
                        requestLayout();
                        needsLayout = false;
                    }
                    break;
            }
        }
    }

    /**
     * Only ever adds the footer; with the flag off nothing changes here, while setAdapter removes
     * it before deciding whether to re-add it.
     */
    public void updateFooterVisibility() {
        if (enableLoadMoreFooter) {
            showFooter();
        }
    }

    /**
     * Detaches the tip header and drops the reference, so later calls do nothing until a tip
     * layout is set again.
     */
    public void removeTipView() {
        if (tipLayout != null && (tipLayout.getVisibility() != View.INVISIBLE
                || tipLayout.getVisibility() != View.GONE)) {
            removeHeaderView(tipLayout);
            tipLayout = null;
        }
    }


    /**
     * Finishes a collapse on the UI thread: pending height messages are dropped first so none
     * arrive after the height is restored, then the container is hidden at full height, overscroll
     * is allowed again and the tip is handled.
     */
    protected void resetLoadingState() {
        handler.removeMessages(156);
        loadingContainer.setVisibility(View.GONE);
        loadingContainer
                .setLayoutParams(new LinearLayout.LayoutParams(-1, loadingHeight));
        loadingCurrentHeight = loadingHeight;

        if (isPreventOverScroll()) {
            setPreventOverScroll(false);
        }
        setTipVisible(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The pinned view is drawn after the rows so it sits on top of them; this class draws it
        // by hand here.
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    public LoadingButton getFooterViewButton() {
        return footerViewButton;
    }


    public LinearLayout getLoadingContainer() {
        return loadingContainer;
    }

    public OverScrollCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public OnChildClickListener getOnChildClickListener() {
        return onChildClickListener;
    }

    protected int getRefreshLayout() {
        return R.layout.include_pull_to_refresh;
    }

    protected int getRefreshingLayout() {
        return R.layout.include_pull_to_refreshing_header;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the normal layout, a change of header state snaps the pinned view back to the top
        // before updateHeaderView positions it, so an offset from state 2 does not carry into
        // state 1.
        super.onLayout(changed, l, t, r, b);
        long expandablePos = getExpandableListPosition(getFirstVisiblePosition());
        int groupIndex = ExpandableListView
                .getPackedPositionGroup(expandablePos);
        int childIndex = ExpandableListView
                .getPackedPositionChild(expandablePos);
        if (adapter != null) {
            int state = adapter.getHeaderState(groupIndex, childIndex);
            if(headerView != null && state != lastHeaderState){
                lastHeaderState = state;
                headerView.layout(0, 0,headerWidth, headerHeight);
            }
        }

        updateHeaderView(groupIndex, childIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pinned view is measured with the list's own specs; its size drives its layout box
        // and its touch area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the pinned view shows, a DOWN inside its box at the top-left is consumed so the
        // rows below don't react, and an UP inside the box whose movement from DOWN stays within
        // the box size counts as a header click. The box is always measured from the top, also
        // when state 2 has pushed the view up.
        if (headerVisible) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = ev.getX();
                    touchDownY = ev.getY();
                    if (touchDownX <= headerWidth && touchDownY <= headerHeight) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = ev.getX();
                    float upY = ev.getY();
                    float dX = Math.abs(upX - touchDownX);
                    float dY = Math.abs(upY - touchDownY);
                    if (upX <= headerWidth && upY <= headerHeight
                            && dX <= headerWidth && dY <= headerHeight) {
                        if (headerView != null) {
                            onHeaderClick();
                        }
                        return true;
                    }
                    break;
                default:
                    break;

            }
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The footer is removed first so repeated calls never add it twice. The adapter must be an
        // UnrefreshExpandableListAdapter, since the cast throws ClassCastException for any other
        // type.
        super.setAdapter(adapter);
        removeFooterView(footerView);
        if (enableLoadMoreFooter) {
            addFooterView(footerView);
        }
        this.adapter = (UnrefreshExpandableListAdapter) adapter;
    }

    public void setEnableLoadMoreFoolter(boolean enableLoadMoreFoolter) {
        // Only stores the flag; it takes effect at the next setAdapter or updateFooterVisibility.
        enableLoadMoreFooter = enableLoadMoreFoolter;
    }

    public void setLastFlushTime(Date myDate) {
        // Builds the label, a full-width colon and the formatted date; a null date leaves just the
        // label and colon. The same text goes to both the pull header and the loading header.
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.pull_to_refresh_lastTime));
        sb.append("：");
        String timeTitle = sb.toString();
        String str = timeTitle;
        if ((myDate != null)) {
            sb.append(DateUtils.formatDate(myDate));
            str = sb.toString();
        }
        lastFlushTimeView.setText(str);
        lastFlushTimeSecondView.setText(str);
    }

    public void setLoadingViewText(int id) {
        loadingTextView.setText(id);
    }

    public void setLoadingVisible(boolean loadingVisble) {
        // true shows the container at full height with its spinning icon, blocks overscroll and
        // hides the tip at once. false stops the icon and collapses the container on a background
        // thread, one step every 50 ms through the handler, then asks for a reset. Does nothing
        // while loadingContainer is null.
        if (loadingContainer != null) {
            isLoading = loadingVisble;
            if (loadingVisble) {
                loadingContainer.setAnimation(null);
                loadingContainer
                        .setLayoutParams(new LinearLayout.LayoutParams(-1, loadingHeight));
                loadingContainer.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(loadingAnimation);
                if (isPreventOverScroll() != loadingVisble) {
                    setPreventOverScroll(loadingVisble);
                }
                setTipVisible(!loadingVisble);
            } else {
                loadingIcon.clearAnimation();
                new Thread(new Runnable() {
                    public void run() {
                        // Locking on the view makes collapse threads from repeated calls run one
                        // after another instead of interleaving their height updates.
                        synchronized (MomoUnrefreshExpandableListView.this) {
                            // The loop ends as soon as a new load sets isLoading, when the next
                            // height would reach zero or below, or on an interrupt.
                            while (!isLoading && ((loadingCurrentHeight -= loadingStep) > 0)) {
                                Message msg = new Message();
                                msg.what = 156;
                                msg.arg1 = loadingCurrentHeight;
                                handler.sendMessage(msg);

                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException localInterruptedException) {
                                    break;
                                }
                            }
                            // Restored here as well as in resetLoadingState, because the reset
                            // message is skipped when isLoading is true.
                            loadingCurrentHeight = loadingHeight;
                            handler.sendEmptyMessage(268);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 设置穿透层
     *
     * @param headerView 穿透层View
     */
    public void setMMHeaderView(View headerView) {
        this.headerView = headerView;
        // Width matches the list and height wraps content so onMeasure can size it; the fading
        // edge is turned off, and requestLayout triggers that measure. Passing null drops the
        // pinned view.
        if (this.headerView != null) {
            headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setNoMoreRefresh(boolean noMoreRefresh) {
        this.noMoreRefresh = noMoreRefresh;
    }

    public void setOnCancelListener(OverScrollCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        super.setOnChildClickListener(onChildClickListener);
        this.onChildClickListener = onChildClickListener;
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        onPullToRefreshListener = listener;
    }

    protected void setOverScrollState(int state) {
        // Repeating the current state does nothing. States 1 and 4 share the pull label; any other
        // value changes no text but is still stored.
        if (state == overScrollState) {
            return;
        }
        switch (state) {
            case 1:
                overScrollTextView.setText(R.string.momo_pull_to_refresh_pull_label);
                break;
            case 2:
                overScrollTextView.setText(R.string.momo_pull_to_refresh_release_label);
                break;
            case 3:
                overScrollTextView.setText(R.string.momo_pull_to_refresh_refreshing_label);
                break;
            case 4:
                overScrollTextView.setText(R.string.momo_pull_to_refresh_pull_label);
                break;
            default:
                break;
        }
        overScrollState = state;
    }

    public void setTipVisible(boolean visible) {
        // Either value removes the tip layout when one exists; this method shows no tip.
        if ((tipLayout != null)) {
            removeTipView();
        }
    }
}
