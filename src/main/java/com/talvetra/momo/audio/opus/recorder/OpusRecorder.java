/*
 * Records 16 kHz mono 16-bit PCM on a background thread and hands each read to a BufferSink keyed
 * by the output file name, which encodes it and calls back with packets. start builds the
 * AudioRecord and launches RecordLoop. Stop, cancel and errors move state off 1, join that thread,
 * then tell the sink to finish or drop the task. The sink callbacks forward packets to the
 * listener, or to AudioLog's cache when there is no listener and busy is set, under a lock that
 * setListener also takes.
 */
package com.talvetra.momo.audio.opus.recorder;

import android.media.AudioRecord;
import android.text.TextUtils;

import com.talvetra.momo.audio.AudioConfig;
import com.talvetra.momo.audio.AudioRecorder;
import com.talvetra.momo.audio.opus.recorder.buffer.BufferQueueManager;
import com.talvetra.momo.audio.opus.recorder.buffer.BufferSink;
import com.talvetra.momo.audio.opus.util.AudioLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OpusRecorder extends AudioRecorder {
	private static volatile OpusRecorder instance;

	/**
	 * Double-checked locking; the volatile field makes the built object visible to other threads.
	 */
	public static OpusRecorder getInstance() {
		if (instance == null) {
			synchronized (OpusRecorder.class) {
				if (instance == null) {
					instance = new OpusRecorder();
				}
			}
		}
		return instance;
	}

	private static final String TAG2 = OpusRecorder.class.getName();
	private int maxVolume = 0;
	private Lock lock = new ReentrantLock();
	/**
	 * Each task's first packet, the one sent with isFinish, kept so the cache file can start with
	 * it.
	 */
	private Map<String, byte[]> pendingData = new ConcurrentHashMap<>();
	private BufferSink sink;
	/**
	 * 1 while recording; releaseInner sets 3 on stop, 2 on cancel and 5 on error. Volatile because
	 * recordLoop polls it from its own thread.
	 */
	private volatile int state = 0;
	// 录音器
	private AudioRecord audioRecord = null;
	private int bufferSize = 0;
	// 录音线程
	private Thread thread;
	private FileOutputStream outputStream;
	private int totalBytes;
	private boolean hasData;

	public OpusRecorder() {
		sink = new BufferQueueManager();
		sink.setCallback(new BufferSink.Listener() {
			@Override
			public void onData(String taskId, byte[] buff, boolean isFinish) {

				try {
					lock.lock();
					if (listener != null) {
						listener.onRealData(taskId, buff);
					} else if (busy) {
						//直接缓存本地文件
						AudioLog.cacheData(taskId, buff);
					}
				} finally {
					lock.unlock();
				}
				boolean pending = pendingData.containsKey(taskId);
				if (isFinish) {
					pendingData.put(taskId, buff);
					return;
				}
				if (!pending) {
                    return;
                }
                //以下代码用于本地化缓存
                try {
                    // Opened on a task's second packet, writing the saved first packet ahead of
                    // it; this one stream is shared by all tasks.
                    if (outputStream == null) {
                        File debugOpusCacheFile = AudioLog.getCacheFile(taskId);
                        outputStream = new FileOutputStream(debugOpusCacheFile);
                        byte[] tmp = pendingData.get(taskId);
                        outputStream.write(tmp, 0, tmp.length);
                    }
                    outputStream.write(buff, 0, buff.length);
                } catch (Exception e) {
                    AudioLog.logException(TAG2, e);
                }
            }

            // Called by the queue thread once a stopped task's queue has drained, so the
            // listener's final onRealStop comes from here.
            @Override
            public void onTaskCancel(String taskId) {
                try {
                    lock.lock();
                    if (listener != null) {
                        listener.onRealStop(taskId);
                    } else if (busy) {
                        AudioLog.finishCache(taskId);
                    }
                } finally {
                    lock.unlock();
                }
				closeOutput(taskId);
			}

			@Override
			public void onTaskError(String taskId, int errCode) {
				closeOutput(taskId);
				onError2(errCode);
			}

			private void closeOutput(String taskId) {
				try {
					pendingData.remove(taskId);
					if (outputStream != null) {
						//以下代码用于本地化缓存
						outputStream.flush();
						outputStream.close();
						outputStream = null;
					}
				} catch (Exception e) {
					AudioLog.logException(TAG2, e);
				}
			}

			@Override
			public void onTaskDone(String taskId) {
				closeOutput(taskId);
			}

		});
	}

	/**
	 * Little-endian: the low byte is masked and the high byte keeps its sign, so 0x34, 0x12 gives
	 * 4660 and 0x00, 0xFF gives -256.
	 */
	private short toShort(byte firstByte, byte secondByte) {
		return (short) ((firstByte & 0xff) | (secondByte << 8));
	}

	private void releaseInner(int finallyState) {
		if (state != 1) {
			return;
		}
		// Setting the final state first ends recordLoop, so the join returns after RecordLoop's
		// finally has released the AudioRecord; repeat calls return above because state is no
		// longer 1.
		state = finallyState;
		AudioLog.logDebug(TAG2, "xiaolin releaseInner state:" + state);
		// 录音线程自身出错时不能等待自己结束
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (Exception e) {
				AudioLog.logException(TAG2, e);
			}
		}
		if (state == 3) {
			sink.onRecordStop(outputFile.getName());
		} else {
			sink.onRecordCancel(outputFile.getName());
		}
	}

	private void onError2(int errCode) {
		// -8 is what the sink reports when writeFrame returns -1.
		if (errCode == -8) {
			AudioLog.reportError(7);
		}
		releaseInner(5);
		AudioLog.logInfo(TAG2, "OpusRecorder has an error:" + errCode);
		if (listener != null) {
			listener.onError(errCode);
		}
	}

	@Override
	public void setListener(RecorderListener listener) {
		try {
			lock.lock();
			this.listener = listener;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void start(final String fileName) {
		// Reset before the state check, so even a start while already recording clears them.
		hasData = false;
		totalBytes = 0;
		if (state == 1) {
			return;
		}
		if (TextUtils.isEmpty(fileName)) {
			onError2(-1);
			return;
		}
		try {
			outputFile = new File(fileName);
			int minBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
			// Rounds up past the minimum to a multiple of 1920, the sink's encoder frame size:
			// 1280 gives 1920, 1920 gives 3840.
			bufferSize = (minBufferSize / 1920 + 1) * 1920;
			AudioLog.logDebug(TAG2, "xiaolin OpusSmartRecorder start " + bufferSize);
			audioRecord = new AudioRecord(AudioConfig.defaultStrategy.getRecordSource(), 16000, 16, 2, bufferSize);
			if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				state = 1;
				if (listener != null) {
					listener.onStart();
				}
			} else {
				int initState = audioRecord.getState();
				audioRecord.release();
				audioRecord = null;
				onError2(initState);
				return;
			}
		} catch (Exception ex) {
			onError2(-2);
			return;
		}
		reportStarted();
		thread = new Thread(new RecordLoop(), "OpusRecord");
		thread.start();
	}

	@Override
	public void stop() {
		AudioLog.logDebug(TAG2, "xiaolin OpusSmartRecorder stop");
		if (hasData) {
			// 16000 two-byte samples a second make 32 bytes per millisecond, so 64000 bytes gives
			// 2000.
			int len = totalBytes / (16 * 2);
			if (listener != null) {
				// This fires before encoding drains; onRealStop arrives later through
				// onTaskCancel.
				listener.onFakeStop(outputFile, outputFile.getName(), len);
			}
			releaseInner(3);
		} else {
			onError2(-7);
		}
	}

	@Override
	public boolean isRecording() {
		return state == 1;
	}

	@Override
	public void cancel() {
		releaseInner(2);
		if (listener != null) {
			listener.onCancel();
		}
	}

	class RecordLoop implements Runnable {

		@Override
		public void run() {
			try {
				try {
					// A stop or cancel during this 300 ms wait is caught by the check below, and
					// capture never starts.
					Thread.sleep(300);
				} catch (Exception e) {
				}
				if (state != 1 || audioRecord == null) {
					return;
				}
				audioRecord.startRecording();
				AudioLog.logInfo(TAG2, "xiaolin OpusSmartRecorder start: " + audioRecord.getState());
				recordLoop();
			} catch (Throwable th) {
				AudioLog.logException(TAG2, th);
				onError2(-4);
			} finally {
				try {
					if (audioRecord != null) {
						audioRecord.stop();
						audioRecord.release();
						audioRecord = null;
					}
				} catch (Throwable th) {
					AudioLog.logException(TAG2, th);
				}
				reportStopped();
			}
		}

	}

	private void recordLoop() {
		if (state != 1) {
			return;
		}
		final ByteBuffer buf = ByteBuffer.allocateDirect(bufferSize);
		while (state == 1) {
			buf.rewind();
			int numBytes = audioRecord.read(buf, bufferSize);
			// onError2 here sets state 5, ending the loop; releaseInner skips the join since it
			// runs on this thread.
			if (numBytes < 0) {
				if (state == 1) {
					onError2(-6);
				}
			} else {
				hasData = true;
				totalBytes += numBytes;
				// A fresh array per read because the sink queues the array itself for its encoder
				// thread.
				byte[] buff = new byte[numBytes];
				buf.get(buff, 0, numBytes);

				try {
					sink.onRecordBuffer(outputFile.getName(), buff);
				} catch (Exception ignored) {
				}
				if (!busy) {
					for (int i = 0; i < numBytes / 2; i++) {
						short curShort = toShort(buff[i * 2], buff[i * 2 + 1]);
						if (curShort > maxVolume) {
							maxVolume = curShort;
						}
					}
				}
			}
		}
	}

	@Override
	public int getVolume() {
		// Returns the peak since the previous call and resets it; only positive samples ever raise
		// it.
		if (state == 1) {
			int ret = maxVolume;
			maxVolume = 0;
			return ret;
		}
		return 0;
	}
}
