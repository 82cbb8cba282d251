/*
 * Shows the account security screen and sends each tap to a page, a dialog or a presenter call.
 * onCreate creates SecurityPresenterImpl before the views are looked up and the listeners bound.
 * The presenter then pushes data back through the SecurityView methods; renderSecurityInfo caches
 * the SecurityInfo that the policy dialog reads. Click handlers read the presenter's current
 * SecurityInfo and fall back to built-in targets when one is missing. The policy and permission
 * dialogs are built lazily, pass the user back and forth, and are dismissed in onDestroy after the
 * presenter is torn down.
 */
package com.talvetra.momo.account.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.login.auth.view.AuthDeviceActivity;
import com.talvetra.android.login.base.bean.UserLike;
import com.talvetra.android.login.config.auth.DeviceAuthConfig;
import com.talvetra.android.login.password.bean.PwdCheckResult;
import com.talvetra.android.login.router.LoginRouter;
import com.talvetra.android.login.router.LoginVerifyRouter;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mls.InitData;
import com.talvetra.mls.MLSBundleUtils;
import com.talvetra.mmutil.NetworkUtil;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.AccountUser;
import com.talvetra.momo.R;
import com.talvetra.momo.account.dialog.PrivacyPolicyDialog;
import com.talvetra.momo.android.view.dialog.CommonDialog;
import com.talvetra.momo.businessmodel.service.BusinessModelService;
import com.talvetra.momo.homepage.view.ConfirmDialog;
import com.talvetra.momo.mk.MomoMKWebActivity;
import com.talvetra.momo.mvp.common.model.ModelLocator;
import com.talvetra.momo.mvp.security.presenter.SecurityPresenter;
import com.talvetra.momo.mvp.security.presenter.SecurityPresenterImpl;
import com.talvetra.momo.mvp.security.view.SecurityView;
import com.talvetra.momo.router.ChatImageLoader;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.setting.bean.SecurityInfo;
import com.talvetra.momo.util.StringUtils;

import info.xudshen.android.appasm.AppAssembler;

/**
 * 安全中心的Activity
 */
