package com.talvetra.android.router.momo.model;

/**
 * Membership of a user as the VIP labels read it.
 */
public interface VipUser {
    boolean isMomoVip();

    boolean isSvip();

    boolean isMomoYearVip();

    boolean isYearSvip();

    int getVipActivityLevel();

    int getSvipActivityLevel();
}
