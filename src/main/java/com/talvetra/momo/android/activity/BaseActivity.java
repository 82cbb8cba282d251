package com.talvetra.momo.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.moarch.account.IUser;
import com.talvetra.momo.android.view.HeaderLayout;
import com.talvetra.uiframework.old.R;

/**
 * Base of the app's older screens: a log, the current user, the old header bar, menu buttons on
 * the right of the action bar, toasts, tasks tied to the screen and the hooks that its subclasses
 * override (views, events, account, intent action). onInitialized runs once the screen is created.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final Log4Android log = Log4Android.getInstance();

    protected IUser user = null;

    private Dialog dialog = null;

    private final SparseArray<MenuItem.OnMenuItemClickListener> rightMenuListeners = new SparseArray<>();
    private final SparseArray<CharSequence> rightMenuTitles = new SparseArray<>();
    private final SparseArray<Integer> rightMenuIcons = new SparseArray<>();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onInitialized();
    }

    /**
     * Runs at the end of onPostCreate, when the content is in place.
     */
    protected void onInitialized() {
    }

    /**
     * Handles the intent's action; true means it was handled.
     */
    public boolean handleAction(Bundle savedInstanceState, String intentAction) {
        return false;
    }

    protected void initViews() {
    }

    protected void initEvents() {
    }

    protected void initAccount() {
    }

    protected void checkAccount() {
    }

    public BaseActivity thisActivity() {
        return this;
    }

    public String getPageName() {
        return getClass().getName();
    }

    /**
     * The old header bar of the layout (R.id.layout_header), or null when it has none.
     */
    public HeaderLayout getHeaderLayout() {
        View header = findViewById(R.id.layout_header);
        return header instanceof HeaderLayout ? (HeaderLayout) header : null;
    }

    /**
     * Adds a button, shown with its icon, on the right of the action bar.
     */
    public void addRightMenu(CharSequence title, int iconRes, MenuItem.OnMenuItemClickListener listener) {
        int id = Menu.FIRST + rightMenuListeners.size();
        rightMenuListeners.put(id, listener);
        rightMenuTitles.put(id, title);
        rightMenuIcons.put(id, iconRes);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < rightMenuListeners.size(); i++) {
            int id = rightMenuListeners.keyAt(i);
            MenuItem item = menu.add(Menu.NONE, id, i, rightMenuTitles.get(id));
            if (rightMenuIcons.get(id) > 0) {
                item.setIcon(rightMenuIcons.get(id));
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu) || rightMenuListeners.size() > 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MenuItem.OnMenuItemClickListener listener = rightMenuListeners.get(item.getItemId());
        if (listener != null) {
            return listener.onMenuItemClick(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the dialog in place of the one shown before, which is dismissed.
     */
    public void showDialog(Dialog dialog) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = dialog;
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroy();
    }

    public void showToast(CharSequence text) {
        Toaster.show(text);
    }

    /**
     * Runs the task on the app's executor, tagged with this screen.
     */
    public void executeTask(TaskExecutor.Task task) {
        TaskExecutor.execute(this, task);
    }
}
