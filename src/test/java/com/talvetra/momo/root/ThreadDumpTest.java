package com.talvetra.momo.root;

import android.app.Application;
import android.os.Looper;

import com.talvetra.momo.PthreadDumpSupportKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreadDumpTest {

    private static List<String> threadLogs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("-Thread-")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void installedHookDumpsTheThreadsPeriodicallyAndLogsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PthreadDumpSupportKt.install(app, true);
        long end = System.currentTimeMillis() + 10000;
        String dump = null;
        while (dump == null && System.currentTimeMillis() < end) {
            // The dump thread's delays follow the test clock: 10 s pass at once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            Thread.sleep(100);
            for (String msg : threadLogs()) {
                if (msg.startsWith("threads: ")) {
                    dump = msg;
                }
            }
        }
        assertTrue(new File(app.getCacheDir(), "_thread_dump.tmp").exists());
        assertTrue(dump, dump.contains("java stack:"));
        for (String msg : threadLogs()) {
            assertFalse(msg, msg.contains("matrix-dump-thread"));
        }
    }

    @Test
    public void filteredThreadsAreDroppedAndTheTopFramesCut() {
        String json = "{\"PthreadHook_not_exited\":["
                + "{\"threads\":[{\"name\":\"binder:1\"}],\"count\":\"1\",\"native\":\"n\",\"java\":\"j\"},"
                + "{\"threads\":[{\"name\":\"worker\"},{\"name\":\"io\"}],\"count\":\"2\","
                + "\"native\":\"a;#b;#c;#d;#e;#f\",\"java\":\"x;y;z\"}]}";
        PthreadDumpSupportKt.getCallback().invoke(json);
        PthreadDumpSupportKt.getCallback().invoke("{}");
        List<String> logs = threadLogs();
        assertTrue(logs.contains("threads: worker, io\nnative stack:\ne\nf\njava stack:\nz\n\n"));
        for (String msg : logs) {
            assertFalse(msg, msg.contains("binder"));
        }
    }
}
