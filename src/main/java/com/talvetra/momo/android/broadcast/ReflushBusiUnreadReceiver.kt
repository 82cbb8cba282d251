/*
 * Builds a receiver that registers itself at construction for one clear action, formed from the
 * app channel name, and names a homeKey extra.
 */
package com.talvetra.momo.android.broadcast

import android.content.Context
import com.talvetra.framework.base.BaseReceiver
import com.talvetra.momo.MomoUtils

class ReflushBusiUnreadReceiver(context: Context) : BaseReceiver(context) {

	companion object {
		val homeKeyName = "homeKey"
		val clearAction =
			MomoUtils.getAppChannel() + "ReflushBusiUnreadReceiver.action.clear";
	}

	init {
		registerActions(*arrayOf(ReflushBusiUnreadReceiver.clearAction))
	}
}
