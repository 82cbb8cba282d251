package com.talvetra.im;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM connection: one TCP socket to the address that the provider gives, carrying one JSON
 * packet a line. Replies are matched to requests by "id"; other packets go to the handler
 * registered for their action.
 */
public class IMJClient {
    private final IMJConnectionAddressProvider addressProvider;
    private final ConnectEventReporter eventReporter;
    private final ExceptionReporter exceptionReporter;
    private final Map<String, IMJActionHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, BlockingQueue<IMJPacket>> waiting = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private volatile Socket socket;
    private volatile Writer writer;

    public IMJClient(IMJConnectionAddressProvider addressProvider, ConnectEventReporter eventReporter,
                     ExceptionReporter exceptionReporter) {
        this.addressProvider = addressProvider;
        this.eventReporter = eventReporter;
        this.exceptionReporter = exceptionReporter;
    }

    /** Tries each host of the provider's address in turn; true once one connects. */
    public synchronized boolean connect() {
        if (isConnected()) {
            return true;
        }
        Address address = addressProvider.getAddresses();
        for (String host : address.getHost().split(",")) {
            Address one = new Address(host, address.getPort(), address.getType());
            try {
                eventReporter.onEvent(1, host, address.getPort());
                Socket s = new Socket();
                s.connect(new InetSocketAddress(host, address.getPort()), 5000);
                socket = s;
                writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                eventReporter.onEvent(2, host, address.getPort());
                addressProvider.connectSuccess(one);
                Thread reader = new Thread(() -> read(s), "IMJClient-reader");
                reader.setDaemon(true);
                reader.start();
                return true;
            } catch (IOException e) {
                eventReporter.onEvent(3, host, address.getPort());
                addressProvider.connectFailed(one);
            }
        }
        return false;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void close() {
        Socket s = socket;
        socket = null;
        writer = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void registerActionHandler(String action, IMJActionHandler handler) {
        handlers.put(action, handler);
    }

    public void removeActionHandler(String action) {
        handlers.remove(action);
    }

    public void send(SendTask task) {
        post(task.getPacket());
    }

    /** Writes a packet; false when it could not be written. */
    public boolean post(IMJPacket packet) {
        Writer w = writer;
        if (w == null || packet == null) {
            return false;
        }
        try {
            synchronized (this) {
                w.write(packet.toJson().replace('\n', ' '));
                w.write('\n');
                w.flush();
            }
            return true;
        } catch (IOException e) {
            exceptionReporter.onException("write_error " + e.getMessage());
            close();
            return false;
        }
    }

    /** Sends a request and waits up to timeoutMillis for its reply; null when none comes. */
    public IMJPacket sendForResult(IMJPacket packet, long timeoutMillis) throws InterruptedException {
        String id = packet.getId();
        if (id == null) {
            id = String.valueOf(ids.incrementAndGet());
            try {
                packet.put("id", id);
            } catch (JSONException ignored) {
            }
        }
        BlockingQueue<IMJPacket> reply = new ArrayBlockingQueue<>(1);
        waiting.put(id, reply);
        try {
            if (!post(packet)) {
                return null;
            }
            return reply.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        } finally {
            waiting.remove(id);
        }
    }

    public void notifySyncMsgSaved(String eventId, long seqId) {
        post(savedPacket("msgsaved", eventId, seqId));
    }

    public void notifySyncMsgSaved(Map<String, Long> map) {
        post(savedPacket("msgsaved", map));
    }

    public void notifyBusiMsgSaved(String eventId, long seqId) {
        post(savedPacket("busimsgsaved", eventId, seqId));
    }

    public void notifyBusiMsgSaved(Map<String, Long> map) {
        post(savedPacket("busimsgsaved", map));
    }

    private static IMJPacket savedPacket(String action, String eventId, long seqId) {
        IMJPacket p = new IMJPacket();
        p.setAction(action);
        try {
            p.put("lvs", new JSONObject().put(eventId, seqId));
        } catch (JSONException ignored) {
        }
        return p;
    }

    private static IMJPacket savedPacket(String action, Map<String, Long> map) {
        IMJPacket p = new IMJPacket();
        p.setAction(action);
        try {
            p.put("lvs", new JSONObject(map));
        } catch (JSONException ignored) {
        }
        return p;
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                IMJPacket packet;
                try {
                    packet = new IMJPacket(line);
                } catch (JSONException e) {
                    exceptionReporter.onException("parse_error " + line);
                    continue;
                }
                BlockingQueue<IMJPacket> reply = packet.getId() == null ? null : waiting.get(packet.getId());
                if (reply != null) {
                    reply.offer(packet);
                    continue;
                }
                IMJActionHandler handler = packet.getAction() == null ? null : handlers.get(packet.getAction());
                if (handler != null) {
                    handler.onPacket(packet);
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (socket == s) {
                close();
            }
        }
    }
}
