/*
 * Holds optional V2 color and icon strings that Gson maps from JSON keys of the same names. Every
 * field starts as null and stays null when its key is missing.
 */
package com.talvetra.momo.audiomatch.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DescDarkStyleItem {
    @SerializedName("beginColorV2")
    @Expose
    var beginColorV2: String? = null

    @SerializedName("bgColorV2")
    @Expose
    var bgColorV2: String? = null

    @SerializedName("btnTextColorV2")
    @Expose
    var btnTextColorV2: String? = null

    @SerializedName("endColorV2")
    @Expose
    var endColorV2: String? = null

    @SerializedName("iconUrlV2")
    @Expose
    var iconUrlV2: String? = null
}
