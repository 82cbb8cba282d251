/*
 * Defines four VIP-related action names from the action prefix and registers all four in the
 * constructor, so one instance hears each of them.
 */
package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.util.AppEnvironment;

public class ReflushVipReceiver extends BaseReceiver {

	/**
	 * 成为vip后的广播
	 */
	public final static String becomeVipAction = AppEnvironment.instance.getActionPrefix() + ".action.vip.becomevip";
	
	/**
	 * 成为svip后的广播
	 */
	public final static String becomeSvipAction = AppEnvironment.instance.getActionPrefix() + ".action.vip.becomesvip";
	
	/**
	 * 刷新vipBanner内容的广播
	 */
	public final static String reflushBannerAction = AppEnvironment.instance.getActionPrefix() + ".action.vip.reflushbanner";
	
	/**
	 * 刷新vip入口的广播
	 */
	public final static String reflushMinVipEntryAction = AppEnvironment.instance.getActionPrefix() + ".action.vip.reflushminvipentry";

	public ReflushVipReceiver(Context context) {
		super(context);
		// Every field declared above is listed, so a new VIP action must be added here too to
		// reach instances.
		registerActions(becomeVipAction, becomeSvipAction, reflushBannerAction, reflushMinVipEntryAction);
	}
	
}
