/*
 * Runs the patch lifecycle for the app. checkFromApi requests the hotfix mark after a random
 * delay, and dealHotfixResult either wipes the patch when told it is offline or starts
 * downloadPatch. A finished download is checked against patchSign, saved to KV through
 * savePatchInfo, then applied through usePatch. cleanPatch undoes the save and deletes the files.
 * patchVersion, applyNum and retryTimes are shared mutable state across these paths.
 */
package com.meituan.robust.manager

import android.text.TextUtils
import com.talvetra.downloader.b
import com.talvetra.downloader.bean.e
import com.talvetra.framework.storage.kv.KV
import com.talvetra.mmutil.app.AppContext
import com.talvetra.mmutil.k
import com.talvetra.momo.hotfix.PatchManipulateImp
import com.talvetra.momo.hotfix.PatchRobustLogger
import com.talvetra.momo.hotfix.RobustCallBackSample
import com.talvetra.momo.util.GsonUtils
import com.meituan.robust.PatchExecutor
import com.meituan.robust.manager.apt.HotfixConfigV2Getter
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object RobustManager {
    /**
     * Everything under this directory, including the downloaded jar, is removed by cleanPatch.
     */
    private val hotfixDirPatch = AppContext.getContext().filesDir.toString() + "/hotfix"
    /**
     * -1 means KV has not been read yet, 0 means no patch, and a positive value is the saved
     * version; savePatchInfo and cleanPatch keep it in step with KV.
     */
    private var patchVersion = -1
    const val uniqueSign = ""


    /**
     * Reset to false before each apply and not set to true in this object.
     */
    var patchSuc = false
    /**
     * Counts usePatch calls in this process that reach the limit check, so applies stop once the
     * configured maximum is reached.
     */
    private var applyNum = 0
    const val MARK_HOTFIX = "65540"
    const val PATCH_INFO = "hotfix_patch_info"

    fun checkFromApi() {
        if (HotfixConfigV2Getter.get().hotfixSwitch() != 1)
            return
        if (TextUtils.isEmpty(uniqueSign)) {
            return
        }
        // Failures of the request are logged under api_get_fail and not rethrown.
        GlobalScope.launch(com.talvetra.mmutil.task.e.a.a()) {
            try {
                // 随机延迟 1~1000ms 后请求
                delay((1..1000).random(Random.Default).toLong())
                com.talvetra.momo.protocol.http.d.a().a(listOf(MARK_HOTFIX), null, null)
            } catch (e: Throwable) {
                PatchRobustLogger.a("api_get_fail", e.message)
            }
        }
    }

    /**
     * Example: the first call sees -1 and parses the saved record; if it holds version 3, the
     * cache becomes 3 and the recursive call returns "3". With no record the cache becomes 0 and
     * the result is "". The recursion ends after one level because the cache is then at least 0.
     */
    fun getPatchVersion(): String {
        try {
            when {
                patchVersion > 0 -> return patchVersion.toString()
                patchVersion == 0 -> return ""
                else -> Unit
            }
            val patchInfo = GsonUtils.getGson().fromJson(KV.getString(PATCH_INFO, ""), HotFixInfoData::class.java)
            // A null parse result or a null version leaves the cache at 0.
            patchVersion = patchInfo?.patchVersion ?: 0
            return getPatchVersion()
        } catch (e: Throwable) {
            return ""
        }
    }

    fun dealHotfixResult(parseJsonObj: JSONObject) {
        // optInt yields 0 for a missing key, so only an explicit off_line of 1 clears the patch.
        if (parseJsonObj.optInt("off_line") == 1) {
            cleanPatch()
            return
        }
        val patchUrl = parseJsonObj.optString("patch_url")
        // A missing or empty patch_url does nothing, and any existing patch is kept.
        if (patchUrl.isNotEmpty()) {
            PatchRobustLogger.a("api_check_result")
            downloadPatch(HotFixInfoBean(
                    base_version = parseJsonObj.optInt("base_version"),
                    patch_version = parseJsonObj.optInt("patch_version"),
                    patch_url = parseJsonObj.optString("patch_url"),
                    patch_sign = parseJsonObj.optString("patch_sign"),
                    base_unique_sign = parseJsonObj.optString("base_unique_sign"),
                    off_line = parseJsonObj.optInt("off_line")
            ).toData())
        }
    }

    fun downloadPatch(hotFixInfoData: HotFixInfoData) {
        // A non-null result from c for this URL ends the call, so the same patch is not queued
        // twice.
        val downloadTask = b.b().c(hotFixInfoData.patchUrl)
        if (downloadTask != null) {
            return
        }

        b.b().a(hotFixInfoData.patchUrl, object : b.a {
            override fun onStart(downloader: b?, downloadInfo: e?) {
            }

            override fun onProcess(downloader: b, downloadInfo: e) {

            }

            override fun onPause(downloader: b, downloadInfo: e) {
            }

            override fun onCancel(downloader: b, downloadInfo: e) {
            }

            override fun onCompleted(downloader: b, task: e) {
                // The listener only reacts to the task whose URL matches this patch.
                if (task.a == hotFixInfoData.patchUrl) {
                    retryTimes = 0
                    PatchRobustLogger.a("download_suc")
                    GlobalScope.launch(com.talvetra.mmutil.task.e.a.a()) {
                        try {
                            // On a digest mismatch the failure is only logged; nothing is saved or
                            // applied, and no cleanup runs.
                            val md5 = k.a(File(task.l))
                            if (!TextUtils.equals(hotFixInfoData.patchSign, md5)) {
                                PatchRobustLogger.a("download_fail", "patch包与签名对比失败")
                            } else {
                                // The info is saved before the apply, so getPatchVersion already
                                // reports the new version. usePatch then runs on the g()
                                // dispatcher.
                                savePatchInfo(hotFixInfoData)
                                withContext(com.talvetra.mmutil.task.e.a.g()){
                                    usePatch()
                                }

                            }
                        } catch (e: Throwable) {
                            PatchRobustLogger.a("download_suc_catch", e.message)
                            // Any exception while hashing, saving or applying wipes the saved info
                            // and the files.
                            cleanPatch()
                        }
                    }
                }

            }

            override fun onFailed(downloader: b?, downloadInfo: e?, errorCause: Int) {
                try {
                    if (downloadInfo?.a == hotFixInfoData.patchUrl) {
                        // One retry is allowed: retryTimes goes from 0 to 1 and downloadPatch runs
                        // again. A second failure resets the counter, logs, and cleans, so there
                        // are two attempts in total.
                        if (retryTimes < 1) {
                            retryTimes++
                            downloadPatch(hotFixInfoData)
                        } else {
                            retryTimes = 0
                            PatchRobustLogger.a("download_fail", "patch下载两次依然失败")
                            cleanPatch()

                        }
                    }

                } catch (e: Throwable) {

                }
            }
        })
        val task = e()
        task.i = 2
        task.v = 100
        // Field a holds the URL that both callbacks compare against.
        task.a = hotFixInfoData.patchUrl
        task.c = hotFixInfoData.patchUrl
        val dirfile = File(hotfixDirPatch)
        // The directory must exist before the downloader writes the jar into it.
        if (!dirfile.exists()) {
            dirfile.mkdirs()
        }
        // The target is <filesDir>/hotfix/patch_temp.jar, the same path onCompleted hashes through
        // task.l.
        task.l = "$originPath.jar"
        b.b().a(task)
    }

    fun savePatchInfo(hotFixInfoBean: HotFixInfoData) {
        KV.saveValue(PATCH_INFO, GsonUtils.getGson().toJson(hotFixInfoBean))
        patchVersion = hotFixInfoBean.patchVersion ?: 0
    }

    fun cleanPatch() {
        try {
            PatchRobustLogger.a("patch_clean")
            // The cache is set to 0 rather than -1, so getPatchVersion returns "" without reading
            // KV again.
            KV.putValue(PATCH_INFO, null)
            patchVersion = 0
            File(hotfixDirPatch).deleteRecursively()
        } catch (e: Exception) {
            PatchRobustLogger.a("patch_clean_error", e.message)
        }
    }

    val patchPath: String
        get() = hotfixDirPatch + File.separator + "patch"

    /**
     * Evaluates to the patch path with "_temp" appended.
     */
    val originPath: String
        get() = "$patchPath${"_temp"}"

    fun usePatch() {
        if (HotfixConfigV2Getter.get().hotfixSwitch() != 1) {
            return
        }
        val applyMaxTime = HotfixConfigV2Getter.get().applyMaxTime()
        // Post-increment: with a limit of 4, the calls that see applyNum 0 through 3 proceed and
        // the fifth returns. A disabled switch returns before counting.
        if (applyMaxTime <= applyNum++) {
            return
        }
        patchSuc = false
        // Patch loading is handed to PatchExecutor together with the app's manipulate and callback
        // implementations.
        val patchExecutor = PatchExecutor(AppContext.getContext(), PatchManipulateImp(), RobustCallBackSample())
        patchExecutor.start()
    }

    /**
     * Shared by every download started from this object, and reset on success or after the final
     * failure.
     */
    private var retryTimes = 0
}
