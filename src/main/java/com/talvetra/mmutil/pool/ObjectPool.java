package com.talvetra.mmutil.pool;

import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * A pool of reusable objects: borrow() hands out an idle one or a new one, giveBack() keeps a valid
 * object until the pool holds maxSize; objects idle longer than the idle timeout are dropped.
 */
public class ObjectPool<T> {
    private final PoolConfig config;
    private final PooledObjectFactory<T> factory;
    private final ArrayDeque<Object[]> idle = new ArrayDeque<>();

    public ObjectPool(PoolConfig config, PooledObjectFactory<T> factory) {
        this.config = config;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public synchronized T borrow() {
        evictIdle();
        Object[] entry = idle.pollLast();
        return entry != null ? (T) entry[0] : factory.create();
    }

    public synchronized void giveBack(T object) {
        if (object == null || !factory.validate(object)) {
            return;
        }
        factory.reset(object);
        evictIdle();
        if (idle.size() < config.getMaxSize()) {
            idle.addLast(new Object[]{object, SystemClock.uptimeMillis()});
        }
    }

    public synchronized int getIdleCount() {
        return idle.size();
    }

    private void evictIdle() {
        long timeout = config.getIdleTimeout();
        if (timeout <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        for (Iterator<Object[]> it = idle.iterator(); it.hasNext(); ) {
            if (now - (Long) it.next()[1] > timeout) {
                it.remove();
            }
        }
    }
}
