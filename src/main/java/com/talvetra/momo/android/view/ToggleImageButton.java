/*
 * Two-state button made of an icon and a text label; each state has its own icon, background,
 * text, text colour and text size from XML attributes. Clicks go to an internal listener installed
 * on the superclass. handleClick asks an optional OnPreToggleListener whether to proceed, flips
 * checked, refreshes the views and notifies the OnToggleListener. setChecked changes state in code
 * without the pre-check. A missing per-state attribute falls back to the other state's value or,
 * for colour and size, to the inflated label's current value.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.momo.R;

/**
 * 类似 {@link android.widget.ToggleButton}，支持icon 、文本、背景的切换。
 * 支持自定义开关图片，两个状态的背景
 * 不能随便点击
 *
 */
public class ToggleImageButton extends RelativeLayout {

    private OnToggleListener toggleListener;
    private OnPreToggleListener preToggleListener;

    /**
     * Initial value comes from an integer attribute where any value above 0 means checked.
     */
    private boolean checked = false;
    
    private ImageView icon;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    private Drawable checkedBackground;
    private Drawable uncheckedBackground;
    private CharSequence checkedText;
    private CharSequence uncheckedText;
    private int checkedTextColor;
    private int uncheckedTextColor;
    private float checkedTextSize;
    private float uncheckedTextSize;

    private TextView textView;
    /**
     * Label top margin in pixels; -1 means keep the layout's own margin.
     */
    private float textTopMargin;

