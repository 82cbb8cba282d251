package com.talvetra.commonim.conn;

import com.cosmos.mdlog.MDLog;
import com.talvetra.commonim.ImConfig;
import com.talvetra.commonim.Interruptible;
import com.talvetra.commonim.ReceiveListener;
import com.talvetra.commonim.crypto.PacketCipher;
import com.talvetra.commonim.packet.InPacket;
import com.talvetra.commonim.packet.ProbePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A socket connection to the room IM server of config. Packets travel as frames: a 4-byte length,
 * then the packet's JSON, encrypted by the cipher that reader and writer have once one is set.
 * A reading thread hands each packet to the listeners of its action; an error or disconnect
 * closes the socket and wakes every registered blocking call.
 */
public abstract class AbstractConnection implements Connection {
    protected final ImConfig config;
    protected Reader reader;
    protected Writer writer;
    private Socket socket;
    private final Map<String, List<ReceiveListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, Interruptible> interruptibles = new ConcurrentHashMap<>();

    public AbstractConnection(ImConfig config) {
        this.config = config;
    }

    public void connect() throws Exception {
        socket = new Socket(config.getHost(), config.getPort());
        reader = new Reader(new DataInputStream(socket.getInputStream()));
        writer = new Writer(new DataOutputStream(socket.getOutputStream()));
        Thread t = new Thread(this::readLoop, "commonim-reader");
        t.setDaemon(true);
        t.start();
    }

    public void disconnect(int reason) {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            MDLog.i("common-im", "disconnect %d", reason);
        }
        for (Interruptible i : interruptibles.values()) {
            i.interrupt();
        }
    }

    private void readLoop() {
        try {
            while (socket != null) {
                String json = reader.read();
                InPacket packet = new InPacket(json);
                if ("probe".equals(packet.getAction())) {
                    packet = new ProbePacket(json);
                }
                List<ReceiveListener> list = listeners.get(String.valueOf(packet.getAction()));
                if (list != null) {
                    for (ReceiveListener l : list) {
                        if (l.matchReceive(packet)) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (socket != null) {
                onError(-1, "read failed", e);
            }
        }
    }

    @Override
    public void sendPacket(InPacket packet) throws Exception {
        if (writer == null) {
            throw new IOException("not connected");
        }
        writer.write(packet.toJson());
    }

    @Override
    public void addReceiveListener(String action, ReceiveListener listener) {
        listeners.computeIfAbsent(action, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    @Override
    public void removeReceiveListener(String action, ReceiveListener listener) {
        List<ReceiveListener> list = listeners.get(action);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public void handleAuthSuccess(InPacket packet) {
        MDLog.i("common-im", "auth success");
    }

    @Override
    public void onError(int code, String message, Exception e) {
        MDLog.e("common-im", "connection error %d %s", code, message);
        disconnect(code);
    }

    public void addInterruptible(String id, Interruptible interruptible) {
        interruptibles.put(id, interruptible);
    }

    public void removeInterruptible(String id) {
        interruptibles.remove(id);
    }

    /** Reads frames, decrypting them once a cipher is set. */
    public static class Reader {
        private final DataInputStream in;
        private volatile PacketCipher cipher;

        Reader(DataInputStream in) {
            this.in = in;
        }

        public void setCipher(PacketCipher cipher) {
            this.cipher = cipher;
        }

        String read() throws IOException {
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            PacketCipher c = cipher;
            return new String(c == null ? frame : c.decode(frame), StandardCharsets.UTF_8);
        }
    }

    /** Writes frames, encrypting them once a cipher is set. */
    public static class Writer {
        private final DataOutputStream out;
        private volatile PacketCipher cipher;

        Writer(DataOutputStream out) {
            this.out = out;
        }

        public void setCipher(PacketCipher cipher) {
            this.cipher = cipher;
        }

        synchronized void write(String json) throws Exception {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            PacketCipher c = cipher;
            if (c != null) {
                bytes = c.encode(bytes);
            }
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }
}
