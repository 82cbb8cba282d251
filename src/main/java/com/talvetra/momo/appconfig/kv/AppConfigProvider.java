/*
 * Gives one shared instance whose getters read three settings from the KV store, passing a
 * built-in fallback value for each key.
 */
package com.talvetra.momo.appconfig.kv;

import com.talvetra.framework.storage.kv.KV;

public class AppConfigProvider {

	/**
	 * The holder class is initialized on the first getInstance call, so INSTANCE is created
	 * lazily, and the JVM runs that initialization once even with concurrent callers.
	 */
	public static AppConfigProvider getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public String getMoodChangeSuccessUrl() {
		return KV.getString("config_v2_sp_360_mood_change_success", "https://h5.app.example/daily-emoj/index.html?_bid=1002184&_ui=256&_wk=1&_resize=1&_source=");
	}

	public String getUserMoodMkUrl() {
		// Its fallback is an empty string, not null.
		return KV.getString("config_v2_sp_432_user_mood_mk_url", "");
	}

	public int getProfileThemeEnable() {
		return KV.getInt("config_v2_sp_519_profile_theme_enable", 1);
	}

	private static class SingletonHolder {
		private static final AppConfigProvider INSTANCE = new AppConfigProvider();
	}

}
