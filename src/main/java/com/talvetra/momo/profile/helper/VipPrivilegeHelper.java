package com.talvetra.momo.profile.helper;

import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.service.bean.User;

/**
 * VIP privileges that a user holds without a plain VIP level: an SVIP has them all.
 */
public class VipPrivilegeHelper {

    public static boolean hasVipPrivilege() {
        User user = MomoUtils.getCurrentUser();
        return user != null && user.isSvip();
    }
}
