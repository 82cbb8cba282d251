package com.talvetra.momo.util;

/**
 * What a web page asks to share: the page's link, title, text and picture, the javascript
 * function that hears the result, and for the feed channel its mode (0: report the share, 1:
 * open the feed publisher with feedText, or text, and the resource tail of resourceJson).
 */
public class WebShareParams {
    public String title;
    public String text;
    /** Shared as the text when text is empty. */
    public String fallbackText;
    public String linkUrl;
    public String picUrl;
    public String callbackName;
    public String fromKey;
    public int shareMode;
    public String feedText;
    public String resourceJson;
    /** Shared to WeChat friends as an app message rather than a web page. */
    public boolean appMessage;

    public boolean isAppMessage() {
        return appMessage;
    }
}
