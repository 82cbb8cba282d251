package com.talvetra.android.router.momo.util;

import android.content.Context;

/**
 * Opens a web page for a caller that has only an address.
 */
public interface WebRouter {
    void openUrl(Context context, String url);
}
