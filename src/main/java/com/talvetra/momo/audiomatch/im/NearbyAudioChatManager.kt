/*
 * Bridges the nearby voice-chat feature and the IM connection in both directions. startSync
 * snapshots the current user, status and match start time, then a background HeartbeatTask sends
 * them as a keepalive packet. Replies can adjust AudioMatchState.timeout, and five straight
 * failures end the chat through NearbyAudioManager. The on* handlers turn incoming server packets
 * into a Bundle holding an int "type" and a "params" payload, then broadcast it for the UI. Parse
 * errors in the match-success, match-terminated and chat-end handlers also end the chat with a
 * reason; the other handlers only log.
 */
package com.talvetra.momo.audiomatch.im

import android.os.Bundle
import android.util.Log
import com.cosmos.mdlog.MDLog
import com.talvetra.android.router.fundamental.FundamentalRouter
import com.talvetra.im.IMJPacket
import com.talvetra.mmutil.task.TaskExecutor
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.audiomatch.model.AudioSetMsg
import com.talvetra.momo.audiomatch.model.ChannelInfo
import com.talvetra.momo.audiomatch.model.ChatOverModel
import com.talvetra.momo.audiomatch.model.MatchFailModel
import com.talvetra.momo.audiomatch.model.NearbyAudioChatInfo
import com.talvetra.momo.audiomatch.model.NearbyAudioRoom
import com.talvetra.momo.audiomatch.model.NearbyAudioSyncParam
import com.talvetra.momo.audiomatch.model.RemoteInfo
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.util.GsonUtils
import info.xudshen.android.appasm.a_2
import kotlin.jvm.internal.Ref

object NearbyAudioChatManager {
    /**
     * Counts consecutive heartbeat failures across every HeartbeatTask run; it is reset to 0 on
     * any successful send and again when it reaches 5.
     */
    private var failCount = 0
    /**
     * The parameters are filled on the caller's thread and the send runs later on TaskExecutor, so
     * the returned true says nothing about whether the heartbeat arrived.
     */
    fun startSync(status: Int, vararg params: Any?): Boolean {
        // The task reads paramRef.element when it runs, so it sees whatever object the holder
        // points to at that moment.
        val paramRef = Ref.ObjectRef<NearbyAudioSyncParam>()
        paramRef.element =  NearbyAudioSyncParam()
        val momoid = MomoUtils.getCurrentUser()?.momoid ?: ""
        paramRef.element.momoid = momoid
        paramRef.element.status = status
        // Copied when startSync is called, so each heartbeat carries the match start time current
        // at that call.
        paramRef.element.matchStartTime = AudioMatchState.startTime
        paramRef.element.timestamp = System.currentTimeMillis()
        // Only the first vararg is read, as the silent flag; a null or non-Int value gives 0, e.g.
        // startSync(200, 1) sets 1 while startSync(200, "1") sets 0.
        if (!params.isNullOrEmpty()) {
            paramRef.element.silent = params[0] as? Int ?: 0
        }
        TaskExecutor.execute(2, HeartbeatTask(status, paramRef))
        return true
    }

    /**
     * Wraps sendHeartbeat so an exception thrown outside its own try, such as while building the
     * packet, is logged instead of escaping the executor thread.
     */
    private class HeartbeatTask(
        private val status: Int,
        private val paramRef: Ref.ObjectRef<NearbyAudioSyncParam>
    ) : Runnable {

        override fun run() {
            try {
                NearbyAudioChatManager.sendHeartbeat(status, paramRef.element)
            } catch (e: Exception) {
                MDLog.printErrStackTrace("NearbyAudioChat", e)
            }
        }
    }


