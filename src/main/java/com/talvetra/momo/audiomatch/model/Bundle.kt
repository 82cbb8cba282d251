/*
 * Gson model grouping a product type, a title, a description with its goto target, button text
 * with its goto target, a body style number and a list of Body entries. Each field stays null when
 * its JSON key is missing.
 */
package com.talvetra.momo.audiomatch.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Bundle {

    @Expose
    @SerializedName("productType")
    var productType: Int? = null

    @Expose
    @SerializedName("desc")
    var desc: String? = null
    @Expose
    @SerializedName("descGoto")
    var descGoto: String? = null

    @Expose
    @SerializedName("title")
    var title: String? = null
    @Expose
    @SerializedName("btnText")
    var btnText: String? = null
    @Expose
    @SerializedName("btnGoto")
    var btnGoto: String? = null

    @Expose
    @SerializedName("bodyStyle")
    var bodyStyle: Int? = null

    @Expose
    @SerializedName("body")
    var body: List<Body>? = null

}
