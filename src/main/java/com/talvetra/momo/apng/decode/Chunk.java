/*
 * Base for chunk records: subclasses override parseBody to read their own fields, and readChunk
 * wraps that call so the stream ends at the end of the chunk body.
 */
package com.talvetra.momo.apng.decode;

import android.text.TextUtils;

import com.talvetra.momo.apng.io.ChunkInputStream;

import java.io.IOException;

class Chunk {
    int chunkLength;

    int checksum;

    int dataSize;

    int startOffset;

    Chunk() {
    }

    /**
     * Packs a four-character chunk name into an int, first character in the lowest byte.
     */
    static int toChunkType(String chunk) {
        if (TextUtils.isEmpty(chunk) || chunk.length() != 4) {
            return -1159790593;
        }
        char char1 = chunk.charAt(0);
        char char2 = chunk.charAt(1);
        char char3 = chunk.charAt(2);
        char char4 = chunk.charAt(3);
        // Example: IHDR packs I=0x49, H=0x48, D=0x44 and R=0x52 into 0x52444849, and only the low
        // byte of each char counts.
        return (char1 & 255) | ((char2 & 255) << 8) | ((char3 & 255) << 16) | ((char4 & 255) << 24);
    }

    void parseBody(ChunkInputStream in) throws IOException {
    }

    /**
     * Bytes consumed are measured as the drop in available(). Reading more than chunkLength
     * throws, and fewer bytes are skipped up to it; for example, chunkLength 13 with 8 read skips
     * 5.
     */
    void readChunk(ChunkInputStream in) throws IOException {
        int start = in.available();
        parseBody(in);
        int read = start - in.available();
        if (read > this.chunkLength) {
            throw new IOException("Out of chunk area");
        } else if (read < this.chunkLength) {
            in.skip(((long) this.chunkLength) - ((long) read));
        }
    }
}