    public ToggleImageButton(Context context) {
        this(context, null);
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 转换尺寸
     */
    private int dpToPx(float value) {
        // Rounds to the nearest pixel: 30 dp at density 1.5 gives 45.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * 更新状态
     */
    private void updateViews() {
        // Only the current state's values are applied, so changes to the other state appear on the
        // next toggle.
        if (checked) {
            icon.setImageDrawable(checkedIcon);
            icon.setBackgroundDrawable(checkedBackground);
            textView.setText(checkedText);
            textView.setTextColor(checkedTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkedTextSize);
        } else {
            icon.setImageDrawable(uncheckedIcon);
            icon.setBackgroundDrawable(uncheckedBackground);
            textView.setText(uncheckedText);
            textView.setTextColor(uncheckedTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uncheckedTextSize);
        }

        // Any value from 0 up replaces all four margins, setting left, right and bottom to 0.
        if (textTopMargin > -1) {
            final LayoutParams params = (LayoutParams) textView.getLayoutParams();
            params.setMargins(0, (int) textTopMargin, 0, 0);
            textView.setLayoutParams(params);
        }
    }

    /**
     * 初始化参数
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Inflated before attributes are read because the colour and size fallbacks below read the
        // label's current values.
        inflate(getContext(), R.layout.layout_toggle_image_button, this);
        icon = (ImageView) findViewById(R.id.toggle_icon);
        textView = (TextView) findViewById(R.id.toggle_text);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ToggleImageButton);
        checkedIcon = attributes.getDrawable(9);
        checkedBackground = attributes.getDrawable(10);
        checkedText = attributes.getText(11);
        // -1 marks colours and sizes that were not given; the checks below treat it as unset.
        checkedTextColor = attributes.getColor(12, -1);
        checkedTextSize = attributes.getDimensionPixelSize(13, -1);

        uncheckedIcon = attributes.getDrawable(4);
        uncheckedBackground = attributes.getDrawable(5);
        uncheckedText = attributes.getText(6);
        uncheckedTextColor = attributes.getColor(7, -1);
        uncheckedTextSize = attributes.getDimensionPixelSize(8, -1);

        textTopMargin = attributes.getDimensionPixelSize(2, -1);
        // The icon defaults to 30 dp wide, and its height defaults to the width, giving a square.
        final int width = attributes.getDimensionPixelSize(1, dpToPx(30));
        final int height = attributes.getDimensionPixelSize(0, width);
        checked = attributes.getInt(3, 0) > 0;

        attributes.recycle();


        // Each pair falls back to whichever side was set; if neither was set, both stay null.
        if (checkedIcon == null && uncheckedIcon != null) {
            checkedIcon = uncheckedIcon;
        } else if (checkedIcon != null && uncheckedIcon == null) {
            uncheckedIcon = checkedIcon;
        }

        if (checkedBackground == null && uncheckedBackground != null) {
            checkedBackground = uncheckedBackground;
        } else if (checkedBackground != null && uncheckedBackground == null) {
            uncheckedBackground = checkedBackground;
        }

        if (checkedText == null && uncheckedText != null) {
            checkedText = uncheckedText;
        } else if (checkedText != null && uncheckedText == null) {
            uncheckedText = checkedText;
        }

        if (checkedTextColor == -1 && uncheckedTextColor != -1) {
            checkedTextColor = uncheckedTextColor;
        } else if (checkedTextColor != -1 && uncheckedTextColor == -1) {
            uncheckedTextColor = checkedTextColor;
        } else if(checkedTextColor == -1 && uncheckedTextColor == -1) {
            checkedTextColor = textView.getCurrentTextColor();
            uncheckedTextColor = textView.getCurrentTextColor();
        }

        if (checkedTextSize == -1 && uncheckedTextSize != -1) {
            checkedTextSize = uncheckedTextSize;
        } else if (checkedTextSize != -1 && uncheckedTextSize == -1) {
            uncheckedTextSize = checkedTextSize;
        } else if(checkedTextSize == -1 && uncheckedTextSize == -1) {
            checkedTextSize = textView.getTextSize();
            uncheckedTextSize = textView.getTextSize();
        }

        icon.getLayoutParams().width = width;
        icon.getLayoutParams().height = height;

        //请求更新
        updateViews();
        // Registered through super because this class's own setOnClickListener throws.
        super.setOnClickListener(new ToggleImageButtonClickListener(this));
    }

    /**
     * The pre-listener sees the state before the flip and can veto it; a veto leaves the state,
     * views and toggle listener untouched. The toggle listener receives the new state.
     */
    void handleClick(View v) {
        if (preToggleListener != null) {
            if (!preToggleListener.canToggle(v, checked)) {
                return;
            }
        }

        checked = !checked;
        updateViews();
        if (toggleListener != null) {
            toggleListener.onToggled(v, checked);
        }
    }
    
    /**
     * 设置状态
     */
    public void setChecked(boolean newValue, boolean notify) {
        // Setting the current value again does nothing and sends no callback; the pre-toggle
        // listener is not asked here.
        if (checked == newValue) {
            return;
        }
        checked = newValue;
        updateViews();
        if (notify && toggleListener != null) {
            toggleListener.onToggled(this, checked);
        }
    }

    /**
     * 禁止设置
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Always throws, so callers must use setOnToggleListener or setOnPreToggleListener.
        throw new IllegalStateException("setOnClickListener is disabled in this view. Try use ToggleImageButton#setOnToggleListener instead");
    }

    /**
     * 设置预点击监听
     */
    public void setOnPreToggleListener(OnPreToggleListener l) {
        preToggleListener = l;
    }
    
    /**
     * 设置切换监听
     */
    public void setOnToggleListener(OnToggleListener l) {
        toggleListener = l;
    }

    /**
     * 设置非选状态文案
     */
    public void setToggleOffText(String text) {
        // Unlike in initAttributes, no fallback is applied, so null clears the text; the label
        // changes right away only while unchecked.
        uncheckedText = text;
        updateViews();
    }

    /**
     * 设置选中状态文案
     */
    public void setToggleOnText(String text) {
        // Same as setToggleOffText for the checked state; the label changes right away only while
        // checked.
        checkedText = text;
        updateViews();
    }
    
    public interface OnToggleListener {
        /**
         * 开关被切换时的回调
         *
         * @param checked true,开; false,关
         */
        void onToggled(View view, boolean checked);
    }

    public interface OnPreToggleListener {
        /**
         * 判断是否能被切换
         */
        boolean canToggle(View view, boolean currentChecked);
    }
}
