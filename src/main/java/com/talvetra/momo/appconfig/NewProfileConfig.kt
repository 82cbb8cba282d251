/*
 * Handles config 211 by storing whether key_use_new_profile is exactly 1; a missing field, 0 or 2
 * all store false.
 */
package com.talvetra.momo.appconfig

import com.talvetra.android.router.momo.AppConfigRouter
import com.talvetra.framework.storage.kv.KV

import org.json.JSONObject

class NewProfileConfig : AppConfigRouter.ConfigHandler {

    override fun getType(): AppConfigRouter.Type = AppConfigRouter.Type.V2

    override fun parse(jsonObject: JSONObject) {
        val useNewProfile = jsonObject.optInt("key_use_new_profile", 0) == 1
        KV.putValue("key_use_new_profile", useNewProfile)
    }

    override fun getKey(): String = "211"
}
