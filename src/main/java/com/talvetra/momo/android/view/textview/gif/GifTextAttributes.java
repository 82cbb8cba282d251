/*
 * Holds the gif size and offset settings read from a view's XML and styles. loadAttributes first
 * applies the style named by gtv_style, then the view's own attributes and default styles, so the
 * later values override. A size of 0 means unset, and the offset defaults to 1.
 */
package com.talvetra.momo.android.view.textview.gif;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.talvetra.android.module.fundamental.R;

public class GifTextAttributes {

    private int gifSize;
    /**
     * 1 means the emoji matches the text size.
     */
    private float gifOffset = 1f;

    public GifTextAttributes() {

    }

    /**
     * 初始化属性
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式
     * @param defStyleRes 应用的样式
     */
    public GifTextAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Gif表情尺寸，单位像素，最终尺寸
     * @return Gif表情尺寸
     */
    public int getGifSize() {
        return gifSize;
    }

    /**
     * Gif表情偏移，1为TextView的文本大小
     * @return Gif表情偏移
     */
    public float getGifOffset() {
        return gifOffset;
    }

    /**
     * 设置Gif表情偏移，1为TextView的文本大小
     *
     * @param gifOffset Gif表情偏移
     */
    public void setGifOffset(float gifOffset) {
        // Negative values are clamped, so -0.5 becomes 0.
        this.gifOffset = (gifOffset < 0) ? 0 : gifOffset;
    }

    /**
     * 设置gif表情尺寸，单位像素，最终尺寸
     * @param gifSize gif表情尺寸
     */
    public void setGifSize(int gifSize) {
        // Not checked; views treat 0 or less as unset and fall back to text size times offset.
        this.gifSize = gifSize;
    }

    /**
     * 加载属性，从AttributeSet中加载指定样式和应用样式的属性
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式
     * @param defStyleRes 应用的样式
     */
    public void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Without an AttributeSet nothing is read, even if defStyleAttr could supply values, so
        // the defaults stay.
        if (context == null || attrs == null) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        // 属性获取顺序：attrs>defStyleAttr>defStyleRes
        TypedArray idArray = theme.obtainStyledAttributes(attrs, R.styleable.GifTextView,
                defStyleAttr, defStyleRes);

        TypedArray styleArray = null;

        // -1 marks that no gtv_style reference was given.
        int styleId = idArray.getResourceId(R.styleable.GifTextView_gtv_style, -1);

        if (styleId != -1) {
            styleArray = theme.obtainStyledAttributes(styleId, R.styleable.GifTextView);
        }

        // Style values go first and the view's own values last, so they win: size 40 in the style
        // and 48 in the view gives 48.
        applyAttributes(styleArray);
        applyAttributes(idArray);
    }

    /**
     * 应用typedArray中的属性
     * @param typedArray 源属性集合
     */
    public void applyAttributes(TypedArray typedArray) {
        if (typedArray == null) {
            return;
        }
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.GifTextView_gtv_gif_size) {
                // The current value is the default, so an attribute absent from this array keeps
                // what the style set.
                setGifSize(typedArray.getDimensionPixelOffset(attr, gifSize));
            } else if (attr == R.styleable.GifTextView_gtv_gif_offset) {
                setGifOffset(typedArray.getFloat(attr, gifOffset));
            }
        }
        // Recycles the array it was given, so a TypedArray passed in cannot be used afterwards.
        typedArray.recycle();
    }
}
