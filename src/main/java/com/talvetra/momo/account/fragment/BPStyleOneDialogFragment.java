/*
 * Shows a phone-binding dialog. The user picks an area code, types a number, requests a
 * verification code, then submits number and code to bind. Title, content and description come
 * from a DataBean under "dialog_content", and the "dialog_from" string goes with each request.
 * Text watchers enable the request button at 8 characters of number, and the bind button at 4 of
 * code plus 8 of number. Clicks go to a BindPhonePresenter created in onStart. It calls back
 * through PhoneBindListener to relabel and lock the request button during a countdown, show toasts
 * and dismiss after a successful bind.
 */
package com.talvetra.momo.account.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.StatelessDialogFragment;

import com.talvetra.android.login.base.bean.BindPhoneStatusBean.DataBean;
import com.talvetra.android.login.utils.AreaCodeUtils;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.R;
import com.talvetra.momo.account.iview.PhoneBindListener;
import com.talvetra.momo.account.presenter.BindPhonePresenter;
import com.talvetra.momo.android.view.dialog.SimpleListDialog;

/**
 * 绑定弹窗
 */
public class BPStyleOneDialogFragment extends StatelessDialogFragment implements View.OnClickListener, PhoneBindListener {

    private PhoneTextWatcher phoneWatcher;
    private CodeTextWatcher codeWatcher;
    private EditText etVerifyCode;
    private EditText etPhone;
    private TextView tvContent;
    private TextView tvDesc;
    private TextView tvTitle;
    private LinearLayout llArea;
    private TextView tvArea;
    private Button btnAcceptCode;
    private Button btnBind;
    private ImageView ivClose;
    private BindPhonePresenter presenter;
    private String phone;
    private String code;
    private String[] areaCodes;
    private String areaCode;
    private DataBean dataBean;
    private Bundle arguments;
    private String from;

