/*
 * Declares two tieba action names from the app channel, with no constructor, and registers neither
 * itself.
 */
package com.talvetra.momo.android.broadcast;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.MomoUtils;

public class RefreshTiebaProfileReceiver extends BaseReceiver {
	
	public final static String refreshTiebaAction = MomoUtils.getAppChannel() + ".action.refresh.tieba";
	public final static String updateTiebaAction = MomoUtils.getAppChannel() + ".action.update.tieba";
}
