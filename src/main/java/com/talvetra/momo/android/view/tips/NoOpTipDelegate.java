/*
 * Stands in for a tip delegate once an activity is finishing or destroyed. Every call is accepted
 * and ignored, so callers can keep their chained calls without null checks on the manager. Setters
 * return this same instance, so a chain keeps landing on the no-op. The three show methods and
 * getTip return null, and isTipShowing reports false. One shared instance is created lazily and
 * reused for every activity that is handed it.
 */
package com.talvetra.momo.android.view.tips;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.talvetra.momo.android.view.tips.tip.TipBuilder;
import com.talvetra.momo.android.view.tips.tip.TranslatingTipBuilder;
import com.talvetra.momo.android.view.tips.tip.Translator;
import com.talvetra.momo.android.view.util.OnViewAvailableListener;

/**
 * 空实现，用于已销毁的Activity，避免调用方做空指针判断
 */
class NoOpTipDelegate implements TipDelegate {

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed instance
     * published by the double-checked creation in getInstance.
     */
    private static volatile NoOpTipDelegate instance;

    private NoOpTipDelegate() {

    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static NoOpTipDelegate getInstance() {
        if (instance == null) {
            synchronized (NoOpTipDelegate.class) {
                if (instance == null) {
                    instance = new NoOpTipDelegate();
                }
            }
        }
        return instance;
    }

    @Override
    public TipDelegate setTextSize(float textSize) {
        return this;
    }

    @Override
    public TipDelegate setTextColor(int color) {
        return this;
    }

    @Override
    public TipDelegate setPadding(int left, int top, int right, int bottom) {
        return this;
    }

    @Override
    public TipDelegate setBackground(Drawable background) {
        return this;
    }

    @Override
    public TipDelegate setArrowDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        return this;
    }

    @Override
    public TipDelegate setOnClickListener(OnClickListener clickListener) {
        return this;
    }

    @Override
    public TipDelegate setHandleEvent(boolean enable) {
        return this;
    }

    @Override
    public TipDelegate setTouchBehavior(boolean hideAllTips, boolean notifyOtherTips) {
        return this;
    }

    /**
     * Unlike the setters, the show methods return null rather than a builder, so a caller using
     * the result of showing a tip has to null-check it.
     */
    @Override
    public TranslatingTipBuilder showTip(View target, CharSequence text, int hDistance, int vDistance, Translator animator, int arrowPosition) {
        return null;
    }

    @Override
    public TipBuilder show(View target, CharSequence text, int arrowPosition) {
        return null;
    }

    @Override
    public TipBuilder showWithOffset(View target, CharSequence text, int hDistance, int vDistance, int arrowPosition) {
        return null;
    }

    @Override
    public void runWhenViewAvailable(View target, OnViewAvailableListener onViewAvalable) {

    }

    @Override
    public boolean isTipShowing(View view) {
        return false;
    }

    @Override
    public TipDelegate setMarginEdge(int marginEdge) {
        return this;
    }

    @Override
    public TipDelegate setAutoHide(boolean hide) {
        return this;
    }

    @Override
    public void hide() {
    }

    @Override
    public void hideTip(View view) {
    }

    @Override
    public TipDelegate setBackgroundRadius(int radius) {
        return this;
    }

    @Override
    public TipDelegate setClickToHide(boolean clickToHide) {
        return this;
    }

    @Override
    public void clearAll() {
    }

    @Override
    public void clearTip(View view) {
    }

    @Override
    public TipDelegate setStatusBarOffset(int offset) {
        return this;
    }

    @Override
    public TipDelegate setTouchToHide(boolean clickToHide) {
        return this;
    }

    @Override
    public TipBuilder getTip(View view) {
        return null;
    }

    @Override
    public void destroy() {
    }

    @Override
    public TipDelegate setTouchHideNotify(boolean hideNotify) {
        return this;
    }
}
