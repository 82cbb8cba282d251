package com.talvetra.momo.android.synctask;

import com.talvetra.momo.router.OnProfileFetchedListener;
import com.talvetra.momo.router.ProfileResult;
import com.talvetra.momo.service.bean.User;

/**
 * Keeps the user given at construction and passes it, with each fetched profile, to
 * UserFetchTask.fillUserProfile.
 */
public final class UserFetchTaskProfileListener implements OnProfileFetchedListener {
    public final User f$0;

    public UserFetchTaskProfileListener(User user) {
        this.f$0 = user;
    }

    @Override
    public final void onProfileFetched(ProfileResult result) {
        UserFetchTask.fillUserProfile(this.f$0, result);
    }
}
