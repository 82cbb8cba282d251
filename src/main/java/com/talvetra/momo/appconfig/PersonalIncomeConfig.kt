/*
 * Handles config 4000010 as a V1 handler by copying user_profile_income into KV as
 * personal_income_list.
 */
package com.talvetra.momo.appconfig

import com.talvetra.android.router.momo.AppConfigRouter
import com.talvetra.framework.storage.kv.KV

import org.json.JSONObject

/**
 * 个人主页收益配置信息
 */
class PersonalIncomeConfig : AppConfigRouter.ConfigHandler {
    override fun getType(): AppConfigRouter.Type {
        return AppConfigRouter.Type.V1
    }

    override fun parse(jsonObject: JSONObject) {
        // A missing field stores an empty string, which overwrites any earlier list.
        KV.putValue("personal_income_list", jsonObject.optString("user_profile_income"))
    }

    override fun getKey(): String {
        return "4000010"
    }

}
