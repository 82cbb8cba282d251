package com.talvetra.momo.mvp.security.presenter;

import com.talvetra.momo.setting.bean.SecurityInfo;

/**
 * The account and security screen's presenter: the security info and the rows' actions.
 */
public interface SecurityPresenter {
    void init();

    void onResume();

    void onDestroy();

    /** The last security info loaded, or null before the first load. */
    SecurityInfo getSecurityInfo();

    void onPasswordClick();

    /** The level icon was tapped ten times: the linked user is opened. */
    void onHiddenEntryTriggered();

    /** "1" agrees to the privacy policy, "0" puts it off. */
    void submitPolicyAgreement(String agree);
}
