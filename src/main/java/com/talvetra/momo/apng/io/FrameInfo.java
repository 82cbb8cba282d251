package com.talvetra.momo.apng.io;

/**
 * One frame of an animated PNG: where it goes on the canvas, how long it shows, how it is disposed
 * of and blended (the fcTL fields), and the frame as a PNG of its own.
 */
public class FrameInfo {
    public int sequenceNumber;
    public int width;
    public int height;
    public int xOffset;
    public int yOffset;
    /** Milliseconds; a zero denominator counts as 100, as the APNG format says. */
    public int delay;
    public byte disposeOp;
    public byte blendOp;
    public byte[] png;
}
