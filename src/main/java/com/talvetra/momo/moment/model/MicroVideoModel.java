package com.talvetra.momo.moment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A short video made in the recorder, with the topic it was made for.
 */
public class MicroVideoModel implements Parcelable, Serializable {
    public String topicId;
    public String topicName;

    public MicroVideoModel() {
    }

    protected MicroVideoModel(Parcel in) {
        topicId = in.readString();
        topicName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MicroVideoModel> CREATOR = new Creator<MicroVideoModel>() {
        @Override
        public MicroVideoModel createFromParcel(Parcel in) {
            return new MicroVideoModel(in);
        }

        @Override
        public MicroVideoModel[] newArray(int size) {
            return new MicroVideoModel[size];
        }
    };
}
