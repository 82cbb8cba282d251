/*
 * Hooks that LoadMoreScrollListener calls to report scroll state and visible items and to decide
 * whether and where to load more.
 */
package com.talvetra.momo.audiomatch.view

import com.talvetra.momo.message.view.MessageListView

interface ChatScrollCallback {

    fun onScrollStateChange(newState: Int)

    fun loadChatSetting(): Boolean

    fun getMessageHandler(): MessageListView?

    fun onListScrolled(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int)

}
