/*
 * Stand-in under the obfuscated name of PNGJ's APNG animation-control chunk (acTL), which the served
 * PNGJ (2.1.0) lacks. d() is the number of plays.
 */
package ar.com.hjg.pngj.chunks;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngHelperInternal;

public class f extends PngChunkSingle {
    public static final String ID = "acTL";
    private int numPlays;

    public f(ImageInfo info) {
        super(ID, info);
    }

    public int d() {
        return numPlays;
    }

    @Override
    protected ChunkRaw createRawChunk() {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    protected void parseFromRaw(ChunkRaw raw) {
        numPlays = PngHelperInternal.readInt4fromBytes(raw.data, 4);
    }

    @Override
    public ChunkOrderingConstraint getOrderingConstraint() {
        return ChunkOrderingConstraint.BEFORE_IDAT;
    }
}
