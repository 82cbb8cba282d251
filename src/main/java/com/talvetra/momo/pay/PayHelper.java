package com.talvetra.momo.pay;

import android.content.Context;
import android.net.Uri;

import com.talvetra.momo.innergoto.launcher.WebLauncher;

/**
 * Stand-in for the pay SDK's VIP purchase: it opens the member centre's web page, where buying
 * would happen; no payment service is behind it, so nothing is ever bought and no VIP is granted.
 */
public class PayHelper {
    static final String MEMBER_CENTER = "https://vip.app.example/fep/app/fep-mk/memberCenter/index.html";

    public static void openVipPay(Context context, String source, int type) {
        WebLauncher.openUrl(context, Uri.parse(MEMBER_CENTER).buildUpon()
                .appendQueryParameter("source", source).appendQueryParameter("type", String.valueOf(type)).toString());
    }
}
