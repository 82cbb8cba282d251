package com.talvetra.mmutil;

import android.webkit.WebChromeClient;

/**
 * The app's base WebChromeClient; pages override the callbacks that they need.
 */
public class BaseWebChromeClient extends WebChromeClient {
}
