package com.talvetra.android.mvvm.common.log;

import com.talvetra.momo.mulog.MULog;
import com.talvetra.momo.mulog.pair.MUPairItem;

/** Logs the steps of a user flow (such as login) as business logs. */
public class FlowLogger {
    public static void logStep(String step, String value) {
        MULog.business("momo-flow").secondLBusiness("step").thirdLBusiness(step)
                .addBodyItem(new MUPairItem("value", value)).commit();
    }
}
