/*
 * Holds one process-wide set of HTTP client settings and hands out clients built from them,
 * caching up to four: with or without the cookie interceptors, each in a default or custom-trust
 * flavour. selectClient creates a cached client lazily under the instance lock, and
 * newClientBuilder turns the current fields into a builder, so each client reflects the settings
 * in force when it was built. Most setters change a field and then call rebuildClients. That call
 * drops the two custom-trust clients and eagerly rebuilds the cookie and plain ones if either
 * already existed. getPlainClient skips the cache and builds a fresh client on every call.
 */
package com.talvetra.momo;

import com.talvetra.http.client.HttpClient;
import com.talvetra.http.dns.ipv6.Ipv6Dns;
import com.talvetra.http.dns.ipv6.Ipv6DnsManager;
import com.talvetra.interceptor.LogInterceptor;
import com.talvetra.interceptor.RetryInterceptor;
import com.talvetra.mmdns.IMDDNSConfig;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * https 配置管理类
 */
public class HttpClientConfig {

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null and
     * needs no locking.
     */
    private static HttpClientConfig instance = new HttpClientConfig();

    private boolean logEnabled;

    private int logLevel;

    private int connectTimeout = 5000;

    private int readTimeout = 15000;

    private int writeTimeout = 15000;

    //请求数据重发机制开关。0为不开启
    private int maxRetries;

    private DeviceInfoProvider deviceInfoProvider;

    private ProgressCallback progressCallback;

    /**
     * These are lazy caches filled by selectClient. The field trustAllClient shares its name with
     * a selectClient parameter, hence the this. qualifier there.
     */
    private HttpClient cookieClient, plainClient, trustAllClient, trustAllCookieClient;

    /**
     * Extra interceptors, added to every client after the optional log interceptor and before
     * retry and cookie handling. addInterceptor skips one that is already present by equals.
     */
    private List<Interceptor> interceptors = new ArrayList<>();

    private EventListener.Factory eventListenerFactory;

    private EventListener eventListener;

    private HttpClientConfig() {
        super();
    }

    public static HttpClient getDefaultClient(boolean includeCookie) {
        return getInstance().selectClient(includeCookie, false);
    }

    static HttpClient getClient(boolean includeCookie, boolean trustAllClient) {
        return getInstance().selectClient(includeCookie, trustAllClient);
    }

    public static HttpClientConfig getInstance() {
        return instance;
    }

    /**
     * Not cached: each call builds a new client from the current settings. selectClient uses this
     * method to fill cookieClient and plainClient.
     */
    public static HttpClient getPlainClient(boolean includeCookie) {
        return getInstance().buildClient(includeCookie);
    }

    /**
     * Chooses one of four cached slots from the two flags and builds it on first use. The whole
     * check-then-build runs under the instance monitor, so concurrent callers get the same client.
     * For example, (true, true) fills trustAllCookieClient, and (false, true) fills
     * trustAllClient.
     */
    private HttpClient selectClient(boolean includeCookie, boolean trustAllClient) {
        synchronized (this) {
            if (trustAllClient) {
                if (includeCookie) {
                    if (trustAllCookieClient == null) {
                        trustAllCookieClient = buildTrustAllClient(true);
                    }
                    return trustAllCookieClient;
                }
                if (this.trustAllClient == null) {
                    // includeCookie is always false on this branch, so this slot holds the
                    // custom-trust client without the cookie interceptors.
                    this.trustAllClient = buildTrustAllClient(includeCookie);
                }
                return this.trustAllClient;
            } else {
                if (includeCookie) {
                    if (cookieClient == null) {
                        cookieClient = HttpClientConfig.getPlainClient(true);
                    }
                    return cookieClient;
                } else {
                    if (plainClient == null) {
                        plainClient = HttpClientConfig.getPlainClient(false);
                    }
                    return plainClient;
                }
            }
        }
    }

    private HttpClient buildClient(boolean includeCookie) {
        // This lock is reentrant with selectClient's lock on the same instance, so the nested
        // getPlainClient call cannot deadlock.
        synchronized (this) {
            return newClientBuilder(includeCookie).build();
        }

    }

