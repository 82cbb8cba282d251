package com.talvetra.framework.statemachine;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One state of a StateWorker. Switching leaves this state (onExit) and makes the factory's state
 * the worker's current one; a state that is no longer current switches nothing.
 */
public abstract class WorkerState<T extends StateWorker> {
    protected final T worker;
    protected final AtomicBoolean exited = new AtomicBoolean();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;
    private BaseState.TimeoutListener timeoutListener;

    protected WorkerState(T worker) {
        this.worker = worker;
    }

    public abstract int getStateId();

    public void switchTo(Factory<T> factory) {
        if (worker.seq.get() != this) {
            return;
        }
        onExit();
        worker.switchState(factory.create());
    }

    /** Leaves the state: its timeout is cancelled. */
    public void onExit() {
        exited.set(true);
        cancelTimeout();
    }

    /** Tells the machine a message of this state. */
    public void sendMessage(int event) {
        worker.onAudioEvent(event);
    }

    /**
     * Calls the listener's onTimeout after ratio x timeout ms (plus delay), then every timeout ms
     * when repeat is set, with the time passed since the start, until the state is left.
     */
    public void startTimeout(int timeout, int delay, BaseState.TimeoutListener listener, boolean repeat, float ratio) {
        cancelTimeout();
        long start = System.currentTimeMillis();
        timeoutListener = listener;
        pending = new Runnable() {
            @Override
            public void run() {
                if (repeat && !exited.get()) {
                    handler.postDelayed(this, timeout);
                } else {
                    timeoutListener = null;
                }
                listener.onTimeout(System.currentTimeMillis() - start);
            }
        };
        handler.postDelayed(pending, delay + (long) (timeout * ratio));
    }

    public void startTimeout(int timeout, int delay, BaseState.TimeoutListener listener, boolean repeat) {
        startTimeout(timeout, delay, listener, repeat, 1f);
    }

    private void cancelTimeout() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        if (timeoutListener != null) {
            timeoutListener.onCancel();
            timeoutListener = null;
        }
    }

    public interface Factory<T extends StateWorker> {
        WorkerState<T> create();
    }
}
