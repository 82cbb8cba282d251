/*
 * Holds the directory lists produced by a photo scan, shared through MultiPicManager.scanResult.
 */
package com.talvetra.momo.album.scan;

import com.talvetra.momo.album.model.AlbumDirectory;

import java.util.List;

public class ScanResult {
    /**
     * Starts as true. AlbumScanner also sets it before publishing, and onCursorReady skips
     * rescanning when a published result has it set.
     */
    public boolean loaded = true;

    public List<AlbumDirectory> pictureDirectories;

    public List<AlbumDirectory> albumDirectories;

    public List<AlbumDirectory> videoDirectories;

    public boolean showImage;

    public int newPosPhotoLength;

    @Override
    public String toString() {
        // Prints list sizes, with an empty value for a null list.
        return "ScanResult{" +
                "pictureDirectories=" + (pictureDirectories == null ? "" : pictureDirectories.size()) +
                ", albumDirectories=" + (albumDirectories == null ? "" : albumDirectories.size()) +
                ", videoDirectories=" + (videoDirectories == null ? "" : videoDirectories.size()) +
                ", showImage=" + showImage +
                ", newPosPhotoLength=" + newPosPhotoLength +
                '}';
    }
}
