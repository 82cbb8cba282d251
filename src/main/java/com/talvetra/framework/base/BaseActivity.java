package com.talvetra.framework.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talvetra.framework.view.toolbar.ToolbarHelper;
import com.talvetra.mmstatistics.event.Event;
import com.talvetra.mmutil.task.TaskExecutor;

/**
 * Base of the app's screens: background tasks are run under the screen's task tag and cancelled
 * when the screen goes; one dialog at a time is shown over the screen; the toolbar's back icon
 * goes back; a screen may set up its status bar (initStatusBar) as it is created.
 */
public class BaseActivity extends AppCompatActivity {
    protected ToolbarHelper toolbarHelper = new ToolbarHelper(this);
    private Dialog dialog;

    public Object getTaskTag() {
        return getClass().getName() + '@' + Integer.toHexString(hashCode());
    }

    public ToolbarHelper getToolbarHelper() {
        if (toolbarHelper == null) {
            toolbarHelper = new ToolbarHelper(this);
        }
        return toolbarHelper;
    }

    /** Shows the dialog in place of the one shown before, which is dismissed. */
    public void showDialog(Dialog dialog) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = dialog;
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public BaseActivity thisActivity() {
        return this;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Dismisses the dialog that showDialog showed, if it is up. */
    public void closeDialog() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    /** Sets up the status bar as the screen is created; nothing by default. */
    protected void initStatusBar() {
    }

    /** The colour a screen that draws its own status bar gives it. */
    public int getCustomStatusBarColor() {
        return 0;
    }

    /** Dark status-bar icons for a light bar, light ones for a dark bar. */
    public void setStatusBarTheme(boolean lightBar) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The page that the screen's statistics name; none by default. */
    public Event.Page getPVPage() {
        return null;
    }

    /** Whether a swipe from the edge may close the screen. */
    protected boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        TaskExecutor.cancelAllTasksByTag(getTaskTag());
        super.onDestroy();
    }
}
