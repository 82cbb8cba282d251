/*
 * Groups statistics action positions: bottom, with an emoji face child, and content.
 */
package com.talvetra.momo.android.stats

import com.talvetra.mmstatistics.event.Event

object Positions {

	object Bottom : Event.Action("bottom") {
		@JvmField
		val emojiFace = child("emoji_face")
	}

	object Content : Event.Action("content") {
	}
}
