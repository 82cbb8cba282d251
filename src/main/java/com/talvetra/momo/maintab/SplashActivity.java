package com.talvetra.momo.maintab;

import com.talvetra.framework.base.BaseActivity;

/**
 * The app's splash screen: only its way in from the account
 * screens is in this part of the app; it opens as an empty screen.
 */
public class SplashActivity extends BaseActivity {
}
