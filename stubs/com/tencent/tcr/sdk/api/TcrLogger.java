/* Stand-in type of the cloud-streaming SDK (outside SDK): an app's receiver of the SDK's log lines. */
package com.tencent.tcr.sdk.api;

public interface TcrLogger {
    void onLog(int level, String tag, String msg);
}
