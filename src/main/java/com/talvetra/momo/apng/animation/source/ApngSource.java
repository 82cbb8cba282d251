package com.talvetra.momo.apng.animation.source;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where an animated PNG's bytes come from; each open() gives a fresh stream from the start.
 */
public interface ApngSource {
    InputStream open() throws IOException;
}
