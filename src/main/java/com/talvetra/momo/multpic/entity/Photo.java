package com.talvetra.momo.multpic.entity;

/**
 * One image or video of the device's media store, as the album shows and picks it.
 */
public class Photo {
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

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** Live photos come as HEIF/HEIC images. */
    public static boolean isLivePhoto(String mimeType) {
        return "image/heic".equals(mimeType) || "image/heif".equals(mimeType);
    }
}
