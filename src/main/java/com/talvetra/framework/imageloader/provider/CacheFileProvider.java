package com.talvetra.framework.imageloader.provider;

import java.io.File;
import java.util.ArrayList;

/** The app's cached image files. */
public interface CacheFileProvider {
    ArrayList<File> getCacheFiles();
}
