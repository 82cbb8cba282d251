/*
 * Adds an elastic bounce to a vertical ScrollView. After inflation, the single child is wrapped in
 * an OverScrollWarpLayout. While the content sits at its top or bottom edge, finger moves are
 * damped and passed to that layout's scroller, which shifts the content past the edge; releasing
 * scrolls it back. overScrollOffset accumulates the pull during a drag and decides on release
 * whether the top or bottom trigger listener fires. A fling that hits an edge also gives a short
 * bounce through flingOffset.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import com.cosmos.mdlog.MDLog;

public class OverScrollView extends ScrollView {
	/**
	 * Damping factor for pulls away from the edge. The first step taken from rest is damped by a
	 * further half.
	 */
	private static final float MAGIC_FRICTION = 0.25F;
	public interface OnLayoutListener {
		void onLayoutChanged(boolean changed, View view, int left, int top, int right,
				int bottom);
	}

	public interface OnOverScrollListener {
		void onBottomTrigger();

		void onTopTrigger();
	}

	public interface OnOverScrollTinyListener {
		void onOffsetChanged(int dragRange, int totalDragRange);

		void onTouchUp();
	}

	public interface OnScrollBottomListener {
		void onScrollToBottom();
	}

	public interface OnScrollListener {
		void onScrollChanged2(int l, int t, int oldl, int oldt);
	}

	/**
	 * -1 means no pointer is being tracked.
	 */
	private int activePointerId = -1;
	private boolean canOverScrollBottom = true;
	private int flingOffset;
	private boolean hasOverScrolled;
	private boolean isDragging;
	private boolean isTouching;
	private float lastY;
	private int maxScroll = 1000;
	private OnLayoutListener onLayoutListener;
	private OnOverScrollListener overScrollListener;
	/**
	 * Signed pull distance of the current drag: negative when pulled down at the top and positive
	 * when pulled up at the bottom. It resets to 0 on release, or when the pull reverses past the
	 * edge.
	 */
	private float overScrollOffset;
	/**
	 * A release fires a trigger listener only when the pull goes beyond this distance.
	 * setOverScrollTrigger ignores values under 30.
	 */
	private int overScrollTrigger = 120;
	private OnOverScrollTinyListener overScrollTinyListener;
	private boolean overScrollEnabled = true;
	private boolean quickScroll;
	private OnScrollBottomListener scrollBottomListener;
	private int scrollState;
	private boolean scrollEnabled = true;
	private OnScrollListener scrollListener;
	private boolean useInertance = true;
	private OverScrollWarpLayout warpLayout;

	public OverScrollView(Context paramContext) {
		this(paramContext, null);
	}

	public OverScrollView(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, 0);
	}

	public OverScrollView(Context paramContext, AttributeSet paramAttributeSet, int defStyle) {
		super(paramContext, paramAttributeSet, defStyle);
		applyOverScrollMode();
	}

	// When the tracked pointer goes up, continue tracking the other one.
	private void updatePointer(MotionEvent paramMotionEvent) {
		// The high byte of the action is the index of the pointer that went up, the same value
		// getActionIndex gives. Tracking moves to the other of the first two pointers, and lastY
		// restarts from it so the next move has no jump.
		int i = (65280 & paramMotionEvent.getAction()) >> 8;
		if (paramMotionEvent.getPointerId(i) == this.activePointerId) {
			int newIndex;
			if (i == 0) {
				newIndex = 1;
			} else {
				newIndex = 0;
			}
			this.lastY = (int) paramMotionEvent.getY(newIndex);
			this.activePointerId = paramMotionEvent.getPointerId(newIndex);
		}
	}

	/**
	 * Turns off the platform's own over-scroll effect, so only the warp layout's shift shows at
	 * the edges.
	 */
	private void applyOverScrollMode() {
		if (Build.VERSION.SDK_INT >= 9) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		else {
			ViewCompat.setOverScrollMode(this, 2);
		}
	}
	private boolean isAtTop() {
		return (getScrollY() == 0);
	}

	/**
	 * Measures against the warp layout's height. This method and every other reader of warpLayout
	 * need onFinishInflate to have wrapped a child first.
	 */
	private boolean isAtBottom() {
		return (getScrollY() + getHeight() == warpLayout.getHeight());
	}

	/**
	 * Moves the inflated child into a new OverScrollWarpLayout and adds that layout as the only
	 * child, filling the viewport. The work is done once, since a later call finds warpLayout
	 * already set. Errors during the swap are logged, not thrown.
	 */
	private void wrapChildWithWarpLayout() {
		setFillViewport(true);

		if (this.warpLayout == null) {
			View childView = getChildAt(0);

			this.warpLayout = new OverScrollWarpLayout(getContext());
			try {
				removeAllViews();
				this.warpLayout.addView(childView);
				addView(this.warpLayout, new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			} catch (Exception exception) {
				MDLog.printErrStackTrace("momo", exception);
			}
		}
	}

	/**
	 * Maps the warp scroller's current Y to a state: 0 at rest, 1 when the content is shifted down
	 * past the top (negative scroll) and 2 when it is shifted up past the bottom.
	 */
	private void updateScrollState() {
		if (warpLayout.getScrollerCurrY() == 0) {
			scrollState = 0;
		}

		if (warpLayout.getScrollerCurrY() < 0) {
			scrollState = 1;
		}

		if (warpLayout.getScrollerCurrY() > 0) {
			scrollState = 2;
		}
	}

	/**
	 * Called on release before overScrollOffset is cleared. With the default trigger of 120, a
	 * pull that reached -130 at the top fires onTopTrigger, while a pull of -100 fires nothing.
	 */
	private void notifyOverScrollTrigger() {
		if (overScrollListener == null)
			return;

		if (overScrollOffset > overScrollTrigger && isAtBottom()) {
			overScrollListener.onBottomTrigger();
		}

		if (overScrollOffset < -overScrollTrigger && isAtTop()) {
			overScrollListener.onTopTrigger();
		}
	}

	public boolean isAtEdge() {
		return isAtTop() || isAtBottom();
	}

	@Override
	public void computeScroll() {
		if (!quickScroll)
			super.computeScroll();
	}

	public void fling(int velocityY) {
		// Stores a bounce distance in proportion to the fling speed. For example, velocity 3000
		// gives 3000 * 50 / 5000 = 30 pixels, which onOverScrolled uses when the fling hits an
		// edge.
		flingOffset = velocityY * 50 / 5000;

		super.fling(velocityY);
	}

	public int getScrollHeight() {
		return warpLayout.getHeight() - getHeight();
	}

	public int getScrollState() {
		updateScrollState();
		return scrollState;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		wrapChildWithWarpLayout();
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollEnabled)
			return false;

		if (!overScrollEnabled) {
			return super.onInterceptTouchEvent(ev);
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				if (this.isDragging)
					this.isDragging = false;
				return super.onInterceptTouchEvent(ev);
			case MotionEvent.ACTION_DOWN:
				// A down at an edge marks a drag, which the move handling in onTouchEvent
				// requires. A down elsewhere leaves isDragging as it was.
				if (isAtEdge()) {
					this.isDragging = true;
					this.lastY = (int) ev.getY();
					this.activePointerId = ev.getPointerId(0);
					return super.onInterceptTouchEvent(ev);
				}
				return super.onInterceptTouchEvent(ev);
		}


		return super.onInterceptTouchEvent(ev);
	}

	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (onLayoutListener != null) {
			onLayoutListener.onLayoutChanged(changed, this, left, top, right,
					bottom);
		}
	}

	protected void onOverScrolled(int scrollX, int scrollY,
								  boolean clampedX, boolean clampedY) {
		if (this.useInertance && !this.hasOverScrolled && scrollY != 0) {
			this.hasOverScrolled = true;
		}

		// When the content is clamped at an edge with no finger down, the warp layout gets a
		// flingOffset scroll followed at once by scrollBack. Both start from the scroller's final
		// position, so the second replaces the first: the content starts flingOffset away and
		// springs back to 0. Clearing flingOffset means later clamps cause no further bounce until
		// the next fling.
		if (clampedY && !this.isTouching && this.hasOverScrolled) {
			this.warpLayout.smoothScrollBy(0, this.flingOffset);
			this.warpLayout.scrollBack();
			this.flingOffset = 0;
		}

		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Plain scroll changes are passed on only while no over-scroll pull is active.
		if (scrollListener != null && overScrollOffset == 0) {
			scrollListener.onScrollChanged2(l, t, oldl, oldt);
		}

		if (scrollBottomListener != null) {
			int height = getHeight();
			int scrolly = t;
			int scrollduration = computeVerticalScrollRange();
			// Fires when the visible bottom (height plus scroll Y) reaches the vertical scroll
			// range, and again on each further scroll change while it stays there.
			if (height + scrolly >= scrollduration) {
				scrollBottomListener.onScrollToBottom();
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		this.isTouching = true;
		// An up or cancel clears isTouching, which lets onOverScrolled bounce.
		if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
				|| (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
			if (overScrollTinyListener != null)
				overScrollTinyListener.onTouchUp();
			this.isTouching = false;
		}
		if (!scrollEnabled)
			return false;
		if (!overScrollEnabled)
			return super.onTouchEvent(paramMotionEvent);
		// Away from the edges, the event goes to normal scrolling and lastY keeps following the
		// finger. A move that then reaches an edge therefore measures its delta from the latest
		// position.
		if (!isAtEdge()) {
			this.lastY = (int) paramMotionEvent.getY();
			return super.onTouchEvent(paramMotionEvent);
		}
		switch (paramMotionEvent.getAction() & 0xFF) {
			case MotionEvent.ACTION_DOWN:
				this.activePointerId = paramMotionEvent.getPointerId(0);
				this.lastY = (int) paramMotionEvent.getY();
				break;
			case MotionEvent.ACTION_MOVE: {
				if (!this.isDragging)
					break;
				int pointerIndex = paramMotionEvent.findPointerIndex(this.activePointerId);
				if (pointerIndex == -1)
					break;
				float y = paramMotionEvent.getY(pointerIndex);
				// A finger moving down gives a negative delta, which at the top drives
				// overScrollOffset further negative.
				float delta = this.lastY - y;
				this.lastY = y;
				// stop growing the offset once it has reached the maximum
				if (Math.abs(overScrollOffset) >= maxScroll && overScrollOffset * delta > 0.0F) {
					delta = 0.0F;
				}
				// Proceeds only while the pull keeps its sign (the old value times the new value
				// is not negative) and, at the bottom, only if bottom over-scroll is allowed.
				// Otherwise the code after this block springs the content back and clears the
				// offset.
				if ((canOverScrollBottom || !isAtBottom())
						&& (overScrollOffset * (overScrollOffset + delta) >= 0.0F)) {
					// The content has left the edge the pull started from, so the pull is dropped.
					if ((!isAtBottom() && overScrollOffset > 0.0F)
							|| (!isAtTop() && overScrollOffset < 0.0F)) {
						warpLayout.scrollBack();
						overScrollOffset = 0.0F;
						break;
					}
					// damp the movement while pulling further away from the edge
					float step = delta;
					// Worked example at the top: offset 0 with delta -40 gives a step of -40 *
					// 0.25 * 0.5 = -5. A next delta of -40 with offset -5 gives (int)(-40 * 0.25)
					// = -10. A move back toward the edge, where offset and delta differ in sign,
					// is applied undamped.
					if (overScrollOffset * delta > 0.0F)
						step = (int) (delta * MAGIC_FRICTION);
					if (overScrollOffset == 0.0F)
						step = step * MAGIC_FRICTION * 0.5F;
					if ((overScrollOffset == 0.0F) && (step == 0.0F))
						break;
					// Each step is capped at 20 pixels in either direction.
					if (Math.abs(step) > 20F) {
						if (step > 0.0F) {
							step = 20F;
						} else {
							step = -20F;
						}
					}
					overScrollOffset += step;
					// At the top only a negative pull is kept, and at the bottom only a positive
					// one. The exception is content short enough to sit at both edges at once.
					if ((isAtTop()) && (overScrollOffset > 0.0F) && (!isAtBottom())) {
						overScrollOffset = 0.0F;
						break;
					}

					if ((isAtBottom()) && (overScrollOffset < 0.0F) && (!isAtTop())) {
						overScrollOffset = 0.0F;
						break;
					}

					int scrollStep = (int) step;
					warpLayout.smoothScrollBy(0, scrollStep);
					if (overScrollTinyListener != null)
						overScrollTinyListener.onOffsetChanged(scrollStep,
								(int) overScrollOffset);
					// Consumes the move so the ScrollView does not also scroll.
					return true;
				}
				warpLayout.scrollBack();
				overScrollOffset = 0;
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// notifyOverScrollTrigger must run before overScrollOffset is cleared, because it
				// reads the final pull.
				warpLayout.scrollBack();
				notifyOverScrollTrigger();
				overScrollOffset = 0;
				this.isDragging = false;
				this.activePointerId = -1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: {
				// A new finger takes over tracking, and lastY restarts from it to avoid a jump.
				int j = paramMotionEvent.getActionIndex();
				this.lastY = (int) paramMotionEvent.getY(j);
				this.activePointerId = paramMotionEvent.getPointerId(j);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				updatePointer(paramMotionEvent);

				// Refreshes lastY from the pointer now being tracked, if that pointer is still in
				// the event.
				int i = paramMotionEvent.findPointerIndex(this.activePointerId);
				if ((i == -1) || (this.activePointerId == -1))
					break;
				this.lastY = (int) paramMotionEvent.getY(i);
				break;
			}
			default:
				break;
		}
		return super.onTouchEvent(paramMotionEvent);
	}


	public void setCanOverScrollBottom(boolean canOverScrollBottom) {
		this.canOverScrollBottom = canOverScrollBottom;
	}

	public void setMaxScroll(int maxScroll) {
		this.maxScroll = maxScroll;
	}

	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

	public void setOverScroll(boolean enable) {
		this.overScrollEnabled = enable;
	}

	public void setOverScrollListener(OnOverScrollListener l) {
		this.overScrollListener = l;
	}

	public void setOverScrollTinyListener(OnOverScrollTinyListener l) {
		this.overScrollTinyListener = l;
	}

	public void setOverScrollTrigger(int trigger) {
		if (trigger >= 30)
			this.overScrollTrigger = trigger;
	}

	public void setQuickScroll(boolean enable) {
		this.quickScroll = enable;
	}

	public void setScrollBottomListener(OnScrollBottomListener l) {
		this.scrollBottomListener = l;
	}

	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	public void setUseInertance(boolean use) {
		this.useInertance = use;
	}

}
