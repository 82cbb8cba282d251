/*
 * Plays a file through Android's MediaPlayer for IAudioPlayer, chosen for MP3 and on legacy
 * devices. startPlayback prepares synchronously, seeks to startPosition and starts. Completion,
 * error and stop each report through the base class notifications, ending with notifyFinish.
 * isPlaying reflects the base started flag, while paused tracks pause and resume separately.
 */
package com.talvetra.momo.audio.mediaplayer;

import android.media.MediaPlayer;

import com.talvetra.momo.audio.IAudioPlayer;
import com.talvetra.momo.audio.opus.util.AudioLog;

/** * 基于 MediaPlayer 的播放器
 */
public class AudioPlayerImpl extends IAudioPlayer {

    /**  * 语音播放器。  */
    private MediaPlayer player = null;
    private boolean paused = false;

    /**
     * An existing MediaPlayer is stopped and reset for reuse rather than recreated. A missing file
     * and failures in setDataSource or prepare report onError and then onFinish.
     */
    @Override
    public void startPlayback() {
        if (file == null || !file.exists()) {
            started = false;
            notifyError();
            notifyFinish();
            return;
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
        } else {
            player = new MediaPlayer();
        }
        // The stream type is set before setDataSource and prepare, as MediaPlayer requires.
        player.setAudioStreamType(streamType);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer payer) {
                AudioLog.debug(TAG, "@@@@@@@@@@@@@@@@@@ mediaPlayer onCompletion");
                // notifyComplete clears started and sends progress 100 before onComplete.
                notifyComplete();
                notifyFinish();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer payer, int what, int extra) {
                AudioLog.debug(TAG, "@@@@@@@@@@@@@@@@@@ mediaPlayer onError what:" + what + " extra:" + extra);
                notifyError();
                notifyFinish();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and finish is reported once.
                return true;
            }
        });
        try {
            player.setDataSource(file.getAbsolutePath());
        } catch (Exception e) {
            AudioLog.error(TAG, e);
            notifyError();
            notifyFinish();
            return;
        }
        try {
            player.prepare();
        } catch (Exception e) {
            AudioLog.error(TAG, e);
            notifyError();
            notifyFinish();
            return;
        }
        AudioLog.debug(TAG, "@@@@@@@@@@@@@@@@@@ mediaPlayer ready to play");
        if (started) {
            AudioLog.debug(TAG, "@@@@@@@@@@@@@@@@@@ mediaPlayer start to play");
            // startPosition is in milliseconds and narrowed to int for seekTo.
            player.seekTo((int) startPosition);
            player.start();
            this.paused = false;
        }
        AudioLog.debug(TAG, "@@@@@@@@@@@@@@@@@@ mediaPlayer after to call start");
    }

    @Override
    public void stop() {
        // The finally block releases the player and reports finish on every call, even if stop
        // fails or playback never began; the next startPlayback then creates a new MediaPlayer.
        started = false;
        try {
            player.stop();
        } catch (Exception e) {
            AudioLog.error(TAG, e);
        } finally {
            if (player != null) {
                player.release();
            }
            player = null;
            notifyFinish();
        }
    }

    @Override
    public boolean isPlaying() {
        // Stays true while paused, since only completion, error and stop clear started.
        return started;
    }

    @Override
    public void pause() {
        if (started && !paused) {
            this.player.pause();
            this.paused = true;
        }
        AudioLog.debug(TAG, "this player is not support pause, please contact audio.dev to support");
    }

    @Override
    public void resume() {
        if (paused) {
            this.player.start();
            this.paused = false;
        }
        AudioLog.debug(TAG, "this player is not support resume, please contact audio.dev to support");
    }

    @Override
    public long getDuration() {
        // Returns 0 before the first startPlayback and after stop, when no player exists.
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

}
