/*
 * Downloads an emotion file through EmotionApi on a TaskExecutor thread after submit and hands the
 * result to dispatch: the file on success, null on any failure. isSpecial picks the
 * special-emotion path and is also passed on to the download.
 */
package com.talvetra.momo.android.synctask;

import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.emotionstore.bean.Emotion;
import com.talvetra.momo.protocol.http.EmotionApi;

import java.io.File;

public class EmotionDownloadTask extends CallbackTask<File> {
    String emotionId;
    String emotionName;
    boolean isSpecial;

    public EmotionDownloadTask(String emotionId, String emotionName, Callback<File> callback) {
        this(emotionId, emotionName, false, callback);
    }

    public EmotionDownloadTask(String emotionId, String emotionName, boolean isSpecial, Callback<File> callback) {
        super(callback);
        this.emotionId = emotionId;
        this.emotionName = emotionName;
        this.isSpecial = isSpecial;
    }

    public void submit() {
        TaskExecutor.execute(2, this);
    }

    public void run() {
        File file;
        if (isSpecial) {
            file = Emotion.getSpecialEmotionFile(emotionId, emotionName);
        } else {
            file = Emotion.getEmotionFile(emotionId, emotionName);
        }
        // download into a temp file first, then move it into place
        File tempFile = new File(file.getParentFile(), System.currentTimeMillis() + "");
        try {
            tempFile.createNewFile();
            EmotionApi.getInstance().downloadEmotion(emotionName, emotionId, tempFile, null, isSpecial);
            if (file.exists()) {
                file.delete();
            }
            tempFile.renameTo(file);
            dispatch(file);
        } catch (Throwable e) {
            Log4Android.getInstance().error(e);
            // On failure both the partial temp file and any old target are deleted, so no earlier
            // copy is left behind.
            if (file.exists()) {
                file.delete();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
            dispatch(null);
        }
    }
}
