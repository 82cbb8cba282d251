/* Stand-in type of the cloud-streaming SDK (outside SDK): only named by TcrSession and TcrSessionConfig. */
package com.tencent.tcr.sdk.api;

public interface AudioSink {
}
