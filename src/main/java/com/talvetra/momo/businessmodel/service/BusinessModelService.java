package com.talvetra.momo.businessmodel.service;

import com.talvetra.momo.MomoKit;
import com.talvetra.momo.service.bean.User;

/**
 * The business models' view of the app: the signed-in user.
 */
public class BusinessModelService {
    public User getCurrentUser() {
        return MomoKit.getCurrentUser();
    }
}
