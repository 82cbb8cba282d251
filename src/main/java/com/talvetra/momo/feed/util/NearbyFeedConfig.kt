package com.talvetra.momo.feed.util

import com.talvetra.framework.storage.kv.KV

/**
 * Switches of the nearby feed that the server's config sets.
 */
object NearbyFeedConfig {
    const val KEY_ONLINE_TIME = "key_nearby_feed_online_time"

    fun isOnlineTimeEnabled(): Boolean = KV.getBoolean(KEY_ONLINE_TIME, false)
}
