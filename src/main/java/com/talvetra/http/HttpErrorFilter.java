package com.talvetra.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports failed requests: an answer that isn't 2xx, or a request that fails on the way. Errors of
 * login requests are always reported; others unless shouldIgnoreError says so.
 */
public abstract class HttpErrorFilter implements Interceptor {

    protected abstract void logError(String url, String msg, String error, String params);

    protected abstract boolean isLoginRequest(String apiPath);

    protected abstract boolean shouldIgnoreError(String url);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        boolean report = isLoginRequest(request.url().encodedPath()) || !shouldIgnoreError(url);
        try {
            Response response = chain.proceed(request);
            if (report && !response.isSuccessful()) {
                logError(url, response.message(), String.valueOf(response.code()), request.url().query());
            }
            return response;
        } catch (IOException e) {
            if (report) {
                logError(url, e.getMessage(), e.getClass().getSimpleName(), request.url().query());
            }
            throw e;
        }
    }
}
