/*
 * Captures a URL at construction and, when run, passes it to GotoRedirectTask.redirect on
 * whichever thread runs it.
 */
package com.talvetra.momo;

/**
 * Runnable 的实现, 把字符串参数交给 {@link GotoRedirectTask} 处理
 */
public final class GotoRedirectRunnable implements Runnable {

    public final String url;

    public GotoRedirectRunnable(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        GotoRedirectTask.redirect(url);
    }
}
