/*
 * Stand-in for the app's room IM server (not available here): a small local TCP server that
 * speaks the room protocol of com.talvetra.commonim. Frames are a 4-byte length and the packet's
 * JSON, AES-encrypted with the protocol's key (the app's Coded and KeyProvider, as the client).
 * It signs clients into the rooms that are open ("auth": ec 200 with the access point "ap"; 400
 * while a room is still starting, 404 for an unknown room, 401 without a session), keeps the chat
 * messages ("msg") that members send and relays them to the room's other members, and answers
 * keep-alive pings ("PI") and probes. Its answers are computed from the requests.
 */
package localserver;

import com.talvetra.momo.protocol.imjson.crypto.KeyProvider;
import com.talvetra.momo.util.jni.Coded;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalRoomImServer implements Closeable {
    private final ServerSocket serverSocket;
    private final byte[] key = new KeyProvider().getKey().getBytes();
    /** Open rooms: how many sign-ins each still answers with 400 while it starts. */
    private final Map<String, Integer> rooms = new ConcurrentHashMap<>();
    private final Map<String, List<Client>> members = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    private final List<String> authCodes = new CopyOnWriteArrayList<>();

    private LocalRoomImServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    public static LocalRoomImServer start() throws IOException {
        LocalRoomImServer s = new LocalRoomImServer(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        Thread t = new Thread(s::accept, "LocalRoomImServer");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Opens a room that answers its first startingAuths sign-ins with 400 (still starting). */
    public void openRoom(String roomId, int startingAuths) {
        rooms.put(roomId, startingAuths);
    }

    /** The chat messages that members sent to the room, in order. */
    public List<JSONObject> messages(String roomId) {
        return messages.computeIfAbsent(roomId, k -> new CopyOnWriteArrayList<>());
    }

    /** The ec of every sign-in answer, in order. */
    public List<String> authCodes() {
        return authCodes;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                Client c = new Client(socket);
                Thread t = new Thread(c::serve, "LocalRoomImServer client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException ignored) {
        }
    }

    private class Client {
        private final Socket socket;
        private final DataOutputStream out;
        private String room;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void serve() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    byte[] plain = new byte[frame.length];
                    int n = Coded.getInstance().aesDecode(frame, frame.length, key, key.length, plain);
                    if (n < 0) {
                        return;
                    }
                    handle(new JSONObject(new String(plain, 0, n, StandardCharsets.UTF_8)));
                }
            } catch (IOException | JSONException ignored) {
            } finally {
                if (room != null) {
                    members.get(room).remove(this);
                }
            }
        }

        private void handle(JSONObject p) throws JSONException, IOException {
            String action = p.optString("_");
            JSONObject answer = new JSONObject().put("_", action).put("id", p.optString("id"));
            switch (action) {
                case "auth": {
                    String roomId = p.optString("roomid");
                    Integer starting = rooms.get(roomId);
                    int ec;
                    if (p.optString("sid").isEmpty()) {
                        ec = 401;
                        answer.put("em", "no session");
                    } else if (starting == null) {
                        ec = 404;
                        answer.put("em", "room not found");
                    } else if (starting > 0) {
                        rooms.put(roomId, starting - 1);
                        ec = 400;
                        answer.put("em", "room starting");
                    } else {
                        ec = 200;
                        room = roomId;
                        members.computeIfAbsent(roomId, k -> new CopyOnWriteArrayList<>()).add(this);
                        answer.put("ap", getHost() + ":" + getPort());
                    }
                    authCodes.add(String.valueOf(ec));
                    send(answer.put("ec", ec));
                    break;
                }
                case "msg": {
                    if (room == null || !room.equals(p.optString("roomid"))) {
                        send(answer.put("ec", 403).put("em", "not in room"));
                        break;
                    }
                    messages(room).add(p);
                    for (Client other : members.get(room)) {
                        if (other != this) {
                            other.send(p);
                        }
                    }
                    send(answer.put("ec", 0));
                    break;
                }
                case "PI":
                    send(answer.put("keepalive_time", 5).put("keepalive_timeout", 30));
                    break;
                case "probe":
                    send(answer);
                    break;
                default:
                    send(answer.put("ec", 404).put("em", "unknown action"));
            }
        }

        private synchronized void send(JSONObject p) throws IOException {
            byte[] plain = p.toString().getBytes(StandardCharsets.UTF_8);
            byte[] frame = new byte[Coded.getInstance().computeOutputLength(plain.length, 1)];
            int n = Coded.getInstance().aesEncode(plain, plain.length, key, key.length, frame);
            out.writeInt(n);
            out.write(frame, 0, n);
            out.flush();
        }
    }
}
