package com.talvetra.momo.protocol.http;

import com.talvetra.mmutil.FileUtil;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.protocol.http.core.HttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Uploads the saved crash logs (err_* in log2) to the crash server; each uploaded file is deleted. */
public class CrashReportApi {
    private static final String URL = "https://api.app.example/v1/log/crash/upload";

    public static void uploadCrashLogs() throws Exception {
        File[] logs = AppDirs.log2Dir().listFiles((dir, name) -> name.startsWith("err_"));
        if (logs == null) {
            return;
        }
        for (File log : logs) {
            Map<String, String> params = new HashMap<>();
            params.put("name", log.getName());
            params.put("version", String.valueOf(MomoUtils.getVersionCode()));
            params.put("content", FileUtil.readText(log));
            HttpClient.postForJson(URL, params);
            log.delete();
        }
    }
}
