package com.talvetra.momo.common.activity;

import com.talvetra.framework.base.BaseActivity;

/**
 * The page shown when the account is signed out from elsewhere; account events never close it.
 * Its content is not among this project's files.
 */
public class KickOffActivity extends BaseActivity {
}
