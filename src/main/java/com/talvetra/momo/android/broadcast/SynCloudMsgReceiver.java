/*
 * Declares the cloud-message sync action and, unlike most of its siblings, builds an IntentFilter
 * by hand and passes it to registerFilter.
 */
package com.talvetra.momo.android.broadcast;

import android.content.Context;
import android.content.IntentFilter;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.MomoUtils;

public class SynCloudMsgReceiver extends BaseReceiver {
    /**
     * 要求同步消息
     */
    public final static String cloudMsgSynAction = MomoUtils.getAppChannel() + ".action.cloudmsg.syn";
    
    public SynCloudMsgReceiver(Context context) {
        super(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(cloudMsgSynAction);
        // A subclass overriding registerFilter would change where this filter goes.
        registerFilter(filter);
    }

}
