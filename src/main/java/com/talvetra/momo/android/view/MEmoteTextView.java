/*
 * Text view that renders emote codes as image spans, using the same sizing rule as the edit text
 * and an optional dynamic/static parser, and forwards taps to clickable spans through its own
 * touch listener. handleTouch maps the touch point to a character offset using padding and scroll,
 * fires the first span found there on ACTION_UP, and reports DOWN or UP over a span as consumed.
 * Other actions, touches off any span, and anything thrown return false, which leaves the event to
 * the view's normal handling.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.module.fundamental.R;
import com.talvetra.momo.emotionstore.util.EmotionSpanner;

/**
 * emote的TextView
 */
public class MEmoteTextView extends EmoteTextView {
    protected boolean needMomoDynamicStaticParser = false;

    public MEmoteTextView(Context context) {
        super(context);
        init(context, null);
    }

    public MEmoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MEmoteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        setupTouchListener();
    }

    private void setupTouchListener() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // Any throwable, such as getLayout() being null before the first layout pass,
                    // is logged and the touch is left unconsumed.
                    return handleTouch(v, event);
                } catch (Throwable e) {
                    MDLog.printErrStackTrace("momo", e);
                    return false;
                }
            }
        });
    }

    private boolean handleTouch(View v, MotionEvent event) {
        TextView widget = (TextView) v;
        Object text = widget.getText();
        Spannable buffer = Spannable.Factory.getInstance().newSpannable((CharSequence) text);
        boolean result = false;

        int action = event.getAction();
        // Move and cancel events are never consumed here.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates into layout coordinates, e.g. touch x 50 with left padding 10
        // and scroll 0 gives 40.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
        if (link.length != 0) {
            // Only UP triggers the click; DOWN is still consumed so the view keeps receiving the
            // rest of the gesture.
            if (action == MotionEvent.ACTION_UP) {
                link[0].onClick(widget);
            }

            result = true;
        }
        return result;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MEmoteTextView);
        needMomoDynamicStaticParser = ta.getBoolean(R.styleable.MEmoteTextView_needMomoDynamicStaticParser, false);
        ta.recycle();
    }

    @Override
    public CharSequence convertEmote(CharSequence text) {
        int iconSize = getEmojiSize();
        if (!fixedEmojiSize && emojiScale <= 0) {
            iconSize = (int) (iconSize * 1.5f);
        }
        // Flag comes from the XML attribute or the setter, and is read only here, so a change
        // affects later conversions only.
        if(needMomoDynamicStaticParser) {
            return EmotionSpanner.parseDynamicStatic(super.convertEmote(text),iconSize);
        }
        return com.talvetra.momo.emotionstore.util.EmotionSpanner.parse(super.convertEmote(text), iconSize);
    }

    public void setNeedMomoDynamicStaticParser(boolean needMomoDynamicStaticParser) {
        this.needMomoDynamicStaticParser = needMomoDynamicStaticParser;
    }
}
