/*
 * Builds an underlined row out of an inflated layout holding an optional icon, a dividing line and
 * a text view. The constructor calls init, which inflates getLayout into this view and looks up
 * the children. It then reads the styled attributes into iconResId, hint and text and pushes those
 * values into the views. Subclasses override init, getLayout and the text accessors to swap the
 * text widget while keeping the attribute handling.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.momo.R;

public class UnderlineTextView extends LinearLayout {

    protected ImageView iconView;
    protected TextView textView;
    protected View dividingLine;

    protected int iconResId;
    protected CharSequence hint;
    protected CharSequence text;

    /**
     * Calls the overridable init from the constructor, so a subclass's init runs before that
     * subclass's own field initializers and constructor body.
     */
    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayout(), this, true);
        iconView = (ImageView) findViewById(R.id.underline_iv_icon);
        dividingLine = findViewById(R.id.underline_view_dividingline);
        textView = (TextView) findViewById(R.id.underline_tv_text);
        // Attributes must be read after the child views are found and before the three setters,
        // which copy the field values into those views.
        readAttributes(context, attrs);
        setText(text);
        setHint(hint);
        setIconImageResource(iconResId);
    }

    /**
     * Compares the raw indices from getIndex against 0, 1 and 5, so these numbers depend on the
     * attribute order in the UnderlineTextView styleable, and any other index is ignored. With
     * null attrs the fields keep their defaults (0 and null), which hides the icon.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView);
            for (int i = 0, len = attributes.length(); i < len; i++) {
                int attr = attributes.getIndex(i);
                switch (attr) {
                    case 0:
                        iconResId = attributes.getResourceId(attr, 0);
                        break;
                    case 1:
                        hint = attributes.getText(attr);
                        break;
                    case 5:
                        text = attributes.getText(attr);
                        break;
                }
            }
            // Recycles the TypedArray only after every value has been copied out of it.
            attributes.recycle();
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    protected int getLayout() {
        return R.layout.common_underline_textview;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public TextView getTextView() {
        return textView;
    }

    public void setHint(CharSequence text) {
        textView.setHint(text);
    }

    /**
     * Treats any id above zero as present. An id of 0, the default when the attribute is absent,
     * sets both the icon and the dividing line to GONE so they take no space.
     */
    public void setIconImageResource(int resId) {
        if (resId > 0) {
            dividingLine.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        } else {
            dividingLine.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        }
    }


    public void setText(CharSequence text) {
        textView.setText(text);
    }

}
