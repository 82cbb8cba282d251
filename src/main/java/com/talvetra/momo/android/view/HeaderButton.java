/*
 * Builds a header-bar button by inflating a layout into itself, then forwards click, long-click,
 * enabled, selected and background calls to the inner container view, so they act on that child
 * rather than on this LinearLayout. Both constructors run initViews, so the child view fields are
 * filled before any public method runs; most setters dereference them without null checks. The
 * icon is applied as a background of iconView, and setIconResource also hides the left divider
 * line.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.uiframework.old.R;

/**
 * Action bar button: icon button or text button
 * 
 * @see #setIconResource(int)
 */
@Deprecated
public class HeaderButton extends LinearLayout {
    /**
     * Field initializers run after the super constructor returns, so initViews sees this value.
     */
    private int layoutId = R.layout.common_headerbar_button;
    private CharSequence text = "";
    private View iconView = null;
    private TextView labelView = null;
    private View rightLine = null;
    private View container = null;
    private View pointView;
    private View leftLine = null;

    public HeaderButton(Context context) {
        super(context);
        initViews();
    }

    public HeaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(layoutId, this, true);

        container = findViewById(R.id.header_btn_container);
        iconView = findViewById(R.id.header_btn_img);
        rightLine = findViewById(R.id.iv_rightline);
        leftLine = findViewById(R.id.header_view_borderline);
        labelView = (TextView) findViewById(R.id.header_btn_text);
        pointView = findViewById(R.id.setting_vip_iv_point);
    }

    public HeaderButton applyConfirmStyle() {
        setIconResource(R.drawable.ic_topbar_confirm_white);
        setBackgroundResource(R.drawable.bg_header_submit);
        return this;
    }

    public HeaderButton setIconResource(int drawableRes) {
        leftLine.setVisibility(View.GONE);
        // Any id of zero or below hides the icon. Otherwise the drawable is set as the icon view's
        // background, not as an image.
        if (drawableRes <= 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setBackgroundResource(drawableRes);
        }
        return this;
    }

    @Override
    public Drawable getBackground() {
        // Reports the container's background, matching what the background setters change.
        return container.getBackground();
    }

    public View getIconView() {
        return iconView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public View getPointView() {
        return pointView;
    }

    /**
     * @return Text String, empty if does not have been set.
     */
    public CharSequence getText() {
        return text;
    }

    @Override
    public boolean performClick() {
        return container.performClick();
    }

    @Override
    public boolean performLongClick() {
        return container.performLongClick();
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // Setting a background whose drawable carries padding can replace the view's padding;
        // saving and restoring the four values keeps the container's layout unchanged.
        int pl = container.getPaddingLeft();
        int pt = container.getPaddingTop();
        int pr = container.getPaddingRight();
        int pb = container.getPaddingBottom();

        container.setBackgroundDrawable(drawable);
        container.setPadding(pl, pt, pr, pb);
    }

    @Override
    public void setBackgroundResource(int resId) {
        int pl = container.getPaddingLeft();
        int pt = container.getPaddingTop();
        int pr = container.getPaddingRight();
        int pb = container.getPaddingBottom();

        container.setBackgroundResource(resId);
        container.setPadding(pl, pt, pr, pb);
    }

    @Override
    public void setEnabled(boolean enabled) {
        container.setEnabled(enabled);
    }

    public void setLeftLineBackGround(int res) {
        leftLine.setBackgroundResource(res);
    }

    public void setMarginLeft(final int marginLeft) {
        // The cast requires the container's parent to be a LinearLayout. The margin is given in dp
        // and converted to pixels.
        LinearLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.leftMargin = DensityUtils.dpToPx((float) marginLeft);
        container.setLayoutParams(lp);
    }

    public void setMarginRight(final int right) {
        LinearLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.rightMargin = DensityUtils.dpToPx((float) right);
        container.setLayoutParams(lp);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // container is null until initViews runs, so earlier calls are ignored.
        if (container != null) {
            container.setOnClickListener(l);
        }
    }

    public void setRightLineBackGround(int res) {
        rightLine.setBackgroundResource(res);
    }

    public void setRightLineVisible(boolean visibility) {
        // True maps to VISIBLE, false to GONE.
        rightLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        container.setSelected(selected);
    }
}
