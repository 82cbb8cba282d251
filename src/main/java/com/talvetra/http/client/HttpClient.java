package com.talvetra.http.client;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's OkHttp client, made by its Builder. The system property "momo.server.url" (a base URL
 * such as "http://127.0.0.1:8080") points every host at that server; the host that was meant
 * travels in the "X-Momo-Host" header, as with the app's other HTTP code.
 */
public class HttpClient implements Call.Factory {
    private final OkHttpClient client;

    private HttpClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }

    public static class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Builder addInterceptor(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public Builder eventListener(EventListener eventListener) {
            builder.eventListener(eventListener);
            return this;
        }

        public Builder eventListenerFactory(EventListener.Factory factory) {
            builder.eventListenerFactory(factory);
            return this;
        }

        public Builder connectTimeout(int millis) {
            builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder writeTimeout(int millis) {
            builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder readTimeout(int millis) {
            builder.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            builder.hostnameVerifier(verifier);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            builder.sslSocketFactory(factory, trustManager);
            return this;
        }

        public HttpClient build() {
            builder.addInterceptor(Builder::toServer);
            return new HttpClient(builder.build());
        }

        private static Response toServer(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty("momo.server.url");
            if (server == null) {
                return chain.proceed(request);
            }
            HttpUrl base = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(request.newBuilder().url(url).header("X-Momo-Host", request.url().host()).build());
        }
    }
}
