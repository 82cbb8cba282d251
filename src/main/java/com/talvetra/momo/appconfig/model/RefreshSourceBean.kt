/*
 * Gson model holding two SVGA URLs plus a start and end time, converted to and from JSON through
 * GsonUtils.g().
 */
package com.talvetra.momo.appconfig.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talvetra.momo.util.GsonUtils

class RefreshSourceBean {

    /**
     * Setters are private, so values arrive only through Gson deserialization; startTime and
     * endTime use their field names as JSON keys.
     */
    @Expose
    @SerializedName("svga_show")
    var enterSvgaUrl: String? = null
        private set

    @Expose
    @SerializedName("svga_loop")
    var loopSvgaUrl: String? = null
        private set

    @Expose
    var startTime: Long = 0
        private set

    @Expose
    var endTime: Long = 0
        private set

    fun toJsonString(): String {
        return GsonUtils.g().toJson(this)
    }

    companion object {

        /**
         * Returns null instead of throwing on malformed JSON, and a null argument also yields
         * null.
         */
        fun fromJson(json: String?): RefreshSourceBean? {
            try {
                return GsonUtils.g().fromJson(json, RefreshSourceBean::class.java)
            } catch (e: Exception) {
            }

            return null
        }
    }
}
