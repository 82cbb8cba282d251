/*
 * Carries one room's media type, channel ID and a JSON string that maps each momoid to a channel
 * key. Gson fills it from JSON, and it can cross Android components as a Parcelable. writeToParcel
 * writes an int and then two strings, and the Parcel constructor reads them back in that same
 * order. CREATOR rebuilds each instance through that constructor.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talvetra.android.module.specific.data.a.a

/**
 * 音视频 相关 数据
 */
class NearbyAudioMediaInfo : Parcelable {

    @SerializedName("mediaType")
    @Expose
    var mediaType: Int = 0

    @SerializedName("channelId")
    @Expose
    var channelId: String

    @SerializedName("momoId2ChannelKeyJson")
    @Expose
    var momoId2ChannelKeyJson: String // momoid 到 channelKey 映射的 json 字符串

    constructor(mediaType: Int, channelId: String, momoId2ChannelKeyJson: String) {
        this.mediaType = mediaType
        this.channelId = channelId
        this.momoId2ChannelKeyJson = momoId2ChannelKeyJson
    }

    /**
     * The reads must mirror writeToParcel exactly, because swapping the two readString calls would
     * silently exchange channelId and the JSON string.
     */
    constructor(parcel: Parcel) {
        mediaType = parcel.readInt()
        channelId = a.a(parcel.readString())
        momoId2ChannelKeyJson = a.a(parcel.readString())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mediaType)
        parcel.writeString(channelId)
        parcel.writeString(momoId2ChannelKeyJson)
    }

    /**
     * Returns 0 because the written fields hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NearbyAudioMediaInfo> {
        override fun createFromParcel(parcel: Parcel): NearbyAudioMediaInfo {
            return NearbyAudioMediaInfo(parcel)
        }

        override fun newArray(size: Int): Array<NearbyAudioMediaInfo?> {
            return arrayOfNulls(size)
        }
    }
}
