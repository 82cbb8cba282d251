package com.talvetra.momo.util.stat;

import com.talvetra.momo.mulog.MULog;
import com.talvetra.momo.mulog.pair.MUPairItem;

/** Records how the user entered the app ("register", "login", "launch") as a business log. */
public class EntrySourceRecorder {
    public static void record(String source) {
        MULog.business("momo-basic").secondLBusiness("Entry").thirdLBusiness("source")
                .addBodyItem(new MUPairItem("source", source)).commit();
    }
}
