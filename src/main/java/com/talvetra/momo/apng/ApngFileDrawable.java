/*
 * Builds an APNG drawable from a file: fromPath wraps the path in a PathSource, and createDecoder
 * answers with an ApngFrameDecoder that reads the given source and reports to the given listener.
 */
package com.talvetra.momo.apng;

import com.talvetra.momo.apng.animation.decode.FrameSeqDecoder;
import com.talvetra.momo.apng.animation.source.ApngSource;
import com.talvetra.momo.apng.animation.source.PathSource;
import com.talvetra.momo.apng.decode.ApngFrameDecoder;

public class ApngFileDrawable extends ApngBaseDrawable {

    public ApngFileDrawable(ApngSource apngSource) {
        super(apngSource);
    }

    public static ApngFileDrawable fromPath(String path) {
        return new ApngFileDrawable(new PathSource(path));
    }

    @Override
    protected FrameSeqDecoder createDecoder(ApngSource s, FrameSeqDecoder.Listener callback) {
        return new ApngFrameDecoder(s, callback);
    }
}
