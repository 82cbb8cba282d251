/* Stand-in for the hot-fix runtime's callback (the runtime is not served by a registry). */
package com.meituan.robust;

import java.util.List;

public interface RobustCallBack {
    void onPatchListFetched(boolean result, List<Patch> patches);

    void onPatchApplied(boolean result, Patch patch);

    void exceptionNotify(Throwable throwable, String where);
}