    /**
     * Re-evaluates the code-request button on each edit of the phone field, using the trimmed
     * text.
     */
    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String number = s.toString().trim();
            updateAcceptButton(number);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Fewer than 8 trimmed characters disables the button and greys its text. For example,
     * "1380013" (7) disables it and "13800138" (8) enables it in white. Only the length is
     * checked, not whether the characters are digits.
     */
    private void updateAcceptButton(String number) {
        if (number.length() < 8) {
            btnAcceptCode.setEnabled(false);
            btnAcceptCode.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        } else {
            btnAcceptCode.setEnabled(true);
            btnAcceptCode.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Watches the code field. The bind button is re-evaluated only on code edits, so changing the
     * number afterwards leaves its state as it was.
     */
    private class CodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String code = s.toString().trim();
            updateBindButton(code);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public BPStyleOneDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle starts empty, so the caller must put "dialog_content" and "dialog_from" into
     * getArguments() before the dialog is created; otherwise dataBean and from are null.
     */
    public static BPStyleOneDialogFragment newInstance() {
        Bundle args = new Bundle();

        BPStyleOneDialogFragment fragment = new BPStyleOneDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are read before initViews, which needs dataBean to fill the texts.
        // getArguments() must not return null here.
        arguments = getArguments();
        dataBean = arguments.getParcelable("dialog_content");
        from = arguments.getString("dialog_from");
        Dialog dialog = new Dialog(getContext(), R.style.dialogFragment);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.auth_module_dialog_bind_phone_styleone, null);
        // initViews must come first, because bindListeners attaches to the views and watchers it
        // creates.
        initViews(inflate);
        bindListeners();
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.bran_online_supervise_animation);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The dialog spans the full width minus 22.5 dp of decor padding on each side. It has
            // a transparent background and is centred at content height.
            window.getDecorView().setPadding(DensityUtils.dpToPx(22.5F), 0, DensityUtils.dpToPx(22.5F), 0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only after onStart. Releasing it stops the countdown and cancels
        // its queued tasks.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each onStart builds a fresh presenter and resets areaCode to the
        // first entry.
        initData();
    }

    private void initViews(View view) {
        phoneWatcher = new PhoneTextWatcher();
        codeWatcher = new CodeTextWatcher();
        etVerifyCode = view.findViewById(R.id.auth_module_dialog_et_verity_code);
        etPhone = view.findViewById(R.id.auth_module_dialog_et_bind_phone);
        tvContent = view.findViewById(R.id.auth_module_dialog_tv_content);
        tvDesc = view.findViewById(R.id.auth_module_dialog_tv_desc);
        tvTitle = view.findViewById(R.id.auth_module_dialog_tv_title);
        llArea = view.findViewById(R.id.auth_module_dialog_ll_area);
        tvArea = view.findViewById(R.id.auth_module_dialog_tv_area);
        btnAcceptCode = view.findViewById(R.id.auth_module_dialog_btn_accept_code);
        btnBind = view.findViewById(R.id.auth_module_dialog_btn_bind);
        ivClose = view.findViewById(R.id.auth_module_dialog_iv_close);
        // Without a DataBean, the texts keep what the layout defines.
        if (dataBean != null) {
            tvTitle.setText(dataBean.getTitle());
            tvContent.setText(dataBean.getContent());
            tvDesc.setText(dataBean.getDesc());

        }
    }

    private void initData() {
        // The default area code comes from the first list entry. tvArea is not updated here, so it
        // keeps its layout text until the user picks one. With an empty list, areaCode stays as it
        // was, which is null on the first start.
        areaCodes = AreaCodeUtils.getAreaCodes();
        // initTasks creates the countdown that the presenter restarts after each successful code
        // request.
        presenter = new BindPhonePresenter(this);
        presenter.initTasks();
        if (areaCodes.length > 0) {
            areaCode = AreaCodeUtils.getAreaCode(areaCodes[0]);
        }
    }

    private void updateBindButton(String code) {
        String phone = etPhone.getText().toString().trim();
        if (code.length() >= 4 && phone.length() >= 8) {
            btnBind.setEnabled(true);
            btnBind.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnBind.setEnabled(false);
            btnBind.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        }

    }

    private void bindListeners() {
        etPhone.addTextChangedListener(phoneWatcher);
        etVerifyCode.addTextChangedListener(codeWatcher);
        llArea.setOnClickListener(this);
        btnAcceptCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }


    /**
     * The presenter calls this after a successful bind. dismissAllowingStateLoss still works after
     * state has been saved.
     */
    @Override
    public void onStart2() {
        dismissAllowingStateLoss();
    }

    /**
     * The presenter uses this for countdown labels such as "59s" and to restore the request label,
     * not only for error text.
     */
    @Override
    public void showError(String error) {
        if (btnAcceptCode != null) {
            btnAcceptCode.setText(error);
        }
    }

    /**
     * During the countdown the presenter passes (true, false), which only makes the button
     * unclickable. On finish it passes (false, true), which enables the button and makes it
     * clickable again.
     */
    @Override
    public void setButtonState(boolean clickable, boolean enable) {
        if (btnAcceptCode != null) {
            if (clickable) {
                btnAcceptCode.setClickable(false);
            } else {
                btnAcceptCode.setEnabled(enable);
                btnAcceptCode.setClickable(true);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        Toaster.show(msg);
    }

    /**
     * Assumes the host activity is a BaseActivity; showAreaDialog relies on this cast.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void showMessage(String message) {
        Toaster.show(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both requests reread and trim the fields at click time and send the current areaCode and
        // from with them.
        if (id == R.id.auth_module_dialog_btn_accept_code) {
            phone = etPhone.getText().toString().trim();
            presenter.requestVerifyCode(areaCode, phone, from);
        } else if (id == R.id.auth_module_dialog_btn_bind) {
            phone = etPhone.getText().toString().trim();
            code = etVerifyCode.getText().toString().trim();
            presenter.bindPhone( areaCode, phone, code, from);
        } else if (id == R.id.auth_module_dialog_iv_close) {
            // The keyboard is hidden only when the activity's decor view is attached to a window.
            // The token used is the clicked view's, which belongs to the dialog's window.
            if (getActivity() != null && getActivity().getWindow() != null) {
                View view1 = getActivity().getWindow().peekDecorView();
                if (view1 != null && view1.getWindowToken() != null) {
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.auth_module_dialog_ll_area) {
            showAreaDialog();
        }
    }

    private void showAreaDialog() {
        // The list shows the raw areaCodes entries, and a selected index is mapped back through
        // AreaCodeUtils.getAreaCode.
        SimpleListDialog areaDialog = new SimpleListDialog(getContext(), areaCodes);
        areaDialog.setTitle("选择国家/地区区号");
        areaDialog.setOnItemSelectedListener(which -> onAreaSelected(which));
        getBaseActivity().showDialog(areaDialog);
    }

    private void onAreaSelected(int which) {
        // The label and the areaCode sent with requests both come from the same converted entry.
        // which must be a valid index into areaCodes.
        tvArea.setText(AreaCodeUtils.getAreaCode(areaCodes[which]));
        areaCode = AreaCodeUtils.getAreaCode(areaCodes[which]);

    }
}
