/*
 * Describes one plain text row for a Cement list. It carries a string, margins and a bold flag,
 * and onBind copies them onto the TextView that TextHolder finds in
 * item_layout_multimedia_directory. The factory builds a TextHolder from each inflated view, and
 * every bind rewrites margins and typeface, so the view shows only this item's settings.
 */
package com.talvetra.momo.album.model;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.framework.cement.CementModel;
import com.talvetra.framework.cement.CementViewHolder;
import com.talvetra.momo.R;

/**
 * 相册中简单的文本Item
 */
public class DirectoryTextItem extends CementModel<DirectoryTextItem.TextHolder> {

    private String text;
    private int topMargin;
    private int bottomMargin;
    private boolean bold;
    /**
     * No constructor assigns leftMargin, so it stays 0 and onBind always writes a left margin of
     * 0.
     */
    private int leftMargin;

    public DirectoryTextItem() {
    }

    public DirectoryTextItem(String text) {
        this.text = text;
    }

    public DirectoryTextItem(String text, int topMargin, int bottomMargin, boolean bold) {
        this.text = text;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.bold = bold;
    }

    /**
     * Returns 3 whatever the span count, position or item count.
     */
    @Override
    public int a(int spanCount, int position, int itemCount) {
        return 3;
    }

    @Override
    public void onBind(TextHolder holder) {
        super.onBind(holder);

        // Null or empty text leaves the TextView's current text unchanged.
        if (!TextUtils.isEmpty(text)) {
            holder.textView.setText(text);
        }
        // The cast needs the TextView's layout params to be MarginLayoutParams, or a
        // ClassCastException is thrown; setting them back makes the new margins take effect.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.textView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.leftMargin = leftMargin;
        holder.textView.setLayoutParams(layoutParams);

        // Both branches set a typeface, so bold from one bind never carries over to a later
        // non-bold bind.
        if (bold) {
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_multimedia_directory;
    }

    @Override
    public CementAdapter.ViewHolderCreator<TextHolder> createHolderFactory() {
        return new CementAdapter.ViewHolderCreator<TextHolder>() {
            @Override
            public TextHolder create(View view) {
                return new TextHolder(view);
            }
        };
    }

    public static class TextHolder extends CementViewHolder {

        public final TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
