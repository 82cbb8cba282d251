/*
 * Deletes leftover video files from three app directories as a CleanTask. Every plain file
 * directly in the temp video directory is removed. The feed video and video directories are walked
 * recursively, and only files whose names contain .mp4_ are deleted, if they are older than the
 * age limit or if force clean is on.
 */
package com.talvetra.momo.android.service.cleanup

import android.text.TextUtils
import com.talvetra.cleaner.CleanTask
import com.talvetra.cleaner.config.CleanConfig
import com.talvetra.momo.AppDirs

import java.io.File

/**
 *@Function:清除小视频和图片缓存目录下的垃圾文件
 */
class TempFileTask() : CleanTask() {
    override fun execute() = runAll()

    companion object {
        // Thirty days in milliseconds: 1000 × 60 × 60 × 24 × 30 = 2,592,000,000.
        private val maxAgeMillis: Long = 1000L * 60 * 60 * 24 * 30

        /**
         * 清除低于限定日期的文件
         */
        private fun deleteOldFiles(dir: File?) {
            if (dir?.isDirectory == true) {
                for (file in dir.listFiles()) {
                    if (file?.isFile == true && file.exists()) {
                        // Example: a file last modified 31 days ago passes, while one from 29 days
                        // ago is kept unless force clean is on.
                        if (CleanConfig.isForceClean() ||
                                System.currentTimeMillis() - file.lastModified() > maxAgeMillis) {
                            val name = file.getName()
                            if (!TextUtils.isEmpty(name)) {
                                if (name.contains(".mp4_")) {
                                    file.delete()
                                }
                            }
                        }
                    } else {
                        // An entry that is not an existing file, such as a subdirectory, is
                        // recursed into. A non-directory then stops at the isDirectory check.
                        deleteOldFiles(file)
                    }
                }
            }
        }

        fun runAll() {
            cleanTempFiles()
            cleanVideoCache()
            cleanImageCache()
        }

        fun cleanVideoCache() {
            deleteOldFiles(AppDirs.feedVideoDir())
        }

        fun cleanImageCache() {
            deleteOldFiles(AppDirs.videoDir())
        }

        fun cleanTempFiles() {
            // 删除_temp文件
            val dir = AppDirs.tempVideoDir()
            if (dir != null && dir.exists()) {
                val subFiles: Array<File>? = dir.listFiles()
                if (subFiles != null) {
                    for (subFile in subFiles) {
                        if (subFile.isFile) {
                            subFile.delete()
                        }
                    }
                }
            }
        }
    }
}
