package com.talvetra.svgaplayer;

/**
 * Hears how one SVGA effect goes: its resource failed to load, or it finished playing. Override the
 * events needed.
 */
public class SVGAAnimListenerAdapter {
    public void loadResError(String errorMsg) {
    }

    public void onFinished() {
    }
}
