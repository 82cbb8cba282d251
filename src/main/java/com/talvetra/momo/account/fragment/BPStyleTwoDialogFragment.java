/*
 * Shows a second style of binding dialog with a title, content, description and image taken from a
 * DataBean argument. Its bind button hands the bean's bind URL to ChatImageLoader and then
 * dismisses. It has no input fields and no presenter, and both buttons close the dialog.
 */
package com.talvetra.momo.account.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.StatelessDialogFragment;

import com.talvetra.android.login.base.bean.BindPhoneStatusBean.DataBean;
import com.talvetra.framework.kotlin.ImageLoader;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.router.ChatImageLoader;

/**
 * 绑定弹窗--样式2
 */
public class BPStyleTwoDialogFragment extends StatelessDialogFragment implements View.OnClickListener  {
    private Button btnBind;
    private ImageView ivClose;
    private DataBean dataBean;
    private Bundle arguments;
    private TextView tvContent;
    private TextView tvDesc;
    private TextView tvTitle;
    private ImageView ivBind;
    private String bindUrl;

    public BPStyleTwoDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle starts empty, so the texts, image and bind URL are filled only if a
     * DataBean is added under "dialog_content".
     */
    public static BPStyleTwoDialogFragment newInstance() {
        Bundle args = new Bundle();

        BPStyleTwoDialogFragment fragment = new BPStyleTwoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = getArguments();
        // Missing arguments are tolerated here and simply leave dataBean null.
        if (arguments != null) {
            dataBean = arguments.getParcelable("dialog_content");
        }
        Dialog dialog = new Dialog(getContext(), R.style.dialogFragment);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.auth_module_dialog_bind_phone_styletwo, null);
        initViews(inflate);
        bindListeners();
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.bran_online_supervise_animation);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Window setup matches the first style: full width minus 22.5 dp on each side, a
            // transparent background, centred and sized to content.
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
    public void onStart() {
        super.onStart();
    }

    private void initViews(View view) {
        tvContent = view.findViewById(R.id.auth_module_dialog_tv_content);
        tvDesc = view.findViewById(R.id.auth_module_dialog_tv_desc);
        tvTitle = view.findViewById(R.id.auth_module_dialog_tv_title);
        ivBind = view.findViewById(R.id.auth_module_dialog_iv_bind);
        btnBind = view.findViewById(R.id.auth_module_dialog_btn_bind);
        ivClose = view.findViewById(R.id.auth_module_dialog_iv_close);
        // With no DataBean, bindUrl stays null and the image view gets no image.
        if (dataBean != null) {
            tvTitle.setText(dataBean.getTitle());
            tvContent.setText(dataBean.getContent());
            tvDesc.setText(dataBean.getDesc());
            // The image URL is handed to ImageLoader for ivBind, and bindUrl is kept for the bind
            // click.
            ImageLoader.load(dataBean.getImageUrl()).into(ivBind);
            bindUrl = dataBean.getBindUrl();

        }
    }



    private void bindListeners() {
        btnBind.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.auth_module_dialog_btn_bind) {
            // Passes the URL captured at view creation, which may be null, along with the
            // fragment's context. The dismiss follows in the same click.
            ChatImageLoader.create(bindUrl, getContext()).execute();
            dismissAllowingStateLoss();
        } else if (id == R.id.auth_module_dialog_iv_close) {
            dismissAllowingStateLoss();
        }
    }
}
