/*
 * Forwards IM exception text to the crash reporter and, while a KV switch is on, batches it into
 * realtime log uploads. Messages accumulate in pendingLogs. They are sent as one JSON array on
 * every fifth message, or at once for any message containing "parse_error".
 */
package com.talvetra.momo.android.service;

import com.cosmos.mdlog.MDLog;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.im.ExceptionReporter;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.momo.mulog.MURealtimeLog;
import com.talvetra.momo.mulog.pair.MUPairItem;
import com.talvetra.momo.util.crash.CrashReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExceptionReporterImpl implements ExceptionReporter {

    private int messageCount = 0;
    private List<String> pendingLogs = new ArrayList<>();

    @Override
    public void onException(String statics) {
        if (StringUtils.isEmpty(statics)) {
            return;
        }

        CrashReporter.reportMessage(statics);
        //开关关闭时不做处理
        boolean switchOpen = KV.getInt("key_im_exception_log_switch", 1) == 1;
        if (!switchOpen) {
            return;
        }

        try {
            messageCount++;
            pendingLogs.add(statics);
            // messageCount runs 1 to 5 and wraps to 0 on the fifth message, which triggers a
            // flush. A "parse_error" flush does not reset the count, so a flush at count 3 leaves
            // two more messages before the next count-based flush.
            if (messageCount == 5) {
                messageCount = 0;
            }
            if(messageCount == 0 || statics.contains("parse_error")) {
                JSONArray array = new JSONArray(pendingLogs);

                MURealtimeLog.business("momo-basic")
                        .secondLBusiness("IM")
                        .thirdLBusiness("IM_Exception")
                        .addBodyItem(MUPairItem.info(array.toString()))
                        .commit();

                //提交日志后，清空所有缓存
                pendingLogs.clear();
            }
        } catch (Exception e) {
            MDLog.printErrStackTrace("XServiceX", e);
        }
    }

}
