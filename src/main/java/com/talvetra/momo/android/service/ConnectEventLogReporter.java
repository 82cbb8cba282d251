/*
 * Receives IM connection events, logs each one with its code, host and port, and passes the same
 * three values to the shared ConnectEventCollector instance.
 */
package com.talvetra.momo.android.service;

import com.cosmos.mdlog.MDLog;
import com.talvetra.im.ConnectEventReporter;
import com.talvetra.momo.im.ConnectEventCollector;

class ConnectEventLogReporter implements ConnectEventReporter {
    final XServiceX service;

    ConnectEventLogReporter(XServiceX xServiceX) {
        service = xServiceX;
    }

    @Override
    public void onEvent(int event, String host, int port) {
        // The log line is written before forwarding, so it appears even if the collector throws.
        MDLog.i("MOMOIMCONN", "connect event (%d): %s:%d", event, host, port);

        ConnectEventCollector.getInstance().onConnectEvent(event, host, port);
    }
}
