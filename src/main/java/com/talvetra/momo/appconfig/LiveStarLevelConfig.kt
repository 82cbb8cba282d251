/*
 * Handles config 37 by storing profile_live_star_min_level in KV, with 0 when the field is missing
 * or not a number.
 */
package com.talvetra.momo.appconfig

import com.talvetra.android.router.momo.AppConfigRouter
import com.talvetra.framework.storage.kv.KV

import org.json.JSONObject

class LiveStarLevelConfig : AppConfigRouter.ConfigHandler {

    override fun getType(): AppConfigRouter.Type {
        return AppConfigRouter.Type.V2
    }

    override fun parse(jsonObject: JSONObject) {
        val minStartLevel = jsonObject.optInt("profile_live_star_min_level", 0)
        KV.putValue("mmfile_profile_live_star_min_level", minStartLevel)
    }

    override fun getKey(): String {
        return "37"
    }

}
