/* Stand-in type of the cloud-streaming SDK (outside SDK), under the name that TcrSdk imports. */
package com.tencent.tcr.sdk.api.view;

public enum TcrRenderView$TcrRenderViewType {
    SURFACE,
    TEXTURE
}
