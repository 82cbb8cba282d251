/*
 * Keeps one tip manager per activity in a static map keyed by the activity's hash code and
 * forwards every tip call to the delegate it was built with. The first forActivity call for a live
 * activity adds a full-size tip layer to the given content view and wraps it in a view-backed
 * delegate. A finishing or destroyed activity instead gets a shared manager whose delegate ignores
 * all calls. Later lookups for the same activity return the cached manager until the static
 * destroy removes the entry and tears the delegate down, while the static clear only empties its
 * tips.
 */
package com.talvetra.momo.android.view.tips;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.app.AppEnv;
import com.talvetra.momo.android.view.tips.tip.TipBuilder;
import com.talvetra.momo.android.view.tips.tip.TipViewLayout;
import com.talvetra.momo.android.view.tips.tip.TranslatingTipBuilder;
import com.talvetra.momo.android.view.tips.tip.Translator;
import com.talvetra.momo.android.view.util.OnViewAvailableListener;

/**
 * 按Activity管理tip，调用转发给代理
 */
public class TipManager implements TipDelegate {

    /**
     * Set once in the constructor: either the shared no-op delegate or a view-backed delegate that
     * owns this activity's tip layer.
     */
    private TipDelegate delegate;

    private TipManager(TipDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shared by every activity that was already finishing or destroyed when first looked up; its
     * delegate does nothing, so destroy or clearAll on it has no effect.
     */
    private static final TipManager DEFAULT = new TipManager(NoOpTipDelegate.getInstance());

    /**
     * Keyed by Activity.hashCode(); an entry stays until destroy(Activity) is called for that
     * activity, including entries that point at DEFAULT.
     */
    private static final SparseArray<TipManager> managers = new SparseArray<>();

    /**
     * A cache hit returns at once without checking the activity again. So an activity first seen
     * alive keeps its view-backed manager even after it finishes, and one first seen dead keeps
     * DEFAULT. The content argument is only used on a cache miss for a live activity.
     */
    public static TipManager forActivity(Activity activity, ViewGroup content) {
        int key = activity.hashCode();
        TipManager manager = managers.get(key);
        if (manager != null) {
            return manager;
        }

        if (isDestroyed(activity)) {
            manager = DEFAULT;
            if (AppEnv.isDebug) {
                MDLog.e("TipManager", "bind a destroyed activity " + activity);
            }
        } else {
            // The layer is added last as a MATCH_PARENT child of content, so it sits above the
            // views already in that container.
            TipViewLayout rootView = new TipViewLayout(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            content.addView(rootView, layoutParams);
            ViewTipDelegate tmDelegate = new ViewTipDelegate(rootView);
            // The offset must be known before the first tip is shown, because prepareTip subtracts
            // it from the target's window y position.
            tmDelegate.initStatusBarOffset(activity);
            manager = new TipManager(tmDelegate);
        }
        managers.put(key, manager);
        return manager;
    }

    /**
     * Finishing counts as destroyed too, so an activity that is already closing gets the no-op
     * manager.
     */
    public static boolean isDestroyed(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Convenience lookup that attaches the tip layer to the platform content container
     * android.R.id.content.
     */
    public static TipManager get(Activity activity) {
        return forActivity(activity, (ViewGroup) activity.findViewById(android.R.id.content));
    }

    /**
     * Removes the map entry before destroying, so the next forActivity call for this activity
     * builds a fresh manager. A null activity or an unknown key does nothing.
     */
    public static void destroy(Activity activity) {
        if (activity == null) {
            return;
        }
        int key = activity.hashCode();
        TipDelegate delegate = managers.get(key);
        managers.delete(key);
        if (delegate != null) {
            delegate.destroy();
        }
    }

    /**
     * Removes every tip but keeps the manager and its layer cached, unlike destroy(Activity).
     */
    public static void clear(Activity activity) {
        if (activity == null) {
            return;
        }
        int key = activity.hashCode();
        TipDelegate delegate = managers.get(key);
        if (delegate != null) {
            delegate.clearAll();
        }
    }

    /**
     * The interface setters route to the matching ...2 method. That method forwards to the
     * delegate and returns this manager, so a chain keeps going through it.
     */
    @Override
    public TipDelegate setTextSize(float textSize) {
        return setTextSize2(textSize);
    }

    @Override
    public TipDelegate setTextColor(int color) {
        return setTextColor2(color);
    }

    @Override
    public TipDelegate setPadding(int left, int top, int right, int bottom) {
        return setPadding2(left, top, right, bottom);
    }

    @Override
    public TipDelegate setBackground(Drawable background) {
        return setBackground2(background);
    }

    @Override
    public TipDelegate setArrowDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        return setArrowDrawables2(left, top, right, bottom);
    }

    /**
     * Unlike the other setters, this returns the delegate's own return value rather than this
     * manager, so a chain continued from it calls the delegate directly.
     */
    @Override
    public TipDelegate setOnClickListener(View.OnClickListener clickListener) {
        return delegate.setOnClickListener(clickListener);
    }

    @Override
    public TipDelegate setHandleEvent(boolean enable) {
        return setHandleEvent2(enable);
    }

    @Override
    public TipDelegate setTouchBehavior(boolean hideAllTips, boolean notifyOtherTips) {
        return setTouchBehavior2(hideAllTips, notifyOtherTips);
    }

    /**
     * The show methods hand back the delegate's builder, which is null when the delegate is the
     * no-op one or has been destroyed.
     */
    @Override
    public TranslatingTipBuilder showTip(View target, CharSequence text, int hDistance, int vDistance, Translator animator, int arrowPosition) {
        return delegate.showTip(target, text, hDistance, vDistance, animator, arrowPosition);
    }

    @Override
    public TipBuilder show(View target, CharSequence text, int arrowPosition) {
        return delegate.show(target, text, arrowPosition);
    }

    @Override
    public TipBuilder showWithOffset(View target, CharSequence text, int hDistance, int vDistance, int arrowPosition) {
        return delegate.showWithOffset(target, text, hDistance, vDistance, arrowPosition);
    }

    @Override
    public void runWhenViewAvailable(View target, OnViewAvailableListener onViewAvalable) {
        delegate.runWhenViewAvailable(target, onViewAvalable);
    }

    @Override
    public boolean isTipShowing(View view) {
        return delegate.isTipShowing(view);
    }

    @Override
    public TipDelegate setMarginEdge(int marginEdge) {
        return setMarginEdge2(marginEdge);
    }

    @Override
    public TipDelegate setAutoHide(boolean autoHide) {
        return setAutoHide2(autoHide);
    }

    @Override
    public void hide() {
        delegate.hide();
    }

    @Override
    public void hideTip(View view) {
        delegate.hideTip(view);
    }

    @Override
    public TipDelegate setBackgroundRadius(int radiu) {
        return setBackgroundRadius2(radiu);
    }

    @Override
    public TipDelegate setClickToHide(boolean clickToHide) {
        return setClickToHide2(clickToHide);
    }

    @Override
    public void clearAll() {
        delegate.clearAll();
    }

    @Override
    public void clearTip(View target) {
        delegate.clearTip(target);
    }

    public TipManager setTextSize2(float textSize) {
        delegate.setTextSize(textSize);
        return this;
    }

    public TipManager setPadding2(int left, int top, int right, int bottom) {
        delegate.setPadding(left, top, right, bottom);
        return this;
    }

    public TipManager setBackground2(Drawable background) {
        delegate.setBackground(background);
        return this;
    }

    public TipManager setArrowDrawables2(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        delegate.setArrowDrawables(left, top, right, bottom);
        return this;
    }

    public TipManager setTouchBehavior2(boolean hideAllTips, boolean notifyOtherTips) {
        delegate.setTouchBehavior(hideAllTips, notifyOtherTips);
        return this;
    }

    /**
     * Only tears down the delegate; the static map still holds this manager, so forActivity keeps
     * returning it. destroy(Activity) also drops the entry.
     */
    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public TipBuilder getTip(View view) {
        return delegate.getTip(view);
    }

    /**
     * Forwards inline instead of through a ...2 method, but likewise returns this manager.
     */
    @Override
    public TipDelegate setStatusBarOffset(int statusBarOffset) {
        delegate.setStatusBarOffset(statusBarOffset);
        return this;
    }

    @Override
    public TipDelegate setTouchToHide(boolean clickToHide) {
        return setTouchToHide2(clickToHide);
    }

    @Override
    public TipDelegate setTouchHideNotify(boolean hideNotify) {
        return setTouchHideNotify2(hideNotify);
    }

    public TipManager setTextColor2(int color) {
        delegate.setTextColor(color);
        return this;
    }

    public TipManager setMarginEdge2(int marginEdge) {
        delegate.setMarginEdge(marginEdge);
        return this;
    }

    public TipManager setHandleEvent2(boolean enable) {
        delegate.setHandleEvent(enable);
        return this;
    }

    public TipManager setBackgroundRadius2(int radiu) {
        delegate.setBackgroundRadius(radiu);
        return this;
    }

    public TipManager setAutoHide2(boolean autoHide) {
        delegate.setAutoHide(autoHide);
        return this;
    }

    public TipManager setClickToHide2(boolean clickToHide) {
        delegate.setClickToHide(clickToHide);
        return this;
    }

    public TipManager setTouchToHide2(boolean clickToHide) {
        delegate.setTouchToHide(clickToHide);
        return this;
    }

    public TipManager setTouchHideNotify2(boolean hideNotify) {
        delegate.setTouchHideNotify(hideNotify);
        return this;
    }
}
