package com.talvetra.svgaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talvetra.svgaplayer.SVGAAnimListenerAdapter;
import com.talvetra.svgaplayer.bean.InsertImgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SVGA animation player view (a vector-animation renderer, which is not rebuilt
 * here): it draws no effect. A started effect is reported to its listener as a resource that
 * could not be loaded, so callers go on as after a failed load.
 */
public class MomoSVGAImageView extends ImageView {
    private final List<InsertImgBean> insertBeans = new ArrayList<>();

    public MomoSVGAImageView(Context context) {
        super(context);
    }

    public MomoSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** source: an asset name or URL of the .svga file; loops: times to play, -1 forever. */
    public void startSVGAAnimWithListener(String source, int loops, SVGAAnimListenerAdapter listener) {
        if (listener != null) {
            listener.loadResError("SVGA playback is not available: " + source);
        }
    }

    /** Same as startSVGAAnimWithListener without a listener: nothing plays. */
    public void startSVGAAnim(String source, int loops) {
        startSVGAAnimWithListener(source, loops, null);
    }

    /** Nothing ever plays. */
    public boolean isAnimating() {
        return false;
    }

    /** Nothing plays, so there is nothing to stop. */
    public void stopAnimation() {
    }

    public void stopAnimCompletely() {
    }

    /** The images for the next animation's slots; they stay until replaced. */
    public void insertBeanList(List<InsertImgBean> beans) {
        insertBeans.clear();
        insertBeans.addAll(beans);
    }

    /** Nothing plays, so no frame is shown. */
    public void stepToFrame(int frame, boolean play) {
    }
}
