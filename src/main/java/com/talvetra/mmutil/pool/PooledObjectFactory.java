package com.talvetra.mmutil.pool;

/** Makes, resets and checks the objects that an {@link ObjectPool} hands out. */
public interface PooledObjectFactory<T> {
    T create();

    void reset(T object);

    boolean validate(T object);
}
