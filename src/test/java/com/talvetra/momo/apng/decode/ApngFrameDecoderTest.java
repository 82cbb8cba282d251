package com.talvetra.momo.apng.decode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.talvetra.momo.apng.ApngFileDrawable;
import com.talvetra.momo.apng.ApngFiles;
import com.talvetra.momo.apng.animation.source.PathSource;
import com.talvetra.momo.apng.io.ChunkInputStream;
import com.talvetra.momo.apng.io.FrameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P2: the frame-sequence APNG drawable and its chunk parsing. */
@RunWith(RobolectricTestRunner.class)
public class ApngFrameDecoderTest {

    @Test
    public void parsesChunksAndDrawsFrames() throws Exception {
        File apng = ApngFiles.write(RuntimeEnvironment.getApplication().getFilesDir(), "p2.png");
        ApngFrameDecoder decoder = new ApngFrameDecoder(new PathSource(apng.getPath()), null);
        assertTrue(decoder.ensureRead());
        assertEquals(4, decoder.getWidth());
        assertEquals(2, decoder.getLoopCount());
        assertEquals(2, decoder.getFrameCount());
        FrameInfo second = decoder.getFrame(1);
        assertEquals(1, second.sequenceNumber);
        assertEquals(2, second.width);
        assertEquals(1, second.xOffset);
        assertEquals(200, second.delay);
        assertEquals(1, second.disposeOp);
        assertEquals(1, second.blendOp);

        // the fdAT chunk: its sequence number, and the stream left at its end
        byte[] data = Files.readAllBytes(apng.toPath());
        int at = new String(data, "ISO-8859-1").indexOf("fdAT") + 4;
        ChunkInputStream in = new ChunkInputStream(data);
        in.skip(at);
        FrameDataChunk fdat = new FrameDataChunk();
        fdat.chunkLength = ((data[at - 8] & 0xff) << 24) | ((data[at - 7] & 0xff) << 16) | ((data[at - 6] & 0xff) << 8) | (data[at - 5] & 0xff);
        fdat.readChunk(in);
        assertEquals(2, fdat.sequenceNumber);
        assertEquals(at + fdat.chunkLength, in.position());
        assertEquals(0x52444849, Chunk.toChunkType("IHDR"));
        assertEquals(-1159790593, Chunk.toChunkType("IHD"));

        ApngFileDrawable drawable = ApngFileDrawable.fromPath(apng.getPath());
        final int[] invalidated = {0};
        drawable.setCallback(new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { invalidated[0]++; }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { }
            @Override public void unscheduleDrawable(Drawable who, Runnable what) { }
        });
        assertEquals(4, drawable.getIntrinsicHeight());
        drawable.start();
        for (int i = 0; i < 500 && invalidated[0] == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(drawable.isRunning());
        assertTrue(invalidated[0] > 0);
        drawable.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameThatCannotBeDecodedIsSkippedAndCanvasKept() {
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shown.eraseColor(Color.RED);
        ApngDecoder decoder = new ApngDecoder(new ChunkInputStream(new byte[]{1, 2, 3, 4}));
        assertNull(decoder.drawFrame(new Canvas(shown), new Paint(), 1, null, new FrameInfo()));
        assertEquals(Color.RED, shown.getPixel(1, 1));
    }
}
