/*
 * Carries the data for a successful match into a voice chat room: a report flag, the room, channel
 * and remote objects, and two background image strings. Gson builds it through the no-arg primary
 * constructor. The Parcel constructor starts from that constructor and then overwrites each field,
 * in exactly the order writeToParcel writes them.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 语聊房匹配成功实体
 */
class NearbyAudioChatInfo() : Parcelable {
    //是否展示举报按钮
    @Expose
    @SerializedName("showReport")
    var showReport: Boolean = false
    //语聊房数据模型
    @Expose
    var room: NearbyAudioRoom? = null
    //频道信息
    @Expose
    var channel: ChannelInfo? = null
    //远端信息
    @Expose
    var remote: RemoteInfo? = null

    //背景图
    @Expose
    @SerializedName("bottomBgImg")
    var bottomBgImg: String? = null
    //暗黑模式背景图
    @Expose
    @SerializedName("darkBottomBgImg")
    var darkBottomBgImg: String? = null

    constructor(parcel: Parcel) : this() {
        // The Boolean travels as a byte: 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        showReport = parcel.readByte() != 0.toByte()
        // Each nested object is read with its own class's loader so its CREATOR can be found. A
        // null that was written comes back as null.
        room = parcel.readParcelable(NearbyAudioRoom::class.java.classLoader)
        channel = parcel.readParcelable(ChannelInfo::class.java.classLoader)
        remote = parcel.readParcelable(RemoteInfo::class.java.classLoader)
        // The strings are read last, in the same order they were written, bottomBgImg and then
        // darkBottomBgImg.
        bottomBgImg = parcel.readString()
        darkBottomBgImg = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (showReport) 1 else 0)
        parcel.writeParcelable(room, flags)
        parcel.writeParcelable(channel, flags)
        parcel.writeParcelable(remote, flags)
        parcel.writeString(bottomBgImg)
        parcel.writeString(darkBottomBgImg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NearbyAudioChatInfo> {
        override fun createFromParcel(parcel: Parcel): NearbyAudioChatInfo {
            return NearbyAudioChatInfo(parcel)
        }

        override fun newArray(size: Int): Array<NearbyAudioChatInfo?> {
            return arrayOfNulls(size)
        }
    }
}
