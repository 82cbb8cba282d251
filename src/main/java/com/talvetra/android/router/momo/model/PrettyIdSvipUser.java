package com.talvetra.android.router.momo.model;

/**
 * An SVIP user who may hold a pretty id.
 */
public interface PrettyIdSvipUser extends VipUser {
    boolean isPrettyIdSVip();
}
