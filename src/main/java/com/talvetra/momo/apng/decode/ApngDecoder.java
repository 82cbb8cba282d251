/*
 * Decodes a frame by resetting the chunk stream and passing the whole stream to BitmapFactory. It
 * decodes with the given sample size and with reusedBitmap as the decode target, then draws the
 * result at the canvas origin. The decoded bitmap, or null, is returned, and release does nothing.
 */
package com.talvetra.momo.apng.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.apng.animation.decode.BaseFrameDecoder;
import com.talvetra.momo.apng.io.ChunkInputStream;
import com.talvetra.momo.apng.io.FrameInfo;

import java.io.IOException;

public class ApngDecoder extends BaseFrameDecoder<ChunkInputStream, FrameInfo> {

    public ApngDecoder(ChunkInputStream stream) {
        super(stream);
    }

    @Override
    public Bitmap drawFrame(Canvas lastCanvas, Paint renderPaint, int sample, Bitmap reusedBitmap, FrameInfo frame) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inMutable = true;
        options.inBitmap = reusedBitmap;
        Bitmap bitmap = null;
        try {
            this.stream.reset();
            bitmap = BitmapFactory.decodeStream(this.stream.toInputStream(), null, options);
            if (bitmap == null) {
                return null;
            }
            // Clearing the xfermode makes the draw a plain source-over paint, so a mode left on
            // the shared paint by earlier drawing does not change this frame.
            renderPaint.setXfermode(null);
            lastCanvas.drawBitmap(bitmap, 0.0f, 0.0f, renderPaint);
        } catch (IOException e) {
            MDLog.printErrStackTrace("app", e);
        }
        return bitmap;
    }

    @Override
    public void release() {

    }
}
