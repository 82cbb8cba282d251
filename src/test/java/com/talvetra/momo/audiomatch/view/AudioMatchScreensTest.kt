package com.talvetra.momo.audiomatch.view

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvetra.framework.storage.kv.KV
import com.talvetra.im.IMJPacket
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.R
import com.talvetra.momo.common.FastClickGuard
import com.talvetra.momo.android.view.dialog.CommonDialog
import com.talvetra.momo.audiomatch.im.NearbyAudioChatManager
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.model.MatchEndItemInfo
import com.talvetra.momo.audiomatch.model.MatchFailModel
import com.talvetra.momo.audiomatch.model.MatchingInfoModel
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.message.MessageHelper
import com.talvetra.momo.service.bean.Message
import com.talvetra.momo.service.bean.User
import localserver.LocalServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date

/** Jobs 3, 5, 6 and 8: the matching screen, the call's chat screen and its message list, the call-over screen. */
@RunWith(RobolectricTestRunner::class)
class AudioMatchScreensTest {
    @get:Rule
    val server = LocalServerRule()

    @Before
    fun setUp() {
        MomoUtils.getMomoApplication().setCurrentUser(User("1002").apply { name = "Bob"; sex = "M" })
        // Each test's clock starts again, so the last tap of an earlier test is forgotten.
        FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
    }

    private val pages = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).also { pages.add(it) }.setup().get()

    @After
    fun tearDown() {
        pages.forEach { it.pause().stop().destroy() }
        NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
        idle()
        AudioMatchState.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    private fun startCall(remote: String) {
        NearbyAudioManager.startMatching()
        NearbyAudioChatManager.onMatchSuccess(IMJPacket("""{"type":201,"extend":{"channel":{"uid":7,"channelId":"ch1",
            "channelKey":"k","appId":"a","mediaAppId":"m","mediaAppKey":"mk"},"remote":$remote}}"""))
        idle()
    }

    @Test
    fun matchingScreenShowsHintsAsksBeforeQuittingAndOffersRetryAfterAFailure() {
        AudioMatchState.matchingInfoModel = MatchingInfoModel().apply { hintTitle = "正在匹配异性"; hintList = arrayListOf("稍等") }
        NearbyAudioManager.startMatching()
        val activity = open(AudioMatchActivity::class.java)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_matching).visibility)
        assertEquals("正在匹配异性", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("稍等", activity.findViewById<TextView>(R.id.tv_banner).text.toString())
        assertTrue(activity.isViewModelInitialized())

        activity.findViewById<View>(R.id.img_close).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CommonDialog
        assertTrue(dialog.isShowing)
        assertEquals("要放弃连麦匹配吗？", dialog.findViewById<TextView>(R.id.dialog_message).text.toString())
        dialog.dismiss()

        // The server ends the match without a partner: the page offers a retry at its price.
        AudioMatchState.matchFailModel = MatchFailModel(1, "没有匹配到", "再试一次", MatchEndItemInfo(2, 0, 30, 30, 60), "")
        NearbyAudioManager.enterMatchFailed()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_bottom).visibility)
        assertEquals("没有匹配到", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("今日剩余2次", activity.findViewById<TextView>(R.id.tv_btn_match_desc).text.toString())
        assertEquals("30陌陌币/次", activity.findViewById<TextView>(R.id.tv_btn_speed_desc).text.toString())
    }

    @Test
    fun callScreenListsTheLatestMessagesLoadsOlderOnesAndAdjustsToTheKeyboard() {
        startCall("""{"momoId":"2001","name":"Amy","sex":"F","age":20,"avatarUrl":"","actionGoto":"","desc":[],"albumUrl":[]}""")
        for (i in 1..25) {
            MessageHelper.saveMessage("2001", Message(true).apply { content = "m$i"; receive = i % 2 == 0; timestamp = Date(i * 1000L) })
        }
        val activity = open(NearbyAudioChatActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.rv_messages)
        waitFor { list.adapter!!.itemCount == 21 }
        assertEquals("m25", MessageHelper.lastMessage?.content)
        assertTrue(activity.isTrimmed)
        assertTrue(activity.loadChatSetting())

        // A received message shows the partner's name; her profile stays closed while she is masked.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        val row = list.findViewHolderForAdapterPosition(18)!!.itemView as TextView
        assertEquals("Amy:m24", row.text.toString())
        row.performClick()
        assertEquals("身份公开后可查看更多资料", ShadowToast.getTextOfLatestToast())

        activity.messageAdapter!!.loadMore()
        waitFor { list.adapter!!.itemCount == 26 }
        assertTrue(!activity.isTrimmed)

        InputMethodResultReceiver(activity, Handler(Looper.getMainLooper())).send(InputMethodManager.RESULT_SHOWN, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
            activity.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
    }

    @Test
    fun callOverScreenShowsTheCallAndContinuesMatching() {
        server.setVoiceAccount(0, 3)
        startCall("""{"momoId":"2001","name":"Amy","sex":"F","age":20,"avatarUrl":"","actionGoto":"","desc":[],"albumUrl":[]}""")
        NearbyAudioChatManager.onChatEnd(IMJPacket("""{"type":301,"msg":"通话结束","extend":{"time":95,"remain":2,
            "title":"聊得不错","desc":"下次再聊","remoteId":"2001"}}"""))
        idle()
        KV.put("config_v2_sp_4000100_enable", "false")
        val activity = open(AudioChatOverActivity::class.java)
        assertEquals("01:35", activity.findViewById<TextView>(R.id.tv_chat_time).text.toString())
        assertEquals("聊得不错", activity.findViewById<TextView>(R.id.tv_end_state).text.toString())
        val match = activity.findViewById<TextView>(R.id.tv_match)
        assertEquals("继续连麦(2次)", match.text.toString())

        match.performClick()
        assertTrue(activity.isFinishing)
        // The next match is asked of the server, which takes one of the matches left.
        waitFor { server.voiceMatchesLeft() == 2 }
    }
}
