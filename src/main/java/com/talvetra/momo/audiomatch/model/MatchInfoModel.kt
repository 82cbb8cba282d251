/*
 * Holds the match page settings that Gson reads: mode, speed switch, start time and delay, and a
 * nested MatchingInfoModel with the page text.
 */
package com.talvetra.momo.audiomatch.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

//语聊匹配页信息
class MatchInfoModel {
    //匹配方式
    @Expose
    @SerializedName("matchMode")
    var matchMode: Int? = 1

    //是否可以加速匹配
    @Expose
    @SerializedName("voiceProductSwitch")
    var isSpeedEnable: Int? = null

    //开始匹配时间
    @Expose
    @SerializedName("startTime")
    var startTime: Long = 0

    //开始匹配延时
    @Expose
    @SerializedName("startDelayTime")
    var startDelayTime: Float = 0f

    //匹配页详情
    @Expose
    @SerializedName("pageDetail")
    var pageDetail: MatchingInfoModel? = null

    /**
     * Runs after the property initializers, so a new instance has isSpeedEnable set to 0 rather
     * than null.
     */
    init {
        //设置是否可以加速匹配
        isSpeedEnable = 0
    }
}
