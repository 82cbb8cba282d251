package com.talvetra.momo.android.view.adaptive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.momo.android.view.adaptive.adapter.ViewHolderFactory;
import com.talvetra.momo.service.bean.UserTag;

/**
 * Makes the small round-cornered tag chips of a badge row: white text of the given size (sp) on
 * the tag's colour, with the given padding (px) inside and after each chip. A null tag hides its
 * chip.
 */
public class TagItemFactory implements ViewHolderFactory<TextView, UserTag> {
    private static final int DEFAULT_COLOR = 0xFFB0B0B0;
    private final int textSize;
    private final int padding;
    private boolean enabled;

    public TagItemFactory(int textSize, int padding) {
        this.textSize = textSize;
        this.padding = padding;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public TextView createView(Context context, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(Color.WHITE);
        view.setSingleLine();
        view.setPadding(padding, 0, padding, 0);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = padding;
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void bindView(int position, TextView view, UserTag tag) {
        if (tag == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setEnabled(enabled);
        view.setText(tag.name);
        int color = DEFAULT_COLOR;
        try {
            color = Color.parseColor(tag.color);
        } catch (RuntimeException ignored) {
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(padding);
        view.setBackground(background);
    }
}
