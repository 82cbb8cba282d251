package com.talvetra.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Sends a request again, up to maxRetries more times, while it fails on the way. */
public class RetryInterceptor implements Interceptor {
    private final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        for (int retry = 0; ; retry++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                if (retry >= maxRetries) {
                    throw e;
                }
            }
        }
    }
}
