/*
 * Declares the list operations a chat message store must offer, including insertion at an index,
 * bulk inputs that may be null and an explicit change notification.
 */
package com.talvetra.momo.audiomatch.chatlist

import com.talvetra.momo.service.bean.Message

interface MessageQueue {

    fun getMessages(): ArrayList<Message>
    fun insertAll(index: Int, messages: List<Message>?)
    fun add(message: Message?)
    fun addAll(messages: List<Message>?)
    fun indexOf(message: Message?): Int
    fun clear()
    fun notifyChanged()
    fun size() : Int
    fun isEmpty2() : Boolean
}
