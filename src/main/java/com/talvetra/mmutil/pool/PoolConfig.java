package com.talvetra.mmutil.pool;

/** Size and idle timeout of an {@link ObjectPool}. */
public class PoolConfig {
    private int maxSize = 16;
    private long idleTimeout;

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public long getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(long idleTimeout) {
        this.idleTimeout = idleTimeout;
    }
}
