package com.talvetra.momo.apng;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Makes a small animated PNG: 4x4 RGBA, two frames (red 100 ms, then a 2x2 green frame at 1,1 for 200 ms), 2 plays. */
public class ApngFiles {

    public static File write(File dir, String name) throws IOException {
        return write(dir, name, 2, 10);
    }

    /** The same with other plays and delay denominators (the delays being 1 and 2 over it, in seconds). */
    public static File write(File dir, String name, int plays, int denominator) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ints(4, 4), new byte[]{8, 6, 0, 0, 0});
        chunk(out, "acTL", ints(2, plays));
        chunk(out, "fcTL", ints(0, 4, 4, 0, 0), new byte[]{0, 1, 0, (byte) denominator, 0, 0});
        chunk(out, "IDAT", pixels(4, 4, 0xff0000ff));
        chunk(out, "fcTL", ints(1, 2, 2, 1, 1), new byte[]{0, 2, 0, (byte) denominator, 1, 1});
        chunk(out, "fdAT", ints(2), pixels(2, 2, 0x00ff00ff));
        chunk(out, "IEND");
        File file = new File(dir, name);
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(bytes.toByteArray());
        }
        return file;
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        for (int v : values) {
            d.writeInt(v);
        }
        return b.toByteArray();
    }

    private static byte[] pixels(int w, int h, int rgba) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(new DeflaterOutputStream(b));
        for (int y = 0; y < h; y++) {
            d.writeByte(0);
            for (int x = 0; x < w; x++) {
                d.writeInt(rgba);
            }
        }
        d.close();
        return b.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p);
        }
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(body.toByteArray());
        out.writeInt(body.size());
        out.writeBytes(type);
        out.write(body.toByteArray());
        out.writeInt((int) crc.getValue());
    }
}
