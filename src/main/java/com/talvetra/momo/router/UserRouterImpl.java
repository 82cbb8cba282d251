package com.talvetra.momo.router;

import com.talvetra.momo.MomoUtils;

/**
 * The application's current user (null before sign-in).
 */
public class UserRouterImpl implements UserRouter {
    @Override
    public UserInfo getCurrentUser() {
        return MomoUtils.getCurrentUser();
    }
}
