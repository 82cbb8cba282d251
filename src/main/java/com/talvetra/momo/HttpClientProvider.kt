package com.talvetra.momo

import android.webkit.URLUtil
import com.talvetra.http.client.HttpClient
import java.net.URI

private var httpsLocalEnabled: Boolean = false

/**
 * 提供Http的client，通过不同的配置生成client
 */
fun createHttpClient(openEnc: Boolean, url: String): HttpClient {
    return when {
        httpsLocalEnabled
            && URLUtil.isHttpsUrl(url)
            && url.startsWith("https://local.m.app.example") -> {
            // The local host's client is taken only when the parsed host equals the local host. A
            // malformed URI takes the other client instead of throwing.
            val trust = try {
                "local.m.app.example" == URI(url).host
            } catch (e: Exception) {
                false
            }
            HttpEntrance.getClient(openEnc, trust)
        }
        else -> {
            // All other URLs use the default client.
            HttpEntrance.getClient(openEnc)
        }
    }
}
