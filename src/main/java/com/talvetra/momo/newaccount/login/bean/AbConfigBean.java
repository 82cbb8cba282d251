package com.talvetra.momo.newaccount.login.bean;

import com.google.gson.annotations.SerializedName;

/** One AB experiment's assignment: the group that the account is in. */
public class AbConfigBean {
    @SerializedName("groupId")
    public String groupId;
}
