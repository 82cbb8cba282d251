package com.talvetra.momo.android.view.tips;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.talvetra.momo.android.view.tips.tip.TipBuilder;
import com.talvetra.momo.android.view.tips.tip.TranslatingTipBuilder;
import com.talvetra.momo.android.view.tips.tip.Translator;
import com.talvetra.momo.android.view.util.OnViewAvailableListener;

/**
 * The setters return the delegate so that calls can be chained. In ViewTipDelegate, text color,
 * text size, padding, background, arrows, autoHide and clickToHide are stored and read only when a
 * tip is shown, so they affect later tips only. Margin, radius, touch and event settings go
 * straight to the shared layout and apply at once. Each target view has at most one tip. Showing
 * again for the same view reuses its tip when the kind matches, and replaces it otherwise. hide()
 * only hides the layout. clearAll() and clearTip() remove tips and forget them. After destroy(),
 * the show methods return null. NoOpTipDelegate does nothing: show and getTip return null and
 * isTipShowing returns false.
 */
public interface TipDelegate {

    /**
     * 设置textsize
     *
     * @param textSize textsize
     * @return 本身
     */
    TipDelegate setTextSize(float textSize);

    /**
     * 设置文字颜色
     *
     * @param color 颜色
     * @return 本身
     */
    TipDelegate setTextColor(int color);

    /**
     * 设置padding
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     * @return 本身
     */
    TipDelegate setPadding(int left, int top, int right, int bottom);

    /**
     * 设置背景
     *
     * @param background 背景
     * @return 本身
     */
    TipDelegate setBackground(Drawable background);

    /**
     * 设置箭头
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     * @return 本身
     */
    TipDelegate setArrowDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom);

    /**
     * 设置tip的点击事件
     *
     * @param clickListener 点击事件
     * @return 本身
     */
    TipDelegate setOnClickListener(View.OnClickListener clickListener);

    /**
     * 是否消费掉触摸事件
     *
     * @param enable 是否消费掉触摸事件
     * @return 本身
     */
    TipDelegate setHandleEvent(boolean enable);

    /**
     * 触摸时的行为控制
     *
     * @param hideAllTips     是否触摸时隐藏所有的tip
     * @param notifyOtherTips 隐藏全部时是否中断触摸
     * @return 本身
     */
    TipDelegate setTouchBehavior(boolean hideAllTips, boolean notifyOtherTips);


    /**
     * {@link #showWithOffset(View, CharSequence, int, int, int)}的增强版
     *
     * @param target        目标view
     * @param text          文字
     * @param hDistance     水平偏移
     * @param vDistance     垂直偏移
     * @param animator      Translator
     * @param arrowPosition 箭头方向，0为无箭头，1~4依次为左、上、右、下
     * @return 提示条
     */
    TranslatingTipBuilder showTip(View target, CharSequence text, int hDistance, int vDistance, Translator animator, int arrowPosition);

    /**
     * 显示Tip
     *
     * @param target        目标view
     * @param text          文字
     * @param arrowPosition 箭头方向，0为无箭头，1~4依次为左、上、右、下
     * @return 提示条
     */
    TipBuilder show(View target, CharSequence text, int arrowPosition);

    /**
     * 显示tip
     *
     * @param target        目标view
     * @param text          文字
     * @param hDistance     水平偏移
     * @param vDistance     垂直偏移
     * @param arrowPosition 箭头方向，0为无箭头，1~4依次为左、上、右、下
     * @return 提示条
     */
    TipBuilder showWithOffset(View target, CharSequence text, int hDistance, int vDistance, int arrowPosition);

    /**
     * 通过Listener的方式，在View的宽高可获得时被调用。常用于解决View的宽高获取不到，而需要设置tip的情况
     *
     * @param target   目标view
     * @param callback view宽高可获得时的回调
     */
    void runWhenViewAvailable(View target, OnViewAvailableListener callback);

    /**
     * 某一个view的提示条是否正在显示
     *
     * @param view view
     * @return 是否正在显示
     */
    boolean isTipShowing(View view);

    /**
     * 设置tip距离边界的距离
     *
     * @param marginEdge 距离边界的距离
     * @return 本身
     */
    TipDelegate setMarginEdge(int marginEdge);

    /**
     * 设置是否自动隐藏
     *
     * @param autoHide 是否自动隐藏
     * @return 本身
     */
    TipDelegate setAutoHide(boolean autoHide);

    /**
     * 隐藏所有提示条
     */
    void hide();

    /**
     * 隐藏某一个提示条
     */
    void hideTip(View view);

    /**
     * 提示条背景的圆角大小
     *
     * @param radiu 圆角大小
     * @return 本身
     */
    TipDelegate setBackgroundRadius(int radiu);

    /**
     * 设置点击tip时消失
     *
     * @param clickToHide 是否点击tip时消失
     * @return 本身
     */
    TipDelegate setClickToHide(boolean clickToHide);

    /**
     * 清除所有提示条
     */
    void clearAll();

    /**
     * 清除某一个提示条
     *
     * @param target 提示条绑定的view
     */
    void clearTip(View target);

    /**
     * 设置状态栏偏移量
     *
     * @param statusBarOffset 状态栏偏移量
     * @return 本身
     */
    TipDelegate setStatusBarOffset(int statusBarOffset);

    /**
     * 设置触摸时是否隐藏全部tip
     *
     * @param touchToHideAll 是否隐藏全部tip
     * @return 本身
     */
    TipDelegate setTouchToHide(boolean touchToHideAll);

    /**
     * 获取某个view绑定的提示条
     *
     * @param target 提示条绑定的view
     * @return 提示条
     */
    TipBuilder getTip(View target);

    /**
     * 销毁
     */
    void destroy();

    /**
     * 设置当触屏隐藏全部时，是否通知全部的提示条隐藏
     *
     * @param notify 是否通知全部提示条隐藏
     * @return 本身
     */
    TipDelegate setTouchHideNotify(boolean notify);
}
