/*
 * Describes VIP user info that can also supply badge text, type, visibility, tags, an icon URL and
 * a title.
 */
package com.talvetra.momo.android.view.badgeview

import com.talvetra.android.router.momo.bean.VipUserInfo
import com.talvetra.momo.service.bean.UserTag

interface BadgeInfo : VipUserInfo {
    fun getBadgeText(): String?

    fun getBadgeType(): Int

    fun isBadgeShown(): Boolean

    fun getTags(): List<UserTag?>?

    fun getIconUrl(): String?

    fun getTitle(): String?
}
