package com.talvetra.momo.dynamicresources

import com.talvetra.momo.util.MomoKit
import java.io.File

/**
 * Downloadable resources that a feature needs before it runs. One is there when its folder under
 * the app's files/dynamic_resources holds files. The quick-chat ones are the media engine's native
 * libraries, which no server here hands out, so loading one that is missing fails.
 */
class DRItems private constructor(private val names: List<String>) {

    fun combine(other: DRItems): DRItems = DRItems(names + other.names)

    fun checkAndLoad(
        load: Boolean,
        showProgress: Boolean,
        onExistLocal: () -> Unit,
        onNotExistLocal: () -> Unit,
        onSuc: () -> Unit,
        onFail: (String) -> Unit
    ) {
        val root = File(MomoKit.getContext().filesDir, "dynamic_resources")
        if (names.all { File(root, it).list().orEmpty().isNotEmpty() }) {
            onExistLocal()
            onSuc()
            return
        }
        onNotExistLocal()
        if (load) {
            onFail("资源未下载完成")
        }
    }

    companion object {
        val DR_QUICK_CHAT_BASE = DRItems(listOf("quickchat_base"))
        val DR_QUICK_CHAT_VIDEO = DRItems(listOf("quickchat_video"))
    }
}
