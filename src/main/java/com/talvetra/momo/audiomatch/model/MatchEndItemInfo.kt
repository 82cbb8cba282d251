/*
 * Holds five integer item counts and prices that Gson fills from JSON fields with the same names,
 * and lets them pass between Android components as a Parcelable. A Parcel stores values by
 * position, not by name. So the secondary constructor must read the fields in the same order that
 * writeToParcel writes them. CREATOR rebuilds instances through that constructor.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

//道具信息
data class MatchEndItemInfo(
        //剩余匹配卡数量
        @Expose
        @SerializedName("remainMatchCount")
        var remainMatchCount: Int,
        //剩余加速卡数量
        @Expose
        @SerializedName("remainAccelerateCount")
        var remainAccelerateCount: Int,
        //匹配卡单价
        @Expose
        @SerializedName("matchCardPrice")
        var matchCardPrice: Int,
        //加速卡单价
        @Expose
        @SerializedName("accelerateCardPrice")
        var accelerateCardPrice: Int,
        //卡券包单价
        @Expose
        @SerializedName("cardPackagePrice")
        var cardPackagePrice: Int): Parcelable{
    /**
     * Reads five ints in declaration order: remainMatchCount, remainAccelerateCount,
     * matchCardPrice, accelerateCardPrice, cardPackagePrice. Adding or moving a field needs the
     * same change in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(remainMatchCount)
        parcel.writeInt(remainAccelerateCount)
        parcel.writeInt(matchCardPrice)
        parcel.writeInt(accelerateCardPrice)
        parcel.writeInt(cardPackagePrice)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchEndItemInfo> {
        override fun createFromParcel(parcel: Parcel): MatchEndItemInfo {
            return MatchEndItemInfo(parcel)
        }

        /**
         * Creates an array of the given size with every slot null, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<MatchEndItemInfo?> {
            return arrayOfNulls(size)
        }
    }
}
