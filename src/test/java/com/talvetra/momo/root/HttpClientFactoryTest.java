package com.talvetra.momo.root;

import com.talvetra.http.client.HttpClient;
import com.talvetra.momo.HttpClientConfig;
import com.talvetra.momo.HttpEntrance;
import com.talvetra.momo.HttpClientProviderKt;

import localserver.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The HTTP client factory's clients reach the stand-in server; login paths' errors are logged; retries. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();

    private static int httpErrors() {
        return ShadowLog.getLogsForTag("HttpError").size();
    }

    @Test
    public void cookieClientReachesTheServerAndLogsLoginErrorsOnly() throws Exception {
        HttpClient client = HttpClientProviderKt.createHttpClient(true, "https://api.app.example/v1/location/upload");
        Request upload = new Request.Builder().url("https://api.app.example/v1/location/upload")
                .post(new FormBody.Builder().add("lat", "39.9").add("lng", "116.4").add("acc", "5").add("type", "1").build()).build();
        try (Response response = client.newCall(upload).execute()) {
            assertEquals(200, response.code());
        }
        assertEquals("39.9,116.4,5,1", server.locations().get(0));

        // the server knows neither API: only the login path's failure is reported
        try (Response response = client.newCall(new Request.Builder().url("https://api.app.example/v1/feed/list").build()).execute()) {
            assertEquals(404, response.code());
        }
        assertEquals(0, httpErrors());
        try (Response response = client.newCall(new Request.Builder().url("https://api.app.example/v3/core/account/login/androidAutoLogin?r=1").build()).execute()) {
            assertEquals(404, response.code());
        }
        assertEquals(1, httpErrors());
        assertTrue(ShadowLog.getLogsForTag("HttpError").get(0).msg.contains("error=404"));
    }

    @Test
    public void theLocalHostClientRefusesAServerWhoseCertificateNothingVouchesFor() throws Exception {
        File store = File.createTempFile("server", ".p12");
        assertTrue(store.delete());
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storetype", "PKCS12", "-storepass", "secret", "-keyalg", "RSA", "-alias", "server", "-dname", "CN=local.m.app.example")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        try (ServerSocket socket = tls.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket accepted = socket.accept()) {
                    accepted.getInputStream().read(new byte[1024]);
                    accepted.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                } catch (IOException refused) {
                    // the client broke off the handshake
                }
            }).start();
            System.setProperty("momo.server.url", "https://127.0.0.1:" + socket.getLocalPort());
            try (Response response = HttpEntrance.getClient(false, true).newCall(new Request.Builder().url("https://local.m.app.example/").build()).execute()) {
                fail("answered " + response.code() + " over a certificate that nothing vouches for");
            } catch (SSLException expected) {
                // refused
            }
        } finally {
            store.delete();
        }
    }

    @Test
    public void failedRequestsAreSentAgainUpToMaxRetries() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket()) {
            socket.bind(new InetSocketAddress("127.0.0.1", 0));
            port = socket.getLocalPort();
        }
        System.setProperty("momo.server.url", "http://127.0.0.1:" + port);
        AtomicInteger attempts = new AtomicInteger();
        EventListener.Factory counting = call -> new EventListener() {
            @Override
            public void connectStart(Call c, InetSocketAddress address, java.net.Proxy proxy) {
                attempts.incrementAndGet();
            }
        };
        HttpClientConfig.getInstance().setEventListenerFactory(counting).setMaxRetries(2);
        try {
            HttpClientConfig.getDefaultClient(false).newCall(new Request.Builder().url("https://api.app.example/v1/user/profile").build()).execute();
            fail("nothing listens on the port");
        } catch (IOException expected) {
            assertEquals(3, attempts.get());
        } finally {
            HttpClientConfig.getInstance().setEventListenerFactory(null).setMaxRetries(0);
        }
    }
}
