/*
 * Holds a show number plus optional text and remoteId strings that Gson fills from JSON keys of
 * the same names, and that can be written to and rebuilt from an Android Parcel.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VoiceInsomniaLikeInfo(
        @SerializedName(value = "show")
        @Expose
        var show: Int,
        @SerializedName(value = "text")
        @Expose
        var text: String? = null,
        @SerializedName(value = "remoteId")
        @Expose
        var remoteId: String? = null
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: int show, then text, then remoteId. Changing
     * one order without the other shifts every value.
     */
    constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readString(),
		parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(show)
        parcel.writeString(text)
        parcel.writeString(remoteId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceInsomniaLikeInfo> {
        override fun createFromParcel(parcel: Parcel): VoiceInsomniaLikeInfo {
            return VoiceInsomniaLikeInfo(parcel)
        }

        override fun newArray(size: Int): Array<VoiceInsomniaLikeInfo?> {
            return arrayOfNulls(size)
        }
    }

}
