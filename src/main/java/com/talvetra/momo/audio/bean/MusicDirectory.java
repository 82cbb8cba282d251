package com.talvetra.momo.audio.bean;

import com.talvetra.momo.feed.bean.MusicContentBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of local music files; two directories are equal when their paths are.
 */
public class MusicDirectory {
    private String path;
    private String name;
    private final List<MusicContentBridge> musics = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MusicContentBridge> getMusics() {
        return musics;
    }

    public void addMusic(MusicContentBridge music) {
        musics.add(music);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MusicDirectory && path != null && path.equals(((MusicDirectory) o).path);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
