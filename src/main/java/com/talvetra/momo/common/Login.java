package com.talvetra.momo.common;

import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.android.service.XServiceX;

/** The login state: online means a user is logged in and signed in to the IM server. */
public class Login {
    private static final Login INSTANCE = new Login();

    public static Login getInstance() {
        return INSTANCE;
    }

    public boolean isOnline() {
        return MomoUtils.getCurrentUser() != null && XServiceX.imAuthed;
    }
}
