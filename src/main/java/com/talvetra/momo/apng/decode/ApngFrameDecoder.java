package com.talvetra.momo.apng.decode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.talvetra.momo.apng.animation.decode.FrameSeqDecoder;
import com.talvetra.momo.apng.animation.source.ApngSource;
import com.talvetra.momo.apng.io.ChunkInputStream;
import com.talvetra.momo.apng.io.FrameInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Splits an animated PNG into its frames by its chunks (IHDR, acTL, fcTL, IDAT, fdAT, IEND): each
 * frame becomes a PNG of its own, which ApngDecoder decodes and draws at the frame's offset.
 * Dispose op 1 clears the frame's region before the next frame; dispose op 2 keeps it, as 0 does.
 */
public class ApngFrameDecoder extends FrameSeqDecoder {
    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    private static final int ACTL = Chunk.toChunkType("ac" + "TL");
    private static final int PLTE = Chunk.toChunkType("PL" + "TE");
    private static final int TRNS = Chunk.toChunkType("tR" + "NS");

    private final List<FrameInfo> frames = new ArrayList<>();
    private final List<ApngDecoder> decoders = new ArrayList<>();
    private Bitmap reusedBitmap;

    public ApngFrameDecoder(ApngSource source, Listener listener) {
        super(source, listener);
    }

    @Override
    protected void read(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            all.write(buf, 0, n);
        }
        byte[] data = all.toByteArray();
        ChunkInputStream src = new ChunkInputStream(data);
        src.skip(SIGNATURE.length);
        ImageHeaderChunk header = null;
        FrameControlChunk control = null;
        List<byte[]> frameData = new ArrayList<>();
        ByteArrayOutputStream palette = new ByteArrayOutputStream();
        while (src.available() >= 12) {
            int length = src.readInt();
            int type = Integer.reverseBytes(src.readInt());
            Chunk chunk = type == ImageHeaderChunk.CHUNK_TYPE ? new ImageHeaderChunk()
                    : type == FrameControlChunk.CHUNK_TYPE ? new FrameControlChunk()
                    : type == FrameDataChunk.CHUNK_TYPE ? new FrameDataChunk()
                    : type == ImageDataChunk.CHUNK_TYPE ? new ImageDataChunk()
                    : type == ImageEndChunk.CHUNK_TYPE ? new ImageEndChunk() : new Chunk();
            chunk.chunkLength = length;
            chunk.startOffset = src.position();
            chunk.readChunk(src);
            chunk.checksum = src.readInt();
            int start = chunk.startOffset;
            if (chunk instanceof ImageHeaderChunk) {
                header = (ImageHeaderChunk) chunk;
                width = header.width;
                height = header.height;
            } else if (chunk instanceof FrameControlChunk) {
                addFrame(header, control, frameData, palette.toByteArray());
                control = (FrameControlChunk) chunk;
            } else if (chunk instanceof ImageDataChunk && control != null) {
                frameData.add(copy(data, start, length));
            } else if (chunk instanceof FrameDataChunk) {
                frameData.add(copy(data, start + 4, length - 4));
            } else if (chunk instanceof ImageEndChunk) {
                break;
            } else if (type == ACTL) {
                loopCount = new ChunkInputStream(copy(data, start + 4, 4)).readInt();
            } else if (type == PLTE || type == TRNS) {
                palette.write(data, start - 8, length + 12);
            }
        }
        addFrame(header, control, frameData, palette.toByteArray());
    }

    private void addFrame(ImageHeaderChunk header, FrameControlChunk control, List<byte[]> data, byte[] palette) throws IOException {
        if (header == null || control == null || data.isEmpty()) {
            data.clear();
            return;
        }
        FrameInfo frame = new FrameInfo();
        frame.sequenceNumber = control.sequenceNumber;
        frame.width = control.width;
        frame.height = control.height;
        frame.xOffset = control.xOffset;
        frame.yOffset = control.yOffset;
        int den = control.delayDen == 0 ? 100 : control.delayDen;
        frame.delay = Math.round(1000f * control.delayNum / den);
        frame.disposeOp = control.disposeOp;
        frame.blendOp = control.blendOp;

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(SIGNATURE);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream ihdrOut = new DataOutputStream(ihdr);
        ihdrOut.writeInt(frame.width);
        ihdrOut.writeInt(frame.height);
        ihdrOut.write(header.headerTail);
        writeChunk(out, "IHDR", ihdr.toByteArray());
        out.write(palette);
        for (byte[] part : data) {
            writeChunk(out, "IDAT", part);
        }
        writeChunk(out, "IEND", new byte[0]);
        frame.png = png.toByteArray();
        frames.add(frame);
        decoders.add(new ApngDecoder(new ChunkInputStream(frame.png)));
        data.clear();
    }

    private static void writeChunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    private static byte[] copy(byte[] data, int from, int length) {
        byte[] part = new byte[Math.max(0, length)];
        System.arraycopy(data, from, part, 0, part.length);
        return part;
    }

    @Override
    public int getFrameCount() {
        return frames.size();
    }

    public FrameInfo getFrame(int index) {
        return frames.get(index);
    }

    @Override
    protected long renderFrame(int index, Canvas canvas, Paint paint) {
        FrameInfo frame = frames.get(index);
        if (index == 0) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            FrameInfo last = frames.get(index - 1);
            if (last.disposeOp == 1) {
                clear(canvas, last);
            }
        }
        if (frame.blendOp == 0) {
            clear(canvas, frame);
        }
        canvas.save();
        canvas.translate(frame.xOffset, frame.yOffset);
        Bitmap reuse = reusedBitmap != null && reusedBitmap.getAllocationByteCount() >= frame.width * frame.height * 4 ? reusedBitmap : null;
        Bitmap decoded = decoders.get(index).drawFrame(canvas, paint, 1, reuse, frame);
        if (decoded != null) {
            reusedBitmap = decoded;
        }
        canvas.restore();
        return frame.delay;
    }

    private static void clear(Canvas canvas, FrameInfo frame) {
        canvas.save();
        canvas.clipRect(frame.xOffset, frame.yOffset, frame.xOffset + frame.width, frame.yOffset + frame.height);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.restore();
    }
}
