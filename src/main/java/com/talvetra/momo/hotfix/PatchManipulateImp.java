package com.talvetra.momo.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.manager.HotFixInfoData;
import com.meituan.robust.manager.RobustManager;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mmutil.k;
import com.talvetra.momo.util.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's patch source: the one patch that RobustManager saved (its info in KV, its jar in the hot-fix folder),
 * checked against the MD5 that the server signed it with.
 */
public class PatchManipulateImp extends PatchManipulate {
    @Override
    protected List<Patch> fetchPatchList(Context context) {
        List<Patch> patches = new ArrayList<>();
        HotFixInfoData info = GsonUtils.getGson().fromJson(KV.getString(RobustManager.PATCH_INFO, ""), HotFixInfoData.class);
        if (info != null) {
            Patch patch = new Patch();
            patch.setName("patch_" + info.getPatchVersion());
            patch.setLocalPath(RobustManager.INSTANCE.getOriginPath() + ".jar");
            patch.setMd5(info.getPatchSign());
            patches.add(patch);
        }
        return patches;
    }

    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        try {
            return !TextUtils.isEmpty(patch.getMd5()) && patch.getMd5().equals(k.a(new File(patch.getLocalPath())));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected boolean ensurePatchExist(Patch patch) {
        return new File(patch.getLocalPath()).isFile();
    }
}
