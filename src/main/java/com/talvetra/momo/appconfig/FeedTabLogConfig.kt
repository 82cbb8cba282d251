/*
 * Handles config 158 by turning two integer switches into booleans in KV.
 */
package com.talvetra.momo.appconfig

import com.talvetra.android.router.momo.AppConfigRouter
import com.talvetra.framework.storage.kv.KV

import org.json.JSONObject

class FeedTabLogConfig : AppConfigRouter.ConfigHandler {
    override fun getType(): AppConfigRouter.Type {
        return AppConfigRouter.Type.V2
    }

    override fun parse(jsonObject: JSONObject) {
        // A missing status defaults to 1, so the feed tab stays shown; only 0 or below hides it.
        val hideFeed = jsonObject.optInt("personal_feedtab_status", 1) <= 0
        // Any value other than 1 turns log parsing off, and a missing field leaves it on.
        val enablLogParse = jsonObject.optInt("enable_log_parse_error", 1) == 1
        KV.putGlobalValue("key_enable_log_parse_error", enablLogParse)
        KV.putValue("key_hide_profile_feed_tab", hideFeed)
    }

    override fun getKey(): String {
        return "158"
    }
}
