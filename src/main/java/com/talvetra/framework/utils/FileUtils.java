package com.talvetra.framework.utils;

import java.io.File;

/**
 * File checks of the framework.
 */
public class FileUtils {

    /** An existing file with content. */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}
