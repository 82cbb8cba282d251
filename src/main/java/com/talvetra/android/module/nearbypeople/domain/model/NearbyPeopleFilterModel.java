package com.talvetra.android.module.nearbypeople.domain.model;

import com.talvetra.momo.android.view.dialog.Gender;

/**
 * The nearby-people filter: gender, last-active window, age range, constellation (0 = any) and
 * the VIP, real-man and online switches (1 = on).
 */
public class NearbyPeopleFilterModel {

    /** How recently a person was active, in minutes. */
    public enum Timeline {
        MINUTE_15, MINUTE_60, MINUTE_1440, MINUTE_4320
    }

    private Gender gender = Gender.ALL;
    private Timeline activeTime = Timeline.MINUTE_4320;
    private int minAge = 18;
    private int maxAge = 40;
    private int constellation;
    private int vip_filter;
    private int realman_filter;
    private int online_filter;

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Timeline getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(Timeline activeTime) {
        this.activeTime = activeTime;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public int getVip_filter() {
        return vip_filter;
    }

    public void setVip_filter(int vip_filter) {
        this.vip_filter = vip_filter;
    }

    public int getRealman_filter() {
        return realman_filter;
    }

    public void setRealman_filter(int realman_filter) {
        this.realman_filter = realman_filter;
    }

    public int getOnline_filter() {
        return online_filter;
    }

    public void setOnline_filter(int online_filter) {
        this.online_filter = online_filter;
    }
}
