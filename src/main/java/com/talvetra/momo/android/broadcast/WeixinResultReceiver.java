/*
 * Declares the weixin result completion action and registers it when an instance is constructed.
 */
package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.MomoUtils;

public class WeixinResultReceiver extends BaseReceiver {
	public final static String weixinResultCompleteAction = MomoUtils.getAppChannel() + ".action.weixinresult.complete";

	public WeixinResultReceiver(Context context) {
		super(context);
		// Only this one action is registered.
		registerActions(weixinResultCompleteAction);
	}
	
}
