package com.talvetra.android.router.momo.util;

import android.view.View;

/**
 * Opens the link of a clicked text span: a goto "[text|action|param]" through the goto router,
 * a phone number or mail address through UriActionHelper, any other url as a web page.
 */
public interface LinkRouter {
    void handleClick(View widget, String url, Class<?> spanClass);
}
