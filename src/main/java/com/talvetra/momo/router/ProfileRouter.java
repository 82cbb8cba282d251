package com.talvetra.momo.router;

import android.app.Activity;

import java.util.Map;

/** Loads user profiles and opens the profile page. */
public interface ProfileRouter {
    /** Loads momoid's profile and hands it to listener; source and logSource say who asked. */
    void loadProfile(String momoid, String source, String logSource, Map<String, String> extras, OnProfileFetchedListener listener);

    void gotoProfile(Activity activity, ProfileGotoParams params);
}
