/*
 * Carries a prompt message with optional dm type and button text, and makes it Parcelable by
 * writing and reading its three strings in one fixed order.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable

import com.mln.watcher.SafeUtils

/**
 * 音速提示消息
 */
data class AudioSetMsg(
    val msg:String,
    var dmType:String="",
    var btnText:String="",
):Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them: msg, then dmType, then btnText.
     * Each read goes through SafeUtils.nonNull before filling the non-null properties.
     */
    constructor(parcel: Parcel) : this(
        SafeUtils.nonNull(parcel.readString()),
        SafeUtils.nonNull(parcel.readString()),
        SafeUtils.nonNull(parcel.readString()) ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msg)
        parcel.writeString(dmType)
        parcel.writeString(btnText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioSetMsg> {
        override fun createFromParcel(parcel: Parcel): AudioSetMsg {
            return AudioSetMsg(parcel)
        }

        override fun newArray(size: Int): Array<AudioSetMsg?> {
            return arrayOfNulls(size)
        }
    }
}
