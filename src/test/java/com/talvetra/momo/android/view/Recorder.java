package com.talvetra.momo.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A canvas that records what a view draws: texts, bitmaps, circles, paths, scales and shifts. */
class Recorder extends Canvas {
    final List<String> texts = new ArrayList<>();
    final List<Rect> bitmaps = new ArrayList<>();
    final List<Bitmap> images = new ArrayList<>();
    final List<Object> imageModes = new ArrayList<>();
    final List<Float> circles = new ArrayList<>();
    final List<Path> paths = new ArrayList<>();
    final List<float[]> scales = new ArrayList<>();
    final List<float[]> shifts = new ArrayList<>();

    Recorder() {
        super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
    }

    static Recorder draw(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Recorder c = new Recorder();
        v.draw(c);
        return c;
    }

    @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
    @Override public void drawText(CharSequence t, int s, int e, float x, float y, Paint p) { texts.add(t.subSequence(s, e).toString()); }
    @Override public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) { bitmaps.add(dst); }
    @Override public void drawBitmap(Bitmap b, float left, float top, Paint p) {
        images.add(b);
        imageModes.add(p == null ? null : p.getXfermode());
        bitmaps.add(new Rect((int) left, (int) top, (int) left + b.getWidth(), (int) top + b.getHeight()));
    }
    @Override public void drawCircle(float cx, float cy, float r, Paint p) { circles.add(r); }
    @Override public void drawPath(Path path, Paint p) { paths.add(path); }
    @Override public void scale(float sx, float sy) { scales.add(new float[]{sx, sy}); super.scale(sx, sy); }
    @Override public void translate(float dx, float dy) { shifts.add(new float[]{dx, dy}); super.translate(dx, dy); }
}
