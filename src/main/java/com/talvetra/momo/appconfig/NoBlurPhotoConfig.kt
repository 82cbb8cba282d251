/*
 * Handles config 223 by copying key_avatar_limit into KV under a different key, and stores 8 when
 * the field is missing.
 */
package com.talvetra.momo.appconfig

import com.talvetra.android.router.momo.AppConfigRouter
import com.talvetra.framework.storage.kv.KV

import org.json.JSONObject

class NoBlurPhotoConfig : AppConfigRouter.ConfigHandler {
    override fun getType(): AppConfigRouter.Type {
        return AppConfigRouter.Type.V2
    }

    override fun parse(jsonObject: JSONObject) {
        KV.putValue("key_no_blur_profile_photo_num", jsonObject.optInt("key_avatar_limit", 8))
    }

    override fun getKey(): String {
        return "223"
    }

}
