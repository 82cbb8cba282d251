/*
 * Type tag for the IEND chunk, which parses no body; readChunk skips any bytes it declares.
 */
package com.talvetra.momo.apng.decode;

class ImageEndChunk extends Chunk {
    static final int CHUNK_TYPE = Chunk.toChunkType("IE" + "ND");

    ImageEndChunk() {
    }
}
