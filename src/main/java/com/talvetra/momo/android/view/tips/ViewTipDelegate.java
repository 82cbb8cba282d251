/*
 * Shows text tips over an activity by adding tip builders to one TipViewLayout and remembering
 * which builder belongs to which target view. Text size, colour, padding, background, arrows,
 * auto-hide and click-to-hide are stored in fields and copied onto a builder each time it is
 * shown, so changing them affects only later shows. Margin, corner radius and touch behaviour are
 * pushed to the layout at once. destroy detaches the layout and nulls it; after that, show calls
 * return null and the setters that write to the layout do nothing. Each target maps to at most one
 * builder, which is replaced when the requested kind of tip changes.
 */
package com.talvetra.momo.android.view.tips;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.talvetra.mmutil.app.AppEnv;
import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.tips.animation.AlphaTransform;
import com.talvetra.momo.android.view.tips.animation.Transform;
import com.talvetra.momo.android.view.tips.arrow.DownArrow;
import com.talvetra.momo.android.view.tips.arrow.LeftArrow;
import com.talvetra.momo.android.view.tips.arrow.RightArrow;
import com.talvetra.momo.android.view.tips.arrow.UpArrow;
import com.talvetra.momo.android.view.tips.tip.TextTipBuilder;
import com.talvetra.momo.android.view.tips.tip.TipBuilder;
import com.talvetra.momo.android.view.tips.tip.TipDrawable;
import com.talvetra.momo.android.view.tips.tip.TipViewLayout;
import com.talvetra.momo.android.view.tips.tip.TranslatingTipBuilder;
import com.talvetra.momo.android.view.tips.tip.Translator;
import com.talvetra.momo.android.view.util.OnViewAvailableListener;

import java.util.HashMap;
import java.util.Set;

/**
 * 在View上实现tip的效果
 *
 */
class ViewTipDelegate implements TipDelegate {
    /**
     * Shared transform applied to every tip when it is shown; the constructor sets an
     * AlphaTransform. It is separate from the Translator passed to showTip.
     */
    private Transform animator;

    private float textSize;
    private Rect padding;
    private int textColor;
    private Drawable[] arrowDrawables;
    private Drawable background;
    /**
     * -404 marks the offset as not yet computed. initStatusBarOffset only fills it in while it
     * still holds that value, and setStatusBarOffset can overwrite it at any time.
     */
    private int statusBarOffset = -404;
    private boolean autoHide = true;
    private boolean clickToHide = false;

    /**
     * The single layer that all tips are added to; null after destroy, and every method that
     * touches it checks for that.
     */
    private TipViewLayout tipView;

    /**
     * Created lazily on the first putTip; holds one builder per target view, matched by the view's
     * equals and hashCode.
     */
    private HashMap<View, TipBuilder> tipsByView;

    /**
     * Fills every style field from app resources through the public setters. This guarantees that
     * padding, background and all four arrow drawables are non-null before prepareTip dereferences
     * them.
     */
    ViewTipDelegate(TipViewLayout rootView) {
        this.tipView = rootView;
        Resources res = tipView.getResources();

        setBackground(res.getDrawable(R.drawable.tip_background));

        int color = res.getColor(R.color.default_tip_color);
        // All four arrows get the same default tip colour; their order left, up, right, down
        // matches arrowPosition 1 to 4.
        setArrowDrawables(new LeftArrow().setColor(color),
                new UpArrow().setColor(color),
                new RightArrow().setColor(color),
                new DownArrow().setColor(color));

        setTextColor(res.getColor(R.color.default_tip_text_color));

        setTextSize(res.getDimensionPixelSize(R.dimen.default_tip_text_size));

        int vPadding = res.getDimensionPixelOffset(R.dimen.default_tip_text_padding_vertical);
        int hPadding = res.getDimensionPixelOffset(R.dimen.default_tip_text_padding_horizontal);
        setPadding(hPadding, vPadding, hPadding, vPadding);

        setMarginEdge(res.getDimensionPixelOffset(R.dimen.default_tip_margin));

        setAnimator(new AlphaTransform());

        setBackgroundRadius(res.getDimensionPixelOffset(R.dimen.default_tip_background_radiu));
    }


