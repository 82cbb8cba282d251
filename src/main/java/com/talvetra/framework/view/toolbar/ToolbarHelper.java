package com.talvetra.framework.view.toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The helper of a screen's toolbar (its action bar), handed to the pages that the screen shows.
 */
public class ToolbarHelper {
    private AppCompatActivity activity;

    public ToolbarHelper() {
    }

    public ToolbarHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Shows the back (navigation) icon with this drawable, or hides it. */
    public void setNavigationIcon(boolean show, int iconRes) {
        ActionBar bar = activity == null ? null : activity.getSupportActionBar();
        if (bar == null) {
            return;
        }
        bar.setDisplayHomeAsUpEnabled(show);
        if (show && iconRes != 0) {
            bar.setHomeAsUpIndicator(iconRes);
        }
    }
}
