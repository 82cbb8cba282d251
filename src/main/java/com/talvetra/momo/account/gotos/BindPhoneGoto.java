package com.talvetra.momo.account.gotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.momo.account.activity.BindPhoneActivity;

/** goto_new_bind_phone: opens the bind-phone screen (no bind_from, so it returns when done). */
public class BindPhoneGoto implements GotoRouter.Goto {
    @Override
    public String getAction() {
        return "goto_new_bind_phone";
    }

    @Override
    public boolean execute(Context context, String param) {
        if (context instanceof Activity) {
            BindPhoneActivity.start((Activity) context, new Bundle());
        } else {
            context.startActivity(new Intent(context, BindPhoneActivity.class)
                    .putExtra("bind_phone_bundle", new Bundle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return true;
    }
}
