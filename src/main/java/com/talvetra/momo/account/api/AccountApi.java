/*
 * Singleton client for account requests, built on BaseApi.doPost. Each method posts a form map and
 * reads the "data" object of the JSON reply. The one instance is created on the first getInstance
 * call, when the JVM initializes the holder class. Methods throw on network errors or malformed
 * replies instead of returning codes, so callers must handle exceptions.
 */
package com.talvetra.momo.account.api;

import com.talvetra.android.login.base.bean.UserLike;
import com.talvetra.android.login.password.bean.PwdCheckResult;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.protocol.http.base.BaseApi;
import com.talvetra.momo.setting.bean.SecurityInfo;
import com.talvetra.momo.util.GsonUtils;
import com.talvetra.momoenc.EncryptedRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountApi extends BaseApi {

    private AccountApi() {
    }

    public static AccountApi getInstance() {
        return AccountApiHolder.INSTANCE;
    }


    /**
     * userId is posted under "type". The session goes in the encrypted-session header as
     * "SESSIONID=" followed by the id. The result pairs the given userId with data.id, and it is
     * null when the reply has no data object.
     */
    public UserLike fetchUser(String userId, String sessionId) throws Exception {
        Map<String, String> param = new HashMap<>();
        param.put("type", userId);
        Map<String, String> headers = new HashMap<>();
        headers.put(EncryptedRequest.HEADER_ENCRYPT_SESSION, "SESSIONID=" + sessionId);
        String res = doPost("https://api.app.example/api/safe/account/index", param, null, headers);
        JSONObject json = new JSONObject(res);
        JSONObject jsonObject = json.optJSONObject("data");
        if (jsonObject != null) {
            return new UserLike(userId, jsonObject.optString("id"));
        }
        return null;
    }

    /**
     * The user ids are posted as one JSON array string, for example ["a","b"], next to the device
     * info. Unlike fetchUser, a missing data object throws here.
     */
    public JSONObject notifyDevices(List<String> userIds) throws Exception {
        Map<String, String> param = new HashMap<>();
        param.put("uid", MomoUtils.getDeviceInfo());
        param.put("momoids", GsonUtils.getGson().toJson(userIds));
        String res = doPost("https://api.app.example/v2/account/device/notify", param);
        JSONObject json = new JSONObject(res);
        return json.getJSONObject("data");
    }

    /** The user's security info (the account and security screen). */
    public SecurityInfo getSecurityInfo(String momoid) throws Exception {
        Map<String, String> param = new HashMap<>();
        param.put("momoid", momoid);
        String res = doPost("https://api.app.example/api/safe/account/index", param);
        // The data object is turned back into a string and parsed by Gson. A reply without data
        // throws a JSONException.
        return GsonUtils.g().fromJson(new JSONObject(res).getJSONObject("data").toString(), SecurityInfo.class);
    }

    /** Checks the user's password: what to tell the user. */
    public PwdCheckResult checkPassword(String momoid) throws Exception {
        Map<String, String> param = new HashMap<>();
        param.put("momoid", momoid);
        String res = doPost("https://api.app.example/api/safe/password/check", param);
        return GsonUtils.g().fromJson(new JSONObject(res).getJSONObject("data").toString(), PwdCheckResult.class);
    }

    /** Submits the user's answer to the privacy policy: "1" agreed, "0" not yet. */
    public void submitPolicyAgreement(String momoid, String agree) throws Exception {
        Map<String, String> param = new HashMap<>();
        param.put("momoid", momoid);
        param.put("agree", agree);
        // The reply body is ignored, so only an exception from doPost signals failure.
        doPost("https://api.app.example/api/safe/account/policy", param);
    }

    /**
     * Holder class whose static field is built when the holder is first loaded, which happens
     * inside getInstance.
     */
    private static class AccountApiHolder {
        private static final AccountApi INSTANCE = new AccountApi();
    }
}
