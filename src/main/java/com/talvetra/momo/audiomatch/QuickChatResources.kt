/*
 * Combines the quick chat base and video dynamic resources into one item and exposes a single
 * check-and-load call whose four callbacks all default to no-ops.
 */
package com.talvetra.momo.audiomatch

import com.talvetra.momo.dynamicresources.DRItems

class QuickChatResources{
      companion object{
          private val quickChatResource = DRItems.DR_QUICK_CHAT_BASE.combine(DRItems.DR_QUICK_CHAT_VIDEO)

                fun checkQuickChatResource(
                onExitLocal: () -> Unit = {},
                onNotExistLocal: () -> Unit = {},
                onSuc: () -> Unit = {},
                onFail: (String) -> Unit = {}
            ) = quickChatResource.checkAndLoad(
                true, true, onExitLocal, onNotExistLocal, onSuc, onFail = onFail
            )
        }
}
