/*
 * Moves a remote user's profile between Gson JSON and Android Parcels. Gson binds each field
 * through its @SerializedName key where one is given, and through the property name otherwise.
 * Android rebuilds the object through CREATOR, which calls the Parcel constructor. That
 * constructor reads the values back in the same order that writeToParcel writes them.
 */
package com.talvetra.momo.audiomatch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talvetra.android.module.specific.data.a.a

data class RemoteInfo(
        @SerializedName("momoId")
        @Expose
        val momoId: String,
        @SerializedName("avatarUrl")
        @Expose
        val avatar: String,
        @SerializedName("actionGoto")
        @Expose
        val actionGoto: String,
        @Expose
        val sex: String,
        @Expose
        val age: Int,
        @Expose
        val name: String,
        @Expose
        val desc: List<String>,
        @SerializedName("albumUrl")
        @Expose
        val album: List<String>,
        @SerializedName("descTitle")
        @Expose
        var descTitle: String? = null
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. Every value except age and descTitle passes
     * through a. descTitle is read raw, so a null written for it comes back as null.
     */
    constructor(parcel: Parcel) : this(
            a(parcel.readString()),
            a(parcel.readString()),
            a(parcel.readString()),
            a(parcel.readString()),
            parcel.readInt(),
            a(parcel.readString()),
            a(parcel.createStringArrayList()),
            a(parcel.createStringArrayList()),
            parcel.readString()) {
    }

    /**
     * Any reordering here must be mirrored in the Parcel constructor. Otherwise values shift, and
     * strings would be read as the int or list that follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(momoId)
        parcel.writeString(avatar)
        parcel.writeString(actionGoto)
        parcel.writeString(sex)
        parcel.writeInt(age)
        parcel.writeString(name)
        parcel.writeStringList(desc)
        parcel.writeStringList(album)
        parcel.writeString(descTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<RemoteInfo> {
        override fun createFromParcel(parcel: Parcel): RemoteInfo {
            return RemoteInfo(parcel)
        }

        override fun newArray(size: Int): Array<RemoteInfo?> {
            return arrayOfNulls(size)
        }
    }
}
