package com.talvetra.momo;

import com.talvetra.http.client.HttpClient;

/** The app's way to its HTTP clients (HttpClientConfig keeps them). */
public class HttpEntrance {

    public static HttpClient getClient(boolean includeCookie) {
        return HttpClientConfig.getDefaultClient(includeCookie);
    }

    public static HttpClient getClient(boolean includeCookie, boolean trustAllClient) {
        return HttpClientConfig.getClient(includeCookie, trustAllClient);
    }
}
