package com.talvetra.momo.root;

import android.content.Context;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.MDLogHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start opens the log folder; old logs are pruned; the logs are zipped for export. */
@RunWith(RobolectricTestRunner.class)
public class LogSetupTest {

    @After
    public void restoreLogging() {
        MDLog.setLevel(0);
        MDLog.setConsoleLogOpen(true);
        MDLog.setOpenStackInfo(false);
        MDLog.registerWhiteList(Collections.emptyList());
    }

    @Test
    public void logsAreWrittenPrunedAndZipped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String prefix = MDLogHelper.getLogPrefix(context);
        File dir = new File(MDLogHelper.getLogDirPath());
        MDLog.i("LogSetupTest", "written to the log file");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        File current = new File(dir, prefix + "_" + today + ".xlog");
        assertTrue(new String(Files.readAllBytes(current.toPath()), StandardCharsets.UTF_8).contains("LogSetupTest: written to the log file"));

        File old = new File(dir, prefix + "_20200101.xlog");
        File second = new File(dir, prefix + "_" + today + "_1.xlog");
        Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        File[] kept = MDLogHelper.listLogFiles(prefix, -1, 2, -1, true, false);
        assertFalse(old.exists());
        assertEquals(second, kept[0]);
        assertEquals(current, kept[1]);

        String zip = MDLogHelper.exportLogs();
        assertTrue(zip.startsWith(dir.getAbsolutePath() + "/logbak/log_"));
        List<String> names = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                names.add(entry.getName());
            }
        }
        assertTrue(names.contains("mdlog/" + current.getName()));
        assertTrue(names.contains("mdlog/" + second.getName()));
    }

    @Test
    public void savedSettingsWinOverTheBuildDefaults() {
        MDLogHelper.applyLogConfig(false);
        MDLog.i("LogSetupTest", "release hides info");
        assertTrue(ShadowLog.getLogsForTag("LogSetupTest").isEmpty());

        MDLogHelper.saveLogLevel(4);
        MDLogHelper.saveLogcatState(1);
        MDLogHelper.saveFilterTags(Collections.singletonList("LogSetupTest"));
        try {
            MDLogHelper.applyLogConfig(false);
            MDLog.i("LogSetupTest", "saved level shows info");
            MDLog.i("OtherTag", "not white-listed");
            MDLog.d("LogSetupTest", "below the saved level");
            assertEquals(1, ShadowLog.getLogsForTag("LogSetupTest").size());
            assertTrue(ShadowLog.getLogsForTag("OtherTag").isEmpty());
        } finally {
            MDLogHelper.saveLogLevel(-1);
            MDLogHelper.saveLogcatState(-1);
        }
    }
}
