/*
 * Gives an AB config's upload parameter, or an empty string when the config or the parameter is
 * null.
 */
package com.talvetra.momo.abtest.config

import com.talvetra.momo.abtest.config.bean.ABConfig

object ABConfigUtils {

    fun getValueOrEmpty(config: ABConfig?): String {
        return config?.getUploadPara() ?: ""
    }

}
