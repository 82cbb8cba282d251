package com.talvetra.android.router.momo.util;

import com.talvetra.momo.mulog.MULog;
import com.talvetra.momo.mulog.pair.MUPairItem;

/** Statistics events go out as business logs ("momo-stat/event/name key=value"). */
public class StatReporterImpl implements StatReporter {
    @Override
    public void logEvent(String event, String key, String value) {
        MULog.business("momo-stat").secondLBusiness("event").thirdLBusiness(event)
                .addBodyItem(new MUPairItem(key, value)).commit();
    }
}
