/*
 * Gson model of a single purchasable item: its type, texts, price, icon and colors, and a nested
 * dark-style item read from the "darkStyle" key. Most visual fields come in pairs with a V2 key.
 * Only fields marked @Expose are bound.
 */
package com.talvetra.momo.audiomatch.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductItem {

    /**
     * 商品类型
     */
    @SerializedName("productType")
    @Expose
    var productType: Int = 0

    @SerializedName("desc")
    @Expose
    var desc: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("beginColor")
    @Expose
    var beginColor: String? = null

    /**
     * Each V2 field is a separate JSON key, parsed independently of its plain counterpart; nothing
     * here chooses between them.
     */
    @SerializedName("beginColorV2")
    @Expose
    var beginColorV2: String? = null

    @SerializedName("endColor")
    @Expose
    var endColor: String? = null

    @SerializedName("endColorV2")
    @Expose
    var endColorV2: String? = null

    @SerializedName("bgColor")
    @Expose
    var bgColor: String? = null

    @SerializedName("bgColorV2")
    @Expose
    var bgColorV2: String? = null

    @SerializedName("iconUrl")
    @Expose
    var iconUrl: String? = null

    @SerializedName("iconUrlV2")
    @Expose
    var iconUrlV2: String? = null

    @SerializedName("price")
    @Expose
    var price: Int = 0

    @SerializedName("priceDesc")
    @Expose
    var priceDesc: String? = null

    @SerializedName("btnText")
    @Expose
    var btnText: String? = null

    @SerializedName("btnTextColor")
    @Expose
    var btnTextColor: String? = null

    @SerializedName("btnTextColorV2")
    @Expose
    var btnTextColorV2: String? = null

    /**
     * Because the type is nullable, an explicit JSON null gives null here, while a missing key
     * keeps the default 0.
     */
    @SerializedName("count")
    @Expose
    var count: Int? = 0

    /**
     * The Kotlin name darkStyleItem differs from the JSON key "darkStyle", so lookups must use the
     * key.
     */
    @SerializedName("darkStyle")
    @Expose
    var darkStyleItem: DescDarkStyleItem? = null

    /**
     * This no-arg constructor lets Gson keep the field defaults, such as 0 for price, when keys
     * are absent.
     */
    constructor()
}
