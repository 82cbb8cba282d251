package com.talvetra.momo.maintab;

import android.content.Intent;
import android.os.Bundle;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.android.activity.StartupView;
import com.talvetra.momo.android.startup.StartupPresenter;

/**
 * The app's start screen (the launcher's): it runs the start's steps through StartupPresenter and
 * opens the main tabs once the startup config is ready, or failed.
 */
public class SplashActivity extends BaseActivity implements StartupView {
    private StartupPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new StartupPresenter(this);
        presenter.prepare();
        presenter.fetchAbConfig();
    }

    @Override
    public void onConfigReady() {
        startActivity(new Intent(this, MaintabActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
