package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvetra.android.module.fundamental.FundamentalModule;

/**
 * 显示表情的TextView: text set on it has its emote codes turned into images, as in EmoteEditeText.
 */
public class EmoteTextView extends TextView {
    /** 表情图片大小 */
    private int emojiSize = 0;
    /** 为true时setTextSize不再更新表情大小 */
    protected boolean fixedEmojiSize = false;
    /** 自定义表情大小缩放系数 */
    protected float emojiScale = 0.0F;

    public EmoteTextView(Context context) {
        super(context);
        emojiSize = (int) getTextSize();
    }

    public EmoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emojiSize = (int) getTextSize();
    }

    public EmoteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        emojiSize = (int) getTextSize();
    }

    public CharSequence convertEmote(CharSequence text) {
        return parseEmotes(text);
    }

    /**
     * 返回转换表情后的文本，text为null时返回空串
     */
    public CharSequence parseEmotes(CharSequence text) {
        if (text == null) {
            return "";
        }
        return (CharSequence) FundamentalModule.provider.emoteConverter().invoke(text);
    }

    public int getEmojiSize() {
        return emojiSize;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(convertEmote(text), type);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!fixedEmojiSize) {
            emojiSize = (int) getTextSize();
        }
    }
}
