/*
 * Shows a tip asking the user to bind a phone, with its text, colour and visibility all taken from
 * a BindPhoneHelper for the current mode. Construction reads the needCheckPhone attribute, builds
 * the helper, renders the text and sets the first visibility. Detaching calls release(), which
 * clears the text, releases the helper and unregisters the receiver; reattaching builds a new
 * helper and renders the text again for the saved mode. A BindPhoneReceiver made on attach reports
 * to onReceive, which hides the tip when the bind-phone action arrives. Any setVisibility call
 * becomes GONE while the helper says the tip is disabled for the mode.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.core.text.SpannableStringKt;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.module.fundamental.R;
import com.talvetra.android.router.momo.util.WebRouter;
import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.android.broadcast.BindPhoneReceiver;
import com.talvetra.momo.util.BindPhoneHelper;

import java.lang.ref.WeakReference;

public class BindPhoneTipView extends TextView implements OnClickListener, BaseReceiver.ReceiveListener {
    private BindPhoneHelper phoneChecker;
    private BindPhoneReceiver receiver;
    /**
     * True means the tip is hidden. It takes the value of shouldHideTip(), which returns true when
     * no tip is needed.
     */
    private boolean tipHidden = true;
    /**
     * Passed to every helper query (colour, need-binding, tip enabled); stays 0 until setMode
     * changes it.
     */
    private int mode = 0;
    private boolean windowFocused = true;
    /**
     * Set from the needCheckPhone XML attribute or by setNeedCheck. While it is false,
     * shouldHideTip returns true whatever the helper says.
     */
    private boolean needCheckPhone = false;
    /**
     * Set by release() so that onAttachedToWindow knows to build a new helper before the view is
     * used again.
     */
    private boolean helperReleased = false;

    public BindPhoneTipView(Context context) {
        this(context, null);
    }

    public BindPhoneTipView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BindPhoneTipView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAttrs(attributeSet);
    }

    private void initAttrs(AttributeSet attributeSet) {
        // The attribute is read first because shouldHideTip below depends on needCheckPhone.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,R.styleable.BindPhoneTipView);
        needCheckPhone = typedArray.getBoolean(R.styleable.BindPhoneTipView_needCheckPhone,false);
        typedArray.recycle();
        // The helper must exist before shouldHideTip, setMode and setVisibility run, since each of
        // them queries it.
        this.phoneChecker = new BindPhoneHelper(getContext());
        this.tipHidden = shouldHideTip();
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(this);
        setHighlightColor(getResources().getColor(17170445));
        // Renders the helper's tip text for mode 0 before visibility is chosen.
        setMode(0);
        if (this.tipHidden) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void setContent(String str) {
        SpannableString spannableString = new SpannableString(str);
        // Colours characters 2 to 7 (the end index 8 is exclusive) with the mode's tip colour and
        // makes characters 3 to 6 clickable. The text must be at least 8 characters long, or
        // setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(this.phoneChecker.getTipColor(this.mode)), 2, 8, 33);
        spannableString.setSpan(new PolicyLinkSpan(getContext()), 3, 7, 33);
        setText(spannableString);
    }

    /**
     * Returns true when the tip should be hidden: no check is needed, or the phone does not need binding.
     */
    public boolean shouldHideTip() {
        if (!needCheckPhone) {
            return true;
        }

        // With a null helper this falls through to false, so the tip counts as needed whenever
        // needCheckPhone is set.
        if (this.phoneChecker != null && !this.phoneChecker.needBindPhone(this.mode)) {
            return true;
        }
        return false;
    }

    /**
     * Works out shouldHideTip again without storing it in tipHidden. The setVisibility override
     * can still turn VISIBLE into GONE.
     */
    public void updateVisibility() {
        if (!shouldHideTip()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Runs from onDetachedFromWindow. It sets helperReleased so that the next onAttachedToWindow
     * builds a new helper and renders the text again, because the text is emptied here.
     */
    public void release() {
        CharSequence text = getText();
        if (text instanceof Spannable) {
            // Takes the colour and link spans off the current text before replacing it with an
            // empty string.
            SpannableStringKt.clearSpans((Spannable) text);
        }
        setText("");
        this.phoneChecker.release();
        this.helperReleased = true;
        if (this.receiver != null) {
            getContext().unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    /**
     * Returns true and starts binding through the helper only when binding is needed for the
     * current mode. Otherwise it does nothing and returns false.
     */
    public boolean tryConfirm() {
        if (needsPhoneBinding()) {
            this.phoneChecker.startBindPhone();
            return true;
        }
        return false;
    }

    public boolean needsPhoneBinding() {
        return this.phoneChecker.needBindPhone(this.mode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The old helper was released on detach, so a new one is built and setMode restores the
        // text that release() emptied.
        if (this.helperReleased) {
            this.phoneChecker = new BindPhoneHelper(getContext());
            this.helperReleased = false;
            setMode(this.mode);
        }
        // release() nulls the receiver, so each reattach makes and listens to a new one.
        if (this.receiver == null) {
            this.receiver = new BindPhoneReceiver(getContext());
            this.receiver.setReceiveListener(this);
        }
    }

    public void onClick(View view) {
        this.phoneChecker.onTipClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public void onReceive(Intent intent) {
        // Only the bind-phone action hides the tip. A null or other intent just logs the current
        // tipHidden value.
        if (intent != null && TextUtils.equals(BindPhoneReceiver.ACTION_BIND_PHONE, intent.getAction())) {
            this.tipHidden = true;
            setVisibility(View.GONE);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("onReceive=");
        sb.append(this.tipHidden);
        MDLog.i("bind_phone", sb.toString());
    }

    public void onWindowFocusChanged(boolean z) {
        this.windowFocused = z;
        super.onWindowFocusChanged(z);
    }

    /**
     * Stores the mode and renders the helper's text with the colour for that mode. Visibility is
     * not worked out again here.
     */
    public void setMode(int i) {
        this.mode = i;
        setContent(this.phoneChecker.getTipText());
    }

    public void setNeedCheck(boolean flag) {
        needCheckPhone = flag;
    }

    /**
     * A caller's VISIBLE becomes GONE whenever the helper reports the tip as disabled for the
     * current mode.
     */
    public void setVisibility(int i) {
        if (!this.phoneChecker.isTipEnabled(this.mode)) {
            i = View.GONE;
        }
        super.setVisibility(i);
    }

    /**
     * Clickable span over part of the tip text that opens a fixed web page through WebRouter. It
     * holds the context weakly, so the span left in the text does not keep the context alive.
     */
    public static class PolicyLinkSpan extends ClickableSpan {
        private WeakReference<Context> contextRef;

        /**
         * Left empty so the span adds no underline or link colour, and the ForegroundColorSpan
         * colour shows through.
         */
        public void updateDrawState(TextPaint textPaint) {
        }

        public PolicyLinkSpan(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public void onClick(View view) {
            // Does nothing once the context has been collected.
            if (this.contextRef.get() != null) {
                ((WebRouter) info.xudshen.android.appasm.a_2.a(WebRouter.class)).openUrl((Context) this.contextRef.get(), "http://www.gov.cn/xinwen/2016-11/07/content_5129723.htm");
            }
        }
    }
}
