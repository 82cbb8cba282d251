/*
 * Defines the session-list refresh and notice action names and registers both through the base
 * receiver when an instance is built.
 */
package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.MomoUtils;

public class ReflushSessionUnreadReceiver extends BaseReceiver {
	/**
	 * Computed once, at class initialization, from the app channel.
	 */
	public final static String reflushAction = MomoUtils.getAppChannel() + ".action.sessionlist.reflush";
	public final static String reflushNoticeAction = MomoUtils.getAppChannel() + ".action.sessionlist.reflushnotice";

	public ReflushSessionUnreadReceiver(Context context) {
		super(context);
		registerActions(reflushAction,reflushNoticeAction);
	}
	
}
