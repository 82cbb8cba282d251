/*
 * Describes a failed match: the mode, the hint title and text, optional item info, and msg. Only
 * msg has no @Expose annotation, so a Gson instance that requires @Expose skips it. The parcel
 * format is an int, two strings, a nested parcelable, then a string, read back in that same order.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

//匹配失败实体
data class MatchFailModel(
        @Expose
        @SerializedName("matchMode")
        var matchMode: Int = 0,
        //标题
        @Expose
        @SerializedName("hintTitle")
        var hintTitle: String? = "",
        //内容
        @Expose
        @SerializedName("hintText")
        var hintText: String? = "",
        //道具信息
        @Expose
        @SerializedName("itemInfo")
        var itemInfo: MatchEndItemInfo? = null,
        var msg: String? = ""): Parcelable {
    /**
     * readString may return null, which fits the nullable String fields. itemInfo is read with
     * MatchEndItemInfo's class loader so its CREATOR can be found.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(MatchEndItemInfo::class.java.classLoader),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(matchMode)
        parcel.writeString(hintTitle)
        parcel.writeString(hintText)
        // A null itemInfo is written as a null marker, so it reads back as null.
        parcel.writeParcelable(itemInfo, flags)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchFailModel> {
        override fun createFromParcel(parcel: Parcel): MatchFailModel {
            return MatchFailModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchFailModel?> {
            return arrayOfNulls(size)
        }
    }

}
