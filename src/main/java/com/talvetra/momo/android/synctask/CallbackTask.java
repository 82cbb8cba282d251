/*
 * Base runnable for deprecated tasks that hand one result to every registered Callback through
 * dispatch. isDone turns true as soon as dispatch starts. If a callback throws OutOfMemoryError,
 * every callback is called again with null, including those already served.
 */
package com.talvetra.momo.android.synctask;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础任务执行类，执行结果通过回调分发
 *
 * @param <T> 返回的数据类型
 */
@Deprecated
public abstract class CallbackTask<T> implements Runnable {
	protected List<Callback<T>> callbacks = new ArrayList<Callback<T>>();

	boolean done = false;

	public CallbackTask(Callback<T> callback) {
		this();
		if (callback != null) {
			addCallback(callback);
		}
	}

	public CallbackTask() {}

	public void addCallback(Callback<T> callback) {
		callbacks.add(callback);

	}

	public void dispatch(T t) {
		done = true;
		try {
			for (Callback<T> callback : callbacks) {
				callback.callback(t);
			}
		} catch (OutOfMemoryError e) {
			for (Callback<T> callback : callbacks) {
				callback.callback(null);
			}
		}
	}

	public boolean isDone() {
		return done;
	}
}
