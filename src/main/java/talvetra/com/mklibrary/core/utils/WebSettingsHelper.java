package talvetra.com.mklibrary.core.utils;

import android.webkit.WebSettings;

/**
 * The settings that every app web page shares.
 */
public class WebSettingsHelper {

    public static void configure(WebSettings settings) {
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
    }
}
