/*
 * Describes a matched audio room: its owner, room ID, media info, member IDs, the user IDs to show
 * and its creation time. Gson fills it from JSON, and it moves between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor share one field order: ownerId, roomId,
 * mediaInfo, userIds, showUsers, createTime. The nested NearbyAudioMediaInfo is written with
 * writeParcelable, so its own CREATOR rebuilds it on read.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talvetra.android.module.specific.data.a.a

/**
 * 音视频匹配 房间
 */
class NearbyAudioRoom : Parcelable {

    @SerializedName("ownerId")
    @Expose
    var ownerId: String = ""    // 房主id

    @SerializedName("roomId")
    @Expose
    var roomId: String = ""     // 房间ID

    /**
     * Stays null when JSON omits it; a null written with writeParcelable reads back as null.
     */
    @SerializedName("mediaInfo")
    @Expose
    var mediaInfo: NearbyAudioMediaInfo? = null  // 音视频 相关 数据

    @SerializedName("userIds")
    @Expose
    var userIds: List<String> = emptyList() // 用户Id列表

    @SerializedName("showUsers")
    @Expose
    var showUsers: List<String> = emptyList()// 需要展示的用户列表

    @SerializedName("createTime")
    @Expose
    var createTime: Long = 0   // 创建时间

    /**
     * Gson can build the object through this no-arg constructor, so the defaults above survive for
     * keys missing from the JSON.
     */
    constructor()

    constructor(parcel: Parcel) {
        ownerId = a.a(parcel.readString())
        roomId = a.a(parcel.readString())
        // The class loader of NearbyAudioMediaInfo lets the parcel find that type's CREATOR.
        mediaInfo = parcel.readParcelable(NearbyAudioMediaInfo::class.java.classLoader)
        // createStringArrayList pairs with writeStringList, so both lists keep their element order
        // across the parcel.
        userIds = a.a(parcel.createStringArrayList())
        showUsers = a.a(parcel.createStringArrayList())
        createTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ownerId)
        parcel.writeString(roomId)
        parcel.writeParcelable(mediaInfo, flags)
        parcel.writeStringList(userIds)
        parcel.writeStringList(showUsers)
        parcel.writeLong(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NearbyAudioRoom> {
        override fun createFromParcel(parcel: Parcel): NearbyAudioRoom {
            return NearbyAudioRoom(parcel)
        }

        override fun newArray(size: Int): Array<NearbyAudioRoom?> {
            return arrayOfNulls(size)
        }
    }
}
