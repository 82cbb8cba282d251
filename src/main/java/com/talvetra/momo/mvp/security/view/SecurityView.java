package com.talvetra.momo.mvp.security.view;

import android.app.Dialog;
import android.content.Context;

import com.talvetra.android.login.base.bean.UserLike;
import com.talvetra.android.login.password.bean.PwdCheckResult;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.setting.bean.SecurityInfo;

/**
 * The account and security screen as its presenter sees it.
 */
public interface SecurityView {
    void displayDialog(Dialog dialog);

    void openUserLike(UserLike like);

    void openPwdCheckResult(PwdCheckResult result);

    void renderSecurityInfo(SecurityInfo info);

    void updatePasswordState(boolean isPasswordStrong);

    void refreshBindInfo();

    void updateAlipayHint();

    void releaseDialogs();

    void showPolicyPopup();

    void openAccountVerify();

    User getCurrentUser();

    Context getContext();

    void closeCurrentDialog();
}
