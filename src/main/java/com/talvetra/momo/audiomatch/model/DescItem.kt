/*
 * Holds optional desc, icon and text strings that Gson maps from matching JSON keys. Each one is
 * null when its key is missing.
 */
package com.talvetra.momo.audiomatch.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DescItem {
    @SerializedName("desc")
    @Expose
    var desc: String? = null

    @SerializedName("icon")
    @Expose
    var icon: String? = null

    @SerializedName("text")
    @Expose
    var text: String? = null
}
