/*
 * Defines the user-profile action names, each built from AppEnvironment's action prefix plus an
 * .action.user. suffix, and registers them on one receiver when it is constructed. Because the
 * fields are static final, each string is fixed when the class is first loaded, and whatever the
 * prefix returns at that moment is kept. A sender and this receiver must use the same constant for
 * a broadcast to match.
 */
package com.talvetra.momo.android.broadcast;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.util.AppEnvironment;

/**
 * 详细资料界面刷新
 */
public class ReflushUserProfileReceiver extends BaseReceiver {

    /**
     * The string itself is spelled reflush, so a sender must use this constant rather than
     * retyping a refresh spelling.
     */
    public final static String reflushAction = AppEnvironment.instance.getActionPrefix() + ".action.user.reflush";
    public final static String refreshGroupAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshgroup";
    public final static String userSettingAction = AppEnvironment.instance.getActionPrefix() + ".action.user.usersetting";
    public final static String refreshSnsAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshsns";
    public final static String refreshFansAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshfans";
    public final static String refreshDecorationAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshdecoration";
    public final static String refreshVasAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshvas";
    /**
     * The only action declared here that the constructor does not register.
     */
    public final static String refreshGiftAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshgift";
    public final static String refreshLocalDataAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshlocaldata";
    public static final String removeFansAction = AppEnvironment.instance.getActionPrefix() + ".action.user.removefans";
    public static final String refreshAudioAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshaudio";
    public static final String refreshVisitorListAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshvisitorlist";
    public static final String refreshTagListAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshtaglist";
    public static final String refreshFromNetAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshfromnet";

    /**
     * Uses an underscored suffix, unlike the run-together names above, so the exact text matters
     * when matching.
     */
    public static final String refreshAfterAvatarCheckAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refresh_after_avatar_check";

    public static final String refreshAfterEditCardAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refresh_after_edit_card";
    public static final String refreshMoodAction = AppEnvironment.instance.getActionPrefix() + ".action.user.refreshmood";


    public ReflushUserProfileReceiver(Context context) {
        super(context);
        // Registers sixteen of the seventeen declared actions in one call; a new action field
        // needs a matching entry here for instances to receive it.
        registerActions(removeFansAction, reflushAction, refreshLocalDataAction, userSettingAction, refreshGroupAction,
                refreshSnsAction, refreshFansAction, refreshDecorationAction, refreshVasAction, refreshAudioAction, refreshVisitorListAction,
                refreshTagListAction,refreshFromNetAction, refreshAfterAvatarCheckAction, refreshAfterEditCardAction,refreshMoodAction);
    }

}
