/*
 * Describes one user in a multi-user session by user ID, seat index and mic status, and implements
 * Parcelable so it can travel in Android Bundles and Intents. A nested Role enum gives the viewer
 * and player roles lowercase string forms.
 */
package com.tencent.tcr.sdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多人互动多用户配置的用户信息
 */
public class MultiUser implements Parcelable {

    /**
     * 麦克风禁用状态
     */
    public static final int MIC_STATUS_DISABLE = 0;

    /**
     * 麦克风开启状态
     */
    public static final int MIC_STATUS_ON = 2;

    /**
     * 麦克风关闭状态
     */
    public static final int MIC_STATUS_OFF = 1;

    /**
     * 用户ID
     */
    public String userID;

    /**
     * 座位Index
     */
    public int seatIndex;

    /**
     * 麦克风状态
     *
     * @see #MIC_STATUS_DISABLE
     * @see #MIC_STATUS_OFF
     * @see #MIC_STATUS_ON
     */
    public int micStatus;

    /**
     * Reads in exactly the order writeToParcel writes (string, int, int); changing one order
     * without the other puts values into the wrong fields.
     */
    public MultiUser(Parcel in) {
        userID = in.readString();
        seatIndex = in.readInt();
        micStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeInt(seatIndex);
        dest.writeInt(micStatus);
    }

    /**
     * Parcelable requires this static CREATOR; unmarshalling goes through the Parcel constructor.
     */
    public static final Creator<MultiUser> CREATOR = new Creator<MultiUser>() {
        @Override
        public MultiUser createFromParcel(Parcel in) {
            return new MultiUser(in);
        }

        @Override
        public MultiUser[] newArray(int size) {
            return new MultiUser[size];
        }
    };

    @Override
    public String toString() {
        return "user:" + userID + " seat:" + seatIndex + " mic:" + micStatus;
    }

    /**
     * toString returns lowercase text, so it differs from name(), which stays uppercase.
     */
    public enum Role {
        VIEWER {
            @Override
            public String toString() {
                return "viewer";
            }
        },
        PLAYER {
            @Override
            public String toString() {
                return "player";
            }
        }
    }
}
