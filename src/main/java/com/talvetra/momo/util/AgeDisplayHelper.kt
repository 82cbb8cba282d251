package com.talvetra.momo.util

import com.talvetra.framework.storage.kv.KV

/**
 * Whether women's ages are left off badges, as the server's config sets it.
 */
object AgeDisplayHelper {
    const val KEY_HIDE_FEMALE_AGE = "key_hide_female_age"

    fun isFemaleAgeHidden(): Boolean = KV.getBoolean(KEY_HIDE_FEMALE_AGE, false)

    fun shouldHideFemaleAge(): Boolean = isFemaleAgeHidden()
}
