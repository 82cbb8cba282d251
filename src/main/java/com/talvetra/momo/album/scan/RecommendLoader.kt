/*
 * Fetches album recommendations once and passes them to a callback, whichever of the two is set
 * first. The init block starts a LoadTask on TaskExecutor only if the trans bean's extra bundle
 * has KEY_LOAD_ALBUM_RECOMMEND set to true and its mode is 1. The task stores its result through
 * setRecommends. Both setRecommends and setCallback call notifyCallback, so the list reaches the
 * callback when the later of the two arrives.
 */
package com.talvetra.momo.album.scan

import com.talvetra.mmutil.task.TaskExecutor
import com.talvetra.momo.moment.mvp.MomentConstants
import com.talvetra.momo.moment.mvp.VideoInfoTransBean
import com.talvetra.momo.protocol.http.UserApi
import com.talvetra.momo.service.bean.user.AlbumRecommendBean

class RecommendLoader(mTransBean: VideoInfoTransBean? = null) {

    private var transBean = mTransBean

    init {
        if (transBean != null && transBean!!.extraBundle != null && transBean!!.extraBundle.getBoolean(MomentConstants.KEY_LOAD_ALBUM_RECOMMEND) && transBean!!.mode == 1) {
            TaskExecutor.execute(describeSelf(), LoadTask())
        }
    }

    fun cancel() {
        TaskExecutor.cancelByTag(describeSelf())
    }

    private var recommends: List<AlbumRecommendBean>? = null

    private var callback: RecommendLoader.LoadCallback? = null

    /**
     * 加载Recommend成功后，调用此方法
     */
    fun setRecommends(list: List<AlbumRecommendBean>?) {
        recommends = list
        notifyCallback()
    }

    /**
     * 设置加载成功回调
     */
    fun setCallback(loadCallback: RecommendLoader.LoadCallback?) {
        callback = loadCallback
        notifyCallback()
    }

    /**
     * A null or empty list never reaches the callback, and a failed task leaves recommends null.
     * Setting a callback again after a load delivers the same list again.
     */
    private fun notifyCallback() {
        if (recommends != null && recommends!!.isNotEmpty()) {
            callback?.onLoaded(recommends!!)
        }
    }

    inner class LoadTask : TaskExecutor.Task<Any, Any, List<AlbumRecommendBean>>("") {

        override fun onTaskSuccess(result: List<AlbumRecommendBean>?) {
            setRecommends(result)
        }

        override fun onTaskError(e: Exception?) {
        }

        override fun executeTask(vararg params: Any?): List<AlbumRecommendBean> {
            val api = UserApi.getInstance()
            return api.getAlbumRecommends()
        }
    }

    interface LoadCallback {
        /**
         * JvmSuppressWildcards keeps the Java signature as a plain List of AlbumRecommendBean
         * instead of a wildcard type.
         */
        fun onLoaded(recommends: List<@JvmSuppressWildcards AlbumRecommendBean>)
    }

    /**
     * Class name plus this instance's hex hashCode; it serves as the task tag, so cancel targets
     * only tasks this instance posted.
     */
    private fun describeSelf(): String {
        return javaClass.name + "@" + Integer.toHexString(hashCode())
    }
}
