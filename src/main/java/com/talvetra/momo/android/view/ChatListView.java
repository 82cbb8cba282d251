/*
 * Chat list that stacks items from the bottom. It calls the load-more listener once each time the
 * list reaches its end. When its height shrinks by more than the window's top offset plus 10 px,
 * it keeps the last visible row in view. scrollToBottom requests are merged into one posted task,
 * which jumps near the end and smooth-scrolls the rest of the way.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class ChatListView extends MomoRefreshListView {
    private LoadMoreListener loadMoreListener;
    private boolean scrolling = false;
    private Runnable scrollTask = null;
    /**
     * Stops onLoadMore from firing again on every scroll event while the end stays visible. It is
     * cleared once the end leaves the screen.
     */
    private AtomicBoolean loadingMore = new AtomicBoolean(false);
    private Runnable pendingRunnable = null;

    public ChatListView(final Context context) {
        super(context);
        initView();
    }

    public ChatListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setStackFromBottom(true);
        setFastScrollEnabled(false);
        setFastVelocity(0);
        setCompleteScrollTop(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {
                // Fires when the last item is visible; for example, first 10 plus 5 visible equals
                // 15 total. An empty list (total 0) never fires.
                if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (totalItemCount != 0) && !loadingMore
                        .get()) {
                    loadingMore.set(true);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                } else if ((firstVisibleItem + visibleItemCount) != totalItemCount) {
                    loadingMore.set(false);
                }
            }

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }
        });
    }

    @Override
    public void showFooter() {
        if (!scrolling) {
            super.showFooter();
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw,
                                 final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A shrink no larger than the visible frame's top plus 10 px returns early. For example,
        // with a top of 60, a shrink of 70 or less is ignored, while a shrink of 600 reselects the
        // last visible row.
        if ((h < oldh)) {
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            if (oldh - h <= (rect.top + 10)) {
                return;
            }

            setSelection(getLastVisiblePosition());
        }
    }

    public void setOnLoadMoreListener(LoadMoreListener l) {
        this.loadMoreListener = l;
    }

    @Override
    public void scrollToBottom() {
        // Index of the last item. An empty list gives -1 and skips scrolling.
        int count = getCount() - 1;
        if (count >= 0) {
            // On API level 7 or lower the list is positioned at once instead of scrolling.
            if (Build.VERSION.SDK_INT <= 7) {
                setSelectionFromTop(count, -55536);
            } else {
                Runnable task = null;
                // A still-pending task is cancelled and the same instance posted again, so quick
                // repeated calls end in a single scroll 30 ms after the last one.
                if (scrollTask != null) {
                    removeCallbacks(scrollTask);
                    task = scrollTask;
                } else {
                    task = new ScrollToBottomTask();
                }
                postDelayed(task, 30);
                scrollTask = task;
            }
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private class ScrollToBottomTask implements Runnable {

        private final ChatListView listView;

        private ScrollToBottomTask() {
            listView = ChatListView.this;
        }

        @Override
        public void run() {
            // Far from the end, it first jumps to five rows before the end. For example, with 100
            // items and row 40 last visible, it selects row 95 and then smooth-scrolls to 99, so
            // it never smooth-scrolls the whole way. Near the end it only smooth-scrolls.
            if (listView.getLastVisiblePosition() < listView.getCount() - 5) {
                listView.setSelection(listView.getCount() - 5);
                listView.smoothScrollToPosition(listView.getCount() - 1);
            } else {
                listView.smoothScrollToPosition(listView.getCount() - 1);
            }
        }
    }

}
