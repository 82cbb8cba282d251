package com.talvetra.momo.util

import android.content.Intent
import com.talvetra.mls.MLSBundleUtils
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.luaview.LuaViewActivity

/**
 * Opens a Lua page in its host activity: a path without a host is on the app's web host.
 */
class LuaPageRouter {
    companion object {
        fun open(url: String, params: Map<String, String>?) {
            val context = MomoUtils.getCurrentActivity() ?: MomoUtils.getMomoApplication() ?: return
            val initData = MLSBundleUtils.createInitData(if (url.startsWith("/")) HostConfig.getBaseUrl() + url else url)
            initData.c = params
            val intent = Intent(context, LuaViewActivity::class.java).putExtras(MLSBundleUtils.createBundle(initData))
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
