package com.talvetra.momo.audio;

import android.media.AudioManager;

import com.talvetra.momo.audio.mediaplayer.AudioPlayerImpl;
import com.talvetra.momo.audio.opus.util.AudioLog;
import com.talvetra.momo.audio.opus.player.OpusPlayer;
import com.talvetra.momo.audio.player.AudioTrackPlayer;

import java.io.File;
import java.lang.ref.WeakReference;

/** * 语音播放器，负责播放录制或下载到本地的音频文件。
 * <p>
 */
public abstract class IAudioPlayer {
protected final String TAG = "AudioPlayer";

    protected boolean started = false;
    /**
     * Listeners are held weakly so the player does not keep them alive. Once one is collected, its
     * callbacks are skipped without notice.
     */
    private WeakReference<ProgressListener> progressListener;

    private WeakReference<PlayerListener> playerListener;

    /**
     * use mode
     */
    protected int mode = 0;

    protected File file = null;
    
    /**
     * Milliseconds from the start of the file. AudioPlayerImpl narrows it to int when seeking.
     */
    protected long startPosition = 0;


    protected int streamType = AudioManager.STREAM_MUSIC;
    
    public File getFile() {
		return file;
	}

    public void setStreamType(int streamType){
        this.streamType = streamType;
    }
    /**  * 设置读取开始的位置。  *  * @param startPosition 相对于音频文件开始的毫秒数  */
    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * 设置对音频播放过程进度变化的监听器。
     *
     * @param progressListener 要设置的进度变化监听器
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = new WeakReference<>(progressListener);
    }

    /**  * 音频播放进度监听器。  */
    public interface ProgressListener {
        /**
         * 音频播放的进度已更新。
         *
         * @param percent 从0到100的预估进度
         */
        public void onProgress(int percent);
    }


    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = new WeakReference<>(playerListener);
    }

    /**  * 音频播放事件监听器。  */
    public interface PlayerListener {
        /**  * 音频开始播放的事件回调。  */
        public void onStart();

        /**
         * 音频播放过程发生错误的事件回调。
         *
         * @param what 错误代码
         */
        public void onError(int what);

        /**  * 音频播放完成的事件回调。  */
        public void onComplete();

        /**  * 音频播放完成之后，播放器清理完毕也已停止之后的回调  */
        public void onFinish();
    }

    /**  * 支持的播放格式  */
    public enum PlayFormat {
        /**  * amr 音频  */
        AMR,
        /**  * wav 音频  */
        WAV,
        /**  * mp3 音频  */
        MP3
    }
    /**
     * 设置要播放的音频文件
     *
     * @param file 要播放的音频文件路径
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * 创建播放器
     *  如果isPcm为true --> 使用Opus播放器
     *  如果是老设备或format == MP3 --> 使用MediaPlayer播放器
     *  其余情况 --> 使用AudioTrack播放器
     * @return OpusPlayer, AudioPlayerImpl or AudioTrackPlayer
     */
    public static IAudioPlayer create(boolean isPcm, PlayFormat format) {
        if (isPcm){
            return OpusPlayer.getInstance();
        }
        IAudioPlayer audioPlayer = null;
        if (AudioConfig.isLegacyDevice ||(format != null && format == PlayFormat.MP3)){
            audioPlayer = new AudioPlayerImpl();
        }else {
            audioPlayer = new AudioTrackPlayer();
        }
        return audioPlayer;
    }

    /**
     * started is set before startPlayback because AudioPlayerImpl only begins playback if started
     * is still true after prepare. Further calls do nothing until completion, error or stop clears
     * started. Start is told first, so that every player then tells complete or error, and finish.
     */
    public void start3(){
        if (!started){
            started = true;
            notifyStart();
            startPlayback();
        }
    }
    /**  * 发送播放已开始的事件通知。  */
    protected void notifyStart() {
        if (playerListener != null) {
            PlayerListener listener = playerListener.get();
            if (listener != null) {
                listener.onStart();
            }
        }

        // 上报播放开始事件
        AudioLog.report(1);
    }

    /**  * 发送播放完毕的事件通知。  */
    protected void notifyComplete() {
        // Clearing started lets start3 run again. Progress is pushed to 100 before onComplete, so
        // listeners see a full bar first.
        started = false;
        notifyProgress(100);
        if (playerListener != null) {
            PlayerListener listener = playerListener.get();
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**  * 发送播放结束的事件通知。  */
    protected void notifyFinish() {
        if (playerListener != null) {
            PlayerListener listener = playerListener.get();
            if (listener != null) {
                listener.onFinish();
            }
        }
        // 上报播放结束事件
        AudioLog.report(2);
    }

    /**
     * @param progress 播放的进度，取值为0-100
     */
    protected void notifyProgress(int progress) {
        if (progressListener != null) {
            ProgressListener listener = progressListener.get();
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    /**  * 发送播放发生错误的事件通知。  */
    protected void notifyError() {
        // The error code passed to listeners is always 0. Clearing started allows a new start3.
        started = false;
        if (playerListener != null) {
            PlayerListener listener = playerListener.get();
            if (listener != null) {
                listener.onError(0);
            }
        }
    }

    /**  * 停止播放操作。  */
    public abstract void stop();

    /**
     * 是否正在播放。
     *
     * @return true表示正在播放；false表示未播放
     */
    public abstract boolean isPlaying();

    /**  * 暂停播放操作。  */
    public abstract void pause();

    /**  * 恢复播放操作。  */
    public abstract void resume();

    /**
     * 获取要播放文件的总语音时长
     *
     * @return 文件的时长，以毫秒为单位
     */
    public abstract long getDuration();
    
    /**
     * 获取要播放文件的当前播放进度
     *
     * @return 当前播放位置，以毫秒为单位
     */
    public abstract long getCurrentPosition();

    /**
     * to be override
     */
    public abstract void startPlayback();
}
