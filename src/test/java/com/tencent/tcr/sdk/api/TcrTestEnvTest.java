package com.tencent.tcr.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** TcrTestEnv's Volley reply and error reach the caller through its two listeners. */
@RunWith(RobolectricTestRunner.class)
public class TcrTestEnvTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String session = body.replaceAll(".*\"ClientSession\":\"([^\"]*)\".*", "$1");
            byte[] reply = (session.isEmpty() ? "{\"code\":1,\"msg\":\"no client session\"}"
                    : "{\"code\":0,\"ServerSession\":\"srv-" + session + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private List<String> start(String path, String clientSession) throws Exception {
        List<String> out = new ArrayList<>();
        TcrTestEnv.startSession(RuntimeEnvironment.getApplication(), base + path,
                new JSONObject().put("ClientSession", clientSession),
                response -> out.add(response.optString("ServerSession")),
                error -> out.add("error " + (error.networkResponse != null ? error.networkResponse.statusCode : error.getMessage())));
        for (int i = 0; i < 500 && out.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return out;
    }

    @Test
    public void replyReachesListener() throws Exception {
        assertEquals(List.of("srv-abc"), start("/session", "abc"));
    }

    @Test
    public void refusedReplyAndHttpErrorReachErrorListener() throws Exception {
        assertEquals(List.of("error no client session"), start("/session", ""));
        assertEquals(List.of("error 404"), start("/missing", "abc"));
    }
}
