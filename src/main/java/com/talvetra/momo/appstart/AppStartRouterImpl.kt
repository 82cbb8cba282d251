/*
 * Exposes AppStartHelper.fetchConfig through the AppStartConfigRouter interface and passes extra
 * through unchanged.
 */
package com.talvetra.momo.appstart

import com.talvetra.android.router.momo.AppStartConfigRouter

import org.json.JSONObject

class AppStartRouterImpl : AppStartConfigRouter {
    override fun fetchConfig(extra: String): JSONObject {
        return AppStartHelper.fetchConfig(extra)
    }
}