    /**
     * Copies the current style onto the builder and returns the target's bounds shifted up by the
     * status bar offset. Example: a 200 by 80 target at window position (40, 300) with an offset
     * of 72 gives Rect(40, 228, 240, 308).
     */
    private Rect prepareTip(View target, TipBuilder tip, CharSequence text, int arrowPosition) {
        // Debug builds fail fast on a target that has no size yet; release builds carry on with a
        // zero-size rectangle. runWhenViewAvailable is the way to wait for a size.
        if (AppEnv.isDebug && (target.getWidth() == 0 || target.getHeight() == 0)) {
            throw new IllegalStateException("此异常只会在debug中或在白名单列表中出现\n" + target
                    + "没有layout或者measure，\n可调用tipmanager.checkViewCanShowTip(targetView, l)并在回调中调用showTipView方法。");
        }
        Rect rect = new Rect(0, 0, target.getWidth(), target.getHeight());
        int[] pos = new int[2];
        target.getLocationInWindow(pos);
        rect.offset(pos[0], pos[1] - statusBarOffset);

        tip.setText(text);
        tip.setTextColor(textColor);
        tip.setTextSize(textSize);
        tip.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        tip.setDismissOnTouch(clickToHide);

        if (background != null) {
            // Each tip gets a new Drawable built from the shared constant state, so tips do not
            // share one background instance.
            tip.setBackground(background.getConstantState().newDrawable());
        }

        tip.setGravity(arrowPosition);
        // arrowPosition must be 0 to 4. 0 sets no icon; otherwise it picks
        // arrowDrawables[arrowPosition - 1], so 2 selects the up arrow at index 1. Each tip again
        // gets its own copy.
        if (arrowPosition != 0) {
            tip.setIcon(arrowDrawables[arrowPosition - 1].getConstantState().newDrawable());
        }

        return rect;
    }

    private void putTip(View target, TipBuilder tip) {
        if (tipsByView == null) {
            tipsByView = new HashMap<>();
        }
        tipsByView.put(target, tip);
    }

    /**
     * Counts the window as fullscreen if FLAG_FULLSCREEN, FLAG_TRANSLUCENT_STATUS or the decor
     * view's SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN is set; it returns false only when all three are
     * absent.
     */
    private boolean isFullscreen(Activity activity) {
        Window window = activity.getWindow();
        int flag;
        boolean fullscreen = true;
        flag = window.getAttributes().flags;
        if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            if ((flag & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
                if ((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
                    fullscreen = false;
                }
            }
        }
        return fullscreen;
    }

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

    @Override
    public TipDelegate setOnClickListener(View.OnClickListener clickListener) {
        this.tipView.setOnClickListener(clickListener);
        return this;
    }

    public ViewTipDelegate setAnimator(Transform animator) {
        this.animator = animator;
        return this;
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
     * Reuses the target's existing builder only if it is already translating. A plain builder is
     * removed from the layer and the map, then replaced by a new TextTipBuilder.
     */
    @Override
    public TranslatingTipBuilder showTip(View target, CharSequence text, int hDistance, int vDistance, Translator animator, int arrowPosition) {
        if (tipView == null) {
            return null;
        }
        TipBuilder tip = getTip(target);
        if (tip == null || tip instanceof TranslatingTipBuilder) {
        } else {
            clearTip(target);
            tip = null;
        }
        if (tip == null) {
            tip = new TextTipBuilder();
            putTip(target, tip);
        }

        // Touch-outside hiding follows autoHide at show time, and the delegate-wide animator is
        // set before the per-call translator.
        tip.setOutsideTouchable(autoHide).setAnimation(this.animator);

        ((TranslatingTipBuilder) tip).setTranslator(animator);

        Rect rect = prepareTip(target, tip, text, arrowPosition);

        // reset runs after addTip on every call, whether the builder is new or reused.
        tipView.addTip(tip, rect, hDistance, vDistance, arrowPosition);
        tip.reset();
        return (TranslatingTipBuilder) tip;
    }

    @Override
    public TipBuilder show(View target, CharSequence text, int arrowPosition) {
        return showWithOffset(target, text, 0, 0, arrowPosition);
    }

    /**
     * Mirror of showTip: a translating builder left on the target is removed and replaced with a
     * TipDrawable, and any other existing builder is reused with the new text and style. show
     * calls this with zero offsets.
     */
    @Override
    public TipBuilder showWithOffset(View target, CharSequence text, int hDistance, int vDistance, int arrowPosition) {
        if (tipView == null) {
            return null;
        }
        TipBuilder tip = getTip(target);
        if (tip != null && tip instanceof TranslatingTipBuilder) {
            clearTip(target);
            tip = null;
        }
        if (tip == null) {
            tip = new TipDrawable();
            putTip(target, tip);
        }

        tip.setOutsideTouchable(autoHide).setAnimation(this.animator);

        Rect rect = prepareTip(target, tip, text, arrowPosition);
        tipView.addTip(tip, rect, hDistance, vDistance, arrowPosition);
        tip.reset();

        return tip;
    }

    /**
     * Runs once per delegate while the offset still holds -404. Fullscreen windows get 0; others
     * get the platform status_bar_height dimension, falling back to 25dp when that resolves to 0
     * (75 px at density 3).
     */
    void initStatusBarOffset(Activity activity) {
        if (statusBarOffset != -404) {
            return;
        }

        if (isFullscreen(activity)) {
            statusBarOffset = 0;
            return;
        }

        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = activity.getResources().getDimensionPixelSize(resId);
        if (height == 0) {
            height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics()));
        }

        statusBarOffset = height;
    }

