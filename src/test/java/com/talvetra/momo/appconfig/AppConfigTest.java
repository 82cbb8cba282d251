package com.talvetra.momo.appconfig;

import com.talvetra.framework.location.LocaterType;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.appconfig.kv.AppConfigProvider;
import com.talvetra.momo.appconfig.model.AppConfigV2;
import com.talvetra.momo.appconfig.model.AppMultiConfig;
import com.talvetra.momo.appconfig.model.ToolConfigs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void areaFileDownloadIsFlaggedOnlyWhenTheVersionGrows() throws Exception {
        AppAreaFileConfig config = new AppAreaFileConfig();
        config.parse(new JSONObject().put("app_area_file", "a.zip").put("area_file_version", 3));
        assertTrue(KV.getBoolean("key_area_file_need_download", false));
        KV.putValue("key_area_file_need_download", false);
        config.parse(new JSONObject().put("app_area_file", "b.zip").put("area_file_version", 3));
        assertFalse(KV.getBoolean("key_area_file_need_download", false));
        assertEquals("b.zip", KV.getString("key_app_area_file", ""));
        assertEquals(3, KV.getInt("key_area_file_version", 0));
    }

    @Test
    public void handlersStoreTheirDefaultsForMissingFields() throws Exception {
        new FeedTabLogConfig().parse(new JSONObject());
        new NoBlurPhotoConfig().parse(new JSONObject());
        new PersonalProfileAvatarSizeConfig().parse(new JSONObject().put("user_personal_profile_min_avatar_width", 600));
        new RealAuthPermissionConfig().parse(new JSONObject().put("key_show_realman_tip", 2));
        new NewProfileConfig().parse(new JSONObject().put("key_use_new_profile", 1));
        assertFalse(KV.getBoolean("key_hide_profile_feed_tab", true));
        assertEquals(8, KV.getInt("key_no_blur_profile_photo_num", 0));
        assertEquals(600, KV.getInt("key_personal_profile_min_avatar_width", 0));
        assertEquals(480, KV.getInt("key_personal_profile_min_avatar_height", 0));
        assertFalse(KV.getBoolean("key_real_auth_permission", true));
        assertTrue(KV.getBoolean("key_use_new_profile", false));
    }

    @Test
    public void modelsParseTheirJsonWithDefaults() {
        AppMultiConfig.LocationConfig location = AppMultiConfig.LocationConfig.parse("{\"scan_span\":30}");
        assertEquals(30, location.scanSpan);
        assertEquals(300, location.expiredTerm);
        assertEquals(LocaterType.ALL.value(), location.locaterType);
        assertEquals(location.scanSpan, AppMultiConfig.LocationConfig.parse(location.toJson3()).scanSpan);
        assertEquals(300, AppConfigV2.MMStatisticsConfig.parseFromJson("").uploadOnExitInterval);
        assertEquals(0, AppConfigV2.MMStatisticsConfig.parseFromJson("{\"enable\":0}").isEnable);
        assertNull(ToolConfigs.parse("not json"));
    }

    @Test
    public void providerAnswersFromKvWithItsDefaults() {
        assertEquals(1, AppConfigProvider.getInstance().getProfileThemeEnable());
        KV.putValue("config_v2_sp_519_profile_theme_enable", 0);
        assertEquals(0, AppConfigProvider.getInstance().getProfileThemeEnable());
    }
}
