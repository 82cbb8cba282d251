package com.talvetra.momo;

import com.talvetra.framework.storage.kv.KV;

import localserver.LocalServerRule;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Start jobs that work on what was there before the app started: the server's configs (the class's
 * server is up before each test's start), and the temp files that an earlier run left (the tests run
 * in name order, and the first leaves one for the second's start).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartJobsTest {
    @ClassRule public static final LocalServerRule server = new LocalServerRule();
    private static File leftTempFile;

    @BeforeClass
    public static void publishConfigs() {
        server.publishConfig("37", "{\"profile_live_star_min_level\":6}");
        server.publishConfig("4000010", "{\"user_profile_income\":\"[2]\"}");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void configsOfTheRegisteredKeysReachTheirHandlersOfEitherType() throws Exception {
        waitFor(() -> KV.getInt("mmfile_profile_live_star_min_level", 0) == 6
                && "[2]".equals(KV.getString("personal_income_list", "")));
        leftTempFile = new File(AppDirs.tempVideoDir(), "left.mp4_");
        assertTrue(leftTempFile.createNewFile());
    }

    @Test
    public void theNextStartCleansTheTempFilesLeftBehind() throws Exception {
        waitFor(() -> !leftTempFile.exists());
    }
}
