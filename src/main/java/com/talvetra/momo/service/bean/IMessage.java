package com.talvetra.momo.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A chat message on its way to the IM process: its id, the other side's id and its text. */
public class IMessage implements Parcelable {
    public String msgId;
    public String remoteId;
    public String content;

    public IMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(remoteId);
        dest.writeString(content);
    }

    public static final Creator<IMessage> CREATOR = new Creator<IMessage>() {
        @Override
        public IMessage createFromParcel(Parcel source) {
            IMessage m = new IMessage();
            m.msgId = source.readString();
            m.remoteId = source.readString();
            m.content = source.readString();
            return m;
        }

        @Override
        public IMessage[] newArray(int size) {
            return new IMessage[size];
        }
    };
}
