package com.talvetra.momo.android.synctask;

import android.app.Activity;

import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.protocol.http.core.HttpClient;
import com.talvetra.momo.service.model.MomoVersion;
import com.talvetra.momo.util.AppEnvironment;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether a newer version of the app is out. A found version is shown on the
 * screen that asked (if any); showResult also reports "no new version" and failures.
 */
public class CheckVersionTask extends TaskExecutor.Task<Object, Object, MomoVersion> {
    static final String URL = "https://api.app.example/v1/app/version/check";

    private final Activity activity;
    private final boolean showResult;

    public CheckVersionTask(Activity activity, boolean showResult) {
        this.activity = activity;
        this.showResult = showResult;
    }

    public void execute() {
        TaskExecutor.execute(CheckVersionTask.class, this);
    }

    @Override
    protected MomoVersion executeTask(Object... params) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("version", String.valueOf(AppEnvironment.instance.getVersionCode()));
        JSONObject data = HttpClient.postForJson(URL, form).optJSONObject("data");
        if (data == null || data.optInt("version") <= AppEnvironment.instance.getVersionCode()) {
            return null;
        }
        MomoVersion version = new MomoVersion();
        version.version = data.optInt("version");
        version.versionName = data.optString("version_name");
        return version;
    }

    @Override
    protected void onTaskSuccess(MomoVersion version) {
        if (version != null && (activity != null || showResult)) {
            Toaster.show("发现新版本 " + version.versionName);
        } else if (version == null && showResult) {
            Toaster.show("已是最新版本");
        }
    }

    @Override
    protected void onTaskError(Exception e) {
        if (showResult) {
            super.onTaskError(e);
        }
    }
}
