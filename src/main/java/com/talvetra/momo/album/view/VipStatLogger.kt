/*
 * A statistics interface whose implementation comes from ServiceLocator. Each call reports the
 * annotated event with the VIP type and checked flag as string parameters.
 */
package com.talvetra.momo.album.view

import com.talvetra.statistic.event.annotation.Event
import com.talvetra.statistic.event.annotation.Param

interface VipStatLogger {

    @Event(page = "vip.priority", action = "content.chat_check_select", eventId = "17122")
    fun reportCheckSelect(@Param(key = "vip_type") vipType: String, @Param(key = "is_checked") isChecked: String)
}
