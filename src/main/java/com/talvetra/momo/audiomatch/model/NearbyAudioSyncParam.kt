/*
 * Holds one user's sync state: momoid, status, a timestamp, the match start time and a silent
 * flag. It can be turned into a JSONObject through toImjJSON or moved as a Parcelable. The Parcel
 * constructor reads a string, an int, two longs and an int, in the order writeToParcel writes
 * them. There are no Gson annotations here, so the JSON keys are set by hand.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.mln.watcher.c
import org.json.JSONObject

class NearbyAudioSyncParam() : Parcelable {

    /**
     * 唯一标识
     */
    var momoid: String = ""

    /**
     * 状态
     */
    var status: Int = 0

    /**
     * 时间戳
     */
    var timestamp: Long = 0

    /**
     * 匹配开始时间
     */
    var matchStartTime: Long = 0

    /**
     * 是否打开了静音
     */
    var silent: Int = 0

    /**
     * Delegating to this() sets every default first, and each field is then overwritten in write
     * order; momoid passes through c.b.
     */
    constructor(parcel: Parcel) : this() {
        momoid = c.b(parcel.readString())
        status = parcel.readInt()
        timestamp = parcel.readLong()
        matchStartTime = parcel.readLong()
        silent = parcel.readInt()
    }

    @Throws(Exception::class)
    fun toImjJSON(): JSONObject {
        val json = JSONObject()
        json.put("momoid", momoid)
        json.put("status", status)
        json.put("timestamp", timestamp)
        json.put("matchStartTime", matchStartTime)
        json.put("silent", silent)
        return json
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(momoid)
        parcel.writeInt(status)
        parcel.writeLong(timestamp)
        parcel.writeLong(matchStartTime)
        parcel.writeInt(silent)
    }

    companion object CREATOR : Parcelable.Creator<NearbyAudioSyncParam> {
        override fun createFromParcel(parcel: Parcel): NearbyAudioSyncParam {
            return NearbyAudioSyncParam(parcel)
        }

        override fun newArray(size: Int): Array<NearbyAudioSyncParam?> {
            return arrayOfNulls(size)
        }
    }
}
