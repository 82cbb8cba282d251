/*
 * Abstract loader that turns an APNG source into full-canvas frame bitmaps held in an image cache.
 * Subclass constructors set name and call init, which decodes the base frame, takes the canvas
 * size from it and posts one background load. That load copies the source into the cache
 * directory, reads the loop count and frame chunks, marks the loader loaded, notifies listeners
 * and builds each later frame. A frame is built by drawing its own image, read from a file in the
 * cache directory, over a backdrop chosen by the previous frame's chunk. getFrame reads the cache
 * and posts a build on a miss; recycle stops all of this.
 */
package com.talvetra.momo.apng.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;

import ar.com.hjg.pngj.chunks.PngChunk;
import ar.com.hjg.pngj.chunks.f;
import ar.com.hjg.pngj.chunks.i;
import ar.com.hjg.pngj.q;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.apng.ApngCacheHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractApngLoader {
    protected String name;
    /**
     * Frame chunks in file order; the list index is the frame index used by getFrame, loadFrame
     * and getFrameDuration. recycle sets it to null.
     */
    private ArrayList<i> frames = new ArrayList<>();
    /**
     * Guarded by this. It is set once chunk parsing has been tried, even if parsing failed.
     */
    private boolean loaded = false;
    private Bitmap baseFrame;
    private List<OnFrameListener> listeners;
    private int loopCount;
    /**
     * Copied from the base frame in init, and every composed bitmap has this size. Both stay 0 if
     * the base frame cannot be decoded.
     */
    private int canvasWidth, canvasHeight;
    private boolean autoLoad = true;
    /**
     * Set on the first scheduleLoad that runs with autoLoad on, so the load is posted at most
     * once.
     */
    private boolean scheduled = false;
    private File sourceFile;
    private String cacheDir;
    /**
     * Also serves as the lock that keeps recycle from starting while the posted load runs.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);

    public AbstractApngLoader(boolean autoload) {
        autoLoad = autoload;
    }

    private static boolean isBitmapUsable(Bitmap b) {
        return b != null && !b.isRecycled();
    }

    /**
     * Draws the backdrop at the origin and the frame at its offset on a new canvas-sized bitmap.
     * The clear for blend value 0 only happens when the backdrop is usable. For example, on a
     * 100x100 canvas, a 40x30 frame at (10, 20) with blend 0 first clears (10, 20)-(50, 50) of the
     * backdrop.
     */
    private Bitmap composeFrame(int posX, int posY, byte blendOp, Bitmap frameBitamp, Bitmap lastFrameBitamp) {
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (isBitmapUsable(lastFrameBitamp)) {
            canvas.drawBitmap(lastFrameBitamp, 0, 0, null);
            // blend op 0 (source): clear the frame region before drawing the frame
            if (blendOp == 0) {
                canvas.clipRect(posX, posY, posX + (frameBitamp != null ? frameBitamp.getWidth() : canvasWidth),
                        posY + (frameBitamp != null ? frameBitamp.getHeight() : canvasHeight));
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.clipRect(0, 0, canvasWidth, canvasHeight);
            }
        }
        if (isBitmapUsable(frameBitamp)) {
            canvas.drawBitmap(frameBitamp, posX, posY, null);
        }
        return bitmap;
    }

    /**
     * Returns the backdrop for frame index, chosen by frameChunk, which loadFrame passes as the
     * previous frame's chunk. Null means no backdrop is ready, and dispose values other than 0, 1
     * and 2 also give null.
     */
    private Bitmap renderFrame(final int index, final File apngFilePath, final i frameChunk) {
        byte frameDispose = frameChunk.i();
        int framePosX = frameChunk.e();
        int framePosY = frameChunk.f();
        Bitmap bitmap = null;
        Bitmap lastFrame;

        // dispose op: 0 none, 1 background, 2 previous
        switch (frameDispose) {
            case 1: {
                lastFrame = bitmap;
                if (index > 0) {
                    lastFrame = getFrame(index - 1);
                }
                // This is null for index 0, or when the previous frame is still loading, because
                // getFrame returns null on a miss. Returning null makes loadFrame skip the frame
                // for now.
                if (!isBitmapUsable(lastFrame)) {
                    return lastFrame;
                }
                // The cleared area takes its size from the previous frame's own image and falls
                // back to the whole canvas when that image is not found.
                String fullFrameCachePathA = new File(cacheDir, ApngFileNamer.frameFileName(apngFilePath, index - 1)).getPath();
                Bitmap clipFrameA = getFrameCache().loadImageSync(Uri.fromFile(new File(fullFrameCachePathA)).toString());
                Bitmap bitmapA = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                Canvas canvasA = new Canvas(bitmapA);
                canvasA.drawBitmap(lastFrame, 0, 0, null);
                canvasA.clipRect(framePosX, framePosY, framePosX + (clipFrameA != null ? clipFrameA.getWidth() : canvasWidth),
                        framePosY + (clipFrameA != null ? clipFrameA.getHeight() : canvasHeight));
                canvasA.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvasA.clipRect(0, 0, canvasWidth, canvasHeight);
                bitmap = bitmapA;
                return bitmap;
            }
            case 2: {
                // Frames 0 and 1 have no frame two steps back to restore.
                if (index <= 1) {
                    return null;
                }
                // Walks back from two frames earlier, skipping frames that are disposed with 2.
                // For example, at index 5, if frame 3 is disposed with 2 and frame 2 with 0, the
                // result is frame 2's bitmap.
                int frameIndex = index - 2;
                while (frameIndex >= 0) {
                    i dfcFrame = frames.get(frameIndex);
                    byte dfcFrameDispose = dfcFrame.i();
                    int dfcFramePosX = dfcFrame.e();
                    int dfcFramePosY = dfcFrame.f();
                    String fullFrameCachePathS = new File(cacheDir, ApngFileNamer.frameFileName(apngFilePath, frameIndex)).getPath();
                    Bitmap dfcX = getFrameCache().loadImageSync(Uri.fromFile(new File(fullFrameCachePathS)).toString());
                    switch (dfcFrameDispose) {
                        case 1: {
                            Bitmap bitmapA = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvasA = new Canvas(bitmapA);
                            // A frame disposed with 1 is restored as its bitmap with its own
                            // region cleared.
                            Bitmap clipFrame = getFrame(frameIndex);
                            if (isBitmapUsable(clipFrame)) {
                                canvasA.drawBitmap(clipFrame, 0, 0, null);
                            }
                            canvasA.clipRect(dfcFramePosX, dfcFramePosY, dfcFramePosX + (dfcX != null ? dfcX.getWidth() : canvasWidth), dfcFramePosY + (dfcX != null ? dfcX.getHeight() : canvasHeight));
                            canvasA.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvasA.clipRect(0, 0, canvasWidth, canvasHeight);
                            bitmap = bitmapA;
                            break;
                        }
                        case 2: {
                            frameIndex--;
                            continue;
                        }
                        case 0: {
                            return getFrame(frameIndex);
                        }
                        default: {
                            bitmap = null;
                        }
                    }
                    return bitmap;
                }
                // Reached when every earlier frame is disposed with 2; bitmap is still null.
                return bitmap;
            }
            case 0: {
                // Value 0 keeps the previous frame as the backdrop; for frame 0 the result stays
                // null.
                if (index > 0) {
                    bitmap = getFrame(index - 1);
                }
                break;
            }
        }

        return bitmap;
    }

    /**
     * Null results are not stored, so a later getFrame misses again and retries.
     */
    private void cacheFrame(int index, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        getFrameCache().put(frameKey(index), bitmap);
    }


    /**
     * The list is cleared first so that a repeated parse does not double it. The d() of a chunk of
     * type f overwrites the loopCount that loadFrames read just before. Chunks of type i are
     * appended once each, in file order.
     */
    private void parseChunks(File filePath) {
        q reader = new q(filePath);
        reader.c();

        List<PngChunk> chunks = reader.b().getChunks();
        frames.clear();
        int num = chunks.size();
        for (int i = 0; i < num; i++) {
            PngChunk chunk = chunks.get(i);

            if (chunk instanceof f) {
                loopCount = ((f) chunk).d();
            } else if (chunk instanceof i) {
                if (!frames.contains(chunk)) {
                    frames.add((i) chunk);
                }
            }
        }
    }


    /**
     * Blends the frame's own image over the backdrop using the chunk's j() value at offset e(),
     * f(). Returns null when either part is missing. Frame 0 has no previous chunk, so it never
     * comes from here; getFrame serves it from the base frame.
     */
    private Bitmap loadFrame(int index) {
        Bitmap result = null;
        i lastChunk = null;
        if (index > 0) {
            lastChunk = frames.get(index - 1);
        }
        Bitmap lastframe = null;
        if (lastChunk != null) {
            lastframe = renderFrame(index, sourceFile, lastChunk);
        }
        String fullFrameCachePath = new File(cacheDir, ApngFileNamer.frameFileName(sourceFile, index)).getPath();
        Bitmap clipFrame = getFrameCache().loadImageSync(Uri.fromFile(new File(fullFrameCachePath)).toString());
        i clipFrameChunk = frames.get(index);
        byte frameBlendOp = clipFrameChunk.j();
        int framePosX = clipFrameChunk.e();
        int framePosY = clipFrameChunk.f();
        if (clipFrame != null && lastframe != null) {
            result = composeFrame(framePosX, framePosY, frameBlendOp, clipFrame, lastframe);
        }
        return result;
    }

    /**
     * Delay in ms from the ratio g()/h(); for example, 1 and 10 give 100. An index past the list
     * or a recycled loader gives 0, and a negative index throws. An h() of 0 counts as 100, as
     * APNG says, so 1 and 0 give 10.
     */
    public int getFrameDuration(int index) {
        if (frames != null) {
            if (frames.size() > index) {
                i chunk = frames.get(index);
                if (chunk == null) {
                    return 0;
                }
                return Math.round(1000.0f * (float) chunk.g() / (float) (chunk.h() == 0 ? 100 : chunk.h()));
            }
        }
        return 0;
    }

    /**
     * Example: name "heart.png" and index 3 give "heart.png-3".
     */
    private String frameKey(int index) {
        return String.format("%s-%s", name, index);
    }

    public void onPrepare() {

    }

    /**
     * Must run after the subclass has set name and its source, since decodeBase and resolveFile
     * use them. If the base frame fails, the size stays 0 and nothing is posted. Without a cache
     * directory, no load is posted now or by setAutoLoad later.
     */
    protected void init() {
        ensureBaseFrame();
        if (!isBitmapUsable(baseFrame)) {
            return;
        }
        canvasWidth = baseFrame.getWidth();
        canvasHeight = baseFrame.getHeight();
        File dir = ResourceFileCache.getCacheDir();
        if (dir != null) {
            cacheDir = dir.getPath();
            scheduleLoad();
        }
    }

    /**
     * While autoLoad is off this returns before scheduled is set, so a later setAutoLoad(true) can
     * still post.
     */
    private void scheduleLoad() {
        if (!autoLoad) {
            return;
        }
        if (!scheduled) {
            ApngTaskScheduler.getInstance().post(getCacheToken(), new Runnable() {
                @Override
                public void run() {
                    // Holding released for the whole load makes recycle wait for it to end, and a
                    // recycle that ran first turns the task into a no-op.
                    synchronized (released) {
                        if (!released.get()) {
                            loadFrames();
                        }
                    }
                }
            });
        }
        scheduled = true;
    }

    /**
     * Runs on the scheduler's looper thread, so listeners are notified on that thread.
     */
    private void loadFrames() {
        if (loaded || released.get()) {
            return;
        }

        String path = resolveFile();
        if (path == null) {
            return;
        }

        sourceFile = new File(path);
        if (!sourceFile.exists()) {
            return;
        }

        // Failures in either read are only logged. With no chunks parsed, the loader still reports
        // loaded, with zero frames.
        try {
            loopCount = ApngFileNamer.loopCount(sourceFile);
        } catch (Exception e) {
            Log4Android.getInstance().error(e);
        }

        try {
            parseChunks(sourceFile);
        } catch (Exception e) {
            Log4Android.getInstance().error(e);
        }

        // Uses the same lock as addListener and isLoaded, so a listener added at the same time is
        // either notified here or sees loaded as true.
        synchronized (this) {
            loaded = true;
            notifyListeners();
        }

        int num = frames.size();
        // Starts at 1 because frame 0 is the base frame. A frame missing from the cache is built
        // synchronously here, after getFrame has also posted a build for it.
        for (int i = 1; i < num; i++) {
            Bitmap bitmap = getFrame(i);
            if (!isBitmapUsable(bitmap)) {
                loadFrame(i);
            }
            cacheFrame(i, bitmap);
        }

    }

    /**
     * Returns the path of a file named name inside cacheDir, copying the source only when that
     * file is absent. An empty name or any exception gives null, which ends the load.
     */
    private String resolveFile() {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String path = null;
        try {
            File file = new File(cacheDir, name);
            if (!file.exists()) {
                copySourceTo(file);
            }
            return file.getPath();
        } catch (Exception e) {
        }
        return path;
    }

    public void addListener(OnFrameListener listener) {
        synchronized (this) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    protected abstract void copySourceTo(File file) throws Exception;

    private void notifyListeners() {
        if (listeners != null) {
            // Iterates a copy so that a listener may remove itself from onFrame without breaking
            // the loop.
            for (OnFrameListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    listener.onFrame();
                }
            }
        }
    }

    /**
     * Turning it off decodes the base frame at once so a still image is ready. Turning it on posts
     * the load only if nothing is loaded yet and init found a cache directory.
     */
    public void setAutoLoad(boolean autoload) {
        autoLoad = autoload;
        if (!autoLoad) {
            ensureBaseFrame();
        } else if (!loaded && !TextUtils.isEmpty(cacheDir)) {
            scheduleLoad();
        }
    }

    /**
     * An index of 0 or less gives the base frame. Otherwise a cache miss returns null at once and
     * posts a background build that caches the frame, so callers must ask again later. Each miss
     * posts another task.
     */
    public Bitmap getFrame(final int index) {
        if (index <= 0) {
            ensureBaseFrame();
            return baseFrame;
        }
        ApngCacheHolder.ImageCache cache = getFrameCache();
        Bitmap result = cache.get(frameKey(index));
        if (result == null) {
            ApngTaskScheduler.getInstance().post(getCacheToken(), new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!released.get()) {
                            cacheFrame(index, loadFrame(index));
                        }
                    } catch (Exception e) {
                        MDLog.printErrStackTrace(AbstractApngLoader.class.getSimpleName(), e);
                    }
                }
            });
        }
        return result;
    }

    /**
     * Drops the queued tasks but leaves the loader usable.
     */
    public void cancel() {
        cancelTasks();
    }

    private void cancelTasks() {
        ApngTaskScheduler.getInstance().cancelTasks(getCacheToken());
    }


    public void removeListener(OnFrameListener listener) {
        synchronized (this) {
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Setting released first lets a running load finish and stops later tasks from working. After
     * this, getFrameCount and getFrameDuration return 0.
     */
    public void recycle() {
        synchronized (released) {
            released.set(true);
        }
        cancelTasks();
        if (baseFrame != null) {
            baseFrame.recycle();
        }
        baseFrame = null;
        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
        if (frames != null) {
            frames.clear();
        }
        frames = null;
    }

    private ApngCacheHolder.ImageCache getFrameCache() {
        return ApngCacheHolder.getCache();
    }

    private void ensureBaseFrame() {
        if (!isBitmapUsable(baseFrame)) {
            baseFrame = decodeBase();
        }
    }

    public Bitmap getBaseFrame() {
        ensureBaseFrame();
        return baseFrame;
    }

    protected abstract Bitmap decodeBase();

    public boolean isLoaded() {
        synchronized (this) {
            return loaded;
        }
    }

    public int getLoopCount() {
        return loopCount;
    }

    public int getWidth() {
        return canvasWidth;
    }

    public int getHeight() {
        return canvasHeight;
    }

    public int getFrameCount() {
        return frames != null ? frames.size() : 0;
    }

    /**
     * Groups this loader's tasks in the scheduler so cancelTasks removes them together.
     */
    protected Object getCacheToken() {
        return hashCode();
    }

    public interface OnFrameListener {
        void onFrame();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " p: " + loaded + " n: " + name;
    }
}
