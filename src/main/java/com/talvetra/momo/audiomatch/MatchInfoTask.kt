/*
 * Runs the start-match API call as a background task. On success it copies the returned timing,
 * page details and mode flags into the shared AudioMatchState and AudioMatchConfig, then passes
 * the model to the caller's callback. New-user mode is requested only for automatic matches when
 * the animation utility says so. It is cleared again unless the response confirms a new user.
 * Every error reaches the optional error callback, but two error codes skip the base class's error
 * handling.
 */
package com.talvetra.momo.audiomatch

import com.talvetra.android.module.specific.data.a.a as safe
import com.talvetra.http.exception.HttpBaseException
import com.talvetra.mmutil.task.TaskExecutor
import com.talvetra.momo.audiomatch.api.AudioMatchApi
import com.talvetra.momo.audiomatch.model.MatchInfoModel
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.util.SvgaAnimUtil

class MatchInfoTask(
    private var matchModeOverride: Int?, //默认是匹配状态
    private var matchStage: String, //用户匹配当前阶段
    private val autoMatch: Boolean,
    private var callBack: (MatchInfoModel?) -> Unit, // 返回结果
    private var errorCallBack: ((Exception) -> Unit)?
) : TaskExecutor.Task<Any?, Any?, MatchInfoModel?>(*arrayOf<Any>("")) {

    private var newUserMode: Boolean = false

    protected override fun executeTask(vararg arrayOfAny: Any?): MatchInfoModel? {
        if (SvgaAnimUtil.shouldUseNewUserMode() && autoMatch) {
            newUserMode = true
        }
        return AudioMatchApi().startMatch(matchModeOverride, matchStage, newUserMode)
    }

    override fun onTaskError(e: Exception) {
        // Both checks use safe casts, so an exception that is not from HTTP has a null code and
        // still gets the base handling.
        if ((e as? HttpBaseException)?.errorCode != AudioMatchState.codeNeg201 && (e as? HttpBaseException)?.errorCode != AudioMatchState.codeNeg202) {
            super.onTaskError(e)
        }
        errorCallBack?.invoke(e)
    }

    override fun onTaskSuccess(matchInfoModel: MatchInfoModel?) {
        super.onTaskSuccess(matchInfoModel)
        AudioMatchState.status = matchStage
        AudioMatchState.startTime = matchInfoModel?.startTime.safe(0L)
        AudioMatchState.matchingInfoModel = matchInfoModel?.pageDetail
        AudioMatchState.ratio = matchInfoModel?.startDelayTime ?: 0f
        if (matchInfoModel != null && matchInfoModel.pageDetail != null && matchInfoModel.pageDetail!!.newUser == 1 && newUserMode) {
            // A null override falls back to the normal matching type.
            AudioMatchState.matchMode = matchModeOverride ?: AudioMatchState.typeMatching
        }else{
            SvgaAnimUtil.clearNewUserMode()
        }
        matchInfoModel?.isSpeedEnable?.let {
            AudioMatchConfig.isSpeedEnabled = it.toInt() == 1
        }
        matchInfoModel?.matchMode?.let {
            AudioMatchState.state = it.toInt()
        }
        callBack.invoke(matchInfoModel)
    }
}
