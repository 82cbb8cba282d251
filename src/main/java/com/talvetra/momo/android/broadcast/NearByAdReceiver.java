package com.talvetra.momo.android.broadcast;

import android.content.Context;
import android.content.Intent;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.momo.util.AppEnvironment;

/**
 * 附近广告变更广播: carries the ad id ("adid") and its position in the list ("position").
 */
public class NearByAdReceiver extends BaseReceiver {
    public final static String adChangedAction = AppEnvironment.instance.getActionPrefix() + ".action.nearby.ad.changed";

    public NearByAdReceiver(Context context) {
        super(context);
        registerActions(adChangedAction);
    }

    public static void notifyAdChanged(String adId, int position) {
        Context context = AppEnvironment.instance.getContext();
        Intent intent = new Intent(adChangedAction);
        intent.setPackage(context.getPackageName());
        intent.putExtra("adid", adId);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }
}
