/*
 * Provides one shared pool of reusable Message objects. getInstance builds it lazily with
 * double-checked locking on the volatile instance field, so concurrent first calls still create
 * one pool. The pool is capped at 500 objects with an idle timeout of 120000, and each new object
 * comes from new Message(true).
 */
package com.talvetra.momo;

import com.talvetra.mmutil.pool.ObjectPool;
import com.talvetra.mmutil.pool.PoolConfig;
import com.talvetra.mmutil.pool.PooledObjectFactory;
import com.talvetra.momo.service.bean.Message;

/**
 * {@link Message} 对象的复用池单例
 */
public class MessageLoader extends ObjectPool<Message> {

    private static volatile MessageLoader instance;

    public static MessageLoader getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MessageLoader.class) {
            if (instance != null) {
                return instance;
            }
            PoolConfig config = new PoolConfig();
            config.setMaxSize(500);
            config.setIdleTimeout(120000);
            instance = new MessageLoader(config, new PooledObjectFactory<Message>() {

                public Message newMessage() {
                    return new Message(true);
                }

                // reset does nothing, so a Message taken back from the pool keeps whatever fields
                // its previous user set; validate accepts every object.
                @Override
                public void reset(Message message) {
                }

                @Override
                public Message create() {
                    return newMessage();
                }

                @Override
                public boolean validate(Message message) {
                    return true;
                }
            });
            return instance;
        }
    }

    /**
     * Public, so other pools with their own config and factory can exist beside the singleton.
     */
    public MessageLoader(PoolConfig config, PooledObjectFactory<Message> mAsyncI) {
        super(config, mAsyncI);
    }
}
