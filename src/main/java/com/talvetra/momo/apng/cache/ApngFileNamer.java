package com.talvetra.momo.apng.cache;

import com.talvetra.momo.apng.animation.source.PathSource;
import com.talvetra.momo.apng.decode.ApngFrameDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Names the frame files cut from an animated PNG, and cuts them: each frame is written as a PNG
 * of its own beside the source, under frameFileName.
 */
public class ApngFileNamer {

    /** For example "a.png" and 3 give "a.png-frame-3.png". */
    public static String frameFileName(File apng, int index) {
        return apng.getName() + "-frame-" + index + ".png";
    }

    /** Writes every frame of apng beside it and returns its play count (acTL; 0 plays for ever). */
    public static int loopCount(File apng) throws IOException {
        ApngFrameDecoder decoder = new ApngFrameDecoder(new PathSource(apng.getPath()), null);
        if (!decoder.ensureRead()) {
            throw new IOException("Can't read " + apng);
        }
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            try (OutputStream out = new FileOutputStream(new File(apng.getParentFile(), frameFileName(apng, i)))) {
                out.write(decoder.getFrame(i).png);
            }
        }
        return decoder.getLoopCount();
    }
}
