/*
 * Forwards RecyclerView scroll events to a ChatScrollCallback and triggers paging. Each state
 * change is passed on. When scrolling becomes idle and loadChatSetting returns true, the message
 * handler's loadMore runs only if its getLoadState is 0. Each scroll reports the first visible
 * position, child count and item count.
 */
package com.talvetra.momo.audiomatch.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

class LoadMoreScrollListener(context: ChatScrollCallback) : RecyclerView.OnScrollListener() {
    /**
     * Held weakly so the listener does not keep the callback alive. Once the callback has been
     * collected, only the superclass calls still run.
     */
    private var callbackRef: WeakReference<ChatScrollCallback>? = null
    private var layoutManager: LinearLayoutManager? = null

    init {
        callbackRef = WeakReference(context)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val callback = callbackRef?.get()

        callback?.onScrollStateChange(newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE && callback != null && callback.loadChatSetting()) {

            // getMessageHandler is called twice. A handler that is null, or whose load state is
            // not 0, causes no load.
            if (callback.getMessageHandler()?.getLoadState() == 0) {
                callback.getMessageHandler()?.loadMore()

            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val callback = callbackRef?.get()
        // The layout manager is read from the list once and then cached. If the list has none,
        // onScrolled returns without reporting.
        if (layoutManager == null) {
            layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        }
        val manager = layoutManager ?: return

        if (callback != null) {
            callback.onListScrolled(manager.findFirstVisibleItemPosition(), manager.childCount, manager.itemCount)
        }
    }

}
