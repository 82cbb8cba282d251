/*
 * Builds the agreement page URL once, when the class loads, appending the app version from
 * AppInfoService as the v parameter.
 */
package com.talvetra.momo;

import com.talvetra.android.router.momo.AppInfoService;

public class AgreementUrls {

    public static final String AGREEMENT_URL = "https://m.chatapp.example/inc/android/agreement.html?v=" + ((AppInfoService) info.xudshen.android.appasm.a_2.a(AppInfoService.class)).getVersion();

}
