/*
 * Handles V1 config 804 by storing the integer switch under KEY_USER_PROFILE_DEFAULT_TAB.
 */
package com.talvetra.momo.appconfig

import com.talvetra.android.router.momo.AppConfigRouter
import com.talvetra.framework.storage.kv.KV

import org.json.JSONObject

/**
 * 用户主页打开的tab
 */
class UserProfileTabConfig: AppConfigRouter.ConfigHandler {
    override fun getType(): AppConfigRouter.Type = AppConfigRouter.Type.V1

    override fun parse(jsonObject: JSONObject) {
        // The value is stored without a range check, and a missing switch stores 0.
        val showFeed = jsonObject.optInt("switch")
        KV.putValue("KEY_USER_PROFILE_DEFAULT_TAB", showFeed)
    }

    override fun getKey(): String = "804"
}
