/*
 * Sends a GET to an ad tracking URL, picking the request path from the URL's host.
 */
package com.talvetra.momo.adlog

import com.talvetra.momo.protocol.http.base.HttpApi
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException

object AdUrlReporter : HttpApi() {
    fun report(url:String){
        try {
            var host = URI(url).host
            // 自有域名走普通请求，其他走三方请求
            if (!host.isNullOrBlank() && host.endsWith(".app-vendor.example")){
                HttpApi.doGet(url,null)
            }else{
                HttpApi.doThirdPartGet(url,null,null)
            }
        }catch (e : MalformedURLException){
            HttpApi.doThirdPartGet(url,null,null)
        }catch (e : URISyntaxException){
            HttpApi.doThirdPartGet(url,null,null)
        }
    }
}
