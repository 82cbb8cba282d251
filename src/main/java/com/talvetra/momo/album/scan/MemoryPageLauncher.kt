/*
 * Opens a Lua-driven page in LuaViewActivity from the current activity. openPage turns a page URL
 * into MLS init data, puts it into the intent extras and starts the activity. It then applies a
 * fade-in with no exit animation.
 */
package com.talvetra.momo.album.scan

import android.app.Activity
import android.content.Intent
import com.talvetra.mls.MLSBundleUtils
import com.talvetra.momo.AppUtils
import com.talvetra.momo.R
import com.talvetra.momo.luaview.LuaViewActivity

object MemoryPageLauncher {

    val url: String = "https://s.app.example/fep/app/LuaProject/NearbyFeed/v-/1.x/sources/MDMemoryStentilPage.lua?_bid=1002613&photoDialogList=1&pageSrc=photoMemoryItem"

    val testUrl: String = "https://test-s.app.example/fep/app/LuaProject/NearbyFeed/v-/1.x/sources/MDMemoryStentilPage.lua?_bid=1002613&photoDialogList=1&pageSrc=photoMemoryItem"

    /**
     * The url parameter shadows the url property. Nothing happens when the parameter is null or
     * there is no current activity.
     */
    fun openPage(url: String?) {
        var activity:Activity? = AppUtils.getCurrentActivity()

        if (url != null && activity != null) {

            val initData = MLSBundleUtils.createInitData(url)

            val intent = Intent(activity, LuaViewActivity::class.java)

            intent.putExtras(MLSBundleUtils.createBundle(initData))

            activity.startActivity(intent)

            activity.overridePendingTransition(R.anim.anim_simple_fade_in, 0)
        }
    }

}
