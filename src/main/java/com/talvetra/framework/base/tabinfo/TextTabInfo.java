package com.talvetra.framework.base.tabinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.MomoTabLayout;
import com.talvetra.framework.base.BaseTabOptionFragment;

/**
 * A tab with a title: the page it opens (fragment class and arguments) and the views of its
 * custom tab view, which subclasses inflate and look up.
 */
public abstract class TextTabInfo {
    protected final CharSequence title;
    protected final Class<? extends BaseTabOptionFragment> fragmentClass;
    protected final Bundle args;
    protected View scaleLayout;
    protected TextView titleView;
    protected boolean selected;

    public TextTabInfo(CharSequence title, Class<? extends BaseTabOptionFragment> fragmentClass, Bundle args) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    /** The tab's view for tabLayout; it fills scaleLayout and titleView. */
    protected abstract View inflateCustomView(MomoTabLayout tabLayout);
}
