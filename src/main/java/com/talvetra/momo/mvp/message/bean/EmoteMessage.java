package com.talvetra.momo.mvp.message.bean;

import java.io.File;

/** An image emote to be sent: its file, format ("gif", "jpg" or "png") and size in pixels. */
public class EmoteMessage {
    private String path;
    private String mimeType;
    private int width;
    private int height;
    private File file;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
