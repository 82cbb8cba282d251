/*
 * Runs the user-testing feature from one shared object: a persisted on/off flag and shake-page URL
 * in KV, starting or stopping UserTestingService, opening the shake page, and a screenshot flow.
 * startScreenShot checks the flag and storage permission on the main thread and answers the web
 * page's callback. saveBitmapToDisk then captures the current window on a background coroutine,
 * saves it to the album directory, copies it to the external cache and opens gotoUrl with that
 * path attached. screenShotRunning is shared by both methods and keeps two captures from
 * overlapping.
 */
package com.talvetra.momo.android.service.test.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View

import com.cosmos.mdlog.MDLog
import com.talvetra.framework.storage.kv.KV
import com.talvetra.mmutil.FileUtil
import com.talvetra.mmutil.HashUtils
import com.talvetra.mmutil.task.CoroutineDispatchers
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.android.service.test.UserTestingService
import com.talvetra.momo.mk.MomoMKWebActivity
import com.talvetra.momo.permission.PermissionHelper
import com.talvetra.momo.util.AlbumNotifyHelper
import com.talvetra.momo.util.MediaScanHelper
import com.talvetra.momo.videochat.friendvideo.videoOrderRoom.activity.WebPanelActivity
import com.talvetra.push.util.AppContext

import talvetra.com.mklibrary.core.base.ui.MKWebView
import talvetra.com.mklibrary.core.offline.OfflineUtils

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

object UserTestingHelper {

    private const val TAG = "UserTestingHelper"

    /**
     * startScreenShot sets this before a capture. It is cleared when storage permission is
     * missing, or in saveBitmapToDisk's finally block once the capture ends.
     */
    private val screenShotRunning = AtomicBoolean()//是否正在截屏

    /**
     * In-memory flag kept apart from the persisted KV flag; only setUserTestingOpen and the getter
     * touch it here.
     */
    private val userTestingOpen = AtomicBoolean()//是否允许内测上报

    /**
     * Hash code of the activity that was current when the shake page opened, or 0 when there was
     * none.
     */
    private val pageHashCode = AtomicInteger()

    /**
     * Reads the persisted service flag, which is false until setUserTesting or setOpenServiceFlag
     * stores a value.
     */
    @JvmStatic
    fun isUserTestingServiceOpen() = KV.getBoolean("key_open_user_testing_service", false)

    @JvmStatic
    fun setUserTesting(context: Context, open: Boolean, url: String?) {
        // A null url leaves the flag, the stored page and the service untouched. Otherwise both
        // values are persisted before the service is started or destroyed.
        if (url == null) return
        setOpenServiceFlag(open)
        KV.putValue("key_user_testing_shake_page",url)
        if (open) {
            UserTestingService.startIfEligible(context)
        } else {
            UserTestingService.onDestroy()
        }
    }

    private fun recycleBitmap(bitmap: Bitmap?){
        if (bitmap!=null && !bitmap.isRecycled){
            bitmap.recycle()
        }
    }

    /**
     * @param callId for insertCallback
     */
    private fun insertCallback(webCoreView: MKWebView?, callId: String? ,status : Int){
        // Answers the page's callId with a JSON object whose status is 0. Nothing is sent when
        // webCoreView is null.
        val jsonObject = JSONObject()
        jsonObject.put("status",0)
        webCoreView?.insertCallback(callId,jsonObject.toString())
    }

    @JvmStatic
    fun startScreenShot(gotoUrl: String? , webCoreView: MKWebView? ,callId : String?){
        // If any argument is null or the service flag is off, the call returns and the page gets
        // no callback.
        if (gotoUrl == null || webCoreView == null || callId == null)
            return
        if (!isUserTestingServiceOpen())
            return
        // getAndSet claims the flag atomically, so a call made while a capture runs returns at
        // once with no callback.
        if (screenShotRunning.getAndSet(true))
            return
        // The permission check and callback run on the main dispatcher. The callback goes out
        // before the capture begins, so the page hears back even if saving fails later.
        GlobalScope.launch (CoroutineDispatchers.mainDispatcher()) {
            if (checkCurrentActivity()){
                insertCallback(webCoreView,callId, 0)
                saveBitmapToDisk(gotoUrl)
            }else{
                Toaster.show("未授权示例应用使用存储权限，请进行授权后使用")
                // Releasing the flag here lets the user try again after granting the permission.
                screenShotRunning.set(false)
            }
        }
    }

    /**
     * Returns the live AtomicBoolean itself, so callers can read or change the running state
     * directly.
     */
    fun getScreenShotRunning() : AtomicBoolean {
        return screenShotRunning
    }

    fun getUserTestingOpen() : AtomicBoolean {
        return userTestingOpen
    }

    @JvmStatic
    fun setUserTestingOpen(isOpen : Boolean) {
        userTestingOpen.set(isOpen)
        MDLog.i(TAG,"isUserTestingOpen=$isOpen")
    }

