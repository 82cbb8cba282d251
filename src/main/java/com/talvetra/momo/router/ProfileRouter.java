package com.talvetra.momo.router;

import android.app.Activity;
import android.content.Context;

import com.talvetra.android.router.momo.GotoRouter;

import info.xudshen.android.appasm.AppAssembler;

import java.util.Map;

/** Loads user profiles and opens the profile page. */
public interface ProfileRouter {
    /** Loads momoid's profile and hands it to listener; source and logSource say who asked. */
    void loadProfile(String momoid, String source, String logSource, Map<String, String> extras, OnProfileFetchedListener listener);

    void gotoProfile(Activity activity, ProfileGotoParams params);

    /** Opens momoid's profile page through the "goto_profile" goto. */
    default void gotoProfile(Context context, String momoid) {
        AppAssembler.getService(GotoRouter.class).navigate("[资料|goto_profile|" + momoid + "]", context);
    }
}