    /**
     * Builds a "get" packet whose data is the sync parameters as IM JSON, picks the namespace from
     * the status and waits for the server's reply.
     */
    private fun sendHeartbeat(status: Int, paramRef: NearbyAudioSyncParam) {
        val pkt = IMJPacket()
        pkt.setAction("get")
        pkt.put("data", paramRef.toImjJSON())
        // 200 selects the matching keepalive namespace and 300 the chatting one; the same codes
        // choose the failure toast below.
        when (status) {
            200 -> pkt.put("ns", "nearbyVoice_keepalive_matching")
            300 -> pkt.put("ns", "nearbyVoice_keepalive_chatting")
        }
        try {
            MDLog.d("NearbyAudioChat", "发送心跳包：$pkt")

            // The value named timeout is the reply packet itself; only its data.interval field is
            // used.
            val timeout = a_2.a(FundamentalRouter::class.java).sendPacketForResult(pkt, 8000)
            // 服务端返回的 interval 以秒为单位
            val timeoutFromServer = timeout?.optJSONObject("data")?.optInt(
                "interval") ?: 0
            // Only a positive interval replaces the stored timeout, e.g. interval 15 gives 15000,
            // while a missing or zero interval leaves the previous value.
            if (timeoutFromServer > 0) {
                AudioMatchState.timeout = timeoutFromServer * 1000
            }

            // Resetting here means only an unbroken run of failures can reach the limit; four
            // failures and then a success start the count over.
            failCount = 0
        } catch (e: Exception) {
            MDLog.printErrStackTrace("NearbyAudioChat", e)
            // 连续失败 5 次视为超时
            if (++failCount >= 5) {
                failCount = 0
                NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.MY_TIMEOUT)
                when (status) {
                    200 -> Toaster.show("网络有点异常，连麦已取消")
                    300 -> Toaster.show("网络有点异常，通话已结束")
                }
            }
        }
    }

    //语音匹配成功
    fun onMatchSuccess(packet: IMJPacket) {
        // A broadcast goes out only when the packet has an extend object; without one the method
        // sends nothing and does not end the chat.
        Log.e("NearbyAudioChat", "匹配成功创建房间：$packet")
        try {
            // 解析params数据
            val type = packet.optInt("type")
            val param = Bundle()
            if (packet.has("extend")) {
                val extend = packet.optJSONObject("extend")
                extend?.let {
                    val room = NearbyAudioChatInfo()
                    if (extend.has("showReport")) {
                        room.showReport =(it.optBoolean("showReport"));
                    }
                    // The room is read by Gson from the string form of extend.room and is null
                    // when that key is absent.
                    val voiceRoom = GsonUtils.getGson().fromJson(extend.optString("room"), object : com.google.gson.reflect.TypeToken<NearbyAudioRoom>() {}.type) as NearbyAudioRoom?
                    if (extend.has("room")) {
                        // The channel-key map is copied from the raw room JSON as a string into
                        // momoId2ChannelKeyJson instead of being taken from the Gson result.
                        if (voiceRoom!!.mediaInfo != null) {
                            val json = extend.optJSONObject("room").getJSONObject("mediaInfo").optString("momoId2ChannelKey")
                            voiceRoom.mediaInfo!!.momoId2ChannelKeyJson = json
                        }
                    }

                    room.room = voiceRoom
                    room.remote = GsonUtils.getGson().fromJson(extend.optString("remote"), object : com.google.gson.reflect.TypeToken<RemoteInfo>() {}.type) as RemoteInfo?
                    room.channel = GsonUtils.getGson().fromJson(extend.optString("channel"), object : com.google.gson.reflect.TypeToken<ChannelInfo>() {}.type) as ChannelInfo?
                    room.bottomBgImg = extend.optString("bottomBgImg")
                    room.darkBottomBgImg = extend.optString("darkBottomBgImg")
                    // Receivers get a NearbyAudioChatInfo under "params" together with the
                    // server's type.
                    param.putInt("type", type)
                    param.putParcelable("params", room)
                    a_2.a(FundamentalRouter::class.java).sendBroadcast(param, "actions.nearby.audio")
                }
            }
        } catch (e: Exception) {
            // Any parse or broadcast failure ends the chat with MATCH_FAIL, so the UI is not left
            // waiting for a room.
            MDLog.printErrStackTrace("NearbyAudioChat", e)
            NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.MATCH_FAIL)
        }
    }

    /**
     * 终止匹配
     */
    fun onMatchTerminated(packet: IMJPacket) {
        Log.e("NearbyAudioChat", "终止匹配：$packet")
        try {
            // 解析params数据
            val type = packet.optInt("type")
            // The plain message is the default payload and is replaced below when extend is
            // present.
            val param = Bundle()
            param.putInt("type", type)
            param.putParcelable("params", AudioSetMsg(packet.optString("msg")))

            // 若有extend，则优先展示
            if (packet.has("extend")) {

                packet.optJSONObject("extend")?.let {
                    // The whole extend object is mapped to MatchFailModel, and the top-level msg
                    // is copied in because it sits outside extend.
                    val msg = GsonUtils.getGson().fromJson(it.toString(), object : com.google.gson.reflect.TypeToken<MatchFailModel>() {}.type) as MatchFailModel
                    msg.msg = packet.optString("msg")
                    param.putParcelable("params", msg)
                }
            }
            a_2.a(FundamentalRouter::class.java).sendBroadcast(param, "actions.nearby.audio")
        } catch (e: Exception) {
            MDLog.printErrStackTrace("NearbyAudioChat", e)
            // Failure here ends the chat with MATCH_END_FAIL.
            NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.MATCH_END_FAIL)
        }
    }

    /**
     * 结束聊天
     */
    fun onChatEnd(packet: IMJPacket) {
        Log.e("NearbyAudioChat", "终止聊天：$packet")
        try {
            // 解析params数据
            val type = packet.optInt("type")
            val param = Bundle()
            param.putInt("type", type)
            param.putParcelable("params", AudioSetMsg(packet.optString("msg")))

            // 结束聊天弹窗
            if (packet.has("extend")) {
                packet.optJSONObject("extend")?.let {
                    // Besides the mapped fields, the full packet text is kept in
                    // voiceRoomHangupDataStr so receivers can read fields the model does not map.
                    val model = GsonUtils.getGson().fromJson(it.toString(), object : com.google.gson.reflect.TypeToken<ChatOverModel>() {}.type) as ChatOverModel
                    model.msg = packet.optString("msg")
                    model.voiceRoomHangupDataStr = packet.toString()
                    param.putParcelable("params", model)
                }
            }

            a_2.a(FundamentalRouter::class.java).sendBroadcast(param,  "actions.nearby.audio")
        } catch (e: Exception) {
            MDLog.printErrStackTrace("NearbyAudioChat", e)
            // Failure here ends the chat with CHAT_END_FAIL.
            NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.CHAT_END_FAIL)
        }
    }

    /**
     * 对方身份公开
     */
    fun onIdentityRevealed(packet: IMJPacket) {
        // Same shape as the next two handlers: a type and an AudioSetMsg built from msg are
        // broadcast, and a failure is only logged while the chat goes on.
        Log.e("NearbyAudioChat", "对方身份公开：$packet")
        try {
            // 解析params数据
            val type = packet.optInt("type")
            val param = Bundle()
            param.putInt("type", type)
            param.putParcelable("params", AudioSetMsg(packet.optString("msg")))

            a_2.a(FundamentalRouter::class.java).sendBroadcast(param,  "actions.nearby.audio")
        } catch (e: Exception) {
            MDLog.printErrStackTrace("NearbyAudioChat", e)
        }
    }

    /**
     *   被邀请者公开信息dlg
     */
    fun onInvitedPublicInfo(packet: IMJPacket) {
        Log.e("NearbyAudioChat", "被邀请公开信息：$packet")
        try {
            // 解析params数据
            val type = packet.optInt("type")

            val param = Bundle()
            param.putInt("type", type)
            param.putParcelable("params", AudioSetMsg(packet.optString("msg")))

            a_2.a(FundamentalRouter::class.java).sendBroadcast(param,  "actions.nearby.audio")
        } catch (e: Exception) {
            MDLog.printErrStackTrace("NearbyAudioChat", e)
        }
    }

    /**
     * 互相公开信息
     */
    fun onMutualReveal(packet: IMJPacket) {
        Log.e("NearbyAudioChat", "互相公开身份：$packet")
        try {
            // 解析params数据
            val type = packet.optInt("type")

            val param = Bundle()
            param.putInt("type", type)
            param.putParcelable("params", AudioSetMsg(packet.optString("msg")))

            a_2.a(FundamentalRouter::class.java).sendBroadcast(param,  "actions.nearby.audio")
        } catch (e: Exception) {
            MDLog.printErrStackTrace("NearbyAudioChat", e)
        }
    }

    /**
     *  聊天通用弹窗
     *  "msg":弹窗内容
     *  extend 中的 "dmType" 和 "btnText" 一并带给弹窗
     */

    fun onChatPopup(packet: IMJPacket) {
        Log.e("NearbyAudioChat", "聊天通用弹窗：$packet")
        try {
            // 解析params数据
            val type = packet.optInt("type")
            val param = Bundle()
            param.putInt("type", type)
            // dmType and btnText are set only when extend contains those keys; otherwise they keep
            // the AudioSetMsg defaults.
            val obj = AudioSetMsg(packet.optString("msg"))
            if (packet.has("extend")) {
                packet.optJSONObject("extend")?.let {
                    if (it.has("dmType")) {
                        obj.dmType = it.optString("dmType")
                    }
                    if (it.has("btnText")) {
                        obj.btnText = it.optString("btnText")
                    }
                }
            }
            param.putParcelable("params", obj)
            a_2.a(FundamentalRouter::class.java).sendBroadcast(param,  "actions.nearby.audio")
        } catch (e: Exception) {
            MDLog.printErrStackTrace("NearbyAudioChat", e)
        }
    }

    /**
     * Unlike the other handlers, this one broadcasts on "actions.audio.chat.over", and its
     * "params" entry is a plain String, not a Parcelable.
     */
    fun onChatOverLikeToast(packet: IMJPacket) {
        MDLog.e("NearbyAudioChat", "聊天结束点赞通知toast： $packet")
        try {
            val businessType = packet.optInt("type")
            val toastMsg = packet.optString("msg")
            val bundle = Bundle()
            bundle.putInt("type", businessType)
            bundle.putString("params", toastMsg)
            a_2.a(FundamentalRouter::class.java).sendBroadcast(bundle, "actions.audio.chat.over")
        } catch (e: Exception) {
            MDLog.printErrStackTrace("NearbyAudioChat", e)
        }
    }

}
