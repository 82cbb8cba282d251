package com.talvetra.commonim;

/** Where and as whom a room IM connection signs in: the server, the app, the room and the session. */
public class ImConfig {
    private final String host;
    private final int port;
    private final String appId;
    private final String roomId;
    private final String sessionId;
    private final int version;
    private final String business;

    public ImConfig(String host, int port, String appId, String roomId, String sessionId, int version, String business) {
        this.host = host;
        this.port = port;
        this.appId = appId;
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.version = version;
        this.business = business;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getAppId() {
        return appId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getVersion() {
        return version;
    }

    public String getBusiness() {
        return business;
    }
}
