package com.talvetra.momo.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The user that the IM process signs in with. */
public class IMUser implements Parcelable {
    private final String id;

    public IMUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public static final Creator<IMUser> CREATOR = new Creator<IMUser>() {
        @Override
        public IMUser createFromParcel(Parcel source) {
            return new IMUser(source.readString());
        }

        @Override
        public IMUser[] newArray(int size) {
            return new IMUser[size];
        }
    };
}
