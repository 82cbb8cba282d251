package com.talvetra.http.client;

import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** A file that a GET answers with: its body, its length (-1: unknown); closing ends the connection. */
public class HttpFileEntity implements Closeable {
    private final HttpURLConnection connection;

    public HttpFileEntity(HttpURLConnection connection) {
        this.connection = connection;
    }

    public InputStream getStream() throws java.io.IOException {
        return connection.getInputStream();
    }

    public long getLength() {
        return connection.getContentLengthLong();
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
