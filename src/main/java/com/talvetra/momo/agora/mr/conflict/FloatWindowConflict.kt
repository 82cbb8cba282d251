/*
 * Keeps a floating audio window from lingering when another business starts: checkConflict closes
 * the window if it is showing, optionally with a toast, yet always reports no conflict, so this
 * strategy never blocks a caller.
 */
package com.talvetra.momo.agora.mr.conflict

import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig.BusinessType
import com.talvetra.momo.universe.phonograph.PhonographController

class FloatWindowConflict : ConflictStrategy {
    override fun isBusy(): Boolean {
        return PhonographController.getInstance()?.isShowing() == true
    }

    override fun checkConflict(businessType: BusinessType, showToast: Boolean): Boolean {
        return when (businessType) {
            BusinessType.COMMON -> closeFloatWindowIfOpen(showToast)
            // UNI_AUDIO is the only type that leaves the window open.
            BusinessType.UNI_AUDIO -> false
            else -> closeFloatWindowIfOpen(showToast)
        }
    }

    override fun stop() {
        if (isBusy()) {
            // stop has no showToast flag, so this toast appears whenever the window was open.
            Toaster.show("已关闭小宇宙音频浮窗")
        }
        PhonographController.getInstance()?.close()
    }

    private fun closeFloatWindowIfOpen(showToast: Boolean): Boolean {
        if (PhonographController.getInstance()?.isShowing() == true) {
            PhonographController.getInstance()?.close()
            if (showToast) {
                Toaster.show("已关闭小宇宙音频浮窗")
            }
        }
        return false
    }
}
