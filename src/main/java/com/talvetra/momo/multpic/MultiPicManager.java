package com.talvetra.momo.multpic;

import com.talvetra.momo.album.scan.ScanResult;
import com.talvetra.momo.multpic.entity.LatLonPhotoList;
import com.talvetra.momo.multpic.entity.Photo;

import java.util.List;

/**
 * What the album screens share: the media-store scan (the one being filled and the last one
 * published) and the photos kept from an earlier pick.
 */
public class MultiPicManager {
    /** The last complete scan; a loaded one is reused instead of scanning again. */
    public static volatile ScanResult scanResult;
    /** The scan being filled now. */
    public static volatile ScanResult currentScanResult;
    /** Photos kept from an earlier pick, newest first; null when there are none. */
    public static volatile PhotoCache photoCache;
    /** The photos taken near one place, with the place's name (site); null when there are none. */
    public static volatile LatLonPhotoList latLonPhotoList;

    public static class PhotoCache {
        public List<Photo> photoList;
    }
}
