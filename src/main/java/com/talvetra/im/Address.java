package com.talvetra.im;

/**
 * An IM server address: one host or a comma-separated list of hosts, a port and the address type
 * (11 from DNS, 7 a redirect, 1 the plain domain).
 */
public class Address {
    private String host;
    private int port;
    private int type;

    public Address() {
    }

    public Address(String host, int port, int type) {
        this.host = host;
        this.port = port;
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHosts(String hosts) {
        this.host = hosts;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
