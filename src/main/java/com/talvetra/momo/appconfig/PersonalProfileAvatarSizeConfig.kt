/*
 * Handles config 206 by storing the minimum avatar width and height in KV.
 */
package com.talvetra.momo.appconfig

import com.talvetra.android.router.momo.AppConfigRouter
import com.talvetra.framework.storage.kv.KV

import org.json.JSONObject

/**
 * 个人主页头像：对头像尺寸的要求
 */
class PersonalProfileAvatarSizeConfig : AppConfigRouter.ConfigHandler {
    override fun getType(): AppConfigRouter.Type {
        return AppConfigRouter.Type.V2
    }

    override fun parse(jsonObject: JSONObject) {
        // Each dimension falls back to 480 on its own, so a response that has only a width still
        // stores a height of 480.
        val avatarRequiredWidth = jsonObject.optInt("user_personal_profile_min_avatar_width", 480)
        val avatarRequiredHeight = jsonObject.optInt("user_personal_profile_min_avatar_height", 480)

        KV.putValue("key_personal_profile_min_avatar_width", avatarRequiredWidth)
        KV.putValue("key_personal_profile_min_avatar_height", avatarRequiredHeight)
    }

    override fun getKey(): String {
        return "206"
    }
}
