/* Stand-in part of the cloud-streaming SDK (outside SDK), under the name that TcrSdk imports: holds the one log writer. */
package com.tencent.tcr.sdk.hide;

public final class d$c {
    public static final d a = new d();

    private d$c() {
    }
}
