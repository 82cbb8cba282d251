/*
 * Holds task progress, red-packet fields and an optional like-info block, filled from JSON by Gson
 * and passed between Android components as a Parcelable. Twelve values cross the parcel in one
 * fixed order. writeToParcel writes them and the Parcel constructor reads them back, so the two
 * must always change together. The nested title list and like-info object go through their own
 * Parcelable code, reached via VoiceInsomniaTitleInfo.CREATOR and the class loader passed to
 * readParcelable.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson fills remainMatchCount from the JSON key redPacketWidgetShow, not from a key matching the
 * property name. Keep this in mind when tracing server data.
 */
data class VoiceInsomniaInfo(@SerializedName("redPacketWidgetShow")
                             @Expose
                             var remainMatchCount: Int,
                             @SerializedName("taskTitle")
                             @Expose
                             var taskTitle: List<VoiceInsomniaTitleInfo>? = null,
                             @SerializedName("taskSubtitle")
                             @Expose
                             var taskSubtitle: String? = null,
                             @SerializedName("taskProgress")
                             @Expose
                             var taskProgress: Int,
                             @SerializedName("taskTargetCount")
                             @Expose
                             var taskTargetCount: Int,
                             @SerializedName("redPacketIcon")
                             @Expose
                             var redPacketIcon: String? = null,
                             @SerializedName("redPacketClaimed")
                             @Expose
                             var redPacketClaimed: Int,
                             @SerializedName("redPacketTitle")
                             @Expose
                             var redPacketTitle: String? = null,
                             @SerializedName("redPacketSubtitle")
                             @Expose
                             var redPacketSubtitle: String? = null,
                             @SerializedName("redPacketAmount")
                             @Expose
                             var redPacketAmount: Double,
                             @SerializedName("redPacketCount")
                             @Expose
                             var redPacketCount: Int,
                             @SerializedName("likeInfo")
                             @Expose
                             var likeInfo: VoiceInsomniaLikeInfo? = null) : Parcelable {
    // Mirrors writeToParcel position by position. createTypedArrayList returns null when
    // writeTypedList was given null, which suits the nullable taskTitle, and readString likewise
    // restores null strings. readParcelable is passed VoiceInsomniaLikeInfo's class loader so that
    // it can resolve the class name stored by writeParcelable.
    constructor(source: Parcel) : this(
            source.readInt(),
            source.createTypedArrayList(VoiceInsomniaTitleInfo.CREATOR),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readDouble(),
            source.readInt(),
            source.readParcelable<VoiceInsomniaLikeInfo>(VoiceInsomniaLikeInfo::class.java.classLoader)
    ) {
    }

    // Returns 0 because none of the parcelled values are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // writeTypedList flattens each title through its own writeToParcel. writeParcelable stores
    // likeInfo's class name before its data, or a null marker when likeInfo is null. Any added
    // field must go at the same position in the Parcel constructor.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(remainMatchCount)
        writeTypedList(taskTitle)
        writeString(taskSubtitle)
        writeInt(taskProgress)
        writeInt(taskTargetCount)
        writeString(redPacketIcon)
        writeInt(redPacketClaimed)
        writeString(redPacketTitle)
        writeString(redPacketSubtitle)
        writeDouble(redPacketAmount)
        writeInt(redPacketCount)
        writeParcelable(likeInfo, flags)
    }

    // The companion named CREATOR is the static field Android reads to unparcel this type.
    // newArray only allocates a null-filled array for the framework to fill.
    companion object CREATOR : Parcelable.Creator<VoiceInsomniaInfo> {
        override fun createFromParcel(source: Parcel): VoiceInsomniaInfo = VoiceInsomniaInfo(source)
        override fun newArray(size: Int): Array<VoiceInsomniaInfo?> = arrayOfNulls(size)
    }
}
