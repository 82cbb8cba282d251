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
    private String id;
    private String name;
    private String coverPath;
    private long dateAdded;
    private boolean choose;
    private final List<Photo> medias = new CopyOnWriteArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /** The album shown now, marked in the album list. */
    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public List<Photo> getMedias() {
        return medias;
    }

    /** The cover is the first media's thumbnail, or its file when it has none. */
    public void bulidCoverPath() {
        if (!medias.isEmpty()) {
            Photo first = medias.get(0);
            coverPath = !TextUtils.isEmpty(first.thumbPath) ? first.thumbPath : first.path;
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
