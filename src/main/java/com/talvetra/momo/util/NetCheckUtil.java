package com.talvetra.momo.util;

import java.net.InetSocketAddress;
import java.net.Socket;

/** Network diagnostics: can a TCP connection to a server be made. */
public class NetCheckUtil {
    /**
     * Tries up to tries connections of at most timeoutMs each; true as soon as needed of them
     * succeed.
     */
    public static boolean checkServer(String host, int port, int tries, int needed, long timeoutMs) {
        int ok = 0;
        for (int i = 0; i < tries && ok < needed; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), (int) timeoutMs);
                ok++;
            } catch (Exception ignored) {
            }
        }
        return ok >= needed;
    }
}
