/*
 * Records account events for statistics. Register and login notify traffic statistics of an
 * account change and record an entry source, while launch only records a source.
 */
package com.talvetra.momo.account.login

import com.talvetra.momo.common.AppKit
import com.talvetra.momo.statistics.traffic.TrafficStatistics
import com.talvetra.momo.util.stat.EntrySourceRecorder

object LoginStatistics {
    fun reportRegister() {
        TrafficStatistics.getInstance().onAccountChanged()
        EntrySourceRecorder.record("register")
    }

    fun reportLogin(isReLogin: Boolean) {
        TrafficStatistics.getInstance().onAccountChanged()
        // A login that is not a relogin is recorded as launch, not login.
        EntrySourceRecorder.record(if (isReLogin) "login" else "launch")
    }

    fun reportLaunch() {
        val isOnline = AppKit.getAccountManager() != null && AppKit.getAccountManager().isOnline()
        if (isOnline) {
            EntrySourceRecorder.record("launch")
        }
    }
}
