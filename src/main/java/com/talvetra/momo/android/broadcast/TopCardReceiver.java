/*
 * Declares the top-card action and registers it through the base constructor that takes an array
 * of action names.
 */
package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.MomoUtils;

public class TopCardReceiver extends BaseReceiver {

	public final static String topCardAction = MomoUtils.getAppChannel() + ".action.adorder.topcard";

	public TopCardReceiver(Context context) {
		super(context, new String[]{topCardAction});
	}

}
