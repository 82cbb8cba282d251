/*
 * Screen where a user binds a phone number: they pick an area code, type the number, request a
 * verification code and submit the number with the code. The presenter sends the requests and
 * reports back through the listener methods. Launch extras set the bind source label, whether
 * swipe-back and a skip link are offered, and where gotoMain sends the user. Text watchers enable
 * the code button once the phone has 8 characters and the next button once the code has at least
 * 4. readIntent must run before bindListeners because it creates the watchers and the presenter.
 */
package com.talvetra.momo.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.android.login.utils.AreaCodeUtils;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.mmstatistics.event.Event;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.R;
import com.talvetra.momo.account.iview.PhoneBindListener;
import com.talvetra.momo.account.presenter.BindPhonePresenter;
import com.talvetra.momo.android.view.dialog.SimpleListDialog;
import com.talvetra.momo.maintab.MaintabActivity;
import com.talvetra.momo.maintab.SplashActivity;
import com.talvetra.momo.statistics.PageStats;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, PhoneBindListener {
    private EditText codeInput;
    private EditText phoneInput;

    private TextView areaText;
    private LinearLayout areaLayout;
    private Button acceptCodeButton;
    private Button nextButton;

    /**
     * Trimmed phone and code text, read when a button is pressed rather than from the watchers.
     */
    private String code;
    private String phone;

    /**
     * Set in readIntent: false for a third-party bind flow, true when a showIcon extra is present,
     * otherwise left false.
     */
    private boolean supportSwipeBack;

    private String[] areaCodes;
    /**
     * Currently chosen area code. It starts as the extracted code of the first entry in areaCodes,
     * if there is one, and changes through selectArea.
     */
    private String areaCode;


    private PhoneWatcher phoneWatcher;
    private CodeWatcher codeWatcher;

    private BindPhonePresenter presenter;
    /**
     * Read from the launch bundle. It picks the register or login bind source and decides whether
     * gotoMain opens the main tabs or the splash screen.
     */
    private boolean firstBind;
    /**
     * A non-empty value marks a third-party flow: back navigation is hidden, skip is shown, and
     * onStart2 goes through gotoMain before closing.
     */
    private String bindFrom;
    private String bindSource;
    private String showIcon;
    private String source;
    private Handler handler;
    private TextView skipText;
    private boolean gotoNearbyPeople = false;
    private boolean fromThirdRegister = false;

    /**
     * The index refers to areaCodes. The label and the stored code both get the value
     * AreaCodeUtils.extractCode returns for that entry, so what is shown matches what is sent.
     */
    private void selectArea(int index) {
        areaText.setText(AreaCodeUtils.extractCode(areaCodes[index]));
        areaCode = AreaCodeUtils.extractCode(areaCodes[index]);
    }

    /**
     * Lets code in the same package run the private selectArea for a given activity.
     */
    static void onAreaSelected(BindPhoneActivity activity, int index) {
        activity.selectArea(index);
    }

    @Override
    public void onStart2() {
        // In the third-party flow the user is sent on to the main or splash screen. In every case
        // this screen then closes.
        if (!TextUtils.isEmpty(bindFrom)) {
            gotoMain();
        }
        finish();
    }


    /**
     * 在获取验证码按钮上显示文字
     */
    @Override
    public void showError(String msg) {
        if (acceptCodeButton != null) {
            acceptCodeButton.setText(msg);
        }
    }

    @Override
    public void setButtonState(boolean time, boolean valid) {
        if (acceptCodeButton != null) {
            if (time) {
                acceptCodeButton.setClickable(false);
            } else {
                acceptCodeButton.setEnabled(valid);
                acceptCodeButton.setClickable(true);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        Toaster.show(msg);
    }

    @Override
    public void showMessage(String msg) {
        Toaster.show(msg);
    }

    /**
     * Wraps the caller's bundle under "bind_phone_bundle". readIntent reads the bind flags only
     * from that nested bundle, while showIcon and source come from the top-level extras.
     */
    public static void start(Activity act, Bundle bundle) {
        Intent intent = new Intent(act, BindPhoneActivity.class);
        intent.putExtra("bind_phone_bundle", bundle);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setContentView(R.layout.authmodule_activity_bind_phone);
        bindViews();
        // Third-party flow: no back arrow and the skip link is shown. Otherwise there is a grey
        // back arrow and no skip link.
        if (!TextUtils.isEmpty(bindFrom)) {
            getToolbarHelper().setNavigationIcon(false, 0);
            skipText.setVisibility(View.VISIBLE);
        } else {
            skipText.setVisibility(View.GONE);
            getToolbarHelper().setNavigationIcon(true, R.drawable.ic_toolbar_back_gray_24dp);
        }

        bindListeners();
    }

    private void bindViews() {
        codeInput = this.findViewById(R.id.auth_module_et_verity_code);
        phoneInput = this.findViewById(R.id.auth_module_et_bind_phone);
        areaLayout = this.findViewById(R.id.auth_module_ll_area);
        areaText = this.findViewById(R.id.auth_module_tv_area);

        skipText = this.findViewById(R.id.auth_module_tv_skip);

        acceptCodeButton = this.findViewById(R.id.auth_module_btn_accept_code);
        nextButton = this.findViewById(R.id.auth_module_btn_next);
    }

    private void readIntent() {
        Bundle b = getIntent().getExtras();
        Bundle b2 = getIntent().getBundleExtra("bind_phone_bundle");
        if (b2 != null) {
            bindFrom = b2.getString("bind_from");
            firstBind = b2.getBoolean("first_bind");
            fromThirdRegister = b2.getBoolean("is_from_third_register", false);
            gotoNearbyPeople = b2.getBoolean("goto_nearby_people", false);
        }
        if (b != null) {
            showIcon = b.getString("showIcon");
            source = b.getString("source");
        }

        // Examples: bindFrom set with firstBind true gives "bind_source_opensoc_register" and no
        // swipe-back. No bindFrom, showIcon set and source "bind_source_nearby_feed" gives
        // "bind_phone_new_card". With neither bindFrom nor showIcon, bindSource stays null.
        if (!TextUtils.isEmpty(bindFrom)) {
            supportSwipeBack = false;
            if (firstBind) {
                bindSource = "bind_source_opensoc_register";
            } else {
                bindSource = "bind_source_opensoc_login";
            }
        } else if (!TextUtils.isEmpty(showIcon)) {
            supportSwipeBack = true;

            if ("bind_source_nearby_feed".equals(source) || "bind_source_nearby_user".equals(source)) {
                bindSource = "bind_phone_new_card";
            } else {
                bindSource = source;
            }
        }

        // The presenter and both watchers are created here, so this method must come before
        // bindListeners. initTasks runs once, before any request can be sent.
        handler = new Handler();
        presenter = new BindPhonePresenter(this);
        presenter.initTasks();
        phoneWatcher = new PhoneWatcher();
        codeWatcher = new CodeWatcher();

        areaCodes = AreaCodeUtils.getAreaCodes();
        // Guards an empty list. In that case areaCode stays null until the user picks an entry.
        if (areaCodes.length > 0) {
            areaCode = AreaCodeUtils.extractCode(areaCodes[0]);
        }
    }

    private void bindListeners() {
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        areaLayout.setOnClickListener(this);
        acceptCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        skipText.setOnClickListener(this);
    }

    /**
     * Code length comes from the watcher, while the phone is read fresh from its field. Both
     * limits must hold. For example, code "123" keeps the button disabled whatever the phone is,
     * and code "1234" with an 8-character phone enables it.
     */
    public void updateNextButton(String code) {
        String phone = phoneInput.getText().toString().trim();
        if (code.length() < 4 || phone.length() < 8) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void updateAcceptButton(String phone) {
        // Eight trimmed characters is the minimum. Below it the code button is disabled and
        // greyed; at or above it the button is enabled with white text.
        if (phone.length() < 8) {
            acceptCodeButton.setEnabled(false);
            acceptCodeButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        } else {
            acceptCodeButton.setEnabled(true);
            acceptCodeButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void gotoMain() {
        // A first bind opens the main tabs directly, optionally preselecting the nearby-people
        // sub-tab. Otherwise the splash screen gets the same flags to handle.
        if (firstBind) {
            Intent intent = new Intent(getApplicationContext(), MaintabActivity.class);
            intent.putExtra("is_from_third_register", fromThirdRegister);
            if (gotoNearbyPeople) {
                intent.putExtra("tabindex", 0);
                intent.putExtra("source", "homepage_fragment");
                intent.putExtra("hidden_hometop", 0);
                intent.putExtra("sontabindex", 1);
                intent.putExtra("son_tab_business", "nearby_people");
            }
            // Both branches clear the existing task and start a new one, so back cannot return to
            // this screen. Android applies CLEAR_TASK only together with NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.putExtra("is_from_third_register", fromThirdRegister);
            intent.putExtra("goto_nearby_people", gotoNearbyPeople);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tells the splash screen not to fetch the profile on this entry.
            intent.putExtra("KEY_NEED_GET_PROFILE", false);
            startActivity(intent);
        }

        finish();
    }

    private void showAreaDialog() {
        SimpleListDialog dialog = new SimpleListDialog(this, areaCodes);
        dialog.setTitle("选择国家/地区区号");
        dialog.setOnItemSelectedListener(new BindPhoneActivityAreaSelectListener(this));
        showDialog(dialog);
    }

    @Override
    public Event.Page getPVPage() {
        return PageStats.Account.BIND_PHONE;
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return supportSwipeBack;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only when bindFrom is exactly "1". Any other value, empty included, goes
        // back as usual.
        if (TextUtils.isEmpty(bindFrom) || !"1".equals(bindFrom)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_module_ll_area:
                showAreaDialog();
                break;
            case R.id.auth_module_btn_accept_code:
                phone = phoneInput.getText().toString().trim();
                // areaCode may be null here if the area list was empty.
                presenter.requestVerifyCode(areaCode, phone, bindSource);
                break;

            case R.id.auth_module_btn_next:
                phone = phoneInput.getText().toString().trim();
                code = codeInput.getText().toString().trim();

                // Sends the same area code and bind source as the code request, along with the
                // trimmed phone and code.
                presenter.bindPhone(areaCode, phone, code, bindSource);
                break;

            case R.id.auth_module_tv_skip:
                // Skip takes the same route as onStart2 in the third-party flow.
                gotoMain();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.release();
        }

        handler.removeCallbacks(null);
    }

    /**
     * Runs on every edit of the code field and re-checks the next button. Edits to the phone field
     * do not trigger it.
     */
    private class CodeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String code = s.toString().trim();
            updateNextButton(code);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Runs on every edit of the phone field and re-checks only the code button.
     */
    private class PhoneWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = s.toString().trim();

            updateAcceptButton(phone);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
