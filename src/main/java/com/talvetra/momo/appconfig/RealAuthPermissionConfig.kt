/*
 * Handles config 196 by storing a show flag, a title and a description for the real-name tip, and
 * writes all three on every parse.
 */
package com.talvetra.momo.appconfig

import com.talvetra.android.router.momo.AppConfigRouter
import com.talvetra.framework.storage.kv.KV

import org.json.JSONObject

/**
 *  Description : 用户详细页中需要实名认证的模块
 */
class RealAuthPermissionConfig : AppConfigRouter.ConfigHandler {
    override fun getType(): AppConfigRouter.Type {
        return AppConfigRouter.Type.V2
    }

    override fun parse(jsonObject: JSONObject) {
         // Only exactly 1 shows the tip, and a missing field reads as 0; a missing title or
         // description stores an empty string.
         val showRealManName = jsonObject.optInt("key_show_realman_tip") == 1
         val realManTitle = jsonObject.optString("key_realman_tip_title")
         val realManDesc = jsonObject.optString("key_realman_tip_desc")
        KV.putValue("key_real_auth_permission", showRealManName)
        KV.putValue("key_real_auth_permission_title", realManTitle)
        KV.putValue("key_real_auth_permission_desc", realManDesc)
    }

    override fun getKey(): String {
        return "196"
    }

}
