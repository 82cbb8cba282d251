/*
 * A composite button that inflates a layout with a container, left and right icons, and a text
 * view. Background, enabled state and click handling are redirected to the inner container rather
 * than this LinearLayout. The left icon also serves as a loading indicator: startLoading plays a
 * shared animation on it, and stopLoading clears it. Setters return this so they can be chained.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.uiframework.old.R;

@Deprecated
public class ImageButton extends LinearLayout {

    /**
     * Used by the first two constructors. The three-argument constructor replaces it before
     * inflating.
     */
    private int layoutId = R.layout.old_common_btn_loadmore;
    /**
     * Keeps the last non-null text. setText(null) only hides the view, so getText still returns
     * the earlier value.
     */
    private CharSequence text = "";
    private ImageView leftIcon = null;
    private ImageView rightIcon = null;
    private TextView textView = null;
    private LinearLayout container = null;

    /**
     * Loaded on the first startLoading and reused for every later start.
     */
    private Animation animation = null;

    public ImageButton(Context context) {
        super(context);
        initViews();
    }

    public ImageButton(Context context, AttributeSet arg1) {
        super(context, arg1);
        initViews();
    }

    /**
     * The third argument is taken as a layout resource, not a style, and attrs is not passed to
     * the superclass.
     */
    public ImageButton(Context context, AttributeSet arg1, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        LayoutInflater layoutinflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layoutinflater.inflate(layoutId, this, true);
        leftIcon = ((ImageView) findViewById(R.id.btn_iv_lefticon));
        rightIcon = ((ImageView) findViewById(R.id.btn_iv_righticon));
        textView = ((TextView) findViewById(R.id.btn_tv_text));
        container = ((LinearLayout) findViewById(R.id.btn_layout_container));
    }

    private void stopIconAnimation(ImageView iv) {
        // With no drawable there is nothing animating, so nothing is cleared.
        if (iv.getDrawable() == null) return;
        iv.clearAnimation();
    }

    private void startIconAnimation(ImageView iv) {
        // startLoading has no effect until an icon drawable is set, for example through
        // setLeftIcon.
        if (iv.getDrawable() == null) return;
        if (animation == null)
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.old_loading);
        iv.startAnimation(animation);
    }

    public ImageButton setLeftIcon(int resId) {

        // Zero or negative means no icon, and the view is hidden with GONE instead of being shown
        // empty.
        if (resId <= 0) {
            leftIcon.setVisibility(View.GONE);
        } else {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(resId);
        }
        return this;
    }

    public ImageButton setText(CharSequence text) {
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            this.text = text;
            textView.setVisibility(View.VISIBLE);
            textView.setText(this.text);
        }

        return this;
    }

    public void stopLoading() {
        if (leftIcon != null) stopIconAnimation(leftIcon);
    }

    public void startLoading() {
        if (leftIcon != null) startIconAnimation(leftIcon);
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public void setBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        container.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int backgroundId) {
        container.setBackgroundResource(backgroundId);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Only the container is enabled or disabled, so isEnabled on this view does not follow the
        // value passed here.
        container.setEnabled(isEnabled);
    }

    /**
     * Takes a View visibility constant such as View.GONE, unlike setLeftIcon, which derives
     * visibility from the resource id.
     */
    public void setLeftVisibility(int visibility) {
        leftIcon.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
