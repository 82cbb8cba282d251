package com.talvetra.momo.root;

import android.content.Context;
import android.os.Looper;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.mmutil.FileUtil;
import com.talvetra.mmutil.HashUtil;
import com.talvetra.molive.statistic.trace.reporter.TraceReporter;
import com.talvetra.momo.GotoRedirectRunnable;
import com.talvetra.momo.svga.SvgaGotoAdapterImpl;
import com.talvetra.momo.svga.SvgaPendingResLoader;
import com.talvetra.momo.svga.SvgaResLoader;
import com.talvetra.momo.svga.SvgaThreadExecutor;
import com.talvetra.svgaplayer.adaptercallback.SVGAResLoadCallBack;

import info.xudshen.android.appasm.AppAssembler;
import localserver.LocalServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GotoAndSvgaTest {
    @Rule public final LocalServerRule server = new LocalServerRule();
    private final List<String> opened = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        AppAssembler.getService(GotoRouter.class).register(new GotoRouter.Goto() {
            @Override
            public String getAction() {
                return "goto_profile";
            }

            @Override
            public boolean execute(Context context, String param) {
                return opened.add(param);
            }
        });
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void serverResolvedLinkOpensItsGotoAndAnUnknownLinkFails() throws Exception {
        server.addGotoRedirect("https://m.chatapp.example/s/abc", "[资料|goto_profile|10086]");
        new GotoRedirectRunnable("https://m.chatapp.example/s/abc").run();
        idleUntil(() -> !opened.isEmpty());
        assertEquals(List.of("10086"), opened);

        new GotoRedirectRunnable("https://m.chatapp.example/s/none").run();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("跳转失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, opened.size());
    }

    @Test
    public void svgaIsDownloadedOnceIntoTheCacheAndFailuresAreTraced() throws Exception {
        byte[] svga = "svga-bytes".getBytes(StandardCharsets.UTF_8);
        server.publishFile("cdn.example", "/svga/gift.svga", svga);
        String url = "https://cdn.example/svga/gift.svga";
        SvgaResLoader loader = new SvgaResLoader();
        assertFalse(loader.isCached(url));
        List<String> paths = new CopyOnWriteArrayList<>();
        CountDownLatch failed = new CountDownLatch(2);
        SVGAResLoadCallBack callback = new SVGAResLoadCallBack() {
            @Override
            public void onResLoadSuccess(String path) {
                paths.add(path);
            }

            @Override
            public void onResLoadFail() {
                failed.countDown();
            }
        };
        loader.loadSVGARes(true, url, callback);
        idleUntil(() -> !paths.isEmpty());
        File cached = new File(new File(FileUtil.getAppDir(), "svgares"), HashUtil.hash(url) + ".svga");
        assertEquals(List.of(cached.getPath()), paths);
        assertTrue(loader.isCached(url));
        assertEquals("svga-bytes", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));

        // Two waiting requests for a missing file both fail with one traced load error.
        SvgaPendingResLoader pending = new SvgaPendingResLoader();
        pending.loadSVGARes(false, "https://cdn.example/svga/missing.svga", callback);
        pending.loadSVGARes(false, "https://cdn.example/svga/missing.svga", callback);
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        assertTrue(TraceReporter.getInstance().getTraces().stream().anyMatch(t -> t.contains("svga.load_error")));
    }

    @Test
    public void svgaGotoAndThreadAdaptersRunTheirWork() throws Exception {
        new SvgaGotoAdapterImpl().executeGoto(RuntimeEnvironment.getApplication(), "item", "[资料|goto_profile|2]");
        assertEquals(List.of("2"), opened);
        CountDownLatch ran = new CountDownLatch(1);
        new SvgaThreadExecutor().executeTaskByTag("svga", ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
