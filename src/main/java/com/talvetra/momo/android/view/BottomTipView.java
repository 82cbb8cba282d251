/*
 * Inflates the layout from getLayoutRes() into itself and puts text into its tv_content view. It
 * fades in with an alpha animation each time it goes from not visible to visible. Subclasses
 * change only the layout, which must contain a TextView with id tv_content.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.momo.android.R;

public class BottomTipView extends LinearLayout {

    private TextView textView;
    private Context context;
    private Animation inAnimation = null;

    public BottomTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BottomTipView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.layout_alpha_in);
        LayoutInflater inflater = LayoutInflater.from(context);
        // getLayoutRes() is called from the constructor, so an override runs before the subclass's
        // own fields are set.
        inflater.inflate(getLayoutRes(), this);

        textView = findViewById(com.talvetra.momo.R.id.tv_content);
    }

    protected int getLayoutRes() {
        return com.talvetra.momo.R.layout.common_bottom_tip;
    }

    public void setText(CharSequence text) {
        this.textView.setText(text);
    }

    @Override
    public void setVisibility(int visibility) {
        // The fade plays only on a change into VISIBLE, so calling VISIBLE again while already
        // visible does not restart it.
        if (visibility == View.VISIBLE && super.getVisibility() != View.VISIBLE) {
            if (inAnimation == null) {
                inAnimation = AnimationUtils.loadAnimation(context, R.anim.layout_alpha_in);
            }
            // Any running animation is cleared before the shared fade-in is attached again.
            clearAnimation();
            setAnimation(inAnimation);
        }
        super.setVisibility(visibility);
    }
}
