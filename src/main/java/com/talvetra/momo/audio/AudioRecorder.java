package com.talvetra.momo.audio;

import com.talvetra.momo.audio.opus.util.AudioLog;
import com.talvetra.momo.audio.opus.recorder.OpusRecorder;

import java.io.File;

/** * 语音录制器，负责录制用戶的语音为文件，以便上传。
 * <p>
 */
public abstract class AudioRecorder {

    /**
     * Static, so one flag is shared by every recorder instance.
     */
    static protected boolean busy;

    /**  * 录音事件监听器。  */
    public interface RecorderListener {
        /**  * 录音过程已开始。  */
        void onStart();

        /**  * 录音过程发生错误。  * * @param what 错误代码  */
        void onError(int what);

        /**  * 用戶取消了录音操作。  */
        void onCancel();

        /** * 用戶释放了录音键，录制完成。
         * @param outputFile 录制的文件
         * @param uploadFile 录制的实体文件
         * @param mills 录制时长
         */
        void onFakeStop(File outputFile, String uploadFile, long mills);

        /** * 真实录制结束
         * @param file 最后的结果文件路径
         */
        void onRealStop(String file);

        /** * 返回实时的语音数据
         * @param fileName 具体录制的文件
         * @param data 返回实时的数据
         */
        void onRealData(String fileName, byte[] data);
    }
    /**
     * Each call clears busy before returning the recorder, discarding any busy state set earlier.
     */
    public static final AudioRecorder create(){
        busy = false;
        return OpusRecorder.getInstance();
    }
    protected final String TAG = "IAudioRecorder";
    /** * 录制文件的输出路径  */
    protected File outputFile;

    /** * 录制过程的事务监听器  */
    protected RecorderListener listener;
    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    /** * 开启录音
     */
    public abstract void start(String srcAbsolutePath);
    /**
     * Writes the shared static flag, so it changes busy for all instances, not only this one.
     */
    public  void setBusy(boolean busyState){
        busy = busyState;
    }
    /**  * 开始录音的时候 上报事件用  */
    protected void reportStarted() {
        AudioLog.report(3);
    }

    /**  * 录音停止的时候 上报事件用  */
    protected void reportStopped() {
        AudioLog.report(4);
    }

    /**  * 停止录音操作 不负责其他再处理。  */
    public abstract void stop();

    /**
     * 是否正在录音
     */
    public abstract boolean isRecording();

    /**  * 取消录音操作。  */
    public abstract void cancel();

    public abstract int getVolume();
}
