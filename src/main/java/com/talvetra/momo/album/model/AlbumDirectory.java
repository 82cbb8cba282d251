package com.talvetra.momo.album.model;

import android.text.TextUtils;

import com.talvetra.momo.multpic.entity.Photo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One album of the picker: all media, photos, videos, or one media-store bucket. Two directories
 * are the same album when their ids and names are equal (either may be null).
 */
public class AlbumDirectory {
    public String id;
    public String name;
    public String coverPath;
    public long dateAdded;
    public final List<Photo> medias = new CopyOnWriteArrayList<>();

    /** The cover is the first media's thumbnail, or its file when it has none. */
    public void bulidCoverPath() {
        if (!medias.isEmpty()) {
            Photo first = medias.get(0);
            coverPath = first.thumbPath != null && !first.thumbPath.isEmpty() ? first.thumbPath : first.path;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AlbumDirectory && TextUtils.equals(id, ((AlbumDirectory) o).id)
                && TextUtils.equals(name, ((AlbumDirectory) o).name);
    }

    @Override
    public int hashCode() {
        return (id != null ? id.hashCode() : 0) * 31 + (name != null ? name.hashCode() : 0);
    }
}
