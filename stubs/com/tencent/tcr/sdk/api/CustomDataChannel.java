/* Stand-in type of the cloud-streaming SDK (outside SDK): a custom data channel of a session. */
package com.tencent.tcr.sdk.api;

public interface CustomDataChannel {
    interface Observer {
    }
}
