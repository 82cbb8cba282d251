/*
 * Declares one micro-video red-dot action from the app channel; with no constructor, nothing is
 * registered here.
 */
package com.talvetra.momo.android.broadcast;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.MomoUtils;

public class RefreshMicroVideoReceiver extends BaseReceiver {
    public final static String microVideoShowReddotAction = MomoUtils.getAppChannel() + ".action.micro.video.show.reddot";
    
}
