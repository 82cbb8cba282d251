/*
 * An EditText whose text is passed through the emote converter from FundamentalModule before it is
 * shown. setText converts directly, while typed, inserted and appended text is converted by the
 * SpannableEditable that the installed EditableFactory creates. It also tracks an emoji size in
 * pixels that follows the text size unless fixedEmojiSize is set.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView.BufferType;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.module.fundamental.FundamentalModule;

/**
 * 添加表情编辑框 输入的文字会被自动转换成表情
 */
public class EmoteEditeText extends EditText {

    /** 表情图片大小 */
    private int emojiSize = 0;
    /** 为true时setTextSize不再更新表情大小 */
    protected boolean fixedEmojiSize = false;
    /** 自定义表情大小缩放系数 */
    protected float emojiScale = 0.0F;

    public EmoteEditeText(Context context) {
        this(context, null);
        init();
    }


    public EmoteEditeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoteEditeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // getTextSize is in pixels, so emojiSize starts equal to the current text size.
        emojiSize = (int) getTextSize();
        setEditableFactory(new EditableFactory(this));
    }

    /**
     * 返回转换表情后的文本，text为null时返回空串
     */
    public CharSequence convertEmote(CharSequence text) {
        if (text == null) {
            return "";
        }
        return (CharSequence) FundamentalModule.provider.emoteConverter().invoke(text);
    }

    public void insertText(CharSequence text, int index) {
        // With an Editable buffer the insert goes through SpannableEditable.replace, which
        // converts it; otherwise append converts it.
        if (getText() instanceof Editable){
            getText().insert(index, text);
        }else{
            append(text);
        }
    }
    @Override
    public void append(CharSequence text, int start, int end) {
        if (getText() instanceof Editable){
            getText().append(text, start, end);
        }else {
            super.append(convertEmote(text), start, end);
        }
    }

    public int getEmojiSize() {
        return emojiSize;
    }

    public void setEmojiSize(int emojiSize) {
        this.emojiSize = emojiSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If measuring throws, the text is cleared and measuring is retried once; an error in the
        // retry is not caught.
        try{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }catch(Exception e){
            // 测量异常时清空文本后重新测量
            setText("");
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Multiplies the current size, so calls compound: 40 with ratio 1.5 gives 60, and another 1.5
     * gives 90.
     */
    public void setEmojiSizeMultiplier(float ratio) {
        emojiSize = Math.round(emojiSize * ratio);
        emojiScale = ratio;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            super.setText(convertEmote(text), type);
        } catch (Throwable e) {
            MDLog.printErrStackTrace("momo", e);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!fixedEmojiSize) {
            emojiSize = (int) getTextSize();
        }
    }

    
}
