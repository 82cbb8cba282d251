/*
 * Reads only the leading sequence number of an fdAT chunk, and readChunk then skips the rest of
 * the body up to chunkLength.
 */
package com.talvetra.momo.apng.decode;

import com.talvetra.momo.apng.io.ChunkInputStream;

import java.io.IOException;

class FrameDataChunk extends Chunk {
    static final int CHUNK_TYPE = Chunk.toChunkType("fd" + "AT");

    int sequenceNumber;

    FrameDataChunk() {
    }

    @Override
    void parseBody(ChunkInputStream src) throws IOException {
        this.sequenceNumber = src.readInt();
    }
}
