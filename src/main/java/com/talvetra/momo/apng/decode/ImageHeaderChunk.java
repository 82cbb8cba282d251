/*
 * Reads an IHDR body: width and height as two ints, then the next five bytes copied raw into
 * headerTail, thirteen bytes in all; readChunk skips anything left.
 */
package com.talvetra.momo.apng.decode;

import com.talvetra.momo.apng.io.ChunkInputStream;

import java.io.IOException;

class ImageHeaderChunk extends Chunk {
    static final int CHUNK_TYPE = Chunk.toChunkType("IH" + "DR");

    byte[] headerTail = new byte[5];

    int height;

    int width;

    ImageHeaderChunk() {
    }

    @Override
    void parseBody(ChunkInputStream src) throws IOException {
        this.width = src.readInt();
        this.height = src.readInt();
        src.read(this.headerTail, 0, this.headerTail.length);
    }
}
