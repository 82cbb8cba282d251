/*
 * Holds a product type, price, texts, button label and goto strings that Gson fills from a JSON
 * object. Every field is nullable, so any key missing from the response leaves its field null.
 */
package com.talvetra.momo.audiomatch.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WeeklyPackage {
    @SerializedName(value = "productType")
    @Expose
    var productType: Int? = null

    @SerializedName(value = "dmType")
    @Expose
    var dmType: String? = null

    @SerializedName(value = "title")
    @Expose
    var title: String? = null

    @SerializedName(value = "desc")
    @Expose
    var desc: String? = null

    @SerializedName(value = "descGoto")
    @Expose
    var descGoto: String? = null

    /**
     * Declared as Int, so a fractional JSON number under price fails to parse instead of being
     * rounded.
     */
    @SerializedName(value = "price")
    @Expose
    var price: Int? = null

    @SerializedName(value = "bodyStyle")
    @Expose
    var bodyStyle: Int? = null

    /**
     * Gson builds each element of this list from the JSON array stored under body.
     */
    @SerializedName(value = "body")
    @Expose
    var body: List<Body>? = null

    @SerializedName(value = "btnText")
    @Expose
    var btnText: String? = null

    @SerializedName(value = "btnGoto")
    @Expose
    var btnGoto: String? = null


}
