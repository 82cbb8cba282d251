/*
 * Stand-in for the app's IM server (not available here): a small local TCP server that speaks the
 * IM client's protocol, one JSON packet a line. It signs users in ("auth" with a momoid), relays
 * "msg" packets to the connection of their "to" user, keeps each user's last "location", answers "ping" and every request that
 * carries an "id" ("msgst" for a message), and records the saved-message acknowledgements ("msgsaved", "busimsgsaved")
 * and the voice match's keep-alives ("get" in the nearbyVoice_keepalive_ namespaces, answered with the interval set).
 * Its answers are computed from the requests.
 */
package localserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalImServer implements Closeable {
    private final ServerSocket serverSocket;
    private final Map<String, Connection> users = new ConcurrentHashMap<>();
    private final List<JSONObject> acknowledged = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> locations = new ConcurrentHashMap<>();
    private final List<JSONObject> voiceKeepAlives = new CopyOnWriteArrayList<>();
    private volatile int voiceKeepAliveInterval;

    private LocalImServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    /** Starts on a free port of this machine's loopback address. */
    public static LocalImServer start() throws IOException {
        LocalImServer server = new LocalImServer(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        Thread t = new Thread(server::accept, "LocalImServer");
        t.setDaemon(true);
        t.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The saved-message acknowledgements received so far, each with its "user". */
    public List<JSONObject> acknowledged() {
        return acknowledged;
    }

    /** The last location that each user reported. */
    public Map<String, JSONObject> locations() {
        return locations;
    }

    /** The voice-match keep-alives received so far, each with its "user". */
    public List<JSONObject> voiceKeepAlives() {
        return voiceKeepAlives;
    }

    /** Sets the keep-alive interval (seconds) that the answers give; 0 gives none. */
    public void setVoiceKeepAliveInterval(int seconds) {
        voiceKeepAliveInterval = seconds;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Connection c : users.values()) {
            c.socket.close();
        }
    }

    private void accept() {
        try {
            while (!serverSocket.isClosed()) {
                Socket s = serverSocket.accept();
                Thread t = new Thread(() -> serve(new Connection(s)), "LocalImServer-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException ignored) {
        }
    }

    private void serve(Connection c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    handle(c, new JSONObject(line));
                } catch (JSONException e) {
                    c.send(new JSONObject().put("_", "error").put("ec", 400).put("em", "parse_error"));
                }
            }
        } catch (IOException | JSONException ignored) {
        } finally {
            if (c.user != null) {
                users.remove(c.user, c);
            }
        }
    }

    private void handle(Connection c, JSONObject p) throws JSONException, IOException {
        String action = p.optString("_");
        String id = p.optString("id", null);
        if ("auth".equals(action)) {
            String momoid = p.optString("momoid");
            JSONObject reply = new JSONObject().put("_", "auth").put("id", id);
            if (momoid.isEmpty()) {
                c.send(reply.put("ec", 403).put("em", "momoid missing"));
            } else {
                c.user = momoid;
                users.put(momoid, c);
                c.send(reply.put("ec", 0));
            }
            return;
        }
        if (c.user == null) {
            if (id != null) {
                c.send(new JSONObject().put("_", action).put("id", id).put("ec", 401).put("em", "not signed in"));
            }
            return;
        }
        switch (action) {
            case "ping":
                c.send(new JSONObject().put("_", "pong"));
                return;
            case "msg": {
                Connection to = users.get(p.optString("to"));
                if (to != null) {
                    to.send(new JSONObject().put("_", "msg").put("from", c.user)
                            .put("msgid", id).put("text", p.optString("text")));
                }
                if (id != null) {
                    c.send(new JSONObject().put("_", "msgst").put("id", id).put("ec", 0));
                }
                return;
            }
            case "get":
                if (p.optString("ns").startsWith("nearbyVoice_keepalive_")) {
                    voiceKeepAlives.add(new JSONObject(p.toString()).put("user", c.user));
                    JSONObject data = new JSONObject();
                    if (voiceKeepAliveInterval > 0) {
                        data.put("interval", voiceKeepAliveInterval);
                    }
                    c.send(new JSONObject().put("_", "get").put("id", id).put("ec", 0).put("data", data));
                    return;
                }
                break;
            case "location":
                locations.put(c.user, new JSONObject(p.toString()));
                break;
            case "msgsaved":
            case "busimsgsaved":
                acknowledged.add(new JSONObject(p.toString()).put("user", c.user));
                return;
            default:
                break;
        }
        if (id != null) {
            c.send(new JSONObject().put("_", action).put("id", id).put("ec", 0).put("user", c.user));
        }
    }

    private static final class Connection {
        final Socket socket;
        final Writer out;
        volatile String user;

        Connection(Socket socket) {
            this.socket = socket;
            Writer w = null;
            try {
                w = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            } catch (IOException ignored) {
            }
            this.out = w;
        }

        synchronized void send(JSONObject packet) throws IOException {
            out.write(packet.toString());
            out.write('\n');
            out.flush();
        }
    }
}
