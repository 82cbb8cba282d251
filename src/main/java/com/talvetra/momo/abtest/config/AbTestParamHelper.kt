package com.talvetra.momo.abtest.config

/**
 * The AB parameter (upload_para) of an AB config given as JSON.
 */
object AbTestParamHelper {

    fun getValueOrEmpty(abConfig: String?): String {
        if (abConfig.isNullOrEmpty()) {
            return ""
        }
        return ABConfigUtils.getValueOrEmpty(ABConfigJsonUtil.parseABConfig(abConfig))
    }
}
