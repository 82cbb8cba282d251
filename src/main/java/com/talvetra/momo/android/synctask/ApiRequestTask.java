/*
 * Posts a form request off the UI thread and passes the server's JSON reply to a RequestCallback.
 * executeTask calls postRequest, which builds the final URL: relative paths get a fixed host
 * prefix, any query string moves into the parameter map, and the caller's extra parameters are
 * merged in before the post. onTaskSuccess hands the body to handleResponse, and onTaskError
 * reports failures to the callback. The errorMode given at construction decides whether server
 * messages are toasted and whether the base class error handling runs.
 */
package com.talvetra.momo.android.synctask;

import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.innergoto.callback.RequestCallback;
import com.talvetra.momo.protocol.http.BaseHttpApi;
import com.talvetra.momo.util.StringUtils;
import com.talvetra.momo.util.UrlUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequestTask extends TaskExecutor.Task<Object, Object, String> {

    private String url;
    private Map<String, String> params;
    private RequestCallback callback;
    /**
     * When set, handleResponse toasts the server's "em" or "msg" text unless it is blank or equals
     * "success".
     */
    private boolean showServerErrors = false;
    /**
     * 请求错误时，是否需要提醒用户
     */
    private boolean notifyOnError = false;

    public ApiRequestTask(String url, RequestCallback callback, int errorMode, Map<String, String> extraParams) {
        this.url = url;
        this.callback = callback;
        this.params = extraParams;
        // Mode 1 turns on only error notification, mode 2 only server-message toasts, and mode 3
        // both; any other value, such as 0, leaves both off.
        if (errorMode == 1 || errorMode == 3) {
            notifyOnError = true;
        }
        if (errorMode == 2 || errorMode == 3) {
            showServerErrors = true;
        }
    }

    protected String postRequest(Object... args) throws Exception {
        String url;
        // Only absolute http or https URLs are used as given; anything else, including null or
        // empty, is treated as a path and appended to the fixed host.
        if (StringUtils.isNotEmpty(this.url) && (this.url.startsWith("https://") || this.url.startsWith("http://"))) {
            url = this.url;
        } else {
            url = "https://api.app.example" + this.url;
        }

        URL u = new URL(url);
        // The query text is cut from the URL so its pairs travel only in the POST body, e.g.
        // "/v1/x?a=1" becomes "/v1/x?" here and loses the trailing "?" below.
        HashMap<String, String> getParams = UrlUtils.getQueryParams(u);
        if (getParams != null) {
            if (!StringUtils.isEmpty(u.getQuery())) {
                url = url.replace(u.getQuery(), "");
            }
        }

        if ("?".equals(url.substring(url.length() - 1))) {
            url = url.substring(0, url.length() - 1);
        }
        // Extra parameters are put after the query pairs, so a caller value replaces a query value
        // with the same key; when getQueryParams returns null, the extras are not added.
        if (getParams != null && params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                getParams.put(entry.getKey(), entry.getValue());
            }
        }

        return BaseHttpApi.doPost(url, getParams);
    }

    protected void handleResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);

            // "em" is checked before "msg", so at most one toast is shown per response.
            if (showServerErrors) {
                String error = json.optString("em");
                String message = json.optString("msg");
                if (StringUtils.isNotBlank(error) && !"success".equals(error)) {
                    Toaster.showMessage(error);
                } else if (StringUtils.isNotBlank(message) && !"success".equals(message)) {
                    Toaster.showMessage(message);
                }
            }

            // A reply with a "data" key delivers only that value as a string, and nothing when it
            // is empty; a reply without "data" delivers the whole body.
            if (json.has("data")) {
                String data = json.optString("data", "");
                if (!StringUtils.isEmpty(data) && callback != null) {
                    callback.onSuccess(data);
                }
            } else if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected String executeTask(Object... args) throws Exception {
        return postRequest(args);
    }

    @Override
    protected void onTaskError(Exception e) {
        // The callback hears about every failure, but the base class handling runs only in modes 1
        // and 3.
        if (callback != null) {
            callback.onError(e);
        }

        if (notifyOnError) {
            super.onTaskError(e);
        }
    }

    @Override
    protected void onTaskSuccess(String result) {
        handleResponse(result);
    }
}
