package com.talvetra.momo.android.view;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Single-line marquee text view that reports itself as focused.
 */
public class ScrollingTextView extends EmoteTextView implements
        OnClickListener {
    /** Reported by isFocused(); false only while attaching to the window. */
    private boolean focusAllowed = true;

    /**
     * Instantiates a new scrolling text view.
     * 
     * @param context
     *            the context
     */
    public ScrollingTextView(Context context) {
        super(context);
        configureScrolling();
    }

    /**
     * Instantiates a new scrolling text view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureScrolling();
    }

    /**
     * Instantiates a new scrolling text view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureScrolling();
    }


    @Override
    public boolean isFocused() {
        // True except during attach, so the marquee keeps running without real focus.
        return this.focusAllowed;

    }


    /**
     * Configure scrolling.
     */
    private void configureScrolling() {
        // The marquee needs a single line, horizontal scrolling and focusability.
        setLines(1);

        setFocusable(true);
        setFocusableInTouchMode(true);

        setHorizontallyScrolling(true);
        setEllipsize(TruncateAt.MARQUEE);

        setOnClickListener(this);

    }

    @Override
    protected void onAttachedToWindow() {
        this.focusAllowed = false;
        super.onAttachedToWindow();
        this.focusAllowed = true;
    }

    @Override
    public void onClick(View v) {
        setEllipsize(TruncateAt.MARQUEE);
        invalidate();

    }
}
