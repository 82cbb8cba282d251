package com.talvetra.momo;

import android.app.Activity;

import com.talvetra.momo.service.bean.User;

/**
 * The app's facts for its modules: the signed-in user's membership and the activity in front.
 */
public class AppUtils {

    public static boolean isSvip() {
        User user = MomoUtils.getCurrentUser();
        return user != null && user.isSvip();
    }

    public static boolean isVip() {
        User user = MomoUtils.getCurrentUser();
        return user != null && user.isMomoVip();
    }

    public static int getProductId() {
        return MomoUtils.getProductId();
    }

    public static Activity getCurrentActivity() {
        return MomoUtils.getCurrentActivity();
    }
}
