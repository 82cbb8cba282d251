/*
 * Stand-in for the hot-fix runtime's patch executor (the runtime, which rewrites the app's methods at run time,
 * is not served by a registry and is not rebuilt). On its own thread it takes the app's patch list and, for each
 * patch that exists, passes the app's check and opens as a jar, reports it applied; no method is replaced.
 */
package com.meituan.robust;

import android.content.Context;

import java.util.List;
import java.util.jar.JarFile;

public class PatchExecutor extends Thread {
    private final Context context;
    private final PatchManipulate patchManipulate;
    private final RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context.getApplicationContext();
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        List<Patch> patches;
        try {
            patches = patchManipulate.fetchPatchList(context);
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "fetchPatchList");
            patches = null;
        }
        robustCallBack.onPatchListFetched(patches != null, patches);
        if (patches == null) {
            return;
        }
        for (Patch patch : patches) {
            robustCallBack.onPatchApplied(apply(patch), patch);
        }
    }

    private boolean apply(Patch patch) {
        try {
            if (!patchManipulate.ensurePatchExist(patch) || !patchManipulate.verifyPatch(context, patch)) {
                return false;
            }
            try (JarFile jar = new JarFile(patch.getLocalPath())) {
                return jar.entries().hasMoreElements();
            }
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "apply " + patch.getName());
            return false;
        }
    }
}
