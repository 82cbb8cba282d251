/*
 * Loads the user-testing config with a POST that sends no parameters, then turns the "data" field
 * of the JSON reply into UserTestingConfigData with Gson. The request only runs when the Flowable
 * is subscribed, on the executor threads passed to FlowableUseCase.
 */
package com.talvetra.momo.android.service.test.config

import com.talvetra.framework.rxjava.interactor.FlowableUseCase
import com.talvetra.mmutil.task.ThreadExecutors
import com.talvetra.momo.android.service.test.data.UserTestingConfigData
import com.talvetra.momo.protocol.http.core.HttpClient
import com.talvetra.momo.util.GsonUtils

import io.reactivex.Flowable

import java.util.HashMap

import org.json.JSONObject

class UserTestingConfigTask : FlowableUseCase<UserTestingConfigData, String>(ThreadExecutors.executionThread(), ThreadExecutors.postExecutionThread()) {

    @Throws(Exception::class)
    private fun requestConfig(): UserTestingConfigData {
        val rs = HttpClient.doPost("http://m.sample.example/inc/everybodytest/case/shakeUser", HashMap())
        val data = JSONObject(rs).optString("data")
        return GsonUtils.getGson().fromJson(data, UserTestingConfigData::class.java)
    }

    /**
     * The String argument is ignored. fromCallable sends a new request for each subscriber, and
     * any exception thrown by requestConfig reaches that subscriber as onError.
     */
    override fun buildUseCaseFlowable(s: String?): Flowable<UserTestingConfigData> {
        return Flowable.fromCallable { requestConfig() }
    }
}
