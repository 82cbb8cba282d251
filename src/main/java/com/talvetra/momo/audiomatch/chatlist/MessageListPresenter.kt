/*
 * Keeps an ordered message list, a map by msgId and the recycler's adapter in step. Each insert
 * first updates the time-group anchor and distances, then changes the list and map, builds one
 * item per message, hands the items to the adapter and notifies the size listener. Grouping
 * depends on the anchor left by earlier inserts, so timestamps must be processed before the
 * messages are added. When the list is empty, or the first message has no matching item, inserts
 * fall back to a full redraw.
 */
package com.talvetra.momo.audiomatch.chatlist

import com.talvetra.android.mm.cement2.CementModel
import com.talvetra.android.mm.cement2.x
import com.talvetra.framework.view.recyclerview.LoadMoreRecyclerView
import com.talvetra.momo.audiomatch.view.ChatScrollCallback
import com.talvetra.momo.message.contract.MessageListContract
import com.talvetra.momo.message.view.MessageListView
import com.talvetra.momo.service.bean.Message
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Date

class MessageListPresenter(
	private val recycler: MessageListView,
	private val activity: ChatScrollCallback
) :
	MessageQueue {

	private var activityRef = WeakReference(activity)

	private var messageList = arrayListOf<Message>()
	/**
	 * Keyed by msgId; a repeated id overwrites the map entry while the list keeps both messages.
	 */
	private var messageMap = mutableMapOf<String, Message>()

	private var listener: MessageListContract.OnSizeChangedListener? = null

	private var adapter: x? = null

	/**
	 * Anchor message of the current time group; its timestamp is never null once set, because only
	 * messages with a timestamp, or ones given a default, become the anchor.
	 */
	private var lastTimeMessage: Message? = null
	/**
	 * Keyed by anchor msgId; each value is the diatance of the latest counted message in that
	 * anchor's group.
	 */
	private var distances = mutableMapOf<String, Float>()

	private var log = StringBuilder()

	//region 静态方法
	companion object {
	}
	//endregion

	//region 初始化
	init {
		adapter = recycler.getAdapter()
		// Starts from empty collections after the adapter is taken from the view.
		clearAll()
	}

	//endregion

	override fun getMessages(): java.util.ArrayList<Message> {
		return messageList
	}

	/**
	 * 将历史录播消息插入从index开始到第一条消息之间的位置
	 */
	override fun insertAll(index: Int, listMessage: List<Message>?) {
		if (listMessage == null) {
			return
		}
		// An index at or past the end, or an empty list, leads to a full redraw instead of an
		// insert.
		if (messageList.isEmpty() || index >= this.size()) {
			replaceMessages(listMessage)
			return
		}

		val firstMessage = messageList[0]

		// 当前第一条消息对应的item
		val firstItem = findItem(firstMessage)

		if (firstItem == null) {
			// 第一条消息没有对应的item，直接整体绘制
			replaceMessages(listMessage)
			return
		}

		updateTimestamps(listMessage)
		insertMessages(index, listMessage)

		val itemList = ArrayList<CementModel<*>>()
		for (message in listMessage) {
			itemList.add(createItem(message))
		}

		// The new items are passed along with the item of the current first message, which was
		// found before the list changed.
		adapter?.a(itemList, firstItem)

		notifyListener()
	}

	override fun add(message: Message?) {
		if (message == null) {
			return
		}
		updateLastTime(message)
		addMessage(message)
		adapter?.addModel(createItem(message))
		notifyListener()
	}

	override fun addAll(listMessage: List<Message>?) {
		getRecycler()?.postDelayed({
			insertAll(0, listMessage)
			if (listMessage != null) {
				val insertSize = listMessage.size
				// With an empty list the position passed is -1.
				getRecyclerHolder().scrollToPosition(insertSize - 1)
			}
		}, 500)
	}

	override fun indexOf(message: Message?): Int {
		return messageList.indexOf(message)
	}

	override fun clear() {
		log.clear().append("clearMessage")
		adapter?.g()
		messageList.clear()
		messageMap.clear()
		notifyListener()
	}

	private fun resetRecycler() {
		recycler.reset()
	}

	private fun notifyListener() {
		listener?.onSizeChanged(messageList, messageList.size)
	}

	private fun insertMessages(index: Int, listMessage: List<Message>) {
		// An index of -1 means append to the end.
		if (index == -1) {
			messageList.addAll(listMessage)
		} else {
			messageList.addAll(index, listMessage)
		}
		for (message in listMessage) {
			messageMap[message.msgId] = message
		}
	}

	fun replaceMessages(listMessage: List<Message>?) {
		// The recycler is reset even when the list is null.
		resetRecycler()
		if (listMessage == null) {
			return
		}
		updateTimestamps(listMessage)
		insertMessages(-1, listMessage)

		val itemList = ArrayList<CementModel<*>>()
		for (message in listMessage) {
			itemList.add(createItem(message))
		}

		adapter?.a(itemList)
		notifyListener()
	}

	private fun updateTimestamps(listMessage: List<Message>) {
		// 更新历史记录的展示时间
		if (listMessage.isEmpty()) {
			return
		}

		lastTimeMessage = listMessage[0]

		// A null timestamp becomes the epoch, so the next timestamped message is at least 300000
		// ms later and starts a new group.
		if (lastTimeMessage!!.timestamp == null) {
			// 时间为null 默认是最开始的时间
			lastTimeMessage!!.timestamp = Date(0)
		}

		// 保存距离
		distances[lastTimeMessage!!.msgId] = lastTimeMessage!!.diatance

		val insertSize = listMessage.size
		for (i in 1 until insertSize) {
			val currentMessage = listMessage[i]
			// Messages with contentType 5 neither move the anchor nor update distances.
			if (currentMessage.contentType == 5) {
				continue
			}
			if (lastTimeMessage != null && currentMessage.timestamp != null) {
				val diff = currentMessage.timestamp!!.time - lastTimeMessage!!.timestamp!!.time
				// Example: anchor at 10:00:00, a message at 10:04:59 differs by 299000 ms and
				// stays in the group; one at 10:05:00 differs by 300000 and becomes the new
				// anchor.
				if (diff >= 300000L) {
					lastTimeMessage = currentMessage
				}
			}
			if (lastTimeMessage != null) {
				distances.put(lastTimeMessage!!.msgId, currentMessage.diatance)
			}
		}

	}

	fun createItem(message: Message): CementModel<*> {
		var messageItem = MessageItem(message)

		if (message.contentType != 0) {
			messageItem = MessageItem(message)
		}
		return messageItem
	}

	override fun notifyChanged() {
		adapter?.notifyDataSetChanged()
	}

	/**
	 * Returns the number of elements in this collection.
	 */
	override fun size(): Int {
		return messageList.size
	}

	private fun updateLastTime(message: Message) {
		if (size() == 0) {
			// 插入第一条消息，更新一下最近时间的对象
			lastTimeMessage = message
			// Unlike history, a first live message with no timestamp gets the current time.
			if (lastTimeMessage!!.timestamp == null) {
				lastTimeMessage!!.timestamp = Date()
			}
			distances[lastTimeMessage!!.msgId] = message.diatance
			return
		}
		if (message.contentType == 5) {
			return
		}
		if (lastTimeMessage != null && message.timestamp != null) {
			if (message.timestamp!!.time - lastTimeMessage!!.timestamp!!.time >= 300000L)
			lastTimeMessage = message
		}

		// 更新距离
		if (lastTimeMessage != null) {
			distances.put(lastTimeMessage!!.msgId, message.diatance)
		}
	}

	private fun addMessage(message: Message) {
		messageList.add(message)
		messageMap[message.msgId] = message
	}

	fun findItem(message: Message?): CementModel<*>? {
		message?.let {
			val index = this.indexOf(it)

			if (index > -1) {
				// The list index is used as the adapter position, so the list and adapter must
				// hold the same order.
				return adapter?.a(index)
			}
		}


		return null
	}

	override fun isEmpty2(): Boolean {
		return size() == 0
	}

	fun clearAll() {
		log.clear().append("clearAllCollection")
		adapter?.g()
		messageList.clear()
		// Unlike clear, this also empties distances and does not notify the listener.
		distances.clear()
		messageMap.clear()
	}

	fun getRecycler(): LoadMoreRecyclerView? {
		return recycler.getRecyclerView()
	}

	fun getRecyclerHolder(): MessageListView {
		return recycler
	}
	
}
