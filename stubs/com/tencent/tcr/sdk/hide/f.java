/* Stand-in type of the cloud-streaming SDK (outside SDK): the plug-in, as TcrSdk's field names it. */
package com.tencent.tcr.sdk.hide;

public interface f {
}
