package com.talvetra.momo.multpic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * One image or video of the device's media store, as the album shows and picks it.
 */
public class Photo implements Parcelable, Serializable {
    public long id;
    public String path;
    public String tempPath;
    public String thumbPath;
    public String mimeType;
    /** 1 image, 2 video. */
    public int type;
    public int width;
    public int height;
    /** Far longer one way than the other. */
    public boolean isLong;
    /** Video length in ms. */
    public long duration;
    public long size;
    /** Seconds since 1970, as the media store keeps it. */
    public long dateAdded;
    public String bucketId;
    public String bucketName;
    /** The path's guid (GuidUtils.fromPath), for photos kept from an earlier pick. */
    public String guid;
    /** Picked in the album (isCheck) and marked so in its grid (isAlbumCheck). */
    public boolean isCheck;
    public boolean isAlbumCheck;
    /** To be sent at full size. */
    public boolean isOriginal;

    public Photo() {
    }

    /** Takes over the pick state and edited copy of another object of the same media. */
    public void copyFrom(Photo other) {
        isCheck = other.isCheck;
        isOriginal = other.isOriginal;
        tempPath = other.tempPath;
    }

    /** Two objects of one file are the same media. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && Objects.equals(path, ((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    protected Photo(Parcel in) {
        id = in.readLong();
        path = in.readString();
        tempPath = in.readString();
        thumbPath = in.readString();
        mimeType = in.readString();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        isLong = in.readInt() == 1;
        duration = in.readLong();
        size = in.readLong();
        dateAdded = in.readLong();
        bucketId = in.readString();
        bucketName = in.readString();
        guid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(tempPath);
        dest.writeString(thumbPath);
        dest.writeString(mimeType);
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(isLong ? 1 : 0);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeLong(dateAdded);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeString(guid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isGif(String mimeType) {
        return "image/gif".equals(mimeType);
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** Live photos come as HEIF/HEIC images. */
    public static boolean isLivePhoto(String mimeType) {
        return "image/heic".equals(mimeType) || "image/heif".equals(mimeType);
    }
}
