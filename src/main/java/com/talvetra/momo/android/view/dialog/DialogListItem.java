package com.talvetra.momo.android.view.dialog;

/**
 * A SimpleListDialog row with an icon; an icon res of -1 shows no icon.
 */
public class DialogListItem {
    private final CharSequence text;
    private final int iconRes;

    public DialogListItem(CharSequence text, int iconRes) {
        this.text = text;
        this.iconRes = iconRes;
    }

    public CharSequence getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
