package com.talvetra.momo.personalprofile.gotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvetra.android.router.momo.GotoRouter;

/**
 * A goto that opens one tab of the user profile page for the momoid given as its param. It answers
 * false when no screen of the app takes the profile intent.
 */
public abstract class ProfilePageGoto implements GotoRouter.Goto {
    public static final String ACTION_PROFILE = "com.talvetra.momo.action.PROFILE";
    public static final String KEY_MOMOID = "momoid";
    public static final String KEY_TAB = "tab";

    private final String action;
    private final String tab;

    protected ProfilePageGoto(String action, String tab) {
        this.action = action;
        this.tab = tab;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public boolean execute(Context context, String param) {
        Intent intent = new Intent(ACTION_PROFILE).setPackage(context.getPackageName())
                .putExtra(KEY_MOMOID, param).putExtra(KEY_TAB, tab);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
