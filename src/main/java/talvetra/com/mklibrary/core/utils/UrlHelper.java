package talvetra.com.mklibrary.core.utils;

import java.net.URI;

/** URL helpers of the web-page library. */
public class UrlHelper {

    /** The URL's host, or null when it has none or doesn't parse. */
    public static String getHost(String url) {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }
}
