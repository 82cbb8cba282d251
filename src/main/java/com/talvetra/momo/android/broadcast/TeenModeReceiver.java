/*
 * Teen-mode receiver whose constructor only passes the context to the base class and registers no
 * actions.
 */
package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;

/**
 * 青少年模式广播
 */
public class TeenModeReceiver extends BaseReceiver {

	public TeenModeReceiver(Context context) {
		super(context);
	}
}
