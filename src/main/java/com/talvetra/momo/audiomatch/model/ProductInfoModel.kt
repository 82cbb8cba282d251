/*
 * Gson model of a product response: an item list, a bundle, a weekly package and the gold balance.
 * Keys missing from the JSON leave null, or 0 for goldBalance.
 */
package com.talvetra.momo.audiomatch.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ProductInfoModel {

    @SerializedName("list")
    @Expose
    var list: ArrayList<ProductItem>? = null

    @SerializedName("bundle")
    @Expose
    var bundle: Bundle? = null

    @SerializedName("weeklyPackage")
    @Expose
    var weeklyPackage: WeeklyPackage? = null

    @SerializedName("goldBalance")
    @Expose
    var goldBalance: Int = 0
}
