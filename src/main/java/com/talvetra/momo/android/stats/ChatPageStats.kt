/*
 * Holds the statistics page constant for the chat page, static for Java callers.
 */
package com.talvetra.momo.android.stats

import com.talvetra.mmstatistics.event.Event

object ChatPageStats {
	@JvmField
	val msgChatPage = Event.Page("msg.chatpage")
}
