/*
 * Gson model for one display entry: background image and colour, icon, title, description, price,
 * product type, dm type, highlight colour and a list of DescItem details. Every field is nullable
 * and stays null when its JSON key is absent.
 */
package com.talvetra.momo.audiomatch.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Body {
    @Expose
    @SerializedName("bgImg")
    var bgImg: String? = null

    @Expose
    @SerializedName("bgColor")
    var bgColor: String? = null

    @Expose
    @SerializedName("icon")
    var icon: String? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("desc")
    var desc: String? = null

    @Expose
    @SerializedName("price")
    var price: Int? = null

    @Expose
    @SerializedName("productType")
    var productType: Int? = null

    @Expose
    @SerializedName("dmType")
    var dmType: String? = null

    @Expose
    @SerializedName("descList")
    var descList: List<DescItem>? = null

    @Expose
    @SerializedName("highlightColor")
    var highlightColor: String? = null
}
