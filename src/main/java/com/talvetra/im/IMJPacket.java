package com.talvetra.im;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One IM packet: a JSON object whose "_" field names its action and whose "id" field, when set,
 * pairs a request with its reply. It crosses processes as its JSON text.
 */
public class IMJPacket extends JSONObject implements Parcelable {
    public IMJPacket() {
    }

    public IMJPacket(String json) throws JSONException {
        super(json);
    }

    public String getAction() {
        return optString("_", null);
    }

    public void setAction(String action) {
        try {
            put("_", action);
        } catch (JSONException ignored) {
        }
    }

    public String getId() {
        return optString("id", null);
    }

    public String toJson() {
        return toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }

    public static final Creator<IMJPacket> CREATOR = new Creator<IMJPacket>() {
        @Override
        public IMJPacket createFromParcel(Parcel source) {
            try {
                return new IMJPacket(source.readString());
            } catch (JSONException e) {
                return new IMJPacket();
            }
        }

        @Override
        public IMJPacket[] newArray(int size) {
            return new IMJPacket[size];
        }
    };
}
