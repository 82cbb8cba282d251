package com.talvetra.momo.hotfix;

import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.manager.RobustManager;

import java.util.List;

/** Logs the patch executor's results; a patch that was applied sets RobustManager.patchSuc. */
public class RobustCallBackSample implements RobustCallBack {
    @Override
    public void onPatchListFetched(boolean result, List<Patch> patches) {
        PatchRobustLogger.a("patch_list", result ? String.valueOf(patches.size()) : "failed");
    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        if (result) {
            RobustManager.INSTANCE.setPatchSuc(true);
        }
        PatchRobustLogger.a(result ? "patch_applied" : "patch_apply_fail", patch.getName());
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {
        PatchRobustLogger.a("patch_exception", where + ": " + throwable);
    }
}
