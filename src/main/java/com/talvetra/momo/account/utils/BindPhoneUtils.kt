/*
 * After a phone bind succeeds, updates the current user's area code and number on a background
 * dispatcher. It then saves both the user and its security info through UserService, and does
 * nothing when there is no current user.
 */
package com.talvetra.momo.account.utils

import com.talvetra.momo.MomoKit
import com.talvetra.momo.service.user.UserService
import com.talvetra.mmutil.task.TaskDispatchers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BindPhoneUtils {
    /**
     * 绑定手机完成工作
     */
    fun onBindPhoneSuccess(countryCode: String, phoneNumber: String) = GlobalScope.launch(TaskDispatchers.dispatcher()) {
        MomoKit.getCurrentUser()?.let {
            it.setAreaCode(countryCode)
            it.setPhoneNumber(phoneNumber)

            UserService.getInstance()
                .apply {
                    saveOrUpdate(it)
                    securityInfo.apply {
                        // This reads the number set just above, so the new value is stored.
                        bindPhone = it.phoneNumber
                    }.let {
                        // Here it is the security info returned by apply, not the user.
                        saveSecurityInfo(it)
                    }
                }
        }
    }
}
