package com.talvetra.momo.service.bean;

import com.talvetra.android.router.momo.model.VipUser;

import java.util.Date;

/** A user of the app as the client keeps it. */
public class User implements VipUser, com.talvetra.momo.router.UserInfo, com.talvetra.moarch.account.IUser {
    public String momoid;
    public String name;
    public String[] photos;
    /** "M" or "F". */
    public String sex;
    public int vipLevel;
    public int svipLevel;
    public boolean yearVip;
    public boolean yearSvip;
    public int age;
    /** An official account shows the official mark instead of gender and age. */
    public boolean official;
    /** The relation of the current user to this one: "none", "follow", "fans", "both". */
    public String relation;
    public Date blocktime;
    /** The bound phone number; empty until the user binds one. */
    public String phoneNumber;
    /** The area code of the bound phone number, such as "+86". */
    public String areaCode;
    private long locTimesec;
    /** The wealth (fortune) level, 0 when unknown. */
    public int fortuneLevel;

    public User() {
    }

    public User(String momoid) {
        this.momoid = momoid;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /** The first photo, which is the avatar; null without photos. */
    public String getAvatar() {
        return photos != null && photos.length > 0 ? photos[0] : null;
    }

    public boolean isMale() {
        return "M".equalsIgnoreCase(sex);
    }

    public boolean isMomoVip() {
        return vipLevel > 0;
    }

    public boolean isSvip() {
        return svipLevel > 0;
    }

    public boolean isMomoYearVip() {
        return yearVip;
    }

    public boolean isYearSvip() {
        return yearSvip;
    }

    public int getVipActivityLevel() {
        return vipLevel;
    }

    public int getSvipActivityLevel() {
        return svipLevel;
    }

    public String getSex() {
        return sex;
    }

    public long getLocTimesec() {
        return locTimesec;
    }

    public void setLocTimesec(long locTimesec) {
        this.locTimesec = locTimesec;
    }

    @Override
    public int getFortuneLevel() {
        return fortuneLevel;
    }
}
