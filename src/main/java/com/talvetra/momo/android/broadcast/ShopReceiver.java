/*
 * Declares shop buy, free-buy and gift action names from the app channel; the constructor
 * registers buyAction alone.
 */
package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.MomoUtils;

/**
 * 广播
 */
public class ShopReceiver extends BaseReceiver {
	public final static String buyAction = MomoUtils.getAppChannel() + ".action.shop.buy";
	public final static String buyFreeAction = MomoUtils.getAppChannel() + ".action.shop.buyfree";
	public  final static String giftAction = MomoUtils.getAppChannel() + ".action.shop.gift";

	public ShopReceiver(Context context) {
		super(context);
		// buyFreeAction and giftAction are not included in this call.
		registerActions(buyAction);
	}
	
}
