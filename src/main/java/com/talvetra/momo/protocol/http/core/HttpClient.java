package com.talvetra.momo.protocol.http.core;

import com.talvetra.http.client.HttpFileEntity;
import com.talvetra.http.exception.HttpBaseException;
import com.talvetra.momo.android.synctask.HttpProgressCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The app's HTTP: form POSTs and file downloads. The system property "momo.server.url" (a base URL
 * such as "http://127.0.0.1:8080") points every host that the app calls at that server; the host
 * that was meant travels in the "X-Momo-Host" header.
 */
public class HttpClient {
    public static final String SERVER_URL_PROPERTY = "momo.server.url";

    /** Posts the params form-encoded and returns the answer's body. */
    public static String doPost(String url, Map<String, String> params) throws Exception {
        return doPost(url, params, null);
    }

    /** Posts the params form-encoded with the given headers and returns the answer's body. */
    public static String doPost(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        HttpURLConnection c = open(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                c.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        String body = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
        if (code != HttpURLConnection.HTTP_OK) {
            throw new HttpBaseException(code, "HTTP " + code);
        }
        return body;
    }

    /** GETs url with params added to its query and the given headers; returns the answer's body. */
    public static String doGet(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        HttpURLConnection c = get(url, params, headers);
        int code = c.getResponseCode();
        String body = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
        if (code != HttpURLConnection.HTTP_OK) {
            throw new HttpBaseException(code, "HTTP " + code);
        }
        return body;
    }

    /** GETs a file as doGet does; the answer's body is read from the entity, which closes the connection. */
    public static HttpFileEntity getFileEntity(String url, Map<?, ?> params, Map<?, ?> headers) throws Exception {
        HttpURLConnection c = get(url, params, headers);
        int code = c.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            c.disconnect();
            throw new HttpBaseException(code, "HTTP " + code);
        }
        return new HttpFileEntity(c);
    }

    private static HttpURLConnection get(String url, Map<?, ?> params, Map<?, ?> headers) throws Exception {
        StringBuilder full = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<?, ?> e : params.entrySet()) {
                full.append(full.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection c = open(full.toString());
        if (headers != null) {
            for (Map.Entry<?, ?> e : headers.entrySet()) {
                c.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return c;
    }

    /** Posts and returns the answer's JSON; an answer whose "ec" isn't 0 throws its "em". */
    public static JSONObject postForJson(String url, Map<String, String> params) throws Exception {
        JSONObject json = new JSONObject(doPost(url, params));
        int ec = json.optInt("ec", 0);
        if (ec != 0) {
            throw new HttpBaseException(ec, json.optString("em"));
        }
        return json;
    }

    /** Downloads url into file, telling callback the progress (state 3 while it runs, 4 when the file is complete). */
    public static void saveFile(String url, File file, HttpProgressCallback callback) throws Exception {
        HttpURLConnection c = open(url);
        int code = c.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            c.disconnect();
            throw new HttpBaseException(code, "HTTP " + code);
        }
        long total = c.getContentLengthLong();
        long done = 0;
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (callback != null) {
                    callback.onProgress(total, done, 3, c);
                }
            }
        }
        if (callback != null) {
            callback.onProgress(total, done, 4, c);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty(SERVER_URL_PROPERTY);
        HttpURLConnection c;
        if (server != null) {
            c = (HttpURLConnection) new URL(server + target.getFile()).openConnection();
            c.setRequestProperty("X-Momo-Host", target.getHost());
        } else {
            c = (HttpURLConnection) target.openConnection();
        }
        String abTest = HttpApi.getAbConfigParam();
        if (!abTest.isEmpty()) {
            c.setRequestProperty("X-Abtest", abTest);
        }
        c.setConnectTimeout(10000);
        c.setReadTimeout(15000);
        return c;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
