/*
 * Clears the feed cache store and then the service cache store as a CleanTask. The task is skipped
 * while the app has no current user.
 */
package com.talvetra.momo.android.service.cleanup

import com.talvetra.cleaner.CleanTask
import com.talvetra.momo.MomoKit
import com.talvetra.momo.feed.storage.FeedCacheStore
import com.talvetra.momo.service.cache.ServiceCacheStore

class FeedCacheTask : CleanTask() {
    override fun execute() = runAll()
    override fun shouldSkip() = MomoKit.getApp().getCurrentUser() == null

    companion object {
        fun runAll() {
            // An exception from the feed store stops the service store clear.
            clearFeedCache()
            clearServiceCache()
        }

        fun clearFeedCache() {
            FeedCacheStore.getInstance().clearCache()
        }

        fun clearServiceCache() {
            ServiceCacheStore.getInstance().clearCache()
        }
    }
}