    /**
     * A target that already has both width and height gets the callback at once, on the calling
     * thread. Otherwise a one-shot global layout listener waits for the next layout pass.
     */
    @Override
    public void runWhenViewAvailable(final View target, final OnViewAvailableListener onViewAvalable) {
        if (tipView == null) {
            return;
        }
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed on the first layout pass whatever the outcome. If
                    // the target is still zero-sized then, or the delegate was destroyed in the
                    // meantime, the callback is not called at all.
                    target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (tipView == null) {
                        return;
                    }
                    if (target.getWidth() != 0 && target.getHeight() != 0) {
                        if (onViewAvalable != null) {
                            onViewAvalable.onViewAvalable(target);
                        }
                    }
                }
            });
        } else {
            if (onViewAvalable != null) {
                onViewAvalable.onViewAvalable(target);
            }
        }
    }

    @Override
    public boolean isTipShowing(View view) {
        TipBuilder tip = getTip(view);
        if (tip != null) {
            return tip.isShowing();
        }
        return false;
    }

    @Override
    public TipDelegate setMarginEdge(int marginEdge) {
        return setMarginEdge2(marginEdge);
    }

    @Override
    public TipDelegate setAutoHide(boolean autoHide) {
        return setAutoHide2(autoHide);
    }

    /**
     * Hides the whole layer by making it GONE; the tips and the target map are left untouched.
     */
    @Override
    public void hide() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTip(View view) {
        TipBuilder tip = getTip(view);
        if (tip != null) {
            tip.hide();
        }
    }

    @Override
    public TipDelegate setBackgroundRadius(int radiu) {
        return setBackgroundRadius2(radiu);
    }

    @Override
    public TipDelegate setClickToHide(boolean clickToHide) {
        return setClickToHide2(clickToHide);
    }

    /**
     * Removes each mapped builder from the layer, then empties the map in one step instead of
     * removing entries while iterating the key set.
     */
    @Override
    public void clearAll() {
        if (tipsByView == null || tipsByView.isEmpty()) {
            return;
        }
        Set<View> viewSet = tipsByView.keySet();
        for (View view : viewSet) {
            TipBuilder tip = tipsByView.get(view);
            if (tip != null && tipView != null) {
                tipView.removeTip(tip);
            }
        }
        tipsByView.clear();
    }

    /**
     * Drops the mapping and its builder together; once the layer has been destroyed, the map is
     * left as it is.
     */
    @Override
    public void clearTip(View target) {
        if (tipView != null && tipsByView != null) {
            TipBuilder tip = tipsByView.remove(target);
            if (tip != null) {
                tipView.removeTip(tip);
            }
        }
    }

    @Override
    public TipDelegate setStatusBarOffset(int statusBarOffset) {
        this.statusBarOffset = statusBarOffset;
        return this;
    }

    @Override
    public TipDelegate setTouchToHide(boolean clickToHide) {
        return setTouchToHide2(clickToHide);
    }

    @Override
    public TipBuilder getTip(View view) {
        if (tipsByView != null) {
            return tipsByView.get(view);
        }
        return null;
    }

    /**
     * Empties the layer and detaches it from its parent before nulling the reference, so the layer
     * leaves the activity's view tree.
     */
    @Override
    public void destroy() {
        ViewParent parent = null;
        if (tipView != null) {
            tipView.removeAllTips();
            parent = tipView.getParent();
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(tipView);
        }
        if (tipsByView != null) {
            tipsByView.clear();
        }
        tipView = null;
    }

    @Override
    public TipDelegate setTouchHideNotify(boolean hideNotify) {
        return setTouchHideNotify2(hideNotify);
    }


    public ViewTipDelegate setTextColor2(int color) {
        this.textColor = color;
        return this;
    }

    /**
     * Not kept in a field: the value goes straight to the layer and has no effect after destroy.
     */
    public ViewTipDelegate setMarginEdge2(int marginEdge) {
        if (tipView != null) {
            tipView.setMarginEdge(marginEdge);
        }
        return this;
    }

    public ViewTipDelegate setBackgroundRadius2(int radiu) {
        if (tipView != null) {
            tipView.setTipBackgroundRadiu(radiu);
        }
        return this;
    }

    public ViewTipDelegate setAutoHide2(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    public ViewTipDelegate setClickToHide2(boolean clickToHide) {
        this.clickToHide = clickToHide;
        return this;
    }

    public ViewTipDelegate setTouchToHide2(boolean clickToHide) {
        if (tipView != null) {
            tipView.setTouchToHideAll(clickToHide);
        }
        return this;
    }

    public ViewTipDelegate setTouchHideNotify2(boolean hideNotify) {
        if (tipView != null) {
            tipView.setTouchHideNeedNotify(hideNotify);
        }
        return this;
    }

    public ViewTipDelegate setHandleEvent2(boolean enable) {
        if (tipView != null) {
            tipView.setHandleEvent(enable);
        }
        return this;
    }

    public ViewTipDelegate setTextSize2(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * The Rect is reused across calls, and prepareTip reads it each time a tip is shown.
     */
    public ViewTipDelegate setPadding2(int left, int top, int right, int bottom) {
        if (padding == null) {
            padding = new Rect();
        }
        padding.set(left, top, right, bottom);
        return this;
    }

    public ViewTipDelegate setBackground2(Drawable background) {
        this.background = background;
        return this;
    }

    /**
     * Null arguments keep the arrow already in that slot, so one direction can be changed on its
     * own. The array is created on first use, which the constructor triggers.
     */
    public ViewTipDelegate setArrowDrawables2(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (arrowDrawables == null) {
            arrowDrawables = new Drawable[4];
        }
        if (left != null) {
            this.arrowDrawables[0] = left;
        }
        if (top != null) {
            this.arrowDrawables[1] = top;
        }

        if (right != null) {
            this.arrowDrawables[2] = right;
        }

        if (bottom != null) {
            this.arrowDrawables[3] = bottom;
        }

        return this;
    }


    /**
     * hideAllTips drives the same touch-to-hide-all switch as setTouchToHide, and notifyOtherTips
     * drives the layer's hide-all-and-interrupt switch.
     */
    public ViewTipDelegate setTouchBehavior2(boolean hideAllTips, boolean notifyOtherTips) {
        if (tipView != null) {
            tipView.setTouchToHideAll(hideAllTips);
            tipView.setHideAllAndTouchInterrupt(notifyOtherTips);
        }
        return this;
    }
}
