/*
 * Implements the IM chain-trace callbacks by writing chain ends and step boundaries to the DQLog
 * tag. The chain-end message adds an IPv6 marker to the trace id, based on a static toggle read on
 * each call.
 */
package com.talvetra.momo.android.service;

import com.cosmos.mdlog.MDLog;
import com.talvetra.im.ChainReporter;
import com.talvetra.mmutil.NetworkUtil;

class ChainLogReporter implements ChainReporter {
    final XServiceX service;

    ChainLogReporter(XServiceX xServiceX) {
        service = xServiceX;
    }

    @Override
    public String start(String traceId) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return "";
        }

        boolean ipv6 = MyAddressProvider.ipv6Toggle;
        return "";
    }

    @Override
    public void end(String traceId) {
        // The suffix is chosen at call time: trace "a1" logs as "a1_v6" while
        // MyAddressProvider.ipv6Toggle is set, and as "a1" otherwise.
        String logTraceId = MyAddressProvider.ipv6Toggle ? traceId + "_v6" : traceId;
        MDLog.e("DQLog", "Chain end %s", logTraceId);
    }

    @Override
    public void startStep(String step, String traceId) {
        MDLog.e("DQLog", "Chain startStep %s, traceId: %s", step, traceId);
    }

    @Override
    public void endStep(String step, String traceId) {
        MDLog.e("DQLog", "Chain endStep %s, traceId: %s", step, traceId);
    }
}
