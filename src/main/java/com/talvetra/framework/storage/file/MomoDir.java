package com.talvetra.framework.storage.file;

/**
 * The app's folders on external storage. talvetra is the root folder's name; the others are paths
 * below it, where "%s" stands for the current user's folder (FileUtil.pathArgument).
 */
public enum MomoDir {
    talvetra("talvetra"),
    talvetra_bubbles("bubbles"),
    talvetra_luaview("luaview"),
    talvetra_digimon("digimon"),
    talvetra_users_current_momentvideo("users/%s/momentvideo"),
    talvetra_users_current_edit_image("users/%s/edit_image");

    private final String path;

    MomoDir(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
