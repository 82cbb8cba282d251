package com.talvetra.framework.view.toolbar;

import android.view.LayoutInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvetra.momo.R;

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

    /** The toolbar (id toolbar_id) of the screen's own layout, or null. */
    public Toolbar getToolbar() {
        return activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar_id);
    }

    /** Adds the search box (toolbar_search_layout, hidden, with toolbar_search_edittext) to the toolbar. */
    public void initSearchLayout() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null && toolbar.findViewById(R.id.toolbar_search_layout) == null) {
            LayoutInflater.from(activity).inflate(R.layout.toolbar_search_layout, toolbar, true);
        }
    }

    /** Adds an always-shown item with this title and icon to the toolbar's menu. */
    public MenuItem addMenuItem(int id, String title, int iconRes, MenuItem.OnMenuItemClickListener listener) {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            return null;
        }
        MenuItem item = toolbar.getMenu().add(0, id, 0, title);
        item.setIcon(iconRes);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(listener);
        return item;
    }
}