    fun openShakePage() {
        // Opens the stored page in WebPanelActivity from the current activity and records that
        // activity's hash code. It returns early when no page is stored, and any error is only
        // logged.
        try {
            val shakePage = getShakePage()
            if (shakePage == null) {
                return
            }
            val activity = MomoUtils.getCurrentActivity()
            WebPanelActivity.start(activity, shakePage)
            pageHashCode.set(if (activity != null) activity.hashCode() else 0)
        } catch (e: Throwable) {
            MDLog.printErrStackTrace(TAG, e)
        }
    }

    @JvmStatic
    fun getShakePage() = KV.getString("key_user_testing_shake_page", null as String?)

    @JvmStatic
    fun setOpenServiceFlag(isOpen : Boolean) {
        KV.putValue("key_open_user_testing_service", isOpen)
    }

    private fun checkCurrentActivity() :Boolean{
        val activity = MomoUtils.getCurrentActivity()
        // Returns false, without asking for permission, when there is no current activity.
        return activity?.let { checkStoragePermission(it) }?:false
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is granted. Otherwise it requests the permission
     * with request code 1000 and returns false, so the user has to start the screenshot again
     * after granting it.
     */
    private fun checkStoragePermission(activity: Activity) : Boolean {
        //检查文件操作权限-读写权限
        val permissionList : Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val noGrantedPermissionList = PermissionHelper.getInstance().findDeniedPermissions(activity, *permissionList)
        // A null denied list counts as granted, the same as an empty one.
        val needRequestPermission = noGrantedPermissionList.isNullOrEmpty().not()
        if (!needRequestPermission){//有权限，直接保存图片
            return true
        }else{
            //申请文件操作权限
            PermissionHelper.getInstance().requestPermissions(activity, noGrantedPermissionList!!.toTypedArray(), 1000)
            return false
        }
    }

    /**
     * Does not claim screenShotRunning itself, but always clears it in finally.
     */
    fun saveBitmapToDisk(gotoUrl: String) {
        GlobalScope.launch (CoroutineDispatchers.backgroundDispatcher()) {
            delay(100)
            var bitMap : Bitmap? = null
            var fos: FileOutputStream? = null
            try {
                val mActivity = MomoUtils.getCurrentActivity()
                if (mActivity != null) {
                    val decorView = mActivity.window?.decorView
                    if (decorView != null) {
                        // The view's drawing cache is built and read on the main dispatcher, and
                        // the cache is destroyed before the work returns to the background
                        // dispatcher for the file steps.
                        withContext(CoroutineDispatchers.mainDispatcher()) {
                            // 设置视图缓存质量
                            decorView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_LOW
                            decorView.buildDrawingCache()
                            decorView.isDrawingCacheEnabled = false
                            // 获取bitmap
                            bitMap = Bitmap.createBitmap(decorView.drawingCache)
                            decorView.isDrawingCacheEnabled = false
                            decorView.destroyDrawingCache()
                        }
                        val appCacheDir = AlbumNotifyHelper.getAblumNotifyHelper().getAlbumDirPath()
                        // The file name is a hash of the current time in milliseconds, so names
                        // differ from one capture to the next.
                        val fileAvatar = File(appCacheDir, HashUtils.hash(System.currentTimeMillis().toString() + "") + ".jpg")
                        fos = FileOutputStream(fileAvatar)
                        bitMap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        val externalCacheDir = AppContext.getContext().externalCacheDir
                        var externalCacheDirPath: String? = null
                        if (externalCacheDir != null){
                            externalCacheDirPath = externalCacheDir.absolutePath
                        }
                        // When there is no external cache dir, the parent is null and the copy
                        // target is just the bare file name.
                        val mkCacheFile = File(externalCacheDirPath , fileAvatar.name)
                        FileUtil.copyFile(fileAvatar,mkCacheFile)
                        // Tells the media store about the new file so that it shows up in the
                        // gallery.
                        MediaScanHelper.notifyMediaStore(System.currentTimeMillis(), fileAvatar, true)
                        Toaster.show("图片已保存到相册")

                        // The converted cache path is added as _local_path: a gotoUrl that already
                        // has a query gets "&_local_path=…", and one without a query gets
                        // "?_local_path=…".
                        val buildUpon: Uri.Builder = Uri.parse(gotoUrl).buildUpon()
                        buildUpon.appendQueryParameter("_local_path", OfflineUtils.convertLocalPath(mkCacheFile.absolutePath))
                        val buildUrl=  buildUpon.build().toString()
                        // Opens the page from whichever activity is current at this moment, which
                        // may not be the one that was captured.
                        MomoMKWebActivity.start(MomoUtils.getCurrentActivity(),buildUrl)
                    }
                }
            } catch (e: Throwable) {
                // Any failure is only logged here; the page already got its callback, so no error
                // reaches it.
                MDLog.printErrStackTrace(TAG, e)
            } finally {
                try {
                    // Frees the bitmap whether or not the file was written. The running flag is
                    // cleared last, so the next capture can start only after cleanup.
                    recycleBitmap(bitMap)
                    fos?.close()
                    fos?.flush()
                } catch (e: Throwable) {
                    MDLog.printErrStackTrace(TAG, e)
                }
                screenShotRunning.set(false)
            }
        }
    }

}
