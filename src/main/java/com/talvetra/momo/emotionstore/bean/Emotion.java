package com.talvetra.momo.emotionstore.bean;

import com.talvetra.mmutil.app.AppContext;

import java.io.File;

/** An emotion (a sticker) of an emotion package, and where its files lie in the app's files. */
public class Emotion {
    public String id;
    public String name;

    /** emotion/&lt;package id&gt;/&lt;name&gt; */
    public static File getEmotionFile(String id, String name) {
        return file("emotion", id, name);
    }

    /** emotion_special/&lt;package id&gt;/&lt;name&gt; */
    public static File getSpecialEmotionFile(String id, String name) {
        return file("emotion_special", id, name);
    }

    private static File file(String folder, String id, String name) {
        File dir = new File(new File(AppContext.getContext().getFilesDir(), folder), id);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }
}
