/*
 * Plain data for one popup menu entry: type, text, drawable, gif, a limit, a count and a selected
 * flag. It has getters and setters and no logic of its own.
 */
package com.talvetra.momo.android.view.popup;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Holds the text, icon and gif of one item.
 */
public class ContentHolder {
    private String text;
    /**
     * -1 marks an entry with no type; the no-argument constructor keeps it.
     */
    private int type = -1;
    private Drawable drawable;
    private GifDrawable gif;
    private int limit;
    private boolean selected;
    private int count;

    public ContentHolder() {
        // Delegates with type -1 and no text or drawable, leaving limit, count and selected at
        // their defaults.
        this(-1, null, null);
    }

    public ContentHolder(int type, String text, Drawable drawable) {
        super();
        this.text = text;
        this.drawable = drawable;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setGif(GifDrawable gif) {
        this.gif = gif;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public GifDrawable getGif() {
        return gif;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }
}
