package com.talvetra.momo.maintab;

import com.talvetra.framework.base.BaseActivity;

/**
 * The app's main (tab) screen: only its ways in from the start screen and the account
 * screens are in this part of the app; it opens as an empty screen.
 */
public class MaintabActivity extends BaseActivity {
}
