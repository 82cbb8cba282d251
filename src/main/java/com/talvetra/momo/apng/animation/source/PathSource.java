package com.talvetra.momo.apng.animation.source;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An animated PNG read from a file path.
 */
public class PathSource implements ApngSource {
    private final String path;

    public PathSource(String path) {
        this.path = path;
    }

    @Override
    public InputStream open() throws IOException {
        return new FileInputStream(path);
    }
}
