package com.talvetra.momo.protocol.imjson.taskx;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.im.IMJPacket;
import com.talvetra.im.SendTask;

/** A send task that the main process hands to the IM process: its packet crosses as a Parcelable. */
public class ITransportTask extends SendTask implements Parcelable {
    public ITransportTask(IMJPacket packet) {
        super(packet);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        packet.writeToParcel(dest, flags);
    }

    public static final Creator<ITransportTask> CREATOR = new Creator<ITransportTask>() {
        @Override
        public ITransportTask createFromParcel(Parcel source) {
            return new ITransportTask(IMJPacket.CREATOR.createFromParcel(source));
        }

        @Override
        public ITransportTask[] newArray(int size) {
            return new ITransportTask[size];
        }
    };
}
