/*
 * A MomoSwitchButton that makes itself its own checked-change listener in every constructor and
 * forwards each change to an optional OnAiCheckedChangeListener.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class AIMomoSwitchButton extends MomoSwitchButton implements CompoundButton.OnCheckedChangeListener {

    /**
     * When false, the next change is not forwarded. onCheckedChanged sets it back to true after
     * every change, so the suppression covers only one change.
     */
    private boolean notifyListener = true;
    private OnAiCheckedChangeListener aiListener;

    public AIMomoSwitchButton(Context context) {
        super(context);
        registerCheckListener();
    }

    public AIMomoSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerCheckListener();
    }

    public AIMomoSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerCheckListener();
    }

    /**
     * The button can hold just one such listener, so calling setOnCheckedChangeListener again on
     * this button would cut off aiListener.
     */
    private void registerCheckListener() {
        setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
        if (notifyListener == true) {
            if (aiListener != null) {
                aiListener.onAiCheckedChanged(compoundButton, isOn);
            }
        }
        notifyListener = true;
    }

    /**
     * Passing null clears the listener, and later changes are then dropped silently.
     */
    public void setAiOnCheckedChangeListener(OnAiCheckedChangeListener listener) {
        this.aiListener = listener;
    }

    public interface OnAiCheckedChangeListener {
        void onAiCheckedChanged(CompoundButton compoundButton, boolean isOn);
    }
}
