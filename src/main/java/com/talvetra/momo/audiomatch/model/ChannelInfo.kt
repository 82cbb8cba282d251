/*
 * Carries one channel's uid, id, key, app id and media app credentials, read from JSON through
 * Gson and passed between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talvetra.android.module.specific.data.a.a

data class ChannelInfo
    constructor(
        @Expose val uid: Int,
        @Expose
        @SerializedName("channelId")
        val channelId: String,
        @Expose
        @SerializedName("channelKey")
        val channelKey: String,
        @Expose
        @SerializedName("appId")
        val appId: String,
        @Expose
        @SerializedName("mediaAppId")
        val mediaAppId: String,
        @Expose
        @SerializedName("mediaAppKey")
        val mediaAppKey: String
        ) : Parcelable {
    // Reads the int uid first, then the five strings in the order writeToParcel wrote them;
    // reordering either side would put values in the wrong fields.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().a(),
        parcel.readString().a(),
        parcel.readString().a(),
        parcel.readString().a(),
        parcel.readString().a())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(uid)
            writeString(channelId)
            writeString(channelKey)
            writeString(appId)
            writeString(mediaAppId)
            writeString(mediaAppKey)
        }
    }

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks for a companion named CREATOR to rebuild ChannelInfo from a parcel.
    companion object CREATOR : Parcelable.Creator<ChannelInfo> {
        override fun createFromParcel(parcel: Parcel): ChannelInfo {
            return ChannelInfo(parcel)
        }

        /**
         * The array starts with nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<ChannelInfo?> {
            return arrayOfNulls(size)
        }
    }
}
