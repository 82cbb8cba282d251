/*
 * Stand-in under the obfuscated name of PNGJ's APNG frame-control chunk (fcTL), which the served
 * PNGJ (2.1.0) lacks. e()/f() are the x/y offsets, g()/h() the delay numerator/denominator,
 * i() the dispose op and j() the blend op.
 */
package ar.com.hjg.pngj.chunks;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngHelperInternal;

public class i extends PngChunkMultiple {
    public static final String ID = "fcTL";
    private int xOff, yOff, delayNum, delayDen;
    private byte disposeOp, blendOp;

    public i(ImageInfo info) {
        super(ID, info);
    }

    public int e() {
        return xOff;
    }

    public int f() {
        return yOff;
    }

    public int g() {
        return delayNum;
    }

    public int h() {
        return delayDen;
    }

    public byte i() {
        return disposeOp;
    }

    public byte j() {
        return blendOp;
    }

    @Override
    protected ChunkRaw createRawChunk() {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    protected void parseFromRaw(ChunkRaw raw) {
        xOff = PngHelperInternal.readInt4fromBytes(raw.data, 12);
        yOff = PngHelperInternal.readInt4fromBytes(raw.data, 16);
        delayNum = PngHelperInternal.readInt2fromBytes(raw.data, 20);
        delayDen = PngHelperInternal.readInt2fromBytes(raw.data, 22);
        disposeOp = raw.data[24];
        blendOp = raw.data[25];
    }

    @Override
    public ChunkOrderingConstraint getOrderingConstraint() {
        return ChunkOrderingConstraint.NONE;
    }
}
