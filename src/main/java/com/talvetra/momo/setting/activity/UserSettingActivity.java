package com.talvetra.momo.setting.activity;

import com.talvetra.framework.base.BaseActivity;

/**
 * The user's settings page, where logout and the account switch start; it stays open while the
 * accounts switch. Its content is not among this project's files.
 */
public class UserSettingActivity extends BaseActivity {
}
