/*
 * Reports whether the current user falls in the A group of the feedpublish experiment. It fetches
 * that config through the AB test router on every call and returns false when no config exists.
 */
package com.talvetra.momo.abtest

import android.text.TextUtils

import com.talvetra.android.router.momo.business.abtest.ABTestRouter
import com.talvetra.momo.newaccount.login.bean.AbConfigBean

import info.xudshen.android.appasm.AppAssembler

object FeedPublishAbTest {

    fun isVariantA():Boolean{
        val bean = (AppAssembler.getImplement(ABTestRouter::class.java) as ABTestRouter).getConfig(
            "feedpublish",
            AbConfigBean::class.java
        )
        if (bean != null) {
            return TextUtils.equals(bean.groupId, "flsnmfgy_A")
        }

        return false
    }

}
