/*
 * Holds process-wide mutable state for one nearby voice match and chat, readable and writable by
 * any caller. It also exposes its private constants through read-only getters. Assigning chatInfo
 * marks infoReady as true. reset returns the session fields to their starting values before a new
 * match.
 */
package com.talvetra.momo.audiomatch.viewmodel

import com.talvetra.momo.audiomatch.model.ChatOverModel
import com.talvetra.momo.audiomatch.model.MatchFailModel
import com.talvetra.momo.audiomatch.model.MatchingInfoModel
import com.talvetra.momo.audiomatch.model.NearbyAudioChatInfo

/**
 * 附近语音匹配与聊天的共享状态
 */

object AudioMatchState {

    /**
     * Set to true by any assignment to chatInfo, even an assignment of null. reset sets it back to
     * false.
     */
    var infoReady: Boolean = false

    var matchingInfoModel: MatchingInfoModel? = null

    /**
     * reset does not clear this field, so a failure model from an earlier match stays until it is
     * overwritten.
     */
    var matchFailModel: MatchFailModel? = null


    var chatOverModel: ChatOverModel? = null

    /**
     * 匹配态  或  聊天态
     */
    var state: Int = TYPE_MATCHING

    /**
     * 状态 first  restart  end
     */
    var status: String = STATUS_UNKNOWN

    /**
     * Starts at, and is reset to, the same value as state's matching type.
     */
    var matchMode: Int = TYPE_MATCHING

    var sessionId: String = ""

    var startTime: Long = 0

    /**
     * reset does not touch this field, so a value written during one session carries into the
     * next.
     */
    var timeout: Int = 3000

    /** Positive: closing the match page while it waits for its first heartbeat asks nothing. */
    var skipQuitDialog: Int = 0

    var ratio: Float = 0f

    var chatInfo: NearbyAudioChatInfo? = null
        set(value) {
            // 每次赋值都会标记信息已就绪
            field = value
            infoReady = true
        }


    /**
     * These getters expose the private constants declared below. defaultProductType and code101
     * both return the same constant.
     */
    val logTag: String get() = LOG_TAG

    val statusEnd: String get() = STATUS_END

    val statusRestart: String get() = STATUS_RESTART

    val statusFirst: String get() = STATUS_FIRST

    val typeChatting: Int get() = TYPE_CHATTING

    val typeMatching: Int get() = TYPE_MATCHING

    val code100: Int get() = CODE_100

    val code101: Int get() = CODE_101

    val defaultProductType: Int get() = CODE_101

    val code102: Int get() = CODE_102

    val codeNeg200: Int get() = CODE_NEG_200

    val codeNeg201: Int get() = CODE_NEG_201

    val codeNeg202: Int get() = CODE_NEG_202

    val code11001: Int get() = CODE_11001

    val startMatchKey: String get() = START_MATCH_KEY

    val otherKey: String get() = OTHER_KEY

    val reportUrl: String get() = REPORT_URL

    val mode1: Int get() = MODE_1

    val mode2: Int get() = MODE_2

    val mode3: Int get() = MODE_3

    val mode4: Int get() = MODE_4

    /**
     * Clears the chat info, models, session id and start time, and returns state, matchMode and
     * status to matching and unknown. Because chatInfo is set to null before infoReady, infoReady
     * still ends false. matchFailModel, timeout and skipQuitDialog keep their values.
     */
    fun reset() {
        this.chatInfo = null
        this.startTime = 0
        this.chatOverModel = null
        this.matchingInfoModel = null
        this.infoReady = false
        this.state = TYPE_MATCHING
        this.sessionId = ""
        this.status = STATUS_UNKNOWN
        this.matchMode = TYPE_MATCHING
        this.ratio = 0f
    }

    /**
     * status holds one of these strings. The unknown value is used before any phase is set and
     * after reset.
     */
    private const val STATUS_UNKNOWN = "unknown"

    private const val STATUS_FIRST = "first"

    private const val STATUS_RESTART = "restart"

    private const val STATUS_END = "end"

    private const val REPORT_URL =
            "https://report.example/report/index.html?business=nearby_voice&_bid=BUSINESS_ID&source=0"

    private const val START_MATCH_KEY = "start_match"

    private const val OTHER_KEY = "other"

    private const val CODE_100 = 100

    private const val CODE_101 = 101

    private const val CODE_102 = 102

    private const val CODE_NEG_200 = -200

    private const val CODE_NEG_201 = -201

    private const val CODE_NEG_202 = -202

    private const val CODE_11001 = 11001

    /**
     * Values for state and matchMode.
     */
    private const val TYPE_MATCHING = 1

    private const val TYPE_CHATTING = 2

    private const val MODE_1 = 1

    private const val MODE_2 = 2

    private const val MODE_3 = 3

    private const val MODE_4 = 4

    private const val LOG_TAG = "audioMatch"

}
