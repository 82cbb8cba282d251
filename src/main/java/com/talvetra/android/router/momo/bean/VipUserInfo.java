package com.talvetra.android.router.momo.bean;

import com.talvetra.android.router.momo.model.VipUser;

/**
 * VIP data carried by beans such as a feed author's badge; the VIP label reads it as a VipUser.
 */
public interface VipUserInfo extends VipUser {
}
