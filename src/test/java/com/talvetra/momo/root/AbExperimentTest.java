package com.talvetra.momo.root;

import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.AccountUser;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.abtest.FeedPublishAbTest;
import com.talvetra.momo.abtest.MicroVideoAbTest;
import com.talvetra.momo.abtest.config.ABConfigJsonUtil;
import com.talvetra.momo.abtest.config.ABConfigManager;
import com.talvetra.momo.abtest.config.cache.ABConfigFileCache;
import com.talvetra.momo.newaccount.login.bean.AbConfigBean;
import com.talvetra.momo.protocol.http.core.HttpApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AbExperimentTest {
    private static final String RESULT = "{\"frequency\":600,"
            + "\"guest\":{\"hasNewData\":1,\"upload_para\":\"g1\",\"experiments\":{\"feedpublish\":{\"groupId\":\"flsnmfgy_A\"}}},"
            + "\"login\":{\"hasNewData\":1,\"upload_para\":\"u1\",\"experiments\":{\"microvideo\":{\"groupId\":\"vziypfyw_B\"}}}}";

    @After
    public void logout() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void loginAndGuestConfigsAreSavedReadBackAndFollowTheAccount() {
        ABConfigManager manager = ABConfigManager.getInstance();
        manager.applyResult(ABConfigJsonUtil.parseABConfigResult(RESULT));
        AccountManager.getInstance().login(new AccountUser("20001", null));
        // The login event applies the user's parameter and caches both configs.
        assertEquals("u1", HttpApi.getAbConfigParam());
        assertTrue(new File(AppDirs.abtestDir(), "abconfig").exists());
        assertTrue(new File(AppDirs.abtestFilesDir(), "abconfig_guest").exists());
        assertTrue(MicroVideoAbTest.INSTANCE.isVariantB());
        assertFalse(MicroVideoAbTest.INSTANCE.isVariantA());
        assertFalse(FeedPublishAbTest.INSTANCE.isVariantA());

        ABConfigFileCache reread = new ABConfigFileCache();
        assertEquals("vziypfyw_B", reread.getOnlineConfig().getConfig("microvideo", AbConfigBean.class).groupId);
        assertEquals("flsnmfgy_A", reread.getGuestConfig().getConfig("feedpublish", AbConfigBean.class).groupId);

        AccountManager.getInstance().logout();
        assertEquals("g1", HttpApi.getAbConfigParam());
        assertTrue(FeedPublishAbTest.INSTANCE.isVariantA());
        assertEquals("", MicroVideoAbTest.INSTANCE.getGroupId());
    }

    @Test
    public void configWithoutNewDataKeepsTheCachedFileAndNullDeletesIt() {
        AccountManager.getInstance().login(new AccountUser("20002", null));
        ABConfigFileCache cache = new ABConfigFileCache();
        cache.cacheResult(ABConfigJsonUtil.parseABConfigResult(RESULT));
        File user = new File(AppDirs.abtestDir(), "abconfig");
        assertTrue(user.exists());
        cache.cacheResult(ABConfigJsonUtil.parseABConfigResult(
                "{\"guest\":{\"hasNewData\":0},\"login\":{\"hasNewData\":0,\"upload_para\":\"u2\"}}"));
        assertEquals("u1", new ABConfigFileCache().getOnlineConfig().getUploadPara());
        cache.cacheResult(ABConfigJsonUtil.parseABConfigResult("{\"guest\":{\"hasNewData\":0}}"));
        assertFalse(user.exists());
        assertNull(new ABConfigFileCache().getOnlineConfig());
    }
}
