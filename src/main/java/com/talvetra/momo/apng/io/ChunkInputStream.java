package com.talvetra.momo.apng.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads PNG data held in memory: big-endian numbers as PNG stores them, and the position reached.
 */
public class ChunkInputStream extends InputStream {
    private final byte[] data;
    private int pos;

    public ChunkInputStream(byte[] data) {
        this.data = data;
    }

    @Override
    public int read() {
        return pos < data.length ? data[pos++] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (pos >= data.length) {
            return -1;
        }
        int n = Math.min(len, data.length - pos);
        System.arraycopy(data, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public int available() {
        return data.length - pos;
    }

    @Override
    public long skip(long n) {
        int k = (int) Math.max(0, Math.min(n, available()));
        pos += k;
        return k;
    }

    /** Back to the first byte. */
    @Override
    public synchronized void reset() throws IOException {
        pos = 0;
    }

    public int position() {
        return pos;
    }

    public byte[] bytes() {
        return data;
    }

    public int readInt() throws IOException {
        return (readByte() & 0xff) << 24 | (readByte() & 0xff) << 16 | (readByte() & 0xff) << 8 | (readByte() & 0xff);
    }

    public short readShort() throws IOException {
        return (short) ((readByte() & 0xff) << 8 | (readByte() & 0xff));
    }

    public byte readByte() throws IOException {
        int b = read();
        if (b < 0) {
            throw new IOException("End of data");
        }
        return (byte) b;
    }

    public InputStream toInputStream() {
        return this;
    }
}
