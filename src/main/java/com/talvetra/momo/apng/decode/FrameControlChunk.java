/*
 * Reads an fcTL body in a fixed order: five ints, two shorts, then two bytes, 26 bytes in all,
 * which readChunk checks against chunkLength.
 */
package com.talvetra.momo.apng.decode;

import com.talvetra.momo.apng.io.ChunkInputStream;

import java.io.IOException;

class FrameControlChunk extends Chunk {
    static final int CHUNK_TYPE = Chunk.toChunkType("fc" + "TL");

    byte blendOp;
    byte disposeOp;
    short delayDen;
    short delayNum;

    int height;
    int sequenceNumber;
    int width;
    int xOffset;
    int yOffset;

    FrameControlChunk() {
    }

    @Override
    void parseBody(ChunkInputStream src) throws IOException {
        // The read order must match the stream layout, because swapping two reads would fill each
        // field with the other's value.
        this.sequenceNumber = src.readInt();
        this.width = src.readInt();
        this.height = src.readInt();
        this.xOffset = src.readInt();
        this.yOffset = src.readInt();
        this.delayNum = src.readShort();
        this.delayDen = src.readShort();
        this.disposeOp = src.readByte();
        this.blendOp = src.readByte();
    }
}
