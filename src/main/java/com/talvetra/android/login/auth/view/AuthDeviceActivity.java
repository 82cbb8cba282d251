package com.talvetra.android.login.auth.view;

import com.talvetra.framework.base.BaseActivity;

/**
 * The login module's device authorisation page (a sign-in service): its content is not among this project's
 * files.
 */
public class AuthDeviceActivity extends BaseActivity {
}
