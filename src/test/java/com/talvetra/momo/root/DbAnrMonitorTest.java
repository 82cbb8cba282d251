package com.talvetra.momo.root;

import android.database.sqlite.SQLiteDatabase;

import com.talvetra.framework.storage.db.DbIssueRecorder;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.DbAnrMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbAnrMonitorTest {

    @Test
    public void mainThreadWaitingForTheDatabaseDumpsTheRecordedIssueStacks() throws Exception {
        File dump = new File(AppDirs.log2FallbackDir(), "dump.db");
        dump.delete();
        DbIssueRecorder.record(new Throwable().getStackTrace());
        DbAnrMonitor.monitorAnr();
        assertFalse(dump.exists());

        // A thread named "main" waits for the only connection while another holds a transaction.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "anr.db"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS t (v INTEGER)");
        db.beginTransaction();
        Thread waiting = new Thread(() -> {
            try {
                db.execSQL("INSERT INTO t VALUES (1)");
            } catch (Exception ignored) {
            }
        }, "main");
        waiting.setDaemon(true);
        waiting.start();
        try {
            for (int i = 0; i < 50 && !dump.exists(); i++) {
                Thread.sleep(100);
                DbAnrMonitor.monitorAnr();
            }
            assertTrue(dump.exists());
            String text = new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8);
            assertTrue(text.contains("DbAnrMonitorTest.mainThreadWaitingForTheDatabaseDumpsTheRecordedIssueStacks"));
        } finally {
            db.endTransaction();
            waiting.join(5000);
            db.close();
        }
    }
}
