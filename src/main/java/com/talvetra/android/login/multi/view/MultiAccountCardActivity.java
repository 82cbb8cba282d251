package com.talvetra.android.login.multi.view;

import com.talvetra.framework.base.BaseActivity;

/**
 * The login module's account-card page, from which another saved account is chosen; it stays open
 * while the accounts switch. Its content is not among this project's files.
 */
public class MultiAccountCardActivity extends BaseActivity {
}
