package com.talvetra.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request and its answer under tag at the given Android log level, headers too if asked. */
public class LogInterceptor implements Interceptor {
    private final String tag;
    private final boolean headers;
    private final int level;

    public LogInterceptor(String tag, boolean headers, int level) {
        this.tag = tag;
        this.headers = headers;
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.println(level, tag, "--> " + request.method() + " " + request.url() + (headers ? "\n" + request.headers() : ""));
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        Log.println(level, tag, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)" + (headers ? "\n" + response.headers() : ""));
        return response;
    }
}
