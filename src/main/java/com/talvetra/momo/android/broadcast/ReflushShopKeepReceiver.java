/*
 * Defines shop action names from the app's action prefix; each instance registers only
 * shopKeepAction.
 */
package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.util.AppEnvironment;

public class ReflushShopKeepReceiver extends BaseReceiver {
	public final static String shopKeepAction = AppEnvironment.instance.getActionPrefix() + ".action.shop.shopkeep";
	/**
	 * Not passed to registerActions below, so instances do not list it.
	 */
	public final static String unfollowAction = AppEnvironment.instance.getActionPrefix() + ".action.shop.unfollow";

	public ReflushShopKeepReceiver(Context context) {
		super(context);
		registerActions(shopKeepAction);
	}
	
}
