/*
 * Answers questions about the microvideo experiment. Each method fetches the config afresh through
 * the AB test router, then either compares its group id or returns it.
 */
package com.talvetra.momo.abtest

import android.text.TextUtils

import com.talvetra.android.router.momo.business.abtest.ABTestRouter
import com.talvetra.momo.newaccount.login.bean.AbConfigBean

import info.xudshen.android.appasm.AppAssembler

object MicroVideoAbTest {

    fun isVariantA(): Boolean {
        val bean: AbConfigBean? =
            (AppAssembler.getImplement(ABTestRouter::class.java) as ABTestRouter).getConfig(
                "microvideo",
                AbConfigBean::class.java
            )
        if (bean != null) {
            return TextUtils.equals(bean.groupId, "vziypfyw_A")
        }

        // A missing config counts as neither variant, so isVariantA and isVariantB can both be
        // false.
        return false
    }

    fun isVariantB(): Boolean {

        val bean: AbConfigBean? =
            (AppAssembler.getImplement(ABTestRouter::class.java) as ABTestRouter).getConfig(
                "microvideo",
                AbConfigBean::class.java
            )
        if (bean != null) {
            return TextUtils.equals(bean.groupId, "vziypfyw_B")
        }

        return false
    }

    fun getGroupId():String{
        val bean: AbConfigBean? =
            (AppAssembler.getImplement(ABTestRouter::class.java) as ABTestRouter).getConfig(
                "microvideo",
                AbConfigBean::class.java
            )
        // When no microvideo config is available, callers get an empty string instead of null.
        return if (bean != null) bean.groupId else ""
    }
}
