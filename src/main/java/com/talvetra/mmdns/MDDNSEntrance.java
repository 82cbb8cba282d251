package com.talvetra.mmdns;

import com.cosmos.mdlog.MDLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's DNS: resolves the IM access points to "ip,port" entries and remembers which address
 * connected or failed last. The system property "momo.server.host" (a host name or address)
 * points every server host of the app at that machine.
 */
public class MDDNSEntrance {
    public static final String SERVER_HOST_PROPERTY = "momo.server.host";
    private static final MDDNSEntrance INSTANCE = new MDDNSEntrance();
    private final Map<String, Integer> failures = new HashMap<>();

    private volatile ILogger logger;
    private volatile ForegroundGetter foregroundGetter;

    public static MDDNSEntrance getInstance() {
        return INSTANCE;
    }

    /** Takes the batches of DNS logs: each failed resolution, with the app's foreground state. */
    public interface ILogger {
        void upload(String logType, JSONArray array);
    }

    /** Tells the DNS whether the app is in the foreground. */
    public interface ForegroundGetter {
        boolean isForeGround();
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setForegroundGetter(ForegroundGetter getter) {
        this.foregroundGetter = getter;
    }

    public String[] getIMAps(String domain, int port, boolean ipv4, boolean ipv6) {
        String host = System.getProperty(SERVER_HOST_PROPERTY, domain);
        List<String> result = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if ((ipv4 && address instanceof Inet4Address) || (ipv6 && address instanceof Inet6Address)) {
                    String entry = address.getHostAddress() + "," + port;
                    if (!result.contains(entry) && !isFailed(address.getHostAddress(), port)) {
                        result.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            MDLog.i("MDDNS", "resolve %s failed: %s", host, e.toString());
            ILogger log = logger;
            ForegroundGetter getter = foregroundGetter;
            if (log != null) {
                try {
                    log.upload("resolve_fail", new JSONArray().put(new JSONObject().put("host", host)
                            .put("error", e.toString()).put("foreground", getter != null && getter.isForeGround())));
                } catch (JSONException ignored) {
                }
            }
        }
        return result.toArray(new String[0]);
    }

    public synchronized void onImConnectFailed(String host, int port) {
        String key = host + "," + port;
        Integer count = failures.get(key);
        failures.put(key, count == null ? 1 : count + 1);
    }

    public synchronized void onIMConnectSuccess(String host, int port) {
        failures.remove(host + "," + port);
    }

    /** An address that failed three times in a row is left out until it connects again. */
    private synchronized boolean isFailed(String host, int port) {
        Integer count = failures.get(host + "," + port);
        return count != null && count >= 3;
    }
}
