package com.talvetra.momo.mvp.message.view;

import com.talvetra.momo.android.activity.BaseActivity;

/** Base of the chat screens. */
public abstract class BaseMessageActivity extends BaseActivity {
}
