package com.talvetra.framework.base;

import androidx.appcompat.app.AppCompatActivity;

import com.talvetra.mmutil.task.TaskExecutor;

/**
 * Base of the app's screens: background tasks are run under the screen's task tag and cancelled
 * when the screen goes.
 */
public class BaseActivity extends AppCompatActivity {

    public Object getTaskTag() {
        return getClass().getName() + '@' + Integer.toHexString(hashCode());
    }

    @Override
    protected void onDestroy() {
        TaskExecutor.cancelAllTasksByTag(getTaskTag());
        super.onDestroy();
    }
}
