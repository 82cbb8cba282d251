package com.talvetra.momo.mvp.security.presenter;

import com.talvetra.android.login.base.bean.UserLike;
import com.talvetra.android.login.password.bean.PwdCheckResult;
import com.talvetra.android.login.router.LoginVerifyRouter;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.account.api.AccountApi;
import com.talvetra.momo.mvp.security.view.SecurityView;
import com.talvetra.momo.setting.bean.SecurityInfo;

import info.xudshen.android.appasm.AppAssembler;

/**
 * Loads the current user's security info from the account API for the screen, and sends the password row, the
 * hidden entry and the policy answer there; the answers go back to the screen.
 */
public class SecurityPresenterImpl implements SecurityPresenter {
    private final SecurityView view;
    private SecurityInfo securityInfo;

    public SecurityPresenterImpl(SecurityView view) {
        this.view = view;
    }

    private String momoid() {
        return view.getCurrentUser().momoid;
    }

    @Override
    public void init() {
        TaskExecutor.execute(this, new TaskExecutor.Task<Object, Object, SecurityInfo>() {
            @Override
            protected SecurityInfo executeTask(Object... params) throws Exception {
                return AccountApi.getInstance().getSecurityInfo(momoid());
            }

            @Override
            protected void onTaskSuccess(SecurityInfo info) {
                securityInfo = info;
                view.renderSecurityInfo(info);
                if (info.getPolicy() != null && info.getPolicy().isCanShowPop()) {
                    view.showPolicyPopup();
                }
            }
        });
    }

    @Override
    public void onResume() {
        view.refreshBindInfo();
    }

    @Override
    public void onDestroy() {
        TaskExecutor.cancelAllTasksByTag(this);
    }

    @Override
    public SecurityInfo getSecurityInfo() {
        return securityInfo;
    }

    @Override
    public void onPasswordClick() {
        TaskExecutor.execute(this, new TaskExecutor.Task<Object, Object, PwdCheckResult>() {
            @Override
            protected PwdCheckResult executeTask(Object... params) throws Exception {
                return AccountApi.getInstance().checkPassword(momoid());
            }

            @Override
            protected void onTaskSuccess(PwdCheckResult result) {
                view.openPwdCheckResult(result);
            }
        });
    }

    @Override
    public void onHiddenEntryTriggered() {
        TaskExecutor.execute(this, new TaskExecutor.Task<Object, Object, UserLike>() {
            @Override
            protected UserLike executeTask(Object... params) throws Exception {
                String session = AppAssembler.getService(LoginVerifyRouter.class).getSessionId();
                return AccountApi.getInstance().fetchUser(momoid(), session);
            }

            @Override
            protected void onTaskSuccess(UserLike like) {
                if (like != null) {
                    view.openUserLike(like);
                }
            }
        });
    }

    @Override
    public void submitPolicyAgreement(String agree) {
        TaskExecutor.execute(this, new TaskExecutor.Task<Object, Object, Object>() {
            @Override
            protected Object executeTask(Object... params) throws Exception {
                AccountApi.getInstance().submitPolicyAgreement(momoid(), agree);
                return agree;
            }

            @Override
            protected void onTaskSuccess(Object result) {
                view.releaseDialogs();
            }
        });
    }
}
