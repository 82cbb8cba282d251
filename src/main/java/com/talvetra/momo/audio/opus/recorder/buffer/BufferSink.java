/*
 * Contract between the recorder, which pushes PCM chunks and stop or cancel events per key, and an
 * encoder that reports packets and task endings through Listener.
 */
package com.talvetra.momo.audio.opus.recorder.buffer;

public interface BufferSink {

	/**
	 * Buffer接收处理器
	 */
	interface Listener {

		void onData(String taskId, byte[] buff, boolean isFinish);

		/**
		 * 录音取消后回调
		 */
		void onTaskDone(String taskId);

		void onTaskError(String taskId, int errCode);

		/**
		 * 任务编码完成
		 */
		void onTaskCancel(String taskId);
	}

	/**
	 * 设置接收事件回调函数
	 */
	void setCallback(Listener callback);

	/**
	 * 收到一份byte流
	 */
	void onRecordBuffer(String key, byte[] bytes);

	/**
	 * 录音停止
	 */
	void onRecordStop(String key);

	/**
	 * 录音取消
	 */
	void onRecordCancel(String key);


}
