/*
 * Holds optional text and color strings that Gson fills from JSON keys of the same names, and that
 * can be passed through an Android Parcel.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VoiceInsomniaTitleInfo(
        @SerializedName(value = "text")
        @Expose
        var text: String? = null,
        @SerializedName(value = "color")
        @Expose
        var color: String? = null
) : Parcelable {
    /**
     * Reads text and then color, matching the write order in writeToParcel. Either may come back
     * null, just as it may be null when written.
     */
    constructor(parcel: Parcel) : this(
    parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the companion Android looks up to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VoiceInsomniaTitleInfo> {
        override fun createFromParcel(parcel: Parcel): VoiceInsomniaTitleInfo {
            return VoiceInsomniaTitleInfo(parcel)
        }

        override fun newArray(size: Int): Array<VoiceInsomniaTitleInfo?> {
            return arrayOfNulls(size)
        }
    }

}
