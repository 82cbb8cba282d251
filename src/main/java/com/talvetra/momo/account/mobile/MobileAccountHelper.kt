package com.talvetra.momo.account.mobile

/**
 * Phone-number (one-tap) accounts: at start the one-tap login config is fetched in the background.
 */
object MobileAccountHelper {

    fun init() {
        QuickLoginConfig.requestConfig()
    }
}