public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener, SecurityView {

    private TextView levelText;
    private TextView descText;
    private TextView passwordDesc;
    private TextView phoneDesc;
    private TextView certificatesDesc;
    private TextView deviceDesc;
    private SecurityPresenter presenter;

    private PrivacyPolicyDialog policyDialog;
    private ConfirmDialog permissionDialog;
    private ImageView levelIcon;

    private View logoutLayout;
    private TextView alipayHint;

    /**
     * Taps on the level icon. It is never reset, so the hidden entry fires only on exactly the
     * tenth tap in this activity's life.
     */
    private int clickCount = 0;
    /**
     * Last non-null info given to renderSecurityInfo. It stays null until the presenter supplies
     * data, and the policy and password helpers do nothing while it is null.
     */
    private SecurityInfo securityInfo;

    // 连续点击等级图标10次时通知presenter
    private void onSecretTap(View v) {
        clickCount++;
        // Because the test uses equality, taps 11 onward do nothing. If the presenter is null at
        // the tenth tap, the trigger is lost for good.
        if (clickCount == 10 && presenter != null) {
            presenter.onHiddenEntryTriggered();
        }
    }

    /**
     * 显示隐私协议弹窗
     */
    private void showPolicyPop() {
        // The dialog shows only when the cached policy allows a pop-up; otherwise the call does
        // nothing.
        if (securityInfo != null && securityInfo.getPolicy() != null && securityInfo.getPolicy().isCanShowPop()) {
            // The dialog and its listener are built once and reused. Its title, close button and
            // page come from the policy current at the first show, not from later info.
            if (policyDialog == null) {
                policyDialog = new PrivacyPolicyDialog(this);
                policyDialog.setListener(new PrivacyPolicyDialog.PolicyActionListener() {
                    @Override
                    public void onClose() {
                        // 提示 "若无法得到你的授权，将无法使用完整功能"
                        policyDialog.dismiss();
                        // Closing the policy does not end the flow; it leads to the permission
                        // warning, from which the user can go back to the policy or decline.
                        showPermissionDialog();
                    }

                    @Override
                    public void onAgree() {
                        if (null != presenter) {
                            // "1" records agreement; the cancel path in showPermissionDialog sends
                            // "0".
                            presenter.submitPolicyAgreement("1");
                        }
                    }

                    @Override
                    public void onLookProtect() {
                        // A tap opens the consult link only when it is non-empty; otherwise it is
                        // ignored.
                        if (null != securityInfo && null != securityInfo.getPolicy() && !TextUtils.isEmpty(securityInfo.getPolicy().getConsultGoto())) {
                            ChatImageLoader.from(securityInfo.getPolicy().getConsultGoto(), SecurityCenterActivity.this).execute();
                        }
                    }
                });
                policyDialog.updateCloseButton(securityInfo.getPolicy());
                policyDialog.setPolicyTitle(securityInfo.getPolicy());
                policyDialog.loadPopUrl(securityInfo.getPolicy());
            }
            // The show is skipped while the activity is finishing, and any exception is only
            // logged, because showing on a closing window can throw.
            try {
                if (!isFinishing() && !policyDialog.isShowing()) {
                    policyDialog.show();
                }
            } catch (Exception e) {
                MDLog.printErrStackTrace("momo", e);
            }
        }
    }

    /**
     * Built once as a text-only confirm dialog with the title and close icon hidden, then shown
     * through the activity's showDialog on every call.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog(this, R.style.customDialog);
            permissionDialog.getTitleView().setVisibility(View.GONE);
            permissionDialog.getCloseView().setVisibility(View.GONE);
            permissionDialog.getContentView().setText("若无法得到你的授权，将无法使用完整功能");
            permissionDialog.getCancelButton().setText("稍后确认");
            permissionDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirmClick(ConfirmDialog dialog) {
                    // 回到 同意协议小窗
                    showDialog(policyDialog);
                }

                @Override
                public void onCancelClick(ConfirmDialog dialog) {
                    // Cancel is the explicit refusal: the dialog closes and "0" goes to the
                    // presenter.
                    permissionDialog.dismiss();
                    if (null != presenter) {
                        presenter.submitPolicyAgreement("0");
                    }
                }

                @Override
                public void onCloseClick(ConfirmDialog dialog) {

                }
            });
        }
        showDialog(permissionDialog);

    }

    /**
     * 跳转支付宝绑定界面
     */
    private void openAlipayBind() {
        // The bound state comes from local key-value storage, not from the server info, and only
        // sets the isBinding flag.
        boolean isBound = KV.getBoolean("key_bind_alipay", false);

        SecurityInfo info = presenter.getSecurityInfo();
        // Uses a built-in page when the info or its action is empty. The flag is joined with '&',
        // so the url must already carry a query string; for example, an unbound account gets a url
        // ending in &isBinding=0.
        String url = (info != null && StringUtils.isNotEmpty(info.getAliAction())) ? info.getAliAction() : "https://web.example/wallet/bind-alipay.html?_bid=1001046";
        MomoMKWebActivity.start(thisActivity(), url + (isBound ? "&isBinding=1" : "&isBinding=0"));
    }

    private void openDeviceProtection() {
        SecurityInfo info = presenter.getSecurityInfo();
        // Device protection needs a bound phone; before any info is loaded this also shows the
        // prompt.
        if (info == null || !info.isBindPhone()) {
            CommonDialog.createMessageDialog(this, "开启授权设备保护前请先绑定手机号码", null).show();
            return;
        }
        // Auth mode 1 opens AUTH_DEVICE_PAGE through LoginRouter; any other mode starts
        // AuthDeviceActivity directly.
        if (DeviceAuthConfig.getInstance().getAuthMode() == 1) {
            InitData data = MLSBundleUtils.createInitData(com.talvetra.android.LuaPages.AUTH_DEVICE_PAGE);
            ((LoginRouter) AppAssembler.get(LoginRouter.class)).openPage(this, data);
        } else {
            startActivity(new Intent(this, AuthDeviceActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securitycenter);

        BusinessModelService businessModelService = ModelLocator.getModel(BusinessModelService.class);
        // finish() only schedules closing, so the setup below still runs.
        if (businessModelService.getCurrentUser() == null) {
            finish();
        }

        // Order matters: initViews renders presenter.getSecurityInfo(), and bindListeners uses
        // logoutLayout and levelIcon, which initViews finds.
        initPresenter();
        initViews();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down first, then showing dialogs are dismissed, and only then does
        // the base class run.
        if (null != presenter) {
            presenter.onDestroy();
        }

        releaseDialogs();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Relies on onCreate having created the presenter; each resume is forwarded to it.
        presenter.onResume();
    }

    protected void initPresenter() {
        presenter = new SecurityPresenterImpl(this);
        presenter.init();
    }

    protected void initViews() {
        setTitle("账号与安全");

        levelIcon = findViewById(R.id.iv_security_level);
        levelText = findViewById(R.id.tv_security_level);
        descText = findViewById(R.id.tv_security_desc);
        passwordDesc = findViewById(R.id.tv_security_password_desc);
        phoneDesc = findViewById(R.id.tv_security_phone_desc);
        certificatesDesc = findViewById(R.id.tv_security_certificates_desc);
        deviceDesc = findViewById(R.id.tv_security_device_desc);
        logoutLayout = findViewById(R.id.security_layout_logout);
        alipayHint = findViewById(R.id.tv_bindinfo_alipay_r);

        // The first render may do nothing, because renderSecurityInfo returns early when the
        // presenter has no info yet.
        renderSecurityInfo(presenter.getSecurityInfo());
    }

    protected void bindListeners() {
        findViewById(R.id.security_layout_password).setOnClickListener(this);
        findViewById(R.id.security_layout_phone).setOnClickListener(this);
        findViewById(R.id.security_layout_certificates).setOnClickListener(this);
        findViewById(R.id.security_layout_security_center).setOnClickListener(this);
        findViewById(R.id.bindinfo_layout_alipay).setOnClickListener(this);

        logoutLayout.setOnClickListener(this);

        // The icon gets its own handler, so its taps skip the shared onClick switch.
        levelIcon.setOnClickListener(SecurityCenterActivity.this::onSecretTap);
    }

    @Override
    public void displayDialog(Dialog dialog) {
        showDialog(dialog);
    }

    @Override
    public void openUserLike(UserLike like) {
        LoginVerifyRouter loginVerifyRouter = (LoginVerifyRouter) AppAssembler.get(LoginVerifyRouter.class);
        loginVerifyRouter.openUserLike(this, like);
    }

    @Override
    public void openPwdCheckResult(PwdCheckResult result) {
        LoginVerifyRouter loginVerifyRouter = (LoginVerifyRouter) AppAssembler.get(LoginVerifyRouter.class);
        loginVerifyRouter.openPwdCheckResult(this, result);
    }

    @Override
    public void renderSecurityInfo(SecurityInfo info) {
        // Null info leaves every view and the cached securityInfo unchanged.
        if (info == null) {
            return;
        }
        this.securityInfo = info;
        // The logout row is visible only when the info has a non-empty logout target, which
        // onClick then opens.
        if (StringUtils.isEmpty(info.getLogout())) {
            logoutLayout.setVisibility(View.GONE);
        } else {
            logoutLayout.setVisibility(View.VISIBLE);
        }
        int level, desc;
        // Only a safe level of exactly 6 counts as high; 5 or 7 both show the low icon and text.
        if (info.getSafeLevelValue() == 6) {
            level = R.drawable.ic_securitycenter_high;
            desc = R.string.security_level_high_desc;
        } else {
            level = R.drawable.ic_securitycenter_low;
            desc = R.string.security_level_low_desc;
        }

        levelIcon.setImageResource(level);
        descText.setText(desc);

        levelText.setText("安全等级: " + info.getSafeLevelDesc());

        // A strong password clears the warning icon and text; a weak one shows the warn icon at
        // the end, with the info's description.
        if (info.isPasswordStrong()) {
            passwordDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            passwordDesc.setText("");
        } else {
            passwordDesc.setCompoundDrawablePadding(2);
            passwordDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_security_warn, null), null);
            passwordDesc.setText(info.getPassWordDesc());
        }
        if (info.isBindPhone()) {
            phoneDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // An unbound phone gets the same warn icon; the text is set below in both cases.
            phoneDesc.setCompoundDrawablePadding(2);
            phoneDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_security_warn, null), null);
        }
        certificatesDesc.setText(info.getBindCertificateDesc());
        phoneDesc.setText(info.getBindPhoneDesc());
        deviceDesc.setText(info.getAccreditDeviceDesc());

    }

    @Override
    public void updatePasswordState(boolean isPasswordStrong) {
        // true only sets a hint and leaves the text and icon as they are. false re-applies the
        // cached info's password state, and is skipped while nothing is cached.
        if (isPasswordStrong) {
            passwordDesc.setHint("设置密码");
        } else {
            if (securityInfo == null) {
                return;
            }
            if (securityInfo.isPasswordStrong()) {
                passwordDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                passwordDesc.setText("");
            } else {
                passwordDesc.setCompoundDrawablePadding(2);
                passwordDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_security_warn, null), null);
                passwordDesc.setText(securityInfo.getPassWordDesc());

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.security_layout_password:
                presenter.onPasswordClick();
                break;
            case R.id.security_layout_phone:
                // Phone binding needs the network; offline taps show a toast and stop.
                if (!NetworkUtil.isNetworkAvailable()) {
                    com.talvetra.mmutil.toast.Toaster.show("当前网络不可用，请检查");
                    return;
                }

                String url;
                // Uses the info's bind-phone target when present, and a built-in one otherwise.
                if (presenter != null && presenter.getSecurityInfo() != null
                        && !TextUtils.isEmpty(presenter.getSecurityInfo().getBindPhoneGoto())) {
                    url = presenter.getSecurityInfo().getBindPhoneGoto();
                } else {
                    url = "[|url|https://web.example/bind-phone/index.html?_bid=1001283&_wk=1&_ui_mode=1]";
                }
                ChatImageLoader.from(url, this).execute();
                break;
            case R.id.security_layout_certificates:
                // Opens whatever certificate action the info holds; before info is loaded the tap
                // does nothing.
                if (presenter.getSecurityInfo() != null) {
                    ChatImageLoader.from(presenter.getSecurityInfo().getBindCertificateAction(), thisActivity()).execute();
                }
                break;
            case R.id.security_layout_security_center:
                openDeviceProtection();
                break;
            case R.id.security_layout_logout:
                // Checks the presenter's current info, not the cached field that set the row's
                // visibility.
                if (presenter.getSecurityInfo() != null && !StringUtils.isEmpty(presenter.getSecurityInfo().getLogout())) {
                    ChatImageLoader.from(presenter.getSecurityInfo().getLogout(), this).execute();
                }
                break;
            case R.id.bindinfo_layout_alipay:
                openAlipayBind();
                break;
        }
    }

    @Override
    public void refreshBindInfo() {
        updateAlipayHint();
    }

    @Override
    public void updateAlipayHint() {
        // Unbound shows the hint. Bound uses INVISIBLE rather than GONE, so the row keeps its
        // space.
        boolean isBound = KV.getBoolean("key_bind_alipay", false);
        if (!isBound) {
            alipayHint.setText("用于余额提现");
            alipayHint.setVisibility(View.VISIBLE);
        } else {
            alipayHint.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void releaseDialogs() {
        // Only dialogs that are showing are dismissed; the instances stay cached.
        if (policyDialog != null && policyDialog.isShowing()) {
            policyDialog.dismiss();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void showPolicyPopup() {
        showPolicyPop();
    }

    @Override
    public void openAccountVerify() {
        LoginVerifyRouter loginVerifyRouter = (LoginVerifyRouter) AppAssembler.get(LoginVerifyRouter.class);
        loginVerifyRouter.openAccountVerify(this);
    }

    @Override
    public User getCurrentUser() {
        // With no current account this gives null; otherwise the account's adaptive user is cast
        // to User.
        AccountUser current = AccountManager.getInstance().getCurrentAccount();
        if (current == null) {
            return null;
        }
        return (User) current.getAdaptiveUser();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void closeCurrentDialog() {
        closeDialog();
    }
}
