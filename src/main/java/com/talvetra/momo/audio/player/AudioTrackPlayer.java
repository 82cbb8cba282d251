/*
 * Streams the bytes of a file straight to a 16-bit mono PCM AudioTrack on a background thread.
 * startPlayback spawns the thread and run does all the work: it builds a track, skips to a start
 * offset, and then copies the file in 100-byte chunks. The started flag and pausedFlag are shared
 * between callers and that thread, and the monitor of pausedFlag is used to park and wake it.
 * Listeners always get notifyFinish last, after any error or completion notice.
 */
package com.talvetra.momo.audio.player;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.talvetra.momo.audio.AudioConfig;
import com.talvetra.momo.audio.IAudioPlayer;
import com.talvetra.momo.audio.opus.util.AudioLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioTrackPlayer extends IAudioPlayer implements Runnable {
    private InputStream  inputStream         = null;
    private DataInputStream dataInputStream     = null;
    private BufferedInputStream bufferedInputStream = null;
    private AudioTrack   audioTrack          = null;
    private long         bytesPlayed         = 0;
    /**
     * Doubles as the monitor the playback thread waits on while paused; resume and stop notify on
     * it.
     */
    private AtomicBoolean pausedFlag = new AtomicBoolean(false);

    private void releaseStreams() {
        AudioLog.closeQuietly(dataInputStream);
        AudioLog.closeQuietly(bufferedInputStream);
        AudioLog.closeQuietly(inputStream);
    }

    @Override
    public void startPlayback() {
        Thread thread = new Thread(this);
        thread.start();
    }


    @Override
    public void stop() {
        // Clearing started and waking any paused wait lets the playback thread exit its loop
        // without reading further.
        started = false;
        synchronized (pausedFlag) {
            pausedFlag.set(false);
            pausedFlag.notify();
        }
    }

    @Override
    public boolean isPlaying() {
        return (started) && (!pausedFlag.get());
    }

    @Override
    public void pause() {
        // No notify is needed here: the playback thread sees the flag at the top of its next
        // iteration and waits.
        pausedFlag.set(true);
    }

    @Override
    public void resume() {
        synchronized (pausedFlag) {
            pausedFlag.set(false);
            pausedFlag.notify();
        }
    }

    @Override
    public long getDuration() {
        return 123456789;
    }

    @Override
    public long getCurrentPosition() {
        // Reports the byte offset into the file, not time, counting the skipped start bytes.
        return bytesPlayed;
    }

    @Override
    public void run() {
        if (file == null || !file.exists()) {
            started = false;
            notifyError();
            notifyFinish();
            return;
        }

        int bufferSize = 0;

        // Try each sample rate until a track initializes
        for (int i = 0; ; i++) {
            // Releases the track left by a rate that failed to initialize before the next rate is
            // tried.
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }

            AudioLog.log("AudioPlayer", "+++++++++++++++++ while " + i);
            try {
                // Each entry of AudioConfig.sampleRates is tried in order. An exception for one
                // rate is logged and the next rate is attempted.
                bufferSize = AudioTrack.getMinBufferSize(AudioConfig.sampleRates[i],
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                audioTrack = new AudioTrack(
                        streamType,
                        AudioConfig.sampleRates[i],
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize,
                        AudioTrack.MODE_STREAM
                );
            } catch (Exception e) {
                AudioLog.logError("Exception has handled,just for debug", e);
            }

            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                break;
            }
            // Stops after the last rate even if it failed; the checks below then report the error.
            if (i == AudioConfig.sampleRates.length - 1) {
                break;
            }
        }

        if (audioTrack == null) {
            started = false;
            notifyError();
            notifyFinish();
            return;
        }
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            started = false;
            audioTrack.release();
            audioTrack = null;

            notifyError();
            notifyFinish();
            return;
        }

        try {
            audioTrack.play();
            byte [] buffer = new byte[100];
            inputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(inputStream);
            dataInputStream = new DataInputStream(bufferedInputStream);
            // An out-of-range start skips the first 200 bytes and counts them as played. Otherwise
            // the skip goes to startPosition: for a 5000-byte file with startPosition 1000,
            // bytesPlayed starts at 1000 and becomes 1300 after three full reads.
            if (startPosition <= 0 || startPosition >= file.length()) {
                bytesPlayed = 200;
                dataInputStream.skip(200);
            } else {
                dataInputStream.skip(startPosition);
                bytesPlayed = startPosition;
            }
            // Clears any pause requested before playback began, so the loop starts playing at
            // once.
            pausedFlag.set(false);
            while (started) {
                synchronized (pausedFlag) {
                    while (pausedFlag.get()) {
                        pausedFlag.wait();
                    }
                }
                // Rechecked after waking, because stop() sets started false and notifies while the
                // thread may be parked.
                if (!started) {
                    break;
                }
                int numread = dataInputStream.read(buffer);
                if (numread == -1) {
                    break;
                }
                int result = audioTrack.write(buffer, 0, numread);
                if (result < 0) {
                    AudioLog.log("AudioPlayer", "++++++++++ audio write error state");
                    break;
                }
                // Adds only what was read, so a short final read advances the position by its
                // actual length.
                bytesPlayed += numread;
            }
            AudioLog.log("AudioPlayer", "+++++++++++++++ truck stop. bufferSize:" + bufferSize + " track:" + audioTrack.hashCode());
        } catch (Throwable e) {
            started = false;
            AudioLog.logError("AudioPlayer", e);
            notifyError();
        } finally {
            try {
                audioTrack.pause();
                audioTrack.flush();
            } catch (Exception e) {
                AudioLog.logError("AudioPlayer", e);
            }
            try {
                audioTrack.release();
                audioTrack = null;
            } catch (Exception e) {
                AudioLog.logError("AudioPlayer", e);
            }
            audioTrack = null;
            // Completion is reported only if the loop ended while started was still true, that is
            // at end of file or on a write error, not through stop() or an exception.
            if (started) {
                notifyComplete();
            }
            releaseStreams();
            // Streams are closed before the final notification, so listeners are told of the
            // finish only after cleanup.
            notifyFinish();
        }
    }
}
