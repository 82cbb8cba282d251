package com.talvetra.android.router.momo.model;

/**
 * A user as the badge row reads it.
 */
public interface UserInfo extends VipUser {
    String getSex();

    int getAge();

    boolean isOfficial();

    /** "both" when each follows the other. */
    String getRelation();

    boolean showRelation();

    int getGrowthLevel();

    String getConstellation();

    String getSpecialIndustryName();

    /** Addresses of the tag icons, or null. */
    String[] getTagIcons();
}
