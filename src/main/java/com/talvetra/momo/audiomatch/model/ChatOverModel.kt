/*
 * Holds the end-of-call data for both sides of a chat, filled from JSON by Gson and passed between
 * Android components as a Parcelable. writeToParcel writes the twenty values in declaration order,
 * and the Parcel constructor reads them back in that same order, so the two lists must always
 * change together. Booleans travel as single bytes, and the two nested objects are written as
 * their own Parcelables.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mln.watcher.c

data class ChatOverModel(
        @SerializedName("fromAvatar") @Expose val fromAvatar: String, //发起方头像
        @SerializedName("fromGoto") @Expose val fromGoto: String, //发起方资料跳转
        @SerializedName("fromGender") @Expose val fromGender: String, //发起方性别
        @SerializedName("toAvatar") @Expose val toAvatar: String,//接待方头像
        @SerializedName("toGoto") @Expose val toGoto: String,//接待方资料跳转
        @SerializedName("toGender") @Expose val toGender: String,//接待方性别
        @Expose val time: Int,//通话总时长
        @Expose val title: String,//匹配结束语标题
        @Expose val desc: String,//匹配结束语描述
        @Expose val remain: Int,//可匹配次数
        @SerializedName("isGoodChat") @Expose val isGoodChat: Boolean,//是否是好聊天
        @SerializedName("isFromShow") @Expose val isFromShow: Boolean,//发起方是否露脸
        @SerializedName("isToShow") @Expose val isToShow: Boolean,//接待方是否露脸
        @SerializedName("showReport") @Expose val showReport: Boolean,//组队举报展示
        @SerializedName("chatGoto") @Expose val chatGoto: String,//我的语音组队跳转
        @Expose var msg: String,//语音小程序接收消息
        @SerializedName("remoteId") @Expose val remoteId: String,//对方关注id
        @SerializedName("itemInfo") @Expose val itemInfo: MatchEndItemInfo?, //通话中对方信息
        @SerializedName("insomnia") @Expose val voiceInsomniaInfo: VoiceInsomniaInfo?, //失眠对象
        var voiceRoomHangupDataStr: String? = null, //语音房间匹配挂断回调数据小程序透传
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel wrote them, because a change in order would
     * shift every later field. Each string read passes through c.b before it reaches its
     * parameter.
     */
    constructor(parcel: Parcel) : this(
            c.b(parcel.readString()),
            c.b(parcel.readString()),
            c.b(parcel.readString()),
            c.b(parcel.readString()),
            c.b(parcel.readString()),
            c.b(parcel.readString()),
            parcel.readInt(),
            c.b(parcel.readString()),
            c.b(parcel.readString()),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            c.b(parcel.readString()),
            c.b(parcel.readString()),
            c.b(parcel.readString()),
            parcel.readParcelable(MatchEndItemInfo::class.java.classLoader),
            parcel.readParcelable(VoiceInsomniaInfo::class.java.classLoader),
            c.b(parcel.readString())) {
    }

    /**
     * Each boolean is written as byte 1 or 0, and the constructor treats any nonzero byte as true:
     * isGoodChat = true writes 1, which reads back as true. A null itemInfo or voiceInsomniaInfo
     * is carried through by writeParcelable and readParcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fromAvatar)
        parcel.writeString(fromGoto)
        parcel.writeString(fromGender)
        parcel.writeString(toAvatar)
        parcel.writeString(toGoto)
        parcel.writeString(toGender)
        parcel.writeInt(time)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeInt(remain)
        parcel.writeByte(if (isGoodChat) 1 else 0)
        parcel.writeByte(if (isFromShow) 1 else 0)
        parcel.writeByte(if (isToShow) 1 else 0)
        parcel.writeByte(if (showReport) 1 else 0)
        parcel.writeString(chatGoto)
        parcel.writeString(msg)
        parcel.writeString(remoteId)
        parcel.writeParcelable(itemInfo, flags)
        parcel.writeParcelable(voiceInsomniaInfo, flags)
        parcel.writeString(voiceRoomHangupDataStr)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ChatOverModel> {
        override fun createFromParcel(parcel: Parcel): ChatOverModel {
            return ChatOverModel(parcel)
        }

        /**
         * Returns an array of nulls that the framework fills.
         */
        override fun newArray(size: Int): Array<ChatOverModel?> {
            return arrayOfNulls(size)
        }
    }

}
