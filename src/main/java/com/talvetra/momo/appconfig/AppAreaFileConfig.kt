/*
 * Handles config 247: stores app_area_file on every parse, and raises the stored area-file version
 * only when the incoming one is higher, also setting a download flag that is never cleared here.
 */
package com.talvetra.momo.appconfig

import com.talvetra.android.router.momo.AppConfigRouter
import com.talvetra.framework.storage.kv.KV

import org.json.JSONObject

class AppAreaFileConfig : AppConfigRouter.ConfigHandler {
    override fun getType(): AppConfigRouter.Type {
        return AppConfigRouter.Type.V2
    }

    override fun parse(jsonObject: JSONObject) {
        val appAreaFile = jsonObject.optString("app_area_file")
        val areaFileVersion = jsonObject.optInt("area_file_version")
        KV.putValue("key_app_area_file", appAreaFile)
        // Example: with 3 stored, an incoming 4 stores 4 and sets the flag; a missing version
        // reads as 0 and changes nothing.
        if (areaFileVersion > KV.getInt("key_area_file_version", 0)) {
            KV.putValue("key_area_file_version", areaFileVersion)
            KV.putValue("key_area_file_need_download", true)
        }
    }

    override fun getKey(): String = "247"
}
