package com.talvetra.svgaplayer.adapter;

import android.content.Context;

/** Opens the goto that a tapped SVGA item carries. */
public interface SVGAGotoAdapter {
    void executeGoto(Context context, String name, String itemJson);
}
