/*
 * Background task that first tells NearByAdReceiver the ad at the given position changed and then
 * reports the ad id through NearbyAdApi. A reporting failure propagates from executeTask;
 * otherwise it returns null.
 */
package com.talvetra.momo.android.synctask;

import com.talvetra.mmutil.task.AsyncTaskRunner;
import com.talvetra.momo.android.broadcast.NearByAdReceiver;
import com.talvetra.momo.protocol.http.NearbyAdApi;

public class NearbyAdTask extends AsyncTaskRunner.Task {
    private String adId;
    private int adPosition = -1;

    public NearbyAdTask(String adId, int adPosition) {
        this.adId = adId;
        this.adPosition = adPosition;
    }

    protected Object executeTask(Object... params) throws Exception {
        NearByAdReceiver.notifyAdChanged(this.adId, this.adPosition);
        NearbyAdApi.getInstance().reportAd(this.adId);
        return null;
    }
}
