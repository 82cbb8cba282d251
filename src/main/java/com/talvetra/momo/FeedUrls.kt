/*
 * Exposes the nearby and follow feed list URLs as static properties; each getter asks
 * FeedLuaUrlConfigV2Getter for the value on every read, so nothing is cached here.
 */
package com.talvetra.momo

import com.talvetra.momo.config.FeedLuaUrlConfigV2Getter

object FeedUrls {
    @JvmStatic
    val nearbyFeedListUrl: String
        get() = FeedLuaUrlConfigV2Getter.get().nearbyFeedListUrl()

    @JvmStatic
    val followFeedUrl: String
        get() = FeedLuaUrlConfigV2Getter.get().followFeedUrl()

    private const val URL_GET_PROXY_DOC = ""

    private const val URL_CREATE_PROXY_DOC = ""

    private const val URL_UPDATE_DOC_TITLE = ""

    private const val URL_REPLACE_DOC = ""

    private const val URL_REPLACE_DOC_VIP = ""

    private const val URL_UPDATE_DOC_SNAPSHOT = ""

    private const val URL_MERGE_PROXY_DOC = ""

    private const val URL_GET_TEMPLATE_TOKEN = ""

    private const val URL_DELETE_EDITING_DOC = ""

    private const val URL_CHECK_EDITING_DOC = ""

    private const val URL_GET_OWN_DOC_TOKEN = ""

    private const val URL_GET_CONTACT_TEMPLATE = ""

    private const val URL_ANCHOR_EFFECT_GIFTS = ""

    private const val URL_LOGIN_REPORT = ""

    private const val URL_LOGIN_REPORT_OPTIMIZED = ""

    private const val URL_BATCH_REPORT = ""
}
