package com.talvetra.framework.kotlin.progress;

import java.io.Closeable;
import java.io.InputStream;

/** A fetched file's body, its length (-1: unknown) and the source to close once it is read. */
public class ProgressEntity {
    private final InputStream stream;
    private final long length;
    private final Closeable source;

    public ProgressEntity(InputStream stream, long length, Closeable source) {
        this.stream = stream;
        this.length = length;
        this.source = source;
    }

    public InputStream getStream() {
        return stream;
    }

    public long getLength() {
        return length;
    }

    public Closeable getSource() {
        return source;
    }
}
