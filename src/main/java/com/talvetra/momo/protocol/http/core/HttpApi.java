package com.talvetra.momo.protocol.http.core;

/**
 * The app's API base: the AB-test parameter that HttpClient sends with every request (header
 * "X-Abtest").
 */
public class HttpApi {
    private static volatile String abConfigParam = "";

    public static void setAbConfigParam(String param) {
        abConfigParam = param == null ? "" : param;
    }

    public static String getAbConfigParam() {
        return abConfigParam;
    }
}
