/*
 * Queues PCM chunks per task key and drains them on one background thread that optionally denoises
 * them, packs them into 1920-byte frames, encodes each with OpusHelper and passes packets to the
 * callback. A task's first chunk creates its queue, starts the thread and encoder if needed, and
 * sends a first packet flagged isFinish. Tasks are served oldest first from a LinkedHashMap
 * guarded by synchronized(queues). Once a task's pending flag is cleared and its queue is empty,
 * it is removed and onTaskCancel fires; when none remain, the thread stops and reset releases the
 * encoder.
 */
package com.talvetra.momo.audio.opus.recorder.buffer;

import android.text.TextUtils;

import com.talvetra.momo.audio.AudioConfig;
import com.talvetra.momo.audio.ns.AudioNS;
import com.talvetra.momo.audio.opus.OpusHelper;
import com.talvetra.momo.audio.opus.util.AudioLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class BufferQueueManager implements BufferSink {

	private OpusHelper opusHelper;

	private byte[] denoiseBuffer;
	private byte[] pendingBytes;
	private AudioNS audioNS;
	private ByteBuffer inBuffer = null, outBuffer = null, recordBuffer = null;
	private BufferQueueThread queueThread;
    private final String TAG = BufferQueueManager.class.getName();
    private BufferSink.Listener callback;
	private boolean started, denoising = false, denoiseSupported;
	private Map<String, BlockingQueue<byte[]>> queues;
	/**
	 * Present only while a task may still get data; onRecordStop and onRecordCancel remove it.
	 */
	private Map<String, Boolean> pendingFlags;// 任务是否结束
	private int frameSize;

    @Override
    public void setCallback(Listener callback) {
        this.callback = callback;
    }

    public BufferQueueManager() {
		opusHelper = new OpusHelper();
		audioNS = new AudioNS();
		opusHelper.debugger(AudioLog.debugEnabled?1:0);
		queues = new LinkedHashMap<>(2);
		pendingFlags = new ConcurrentHashMap<>(2);
		denoiseSupported = AudioConfig.defaultStrategy != null && AudioConfig.defaultStrategy.isNoiseSuppressionEnabled();
	}

	/**
	 * Runs on the queue thread once no tasks are left; clearing started makes the next task
	 * initialise the encoder again.
	 */
	private void reset() {
		inBuffer = null;
		outBuffer = null;
		recordBuffer = null;
		opusHelper.stopRecording();
		if (denoiseSupported) {
			audioNS.destroy();
		}
		denoiseBuffer = null;
		pendingBytes = null;
		started = false;
		denoising = false;
	}

    /**
     * 发送opus buffer
     */
    private void sendBuffer(String taskId, ByteBuffer buffer, int length, boolean isFinish) {
        byte[] packet;
        try {
            packet = new byte[length];
            buffer.get(packet, 0, length);
            if (callback != null) {
                callback.onData(taskId, packet, isFinish);
            }
        } catch (Exception e) {
            AudioLog.logException(TAG, e);
        }
        // Rewinds outBuffer to position 0 for its next use, including after a failed copy.
        buffer.rewind();
    }

	private void writeData(String taskId, byte[] data, int readSize) {
		// inBuffer collects bytes until 1920 are present, and only full frames are encoded. With
		// 1000 bytes held and readSize 3000, 920 fill the frame, 1920 more fill a second, and the
		// last 160 wait for the next call.
		if (readSize < inBuffer.remaining()) {
			inBuffer.put(data, 0, readSize);
			return;
		}
		int copyIdx = 0;
		while (true) {
			int remains = inBuffer.remaining();
			inBuffer.put(data, copyIdx, remains);
			copyIdx += remains;
			int size = inBuffer.limit();
			int buffNum = opusHelper.writeFrame(inBuffer, size, outBuffer);
			if (buffNum > 0) {
				sendBuffer(taskId, outBuffer, buffNum, false);
			} else {
				if (buffNum == -1 && callback != null) {
					callback.onTaskError(taskId, -8);
				}
				// A zero or negative result drops the rest of this chunk; -1 is also reported as
				// error -8.
				return;
			}
			inBuffer.rewind();
			int remain = readSize - copyIdx;
			if (remain == 0) {
				return;
			}
			if (remain < inBuffer.remaining()) {
				inBuffer.put(data, copyIdx, remain);
				return;
			}
		}
	}

	// 主要是把录音的握手包发送出去并开启队列
	private void startQueue(String taskId, byte[] bytes) throws Exception {
		if (inBuffer == null) {
			// Allocated once per session; reset nulls them so a later session gets fresh buffers.
			inBuffer = ByteBuffer.allocateDirect(1920);
			outBuffer = ByteBuffer.allocateDirect(1920).order(ByteOrder.nativeOrder());
			recordBuffer = ByteBuffer.allocateDirect(1000).order(ByteOrder.nativeOrder());
		}
		BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
		queue.put(bytes);
		queues.put(taskId, queue);
		pendingFlags.put(taskId, true);
		AudioLog.logDebug(TAG, "xiaolin onRecordBuffer begin " + taskId);
		//启动数据处理线程
		if (queueThread == null || !queueThread.isAlive()) {
			if (queueThread != null) {
				queueThread.stopThread();
			}
			queueThread = new BufferQueueThread("OpusBufferQueue");
			queueThread.start();
		}
		// 启动opus录音编码机
		if (!started) {
			// The return value is taken as the number of bytes in recordBuffer sent below as the
			// task's first packet.
			frameSize = opusHelper.startRecording2(16000, 1, recordBuffer);
			if (denoiseSupported) {
				int ret = audioNS.init(16000, 16, AudioConfig.channelCount, AudioConfig.sampleRate);
				// A failed init is reported, and the thread then writes raw PCM.
				if (ret == 0) {
					denoising = true;
				} else {
					AudioLog.logDebug(TAG, "xiaolin 降噪Init失败了 ");
					AudioLog.reportError(9);
					denoising = false;
				}

			}
			started = true;
		}
		// Sized from this task's first chunk plus 320 bytes of room, as the denoise output buffer.
		denoiseBuffer = new byte[bytes.length + 320];
		AudioLog.logDebug(TAG, "xiaolin 初始化denoiserBuffer:" + denoiseBuffer.length);
		sendBuffer(taskId, recordBuffer, frameSize, true);
	}

	//发一个空数据唤醒队列线程
	@Override
	public void onRecordStop(String key) {
		AudioLog.logDebug(TAG, "xiaolin BufferQueueManager onRecordStop " + key);
		synchronized (queues) {
			pendingFlags.remove(key);
			// Only an empty queue needs the empty array: it wakes a blocked take so takeQueue can
			// see the cleared flag. A non-empty queue reaches that check by itself.
			if (queues.containsKey(key) && queues.get(key).size() == 0) {
				AudioLog.logDebug(TAG, "xiaolin BufferQueueManager onRecordStop " + queues.get(key).size());
				try {
					queues.get(key).put(new byte[0]);
				} catch (InterruptedException ignored) {
				}
			}
		}
	}

    @Override
    public void onRecordBuffer(String key, byte[] bytes) {
		try {
			// Lock shared with takeQueue and onRecordStop, since LinkedHashMap is not thread-safe.
			synchronized (queues) {
				if (queues.containsKey(key)) {
					queues.get(key).put(bytes);
				} else {
                    //开启编码
                    startQueue(key, bytes);
                }
            }
        } catch (Exception e) {
            AudioLog.logException(TAG, e);
        }

    }

	// 清空这些，扬了
	@Override
	public void onRecordCancel(String key) {
		AudioLog.logDebug(TAG, "xiaolin BufferQueueManager onRecordCancel");
		synchronized (queues) {
			pendingFlags.remove(key);
			if (queues.containsKey(key)) {
				queues.get(key).clear();
				queues.remove(key);
			}
			// With no task left, the thread is interrupted out of take.
			if (queues.size() == 0 && queueThread != null) {
				AudioLog.logDebug(TAG, "xiaolin BufferQueueManager close is lastone");
				queueThread.stopThread();
			}
		}
		if (callback != null) {
			callback.onTaskDone(key);
		}
	}

	/**
	 * 接受、降噪、编码
	 */
	private class BufferQueueThread extends Thread {

		private boolean running = true;
		private String currentTask;
		private int pendingLength;

		public BufferQueueThread(String name) {
			super(name);
		}

		private int denoiseChunk(byte[] bytes) {
			int consumed;
			// Leftover bytes from earlier calls are joined with this chunk and processed together,
			// and the unconsumed tail is shifted to the front for next time.
			if (pendingLength > 0) {
				System.arraycopy(bytes, 0, pendingBytes, pendingLength, bytes.length);
				int totalSize = pendingLength + bytes.length;
				consumed = audioNS.process(totalSize, pendingBytes, denoiseBuffer);
				pendingLength = totalSize - consumed;
				if (pendingLength > 0) {
					System.arraycopy(pendingBytes, consumed, pendingBytes, 0, pendingLength);
				}
			} else {
				// A chunk that is a multiple of 320 bytes is processed with nothing carried;
				// otherwise the tail past the returned count is saved, e.g. 1000 bytes with 960
				// consumed carries 40.
				if (bytes.length % 320 != 0) {
					consumed = audioNS.process(bytes.length, bytes, denoiseBuffer);
					pendingLength = bytes.length - consumed;
					if (pendingBytes == null) {
						pendingBytes = new byte[bytes.length + 320];
					}
					System.arraycopy(bytes, consumed, pendingBytes, 0, pendingLength);
				} else {
					consumed = audioNS.process(bytes.length, bytes, denoiseBuffer);
				}
			}
			return consumed;
		}

		private void stopThread() {
			// The flag ends the loop after the current step; interrupt breaks a blocked take.
			running = false;
			try {
				interrupt();
			} catch (Exception ignored) {
			}
		}


		private String nextTaskKey() {
			if (queues.size() > 0) {
				// Insertion order makes this the oldest task; called with the queues lock held.
				String key = queues.keySet().iterator().next();
				if (!TextUtils.isEmpty(key)) {
					return key;
				}
			}
			AudioLog.logDebug(TAG, "xiaolin 所有任务都完成了");
			stopThread();
			reset();
			return null;
		}

		private BlockingQueue<byte[]> takeQueue() {
			synchronized (queues) {
				if (TextUtils.isEmpty(currentTask)) {
					currentTask = nextTaskKey();
				}
				if (TextUtils.isEmpty(currentTask)) {
					return null;
				}
				BlockingQueue<byte[]> currentQueue = queues.get(currentTask);
				if (currentQueue != null && currentQueue.size() == 0) {
					// An empty queue with its flag still set is returned, so take blocks until
					// more data or the wake-up array arrives.
					if (pendingFlags.containsKey(currentTask) && pendingFlags.get(currentTask)) {
						return currentQueue;
					}
					AudioLog.logDebug(TAG, "xiaolin 任务编码完成 " + currentTask);
					queues.remove(currentTask);
					if (callback != null) {
						callback.onTaskCancel(currentTask);
					}
					currentTask = nextTaskKey();
					if (TextUtils.isEmpty(currentTask)) {
						return null;
					}
					currentQueue = queues.get(currentTask);
				}
				return currentQueue;
			}
		}

		@Override
		public void run() {
			AudioLog.logDebug(TAG, "xiaolin bufferQueueThread begin");
			while (running) {
				if (queues.size() <= 0) {
					break;
				}
				//获取鲜货供工具消耗
				try {
					BlockingQueue<byte[]> blockingQueue = takeQueue();
					if (blockingQueue == null) {
						break;
					}
					byte[] bufferSize = blockingQueue.take();
					// Empty arrays are only wake-ups from onRecordStop.
					if (bufferSize.length <= 0) {
						continue;
					}
					int readSize;
					try {
						if (denoising) {
                            readSize = denoiseChunk(bufferSize);
                            // -1 from the denoiser turns denoising off until the encoder is next
                            // started, and this chunk goes out raw.
                            if (readSize != -1) {
                                writeData(currentTask, denoiseBuffer, readSize);
                            } else {
                                denoising = false;
                                AudioLog.logDebug(TAG, "xiaolin 降噪Process失败了 ");
                                AudioLog.reportError(10);
                                writeData(currentTask, bufferSize, bufferSize.length);
                            }
                        } else {
                            writeData(currentTask, bufferSize, bufferSize.length);
                        }
                    } catch (Exception e) {
                        AudioLog.logException(TAG, e);
                    }
                } catch (InterruptedException e) {
					AudioLog.logException(TAG, e);
					break;
				}
			}
			AudioLog.logDebug(TAG, "xiaolin bufferQueueThread is Dead");
		}
	}
}
