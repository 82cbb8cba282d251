package com.talvetra.momo.message

import com.talvetra.momo.service.bean.Message

/**
 * The local store of chat messages, oldest first for each chat (keyed by the other user's id),
 * and the last message shown, which the session list reads.
 */
object MessageHelper {
    private val chats = HashMap<String, MutableList<Message>>()

    @Volatile
    var lastMessage: Message? = null
        private set

    @Synchronized
    fun saveMessage(chatId: String, message: Message) {
        chats.getOrPut(chatId) { ArrayList() }.add(message)
    }

    /** Up to count messages of the chat that come before the given one (the newest when null), oldest first. */
    @Synchronized
    fun getMessages(chatId: String, before: Message?, count: Int): List<Message> {
        val all = chats[chatId] ?: return emptyList()
        val end = if (before == null) all.size else all.indexOf(before).coerceAtLeast(0)
        return ArrayList(all.subList((end - count).coerceAtLeast(0), end))
    }

    fun updateLastMessage(message: Message) {
        lastMessage = message
    }
}
