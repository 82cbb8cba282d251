/* Stand-in part of the cloud-streaming SDK (outside SDK): the application context that TcrSdk.init keeps. */
package com.tencent.tcr.sdk.hide;

import android.content.Context;

public final class h {
    public static Context a;

    private h() {
    }
}
