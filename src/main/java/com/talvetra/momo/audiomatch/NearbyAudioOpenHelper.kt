/*
 * Routes users into the nearby voice matching flow: it opens the matching or chat screen for a
 * session already in progress, starts a new match request, and handles buying products and reading
 * the coin balance. Page opening is driven by NearbyAudioManager's state flags and by the activity
 * currently in front, taken from MomoUtils. A match request runs as a MatchInfoTask on
 * TaskExecutor and only then calls NearbyAudioManager.startMatching. Network calls run on a
 * background dispatcher, and their results are switched back to the main dispatcher before any UI
 * work.
 */
package com.talvetra.momo.audiomatch

import android.content.Context
import android.content.Intent
import com.talvetra.android.router.momo.business.pay.PayRequest
import com.talvetra.android.router.momo.business.pay.PayRouter
import com.talvetra.framework.base.BaseActivity
import com.talvetra.http.exception.HttpBaseException
import com.talvetra.mmutil.task.TaskDispatchers
import com.talvetra.mmutil.task.TaskExecutor
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.agora.mr.conflictHelper.ConflictHelper
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig
import com.talvetra.momo.audiomatch.api.AudioMatchApi
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.model.AudioMatchPayParam
import com.talvetra.momo.audiomatch.view.AudioMatchActivity
import com.talvetra.momo.audiomatch.view.BuyProductDialog
import com.talvetra.momo.audiomatch.view.NearbyAudioChatActivity
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.exception.MomoServerException
import com.talvetra.momo.util.StringUtils
import info.xudshen.android.appasm.a_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NearbyAudioOpenHelper {
    /**
     * 匹配相关页面入口，如果有正在聊天，优先进入聊天，在进入匹配
     */
    fun openMatchPage(context: Context?) {
        // The matching check and the chatting check are independent, so if both flags are set,
        // both pages are started one after the other.
        if (NearbyAudioManager.isMatching()) {
            showAudioMatch(context)
        }
        if (NearbyAudioManager.isChatting() && context != null) {
            val currentActivity = MomoUtils.getCurrentActivity()
            // If the chat screen is already in front and loadChatSetting returns true, no new chat
            // activity is started.
            if (currentActivity is NearbyAudioChatActivity && currentActivity.loadChatSetting()) {
                return
            }
            if (currentActivity is BaseActivity) {
                // Any dialog on the current screen is closed before the chat activity is pushed
                // over it.
                currentActivity.closeDialog()
            }
            context.startActivity(Intent(context, NearbyAudioChatActivity::class.java))
        }
    }

    /**
     * 打开语音匹配中页面
     */
    private fun showAudioMatch(context: Context?) {
        if (context == null) {
            return
        }
        val currentActivity = MomoUtils.getCurrentActivity()
        // The start is skipped only when the match screen is in front and its view model is
        // already initialized; a match screen without an initialized view model is started again.
        if (currentActivity is AudioMatchActivity) {
            if (currentActivity.isViewModelInitialized()) {
                return
            }
        }
        val intent = Intent(context, AudioMatchActivity::class.java)
        // The new-task flag lets a Context that is not an Activity start this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 开始匹配
     */
    fun startAudioMatch(context: Context, matchMode: Int = AudioMatchState.typeMatching) {
        // Nothing happens while ConflictHelper reports a conflict for the nearby voice business.
        if (ConflictHelper.hasConflict(VideoConflictConfig.BusinessType.NEARBY_AUDIO)) {
            return
        }
        //是否有正在进行中的匹配或者聊天,有的话跳转到指定页面即可
        if (NearbyAudioManager.isInCallFlow()) {
            openMatchPage(context)
            return
        }
        // Passes autoMatch true and no success block, so only the error path is handled here.
        requestMatch(matchMode, AudioMatchState.statusFirst, true, null
        ) { exception ->
            if (exception is HttpBaseException) {
                // Only an HttpBaseException with error code codeNeg201 leads to the product
                // purchase dialog; any other failure is dropped silently.
                if (exception.errorCode == AudioMatchState.codeNeg201) {
                    if (StringUtils.isNotEmpty(exception.message)) {
                        Toaster.show(exception.message)
                    }
                    MainScope().launch {
                        withContext(TaskDispatchers.background()) {
                            try {
                                val listProducts = AudioMatchApi().listProducts(scene = AudioMatchState.otherKey)
                                if (listProducts.second?.list != null) {
                                    withContext(TaskDispatchers.main()) {
                                        // The dialog is attached to whatever activity is in front
                                        // when the product list arrives, and it is skipped if
                                        // there is none.
                                        MomoUtils.getCurrentActivity()
                                            ?.let {
                                                BuyProductDialog(it).also { dialog ->
                                                    dialog.bindProductInfo(
                                                        listProducts.first,
                                                        listProducts.second
                                                    )
                                                    dialog.show()
                                                }
                                            }
                                    }
                                }
                            } catch (e: Exception) {
                                Toaster.show(e.message)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 继续匹配
     */
    fun requestMatch(
        matchMode: Int?,
        matchStage: String,
        autoMatch: Boolean,
        successBlock: (() -> Unit)?,
        errorCallBack: ((Exception) -> Unit)?
    ) {
        // The task is tagged with this object's hashCode, so every request made through this
        // helper shares one tag.
        TaskExecutor.execute(
            2,
            hashCode(), MatchInfoTask(matchMode, matchStage, autoMatch,
                { matchInfoModel ->
                    if (matchInfoModel?.pageDetail?.newUser == 1) {
                        showAudioMatch(MomoUtils.getCurrentActivity())
                        return@MatchInfoTask
                    }
                    /**
                     * 开始匹配
                     */
                    NearbyAudioManager.startMatching()
                    //处理下一个流程
                    successBlock?.invoke()
                }
            ) { exception -> errorCallBack?.invoke(exception) }
        )
    }

    /**
     * 购买商品
     */
    fun productPay(productType: Int, price: Int, callBack: () -> Unit): Job {
        // The returned Job lets the caller cancel the purchase; MainScope is never cancelled here.
        return MainScope().launch {
            withContext(TaskDispatchers.background()) {
                try {
                    val payRequest = AudioMatchPayParam().apply {
                        this.productType = productType
                        paySource = AudioMatchState.mode2
                    }
                    AudioMatchApi().payProduct(payRequest)
                    withContext(TaskDispatchers.main()) {
                        // An exception thrown by callBack or by the restart is caught by the same
                        // catch below, because this block is nested in the try.
                        callBack()
                        Toaster.show("购买成功，开始匹配")
                        MomoUtils.getCurrentActivity()?.let {
                            startAudioMatch(
                                it,
                                if (productType == AudioMatchState.code101 || productType == AudioMatchState.code100) {
                                    AudioMatchState.typeChatting
                                } else {
                                    AudioMatchState.typeMatching
                                }
                            )
                        }
                    }

                } catch (e: Exception) {
                    // The catch runs in the background context, so the toast and the pay router
                    // call are made from there; exceptions other than MomoServerException are
                    // dropped silently.
                    if (e is MomoServerException) {
                        e.message?.let { Toaster.show(it) }
                        // On server error code -200, the platform pay flow is opened for the
                        // current activity with the given price, and its dialog is shown.
                        if (e.errorCode == -200) {
                            val payBuilder = PayRequest.Builder(
                                MomoUtils.getCurrentActivity(),
                                AudioMatchState.code11001,
                                AudioMatchState.logTag
                            ).setPrice(price)
                                .setShowDialog(true)
                                .build()
                            (a_2.a(PayRouter::class.java) as PayRouter).pay(
                                payBuilder
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取陌陌币
     */
    fun getMomoCoin(callBack: (Int) -> Unit): Job {
        return MainScope().launch {
            withContext(TaskDispatchers.background()) {
                try {
                    val listProducts = AudioMatchApi().listProducts(scene = AudioMatchState.otherKey)
                    // callBack receives goldBalance only when the product list is present; on an
                    // empty result or a failure it is never called.
                    if (listProducts.second?.list != null) {
                        withContext(TaskDispatchers.main()) {
                            callBack(listProducts.second!!.goldBalance)
                        }
                    }
                } catch (e: Exception) {
                    // 查询失败时忽略
                }
            }
        }
    }
}
