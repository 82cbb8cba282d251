/*
 * Describes the fluent interface for setting up and controlling one tip. Each setter returns the
 * builder, so calls can be chained, and reset, hide and isShowing cover its shown state.
 */
package com.talvetra.momo.android.view.tips.tip;

import android.graphics.drawable.Drawable;
import com.talvetra.momo.android.view.tips.animation.Transform;

public interface TipBuilder {


    /**
     * 重置状态
     */
    TipBuilder reset();

    /**
     * 是否正在显示
     */
    boolean isShowing();


    /**
     * 隐藏提示
     */
    TipBuilder hide();

    /**
     * 设置图标所在的一边：1 左、2 上、3 右、4 下
     */
    TipBuilder setGravity(int gravity);

    /**
     * 设置图标
     */
    TipBuilder setIcon(Drawable icon);

    /**
     * 设置文字
     */
    TipBuilder setText(CharSequence text);

    /**
     * 设置文字大小
     */
    TipBuilder setTextSize(float size);

    /**
     * 设置文字颜色
     */
    TipBuilder setTextColor(int color);

    /**
     * 设置内间距
     */
    TipBuilder setPadding(int left, int top, int right, int bottom);

    /**
     * 设置显示时间
     */
    TipBuilder setDuration(long duration);

    /**
     * 设置背景Drawable
     */
    TipBuilder setBackground(Drawable background);

    /**
     * 设置动画
     */
    TipBuilder setAnimation(Transform animation);

    /**
     * Like the other setters, this returns the builder, so it can sit anywhere in a chain.
     */
    TipBuilder setDismissListener(TipDismissListener listener);

    /**
     * Registers a separate listener from the dismiss one, so a caller may set either, both or
     * neither.
     */
    TipBuilder setHideListener(TipHideListener listener);

    /**
     * 设置点击外部是否可关闭
     */
    TipBuilder setOutsideTouchable(boolean outsideTouchable);

    /**
     * 设置点击自身是否消失
     */
    TipBuilder setDismissOnTouch(boolean dismissOnTouch);
}
