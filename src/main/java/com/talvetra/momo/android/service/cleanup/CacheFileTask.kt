/*
 * Deletes the cache files that FileCacheDao lists for clearing, together with their database
 * records, as a CleanTask. Fetching the DAO and the list sits under a catch-all, so a failure
 * there only logs and ends the run. The deletions then run inside one database transaction, and
 * each file is removed from disk before its record is deleted.
 */
package com.talvetra.momo.android.service.cleanup

import com.cosmos.mdlog.MDLog
import com.talvetra.cleaner.CleanTask
import com.talvetra.momo.service.bean.CacheFileBean
import com.talvetra.momo.service.filecache.FileCacheDao

import java.io.File

/**
 *@Function:删除缓存文件及其记录
 */
class CacheFileTask : CleanTask() {
    override fun execute() = cleanExpiredFiles()

    companion object {
        fun cleanExpiredFiles() {
            val fileCacheDao: FileCacheDao
            val clearList: List<CacheFileBean>
            try {
                fileCacheDao = FileCacheDao.getInstance()
                // A null list ends the run the same way an empty one does below.
                clearList = fileCacheDao.getClearList() ?: return
            } catch (e: Throwable) {
                MDLog.printErrStackTrace(CacheFileTask::class.simpleName, e)
                return
            }

            if (clearList.size <= 0) {
                return
            }

            try {
                try {
                    fileCacheDao.getDatabase().beginTransaction()
                    for (bean in clearList) {
                        val file = File(bean.path)
                        if (file.exists()) {
                            file.delete()
                        }
                        fileCacheDao.delete(bean)
                    }
                    // Reached only when every bean was handled without an exception. Otherwise
                    // endTransaction closes the transaction without it being marked successful.
                    fileCacheDao.getDatabase().setTransactionSuccessful()
                } catch (e: Exception) {
                    MDLog.printErrStackTrace(CacheFileTask::class.simpleName, e)
                } finally {
                    fileCacheDao.getDatabase().endTransaction()
                }
            } catch (e: Throwable) {
                MDLog.printErrStackTrace(CacheFileTask::class.simpleName, e)
            }
        }
    }
}
