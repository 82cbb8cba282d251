/*
 * Configures the shared HTTP error filter. Errors are logged through HttpErrorLogger, a fixed list
 * of account and upload paths counts as login requests, and shouldIgnoreError answers true for
 * every URL.
 */
package com.talvetra.momo;

import com.talvetra.http.HttpErrorFilter;
import com.talvetra.momo.protocol.http.log.HttpErrorLogger;

public class LoginRequestFilter extends HttpErrorFilter {


    @Override
    protected void logError(String url, String msg, String error, String params) {
        HttpErrorLogger.logError(url, msg, error, params);
    }

    @Override
    protected boolean isLoginRequest(String apiPath) {
        // Matching is by substring, so a query string or prefix around a listed path still
        // matches, and the entries without a leading slash also match inside longer segments.
        // Register, avatar and image-upload paths count as login requests alongside the login
        // paths. A null apiPath throws NullPointerException.
        return apiPath.contains("/core/login/index")
                || apiPath.contains("/core/weixin/login/index")
                        || apiPath.contains("/core/qq/login/index")
                                || apiPath.contains("/thirdparty/login/index")
                                        || apiPath.contains("/api/v2/login")
                || apiPath.contains("/upload/hetero/uploadImg")
                || apiPath.contains("/core/register/index")
                        || apiPath.contains("/core/weixin/register/index")
                || apiPath.contains("/core/qq/register/index")
                        || apiPath.contains("/personal/avatar")
                        || apiPath.contains("/v3/core/account/login/androidAutoLogin")
                || apiPath.contains("core/facebook/login/index")
                || apiPath.contains("core/google/login/index")
                || apiPath.contains("core/facebook/register/index")
                || apiPath.contains("core/google/register/index")
                || apiPath.contains("/personal/avatar")
                || apiPath.contains("/v3/core/account/login/androidAutoLogin");

    }

    @Override
    protected boolean shouldIgnoreError(String url) {
        return true;
    }
}
