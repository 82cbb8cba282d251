package com.talvetra.momo.message.activity;

import com.talvetra.framework.base.BaseActivity;

/**
 * The group chat screen. Chat parts in the build attach to it by its class (the keyword easter egg
 * shows over it).
 */
public class GroupChatActivity extends BaseActivity {
}
