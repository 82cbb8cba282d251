package com.talvetra.momo.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.moarch.account.IUser;

/**
 * Base of the app's older screens: a log, the current user and the hooks that its subclasses
 * override (views, events, account, intent action). onInitialized runs once the screen is created.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final Log4Android log = Log4Android.getInstance();

    protected IUser user = null;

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
}
