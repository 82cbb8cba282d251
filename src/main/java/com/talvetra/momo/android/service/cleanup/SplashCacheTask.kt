/*
 * Removes splash screen assets that no longer belong to a live splash, as a CleanTask that is
 * skipped while no account is logged in. Each splash sorts its background, footer, splash and SVGA
 * files into a save set or a remove set. Entries that are in remove but not in save are deleted.
 * Then files in the app files directory whose names start with cp_ and appear in neither set are
 * deleted too.
 */
package com.talvetra.momo.android.service.cleanup

import com.talvetra.cleaner.CleanTask
import com.talvetra.cleaner.config.CleanConfig
import com.talvetra.moarch.account.AccountKit
import com.talvetra.momo.MomoKit
import com.talvetra.momo.service.splash.SplashScreenService
import com.talvetra.momo.util.StringUtils

import java.io.File
import java.util.HashSet

/**
 *@Function:清楚闪播资源
 */
class SplashCacheTask : CleanTask() {
    override fun execute() = clearUnusedSplash()
    override fun shouldSkip() = !AccountKit.getAccountManager().isLoggedIn()

    companion object {
        /**
         * 清除冗余缓存，过期时间内的闪屏资源保留
         */
        fun clearUnusedSplash() {
            val service = SplashScreenService.getInstance()
            val splashList = service.getSplashList()
            val today = System.currentTimeMillis()
            val remove = HashSet<String>()
            val save = HashSet<String>()
            if (splashList != null) for (screen in splashList) {
                // Errors from one splash are swallowed, so the rest are still sorted.
                try {
                    // A splash is kept only when it has an end time still in the future and force
                    // clean is off. A null end time counts as expired. Example: an end time an
                    // hour ahead keeps its files, but with force clean on they go to remove.
                    if (screen.endtime != null && (today <= screen.endtime.time && !CleanConfig.isForceClean())) {
                        if (!StringUtils.isEmpty(screen.bgFileName)) save.add(screen.bgFileName)
                        if (!StringUtils.isEmpty(screen.footFileName)) save.add(screen.footFileName)
                        var file = screen.splashFile
                        if (file != null && file.exists()) save.add(file.absolutePath)
                        file = screen.svgaFile
                        if (file != null && file.exists()) save.add(file.absolutePath)
                        continue
                    }
                    if (!StringUtils.isEmpty(screen.bgFileName)) remove.add(screen.bgFileName)
                    if (!StringUtils.isEmpty(screen.footFileName)) remove.add(screen.footFileName)
                    var file = screen.splashFile
                    if (file != null && file.exists()) remove.add(file.absolutePath)
                    file = screen.svgaFile
                    if (file != null && file.exists()) remove.add(file.absolutePath)
                } catch (e: Exception) {
                }
            }
            if (remove.isNotEmpty()) {
                for (item in remove) {
                    // A name shared by an expired splash and a live one lands in both sets and is
                    // left alone.
                    if (!save.contains(item)) {
                        var file: File? = null
                        val separator = File.separator
                        // Entries with a path separator are absolute paths. Bare names are
                        // resolved in the app's private files directory.
                        if (item.contains(separator)) {
                            file = File(item)
                        } else {
                            file = MomoKit.getContext().getFileStreamPath(item)
                        }
                        if (file != null && file.exists()) {
                            file.delete()
                        }
                    }
                }
            }
            val cfile = MomoKit.getContext().filesDir.listFiles()
            // The break makes the body run at most once per entry, so it acts as a plain file
            // check and directories are skipped.
            cfile.map { item ->
                while (item.isFile) {
                    val name = item.name
                    if (name.startsWith("cp_") && !save.contains(name) && !remove.contains(name)) {
                        item.delete()
                    }
                    break
                }
            }
        }
    }
}
