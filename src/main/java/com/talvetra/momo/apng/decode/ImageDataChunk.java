/*
 * Type tag for IDAT chunks; with no parseBody override, readChunk skips the whole body.
 */
package com.talvetra.momo.apng.decode;

class ImageDataChunk extends Chunk {
    static final int CHUNK_TYPE = Chunk.toChunkType("ID" + "AT");

    ImageDataChunk() {
    }
}
