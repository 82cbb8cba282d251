/*
 * A title bar view that inflates a header layout into itself and caches its parts: avatar, left
 * icon, title and subtitle, spinner, and containers for left views and buttons. Callers fill it
 * after construction, and each setter both updates a child view and decides whether that child is
 * shown. A setter given a resource id of zero or less hides its view. Text setters treat
 * whitespace-only text as empty. The XML constructor also reads android:text from the HeaderBar
 * styleable as the starting title.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.mmutil.StringUtils;
import com.talvetra.uiframework.old.R;

@Deprecated
public class HeaderLayout extends FrameLayout {

    /**
     * Returned by getLayout. A subclass that overrides getLayout must supply every id that
     * initViews looks up, because findViewById returns null for an absent id and the setters that
     * use that field then throw NullPointerException.
     */
    private static final int layoutId = R.layout.common_headerbar;
    private View iconContainer = null;
    private LinearLayout buttonContainer = null;
    private LinearLayout rightViewContainer = null;
    private LinearLayout middleContainer = null;
    private LinearLayout leftViewContainer = null;
    private LinearLayout layoutHolder = null;
    private ImageView avatarView = null;
    private ImageView iconView = null;
    private TextView titleView = null;
    private TextView subTitleView = null;
    private HeaderSpinner spinner = null;
    private View searchLayout = null;
    private View titleLayout = null;
    /**
     * Holds the last title passed to setTitleText, with null stored as "". getTitleText returns
     * this value, not the TextView's current text.
     */
    private CharSequence titleText = "";
    private FrameLayout titleFrame;
    private boolean titleVisible = true, headerVisible = true;

    @SuppressWarnings("deprecation")
    public HeaderLayout(Context context) {
        super(context);
        // initViews calls the overridable getLayout while the superclass constructor chain is
        // still running, so an override must not read subclass fields, which are not yet assigned.
        initViews();
    }

    public HeaderLayout(Context context, AttributeSet atts) {
        super(context, atts);
        initViews();
        // The TypedArray must be recycled once read, so recycle runs whether or not a title was
        // found.
        TypedArray localtypedArray = context.obtainStyledAttributes(atts, R.styleable.HeaderBar);
        String title = localtypedArray.getString(R.styleable.HeaderBar_android_text);
        // An absent or empty attribute leaves the title as inflated instead of forcing it to "".
        if (!StringUtils.isEmpty((CharSequence) title)) {
            setTitleText(title);
        }
        localtypedArray.recycle();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout
     * before the lookups below search them.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(getLayout(), this, true);
        layoutHolder = (LinearLayout) findViewById(R.id.header_layout_holder);
        iconContainer = findViewById(R.id.header_layout_icon_container);
        buttonContainer = ((LinearLayout) findViewById(R.id.header_layout_button_container));
        rightViewContainer = ((LinearLayout) findViewById(R.id.header_layout_rightview_container));
        leftViewContainer = ((LinearLayout) findViewById(R.id.header_layout_leftview_container));
        middleContainer = ((LinearLayout) findViewById(R.id.header_layout_middle_contener));
        avatarView = ((ImageView) findViewById(R.id.header_iv_avatar));
        titleFrame = (FrameLayout) findViewById(R.id.titleframelayout);
        titleView = ((TextView) findViewById(R.id.header_stv_title));
        subTitleView = ((TextView) findViewById(R.id.header_tv_subtitle));
        iconView = ((ImageView) findViewById(R.id.header_iv_icon));
        spinner = ((HeaderSpinner) findViewById(R.id.header_spinner));
        searchLayout = findViewById(R.id.layout_searchlayout);
        titleLayout = findViewById(R.id.layout_title);
    }

    /**
     * A null view is ignored. The container is made visible on the first add and is never hidden
     * again here.
     */
    public void addLeftView(View leftView) {
        if (leftView == null) {
            return;
        }

        leftViewContainer.addView(leftView);
        leftViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Always inserts at index 0, so buttons appear in reverse order of adding: adding A and then B
     * gives B, A.
     */
    public void addButton(HeaderButton headerbutton, View.OnClickListener clickListener) {
        if (headerbutton == null) {
            return;
        }

        addButtonAt(headerbutton, clickListener, 0);
    }

    /**
     * The listener is set only when non-null, so passing null keeps any listener the button
     * already has. The index follows ViewGroup.addView: -1 appends, and the value must not exceed
     * the current child count.
     */
    public void addButtonAt(HeaderButton headerbutton, View.OnClickListener clickListener, int index) {
        if (headerbutton == null) {
            return;
        }

        if (clickListener != null) {
            headerbutton.setOnClickListener(clickListener);
        }
        buttonContainer.setVisibility(View.VISIBLE);
        // Each button is as wide as its content and as tall as the bar.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonContainer.addView(headerbutton, index, ll);
    }

    public HeaderSpinner getHeaderSpinner() {
        return spinner;
    }

    protected int getLayout() {
        return layoutId;
    }

    public CharSequence getSubTitleText() {
        return subTitleView.getText();
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    /**
     * Valid resource ids are positive, so 0 serves as "no avatar" and hides the view.
     */
    public void setAvatar(int resId) {
        if (resId <= 0) {
            avatarView.setVisibility(View.GONE);
            return;
        }
        avatarView.setImageResource(resId);
        avatarView.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding works on the whole icon container, while the click listener set below goes on the
     * inner icon view.
     */
    public void setLeftIcon(int iconId) {
        if (iconId <= 0) {
            iconContainer.setVisibility(View.GONE);
            return;
        }
        iconContainer.setVisibility(View.VISIBLE);
        iconView.setImageResource(iconId);
    }

    public void setLeftIconViewOnClickListener(View.OnClickListener listener) {
        iconView.setOnClickListener(listener);
    }

    public void setSubTitleText(CharSequence subTitle) {
        // A null subtitle is ignored, leaving the previous text and visibility as they were.
        if (subTitle == null) return;
        subTitleView.setText(subTitle);
        // Whitespace-only text is still set, but the view is removed from layout with GONE. For
        // example, "  " trims to length 0.
        if (subTitle.toString().trim().length() > 0) {
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
    }

    public void setTitleText(int titleId) {
        setTitleText(getResources().getString(titleId));
    }

    public void setTitleText(CharSequence title) {
        if (title == null) {
            title = "";
        }
        titleText = title;
        titleView.setText(title);
        // Unlike the subtitle, an empty title uses INVISIBLE, so the title keeps its space and the
        // bar's layout does not shift.
        if (title.toString().trim().length() > 0) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleViewOnClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }
}
