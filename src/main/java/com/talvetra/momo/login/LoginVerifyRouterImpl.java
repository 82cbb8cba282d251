package com.talvetra.momo.login;

import android.app.Activity;
import android.content.Intent;

import com.talvetra.android.login.LoginPageActivity;
import com.talvetra.android.login.base.bean.UserLike;
import com.talvetra.android.login.password.bean.PwdCheckResult;
import com.talvetra.android.login.router.LoginVerifyRouter;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.protocol.http.core.HttpClient;
import com.talvetra.momo.service.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the login module (a sign-in service, not rebuilt here): one-tap login is never
 * really offered by a carrier; its code and flag are kept in the KV store, where the login
 * screens read them. Phone binding posts to the account server for the current user. The signed-in
 * session is kept in the KV store, and the account pages are one plain page (LoginPageActivity).
 */
public class LoginVerifyRouterImpl implements LoginVerifyRouter {
    public static final String KEY_QUICK_LOGIN_CODE = "quick_login_code";
    public static final String KEY_QUICK_LOGIN_ENABLED = "quick_login_enabled";
    public static final String KEY_SESSION_ID = "login_session_id";

    @Override
    public String getSessionId() {
        return KV.getString(KEY_SESSION_ID, "");
    }

    @Override
    public void openUserLike(Activity activity, UserLike like) {
        openPage(activity, like.getId());
    }

    @Override
    public void openPwdCheckResult(Activity activity, PwdCheckResult result) {
        openPage(activity, result.getDesc());
    }

    @Override
    public void openAccountVerify(Activity activity) {
        openPage(activity, null);
    }

    private static void openPage(Activity activity, String text) {
        activity.startActivity(new Intent(activity, LoginPageActivity.class).putExtra(LoginPageActivity.KEY_TEXT, text));
    }

    @Override
    public double getLatitude() {
        return MomoUtils.getCurrentLocation()[1];
    }

    @Override
    public double getLongitude() {
        return MomoUtils.getCurrentLocation()[0];
    }

    /** The login module's pages live in its own package. */
    @Override
    public boolean isLoginPage(String className) {
        return className != null && className.startsWith("com.talvetra.android.login.");
    }

    @Override
    public void prepareQuickLogin() {
    }

    @Override
    public void setQuickLoginCode(String code) {
        KV.saveValue(KEY_QUICK_LOGIN_CODE, code);
    }

    @Override
    public void setQuickLoginEnabled(boolean enabled) {
        KV.saveValue(KEY_QUICK_LOGIN_ENABLED, enabled);
    }

    @Override
    public String sendBindVerifyCode(String areaCode, String phone, String source, String extra) throws Exception {
        return HttpClient.postForJson("https://api.app.example/v1/account/phone/code", phoneParams(areaCode, phone, source)).optString("em");
    }

    @Override
    public String bindPhone(String areaCode, String phone, String code, String source, String extra) throws Exception {
        Map<String, String> p = phoneParams(areaCode, phone, source);
        p.put("code", code);
        return HttpClient.postForJson("https://api.app.example/v1/account/phone/bind", p).optString("em");
    }

    private static Map<String, String> phoneParams(String areaCode, String phone, String source) {
        User user = MomoUtils.getCurrentUser();
        Map<String, String> p = new HashMap<>();
        p.put("momoid", user == null ? "" : user.momoid);
        p.put("countrycode", areaCode == null ? "" : areaCode);
        p.put("phonenumber", phone);
        p.put("source", source == null ? "" : source);
        return p;
    }
}
