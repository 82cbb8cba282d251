package com.meituan.robust.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvetra.downloader.b;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.innergoto.callback.RequestCallback;
import com.talvetra.momo.protocol.http.d;

import localserver.LocalServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

/** The hot-fix patch from the stand-in server: its info, download, MD5 check, KV and the executor. */
@RunWith(RobolectricTestRunner.class)
public class RobustManagerTest {
    private final RobustManager manager = RobustManager.INSTANCE;
    @Rule public final LocalServerRule server = new LocalServerRule();

    @Before
    public void start() throws Exception {
        manager.setPatchSuc(false);
        Field applyNum = RobustManager.class.getDeclaredField("applyNum"); // usePatch's count, which the object keeps from test to test
        applyNum.setAccessible(true);
        applyNum.setInt(null, 0);
    }

    private static byte[] jar() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            jar.putNextEntry(new ZipEntry("PatchesInfoImpl.class"));
            jar.write(new byte[]{1, 2, 3});
        }
        return bytes.toByteArray();
    }

    /** The hot-fix config (mark 65540) as the config API gets it from the server. */
    private JSONObject hotfixConfig() throws Exception {
        List<String> out = new ArrayList<>();
        d.a().a(List.of(RobustManager.MARK_HOTFIX), null, new RequestCallback() {
            public void onSuccess(String result) { out.add(result); }
            public void onError(Exception e) { out.add(e.toString()); }
        });
        return new JSONObject(out.get(0)).getJSONObject(RobustManager.MARK_HOTFIX);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void patchFromServerIsDownloadedCheckedSavedAndApplied() throws Exception {
        byte[] patch = jar();
        server.publishPatch(3, patch);
        manager.checkFromApi(); // the build's unique sign is empty: no check from here
        manager.dealHotfixResult(hotfixConfig());
        waitFor(manager::getPatchSuc);
        assertTrue(manager.getPatchSuc());
        assertArrayEquals(patch, Files.readAllBytes(new File(manager.getOriginPath() + ".jar").toPath()));
        assertEquals(3, new JSONObject(KV.getString(RobustManager.PATCH_INFO, "")).getInt("patchVersion"));
        assertEquals("3", manager.getPatchVersion());
    }

    @Test
    public void patchWithWrongSignIsNotSavedAndWithdrawnPatchIsCleaned() throws Exception {
        server.publishPatch(4, jar());
        JSONObject config = hotfixConfig().put("patch_sign", "0123456789abcdef0123456789abcdef");
        manager.dealHotfixResult(config);
        String url = config.getString("patch_url");
        waitFor(() -> b.b().c(url) == null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", KV.getString(RobustManager.PATCH_INFO, ""));
        assertFalse(manager.getPatchSuc());

        File jar = new File(manager.getOriginPath() + ".jar");
        assertTrue(jar.exists());

        manager.savePatchInfo(new HotFixInfoData(4, url, "sign", "", 0));
        server.withdrawPatch();
        manager.dealHotfixResult(hotfixConfig());
        assertEquals("", KV.getString(RobustManager.PATCH_INFO, ""));
        assertEquals("", manager.getPatchVersion());
        assertFalse(jar.exists());
    }

    @Test
    public void patchThatFailsToDownloadTwiceIsCleaned() throws Exception {
        server.publishPatch(5, jar());
        JSONObject config = hotfixConfig().put("patch_url", "https://api.app.example/v1/hotfix/patch/6.jar");
        manager.savePatchInfo(new HotFixInfoData(4, "old", "sign", "", 0));
        manager.dealHotfixResult(config);
        waitFor(() -> KV.getString(RobustManager.PATCH_INFO, "").isEmpty());
        assertEquals("", KV.getString(RobustManager.PATCH_INFO, ""));
        assertFalse(new File(manager.getOriginPath() + ".jar").exists());
    }

    @Test
    public void patchIsAppliedAtMostApplyMaxTimes() throws Exception {
        KV.saveValue("HotfixConfigV2_applyMaxTime", 2);
        int applied = 0;
        for (int i = 0; i < 5; i++) {
            manager.setPatchSuc(true);
            manager.usePatch(); // each apply starts by setting patchSuc back to false
            if (!manager.getPatchSuc()) {
                applied++;
            }
        }
        assertEquals(2, applied);
    }
}
