package com.talvetra.momo.audio.opus;

import com.talvetra.momo.audio.opus.util.AudioLog;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;

import java.nio.ByteBuffer;

/**
 * Opus voice encoder over Concentus (a pure Java Opus): startRecording2 opens it and writes the
 * stream's identification header ("OpusHead", RFC 7845), writeFrame encodes one frame of 16-bit
 * little-endian PCM into a packet.
 */
public class OpusHelper {
    private OpusEncoder encoder;
    private int channels;
    private boolean debug;

    public void debugger(int enabled) {
        debug = enabled != 0;
    }

    /** Opens the encoder and writes the 19-byte header into header from index 0; returns its length, or -1. */
    public int startRecording2(int sampleRate, int channels, ByteBuffer header) {
        try {
            encoder = new OpusEncoder(sampleRate, channels, OpusApplication.OPUS_APPLICATION_VOIP);
            this.channels = channels;
        } catch (Exception e) {
            AudioLog.logException("OpusHelper", e);
            return -1;
        }
        byte[] head = {'O', 'p', 'u', 's', 'H', 'e', 'a', 'd', 1, (byte) channels, 0, 0,
                (byte) sampleRate, (byte) (sampleRate >> 8), (byte) (sampleRate >> 16), (byte) (sampleRate >> 24), 0, 0, 0};
        for (int i = 0; i < head.length; i++) {
            header.put(i, head[i]);
        }
        return head.length;
    }

    /** Encodes size bytes of in (from index 0) into out (from index 0); returns the packet length, or -1. */
    public int writeFrame(ByteBuffer in, int size, ByteBuffer out) {
        if (encoder == null) {
            return -1;
        }
        short[] pcm = new short[size / 2];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) ((in.get(i * 2) & 0xff) | (in.get(i * 2 + 1) << 8));
        }
        byte[] packet = new byte[out.capacity()];
        try {
            int length = encoder.encode(pcm, 0, pcm.length / channels, packet, 0, packet.length);
            for (int i = 0; i < length; i++) {
                out.put(i, packet[i]);
            }
            if (debug) {
                AudioLog.logDebug("OpusHelper", "frame " + size + " -> " + length);
            }
            return length;
        } catch (Exception e) {
            AudioLog.logException("OpusHelper", e);
            return -1;
        }
    }

    public void stopRecording() {
        encoder = null;
    }
}