    /**
     * Interceptors are added in this order: log, registered interceptors, retry, then the cookie
     * interceptor and login filter when setCookie is true. The timeouts are taken from the fields
     * as they are at this moment.
     */
    private HttpClient.Builder newClientBuilder(boolean setCookie) {
        HttpClient.Builder clientBuilder = new HttpClient.Builder();

        if (logEnabled) {
            clientBuilder.addInterceptor(new LogInterceptor("MOMOHttp", true, logLevel));
        }

        for (Interceptor interceptor : interceptors) {
            clientBuilder.addInterceptor(interceptor);
        }

        // A maxRetries of zero or less adds no RetryInterceptor.
        if (maxRetries > 0) {
            clientBuilder.addInterceptor(new RetryInterceptor(this.maxRetries));
        }

        if (setCookie) {
            clientBuilder.addInterceptor(new CookieInterceptor());
            clientBuilder.addInterceptor(new LoginRequestFilter());
        }
        if (eventListener != null) {
            clientBuilder.eventListener(eventListener);
        }

        if (eventListenerFactory != null) {
            clientBuilder.eventListenerFactory(eventListenerFactory);
        }
        clientBuilder.connectTimeout(connectTimeout)
                .writeTimeout(writeTimeout)
                .readTimeout(readTimeout);

        return clientBuilder;
    }

    private HttpClient buildTrustAllClient(boolean includeCookie) {
        synchronized (this) {

            // This starts from the same builder as the other clients, so the cookie, log and retry
            // settings apply here too; only hostname verification and the TLS setup differ.
            HttpClient.Builder builder = newClientBuilder(includeCookie);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            });

            final TrustManager[] trustAllCert = new TrustManager[1];
            trustAllCert[0] = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    // Server checks are passed to the platform's default trust manager, made from
                    // a TrustManagerFactory initialised with a null KeyStore. A rejection from it
                    // propagates as a CertificateException, and a missing algorithm or key store
                    // is wrapped into one.
                    try {
                        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        factory.init((KeyStore) null);
                        ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(x509Certificates, s);
                    } catch (NoSuchAlgorithmException | KeyStoreException e) {
                        throw new CertificateException(e);
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCert, new SecureRandom());
                SSLSocketFactory ssfFactory = sslContext.getSocketFactory();

                X509TrustManager trustManager = (X509TrustManager) trustAllCert[0];

                builder.sslSocketFactory(ssfFactory, trustManager);
            } catch (Exception e) {
                // If the SSLContext cannot be created or initialised, the stack trace is printed
                // and the builder is still built, just without this socket factory.
                e.printStackTrace();
            }
            return builder.build();

        }

    }

    // 配置变化后重建已创建的客户端
    private synchronized void rebuildClients() {
        // The custom-trust clients are only cleared, so selectClient rebuilds them on next use.
        // For example, if only plainClient existed, a setter call rebuilds both cookieClient and
        // plainClient; if neither existed, nothing is built. Callers that kept an earlier client
        // keep its old settings.
        trustAllClient = null;
        trustAllCookieClient = null;
        if (cookieClient == null && plainClient == null) {
            return;
        }
        cookieClient = buildClient(true);
        plainClient = buildClient(false);
    }

    public HttpClientConfig setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        rebuildClients();
        return this;
    }

    /**
     * This setter does not call rebuildClients; the DNS settings go only to Ipv6DnsManager.init.
     */
    public HttpClientConfig setDnsConfig(Ipv6Dns ipv6DNS, IMDDNSConfig mmdnsConfig) {
        Ipv6DnsManager.init(ipv6DNS, mmdnsConfig);
        return this;
    }

    /**
     * The provider is only stored: no client is rebuilt, and this class reads it back solely
     * through getDeviceInfoProvider.
     */
    public HttpClientConfig setDeviceInfoProvider(DeviceInfoProvider deviceInfoProvider) {
        this.deviceInfoProvider = deviceInfoProvider;
        return this;
    }


    public HttpClientConfig setEventListenerFactory(EventListener.Factory eventListenerFactory) {
        this.eventListenerFactory = eventListenerFactory;
        rebuildClients();
        return this;
    }

    public HttpClientConfig addInterceptor(Interceptor interceptor) {
        // A duplicate interceptor is not added twice, yet the clients are still rebuilt.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
        rebuildClients();
        return this;
    }

    public HttpClientConfig setLogEnabled(boolean logEnabled, int logLevel) {
        this.logEnabled = logEnabled;
        this.logLevel = logLevel;
        rebuildClients();
        return this;
    }

    public HttpClientConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        rebuildClients();
        return this;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public HttpClientConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        rebuildClients();
        return this;
    }

    public DeviceInfoProvider getDeviceInfoProvider() {
        return deviceInfoProvider;
    }

    public HttpClientConfig setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        rebuildClients();
        return this;
    }

    /**
     * Supplied through setDeviceInfoProvider; no method in this class calls it.
     */
    public interface DeviceInfoProvider {
        String getInstanceId();

        String getIMEI();

        String getUserAgent();

        String getCooKey();

        String getCooValue();

        boolean isDebugMode();

        boolean isSecureHost(String host);

        HashMap<String, String> getDeviceInfo();

        String getDeviceId();
    }

    public interface ProgressCallback {
        void onProgress(String url, final int progress);
    }

}
