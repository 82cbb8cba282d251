/*
 * Edit text that turns emote codes into image spans, choosing one of three parsers: a
 * dynamic/static parser enabled by an XML attribute, a parser capped by the characters still
 * allowed, or a plain one. The cap comes from the length filter's limit, read once at
 * construction, or from setTruncationMaxLength, and it applies only after setMaxLengthLimit(true).
 * Once at-mention ranges are supplied, selection changes are widened so that each selection edge
 * falling inside a range snaps to that range's boundary. Two optional listeners can intercept key
 * events, one in pre-IME dispatch and one in normal dispatch.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.module.fundamental.R;
import com.talvetra.momo.emotionstore.util.EmotionSpanner;
import com.talvetra.momo.feed.bean.CommentAtPositionBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * emote的EditeText
 */
public class MEmoteEditeText extends EmoteEditeText {
    /**
     * Read from the needEditDynamicStaticParser attribute; when true it wins over the
     * length-capped parse in convertEmote.
     */
    protected boolean needEditDynamicStaticParser = false;
    BeforeImeHideListener beforeImeHideListener = null;
    AfterImeHideListener afterImeHideListener = null;
    /**
     * Stays false until setCommentAtPositions is first called and never resets; onSelectionChanged
     * does nothing while it is false.
     */
    private boolean hasCommentAtPositions = false;
    private List<CommentAtPositionBean> commentAtPositions;
    /**
     * Limit used for the remaining-character count: the LengthFilter limit at construction (0 when
     * there is none), or whatever setTruncationMaxLength sets later.
     */
    private int maxLength;
    private boolean maxLengthLimit;

    public MEmoteEditeText(Context context) {
        this(context, null);
    }

    public MEmoteEditeText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MEmoteEditeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Filters installed after construction are not picked up here; maxLength is only a snapshot.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MEmoteEditeText);
        needEditDynamicStaticParser = ta.getBoolean(R.styleable.MEmoteEditeText_needEditDynamicStaticParser, false);
        ta.recycle();
        //maxLength 属性
        maxLength = getMaxLength();
    }

    /**
     * Turns emote codes in the text into spans; without a fixed size or scale the icons are drawn at 1.5x.
     */
    @Override
    public CharSequence convertEmote(CharSequence text) {
        int iconSize = getEmojiSize();
        // Without a fixed size or positive scale the icon grows by half, e.g. an emoji size of 40
        // becomes 60.
        if (!fixedEmojiSize && emojiScale <= 0) {
            iconSize = (int) (iconSize * 1.5f);
        }
        if (needEditDynamicStaticParser) {
            return EmotionSpanner.parseDynamicStatic(super.convertEmote(text), iconSize);
        }
        if (maxLengthLimit) {
            // Characters still allowed, e.g. maxLength 100 with 95 chars already typed gives 5 for
            // the parser.
            int restCount = maxLength - getText().length();
            return EmotionSpanner.parseWithLimit(super.convertEmote(text), iconSize, restCount);
        }
        return com.talvetra.momo.emotionstore.util.EmotionSpanner.parse(super.convertEmote(text), iconSize);
    }

    /**
     * @附功能涉及
     */
    public void setCommentAtPositions(List<CommentAtPositionBean> commentAtPositions) {
        this.hasCommentAtPositions = true;
        this.commentAtPositions = commentAtPositions;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dis = false;
        if (afterImeHideListener != null)
            dis = afterImeHideListener.onKeyEvent(event);
        // A true result from the listener consumes the event and skips the default dispatch.
        return dis || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // When a listener is set, its result fully replaces the default pre-IME handling; super is
        // not called.
        if (beforeImeHideListener != null)
            return beforeImeHideListener.onKeyEvent(event);
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public int getEmojiSize() {
        return super.getEmojiSize();
    }

    /**
     * Reads the private mMax field of the framework LengthFilter by reflection; with several such
     * filters the last one wins, and it returns 0 when none exists or reflection throws (the error
     * is logged).
     */
    public int getMaxLength() {
        int max = 0;
        try {
            InputFilter[] arrays = this.getFilters();
            for (InputFilter f : arrays) {
                Class<? extends InputFilter> cls = f.getClass();
                if (cls.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] fields = cls.getDeclaredFields();
                    for (Field field : fields) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            max = field.getInt(f);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MDLog.printErrStackTrace(MEmoteEditeText.class.getSimpleName(), e);
        }
        return max;
    }

    /**
     * 限制@话题光标位置
     *
     * @param selStart
     * @param selEnd
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (!hasCommentAtPositions) {
            return;
        }
        if (commentAtPositions == null
                || commentAtPositions.size() == 0) {
            return;
        } else {
            for (int i = 0; i < commentAtPositions.size(); i++) {
                // Start strictly inside a range moves back to its start: for a range 3..8,
                // selStart 5 becomes 3, while selStart 3 stays since the comparison is strict; the
                // original selEnd is kept.
                if (selStart > commentAtPositions.get(i).getStartPosition() && selStart <= commentAtPositions.get(i).getEndPosition()) {
                    // A range start outside 0..length stops all further adjustment rather than
                    // skipping only that range.
                    if (commentAtPositions.get(i).getStartPosition() < 0
                            || commentAtPositions.get(i).getStartPosition() > length()) {
                        return;
                    }
                    setSelection(commentAtPositions.get(i).getStartPosition(), selEnd);
                }
            }
            // Only a real selection (not a bare cursor) has its end pushed out.
            if (!(selStart == selEnd)) {
                for (int i = 0; i < commentAtPositions.size(); i++) {
                    // End inside a range moves one past its end position: range 3..8 with selEnd 6
                    // gives a new end of 9, which must not exceed the text length.
                    if (selEnd > commentAtPositions.get(i).getStartPosition() && selEnd <= commentAtPositions.get(i).getEndPosition()) {
                        if (commentAtPositions.get(i).getEndPosition() + 1 < 0
                                || commentAtPositions.get(i).getEndPosition() + 1 > length()) {
                            return;
                        }
                        setSelection(selStart, commentAtPositions.get(i).getEndPosition() + 1);
                    }
                }
            }
        }
    }

    public void setAfterImeHideCallback(AfterImeHideListener listener) {
        this.afterImeHideListener = listener;
    }

    public void setBeforeImeHideCallback(BeforeImeHideListener listener) {
        this.beforeImeHideListener = listener;
    }

    /**
     * 开启内容超过一定长度后，其他富媒体按钮是否可点击监听
     *
     * @param boo
     */
    public void setMaxLengthLimit(boolean boo) {
        maxLengthLimit = boo;
    }

    /**
     * 设置截断长度
     *
     * @param lenth
     */
    public void setTruncationMaxLength(int lenth) {
        // Only replaces the stored limit used by convertEmote; the installed length filter is
        // unchanged.
        maxLength = lenth;
    }

    /**
     * Return true to consume the key event before the IME sees it.
     */
    public static interface BeforeImeHideListener {
        public boolean onKeyEvent(KeyEvent event);
    }

    public static interface AfterImeHideListener {
        public boolean onKeyEvent(KeyEvent event);
    }

}
