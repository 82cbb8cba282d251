package com.talvetra.momo;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends the cookie that HttpClientConfig's DeviceInfoProvider gives (key=value) with each request. */
public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpClientConfig.DeviceInfoProvider provider = HttpClientConfig.getInstance().getDeviceInfoProvider();
        if (provider != null && !TextUtils.isEmpty(provider.getCooKey())) {
            request = request.newBuilder().header("Cookie", provider.getCooKey() + "=" + provider.getCooValue()).build();
        }
        return chain.proceed(request);
    }
}
