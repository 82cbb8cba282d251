package com.talvetra.marry.room.repository

import com.cosmos.mdlog.MDLog
import com.talvetra.marry.quickchat.marry.media.state.QuickChatMediaState

/**
 * The marry room that the user is in: its id, whether its screen is open, and its media, which
 * joining starts and leaving ends.
 */
class KliaoMarryRoomRepository {
    @Volatile
    var currentRoom: String? = null
        private set
    val roomState = RoomState()

    fun joinRoom(roomId: String) {
        currentRoom = roomId
        roomState.isInRoom = true
        QuickChatMediaState.setActive(true)
    }

    fun leaveRoom(reason: Int, showDialog: Boolean) {
        MDLog.i("MarryRoom", "leave room $currentRoom reason $reason")
        currentRoom = null
        roomState.isInRoom = false
        QuickChatMediaState.setActive(false)
    }

    class RoomState {
        @Volatile
        var isInRoom = false
    }

    companion object {
        private val instance = KliaoMarryRoomRepository()

        fun getInstance() = instance
    }
}
