package com.talvetra.momo.protocol.http

import com.talvetra.momo.protocol.http.core.HttpClient
import org.json.JSONObject

/** The app-start config: AB results and home frames for the AB parameters that the app holds. */
object AppStartApi {
    private const val URL = "https://api.app.example/v2/appstart/config"

    fun requestConfig(onlineParam: String, guestParam: String, extra: String?): JSONObject {
        val params = hashMapOf(
            "abtest_login" to onlineParam,
            "abtest_guest" to guestParam,
            "extra" to (extra ?: "")
        )
        return HttpClient.postForJson(URL, params).optJSONObject("data") ?: JSONObject()
    }
}
