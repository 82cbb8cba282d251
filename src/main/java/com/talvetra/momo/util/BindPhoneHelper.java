package com.talvetra.momo.util;

import android.content.Context;
import android.text.TextUtils;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.service.bean.User;

import info.xudshen.android.appasm.AppAssembler;

/**
 * Whether the current user still has to bind a phone, the tip that asks for it, and the way to the
 * binding screen (the goto_new_bind_phone goto).
 */
public class BindPhoneHelper {
    static final String GOTO_BIND_PHONE = "[绑定手机|goto_new_bind_phone|]";
    private Context context;

    public BindPhoneHelper(Context context) {
        this.context = context;
    }

    /** A logged-in user without a phone number has to bind one. */
    public boolean needBindPhone(int mode) {
        User user = MomoUtils.getCurrentUser();
        return user != null && TextUtils.isEmpty(user.phoneNumber);
    }

    /** The tip is shown only while binding is needed. */
    public boolean isTipEnabled(int mode) {
        return needBindPhone(mode);
    }

    public String getTipText() {
        return context.getString(R.string.bind_phone_tip);
    }

    public int getTipColor(int mode) {
        return context.getResources().getColor(R.color.bind_phone_tip_link);
    }

    public void onTipClick() {
        startBindPhone();
    }

    public void startBindPhone() {
        AppAssembler.getService(GotoRouter.class).navigate(GOTO_BIND_PHONE, context);
    }

    public void release() {
    }
}
