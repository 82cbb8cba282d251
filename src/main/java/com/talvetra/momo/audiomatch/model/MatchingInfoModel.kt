package com.talvetra.momo.audiomatch.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

//匹配页内容体
class MatchingInfoModel {
    /**
     * 匹配文案提示
     */
    @Expose
    @SerializedName("hintTitle")
    var hintTitle: String? = "正在匹配异性"

    /**
     * 匹配文案提示集合
     */
    @Expose
    @SerializedName("hintList")
    var hintList: ArrayList<String>? = null

    /**
     * 动态匹配文案提示
     */
    @Expose
    @SerializedName("hintTitleList")
    var hintTitleList: ArrayList<String>? = null

    /**
     * 延迟提示
     */
    @Expose
    @SerializedName("delayedHintTitle")
    var delayedHintTitle: String? = null

    /**
     * 延迟提示集合
     */
    @Expose
    @SerializedName("delayedHintList")
    var delayedHintList: ArrayList<String>? = null


    /**
     * banner内容集合
     */
    @Expose
    var banners: ArrayList<String>? = null

    /**
     * 头像
     */
    @Expose
    var avatars: ArrayList<String>? = null

    /**
     * 新用户标识
     */
    @Expose
    @SerializedName("newUser")
    var newUser = 0
}
