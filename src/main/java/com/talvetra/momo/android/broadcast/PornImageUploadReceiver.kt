/*
 * Listens for the broadcast whose action is the app channel plus ".action.pornImageUpload" and
 * turns each one carrying a remote id into a normal exposure event on the chat page, recording the
 * current user's id and that remote id. Call register to attach the filter and handler, and
 * unregister with a context to detach.
 */
package com.talvetra.momo.android.broadcast

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talvetra.framework.base.BaseReceiver
import com.talvetra.kotlin.extern.ifNotNull
import com.talvetra.mmstatistics.event.ExposureEvent
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.statistics.StatisticsActions.ChatEventId
import com.talvetra.momo.statistics.StatisticsPages.PageSource

class PornImageUploadReceiver(context: Context) : BaseReceiver(context) {

	companion object {
		val action =
			MomoUtils.getAppChannel() + ".action.pornImageUpload"
		val remoteIdKey = "remoteId"
	}

	fun register() {
		val filter = IntentFilter()
		filter.addAction(action)
		this@PornImageUploadReceiver.registerFilter(filter)
		this@PornImageUploadReceiver.setReceiveListener(RemoteIdHandler)
	}

	fun unregister(context: Context) {
		context.unregisterReceiver(this@PornImageUploadReceiver)
	}


	private object RemoteIdHandler : BaseReceiver.ReceiveListener {
		override fun onReceive(intent: Intent) {
			val remoteId = intent.getStringExtra(remoteIdKey)
			// Intents without the remoteId string extra are ignored, so no event is submitted.
			ifNotNull(remoteId) {

				ExposureEvent.create(ExposureEvent.Type.Normal)
					.page(PageSource.chatPage)
					.action(ChatEventId.pornImageUpload)
					.putExtra("from_momo_id", MomoUtils.getMomoId())
					.putExtra("to_momo_id", remoteId)
					.submit()
			}

		}
	}
}
