/*
 * Singleton that answers the DNS library's foreground query with the flag AppForegroundManager
 * keeps from activity start and stop counts.
 */
package com.talvetra.momo;

import com.talvetra.mmdns.MDDNSEntrance;

/**
 * 判断当前应用的前后台状态
 */
public final class ForegroundChecker implements MDDNSEntrance.ForegroundGetter {

    public static final ForegroundChecker INSTANCE = new ForegroundChecker();

    private ForegroundChecker() {

    }

    @Override
    public boolean isForeGround() {
        return AppForegroundManager.isInForeground();
    }
}
