package com.talvetra.momo.luaview.ud;

import java.util.ArrayList;
import java.util.List;

/**
 * What the Lua camera page reads back: the photos last picked in the album for it.
 */
public class UDCameraHelper {
    private static final List<Object> recordedPhotos = new ArrayList<>();

    public static synchronized void recordPhotos(List<?> photos) {
        recordedPhotos.clear();
        recordedPhotos.addAll(photos);
    }

    public static synchronized List<Object> getRecordedPhotos() {
        return new ArrayList<>(recordedPhotos);
    }
}
