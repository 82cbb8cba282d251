package com.talvetra.momo.audiomatch.view

import android.app.Activity
import android.content.Intent
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talvetra.framework.base.BaseActivity
import com.talvetra.framework.storage.kv.KV
import com.talvetra.im.IMJPacket
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.R
import com.talvetra.momo.android.view.dialog.CommonDialog
import com.talvetra.momo.audiomatch.api.AudioMatchApi
import com.talvetra.momo.audiomatch.floatview.FloatWindowManager
import com.talvetra.momo.audiomatch.im.NearbyAudioChatManager
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.model.MatchEndItemInfo
import com.talvetra.momo.audiomatch.model.MatchFailModel
import com.talvetra.momo.audiomatch.model.MatchingInfoModel
import com.talvetra.momo.audiomatch.model.NearbyAudioChatInfo
import com.talvetra.momo.audiomatch.model.RemoteInfo
import com.talvetra.momo.audiomatch.state.TimedWaitState
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.common.FastClickGuard
import com.talvetra.momo.message.MessageHelper
import com.talvetra.momo.service.bean.Message
import com.talvetra.momo.service.bean.User
import java.time.Duration
import java.util.Date
import localserver.LocalServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The buy dialog, the matching screen, the call's chat screen and its message list, the partner
 * card, the call-over screen and the floating window.
 */
@RunWith(RobolectricTestRunner::class)
class AudioMatchScreensTest {
    @get:Rule
    val server = LocalServerRule()

    @Before
    fun setUp() {
        MomoUtils.getMomoApplication().setCurrentUser(User("1002").apply { name = "Bob"; sex = "M" })
        forgetTaps()
    }

    private val pages = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).also { pages.add(it) }.setup().get()

    @After
    fun tearDown() {
        // No view of this test is left to hear (and answer) the next test's events.
        NearbyAudioManager.clearMatchView(null)
        NearbyAudioManager.clearChatView(null)
        FloatWindowManager.dismiss(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        pages.forEach { it.pause().stop().destroy() }
        NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
        idle()
        AudioMatchState.reset()
        // Keep-alives that failed here (no IM) must not count towards a later test's five.
        Thread.sleep(200)
        NearbyAudioChatManager::class.java.getDeclaredField("failCount").apply { isAccessible = true }.setInt(NearbyAudioChatManager, 0)
    }

    /** Each test's clock starts again, so the tap guard forgets the last tap (of an earlier test). */
    private fun forgetTaps() =
        FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    /** Matches with the partner; an earlier test's late event can end that match once, so it is tried again. */
    private fun startCall(remote: String) {
        repeat(3) {
            NearbyAudioManager.startMatching()
            NearbyAudioChatManager.onMatchSuccess(IMJPacket("""{"type":201,"extend":{"channel":{"uid":7,"channelId":"ch1",
                "channelKey":"k","appId":"a","mediaAppId":"m","mediaAppKey":"mk"},"remote":$remote}}"""))
            idle()
            if (NearbyAudioManager.isChatting()) return
        }
    }

    @Test
    fun matchingScreenShowsHintsAsksBeforeQuittingAndOffersRetryAfterAFailure() {
        server.addVoiceProduct(101, "加速卡", 30, 1)
        server.setVoiceAccount(0, 1)
        KV.put("config_v2_sp_4000100_enable", "true")
        AudioMatchState.matchingInfoModel = MatchingInfoModel().apply { hintTitle = "正在匹配异性"; hintList = arrayListOf("稍等") }
        NearbyAudioManager.startMatching()
        val activity = open(AudioMatchActivity::class.java)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_matching).visibility)
        assertEquals("正在匹配异性", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("稍等", activity.findViewById<TextView>(R.id.tv_banner).text.toString())
        assertTrue(activity.isViewModelInitialized())

        // The speed-up card offers the first product; with too few coins its pay goes on to the pay service.
        val card = activity.findViewById<AudioMatchSpeedView>(R.id.view_speed_card)
        waitFor { card.visibility == View.VISIBLE }
        assertEquals("加速卡", card.mTvTitle!!.text.toString())
        card.mBtnView!!.performClick()
        waitFor { ShadowLog.getLogsForTag("PayRouter").any { it.msg.contains("request 11001, price 30") } }
        forgetTaps()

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
        // The next match is asked of the server, which takes one of the matches left, and starts.
        waitFor { server.voiceMatchesLeft() == 2 && AudioMatchState.status == AudioMatchState.statusFirst }
    }

    /** The buy dialog, on a page, for the cards that the server lists. */
    private fun showBuyDialog(): BuyProductDialog {
        val activity = open(BaseActivity::class.java)
        val info = AudioMatchApi().listProducts(AudioMatchState.otherKey)
        return BuyProductDialog(activity).apply {
            bindProductInfo(info.first, info.second)
            show()
            idle()
        }
    }

    @Test
    fun buyDialogListsTheCardsAndTooFewCoinsGoOnToPay() {
        server.addVoiceProduct(101, "加速卡", 30, 1)
        server.addVoiceProduct(102, "匹配卡", 60, 3)
        server.setVoiceAccount(10, 0)
        val dialog = showBuyDialog()
        val pager = dialog.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals("余额：10陌陌币", pager.findViewById<TextView>(R.id.tv_remain).text.toString())
        assertEquals("加速卡", pager.findViewById<TextView>(R.id.tv_speed_title).text.toString())
        assertEquals("60陌陌币/次", pager.findViewById<TextView>(R.id.tv_single_price).text.toString())

        ShadowLog.clear()
        pager.findViewById<View>(R.id.tv_speed_btn).performClick()
        waitFor { ShadowLog.getLogsForTag("PayRouter").any { it.msg.contains("price 30") } }
        waitFor { ShadowToast.getTextOfLatestToast() == "陌陌币余额不足" }
        assertEquals(10, server.voiceCoins())
        assertTrue(dialog.isShowing)

        // A recharge goes on with the card picked: it is bought, the dialog closes and matching starts again.
        server.setVoiceAccount(100, 0)
        LocalBroadcastManager.getInstance(dialog.context).sendBroadcast(Intent("action_fast_recharge_success"))
        waitFor { server.voiceCoins() == 70 && !dialog.isShowing }
        waitFor { ShadowToast.getTextOfLatestToast() == "购买成功，开始匹配" }
        waitFor { AudioMatchState.status == AudioMatchState.statusFirst }
    }

    @Test
    fun closingTheBuyDialogDropsTheRechargeRetry() {
        server.addVoiceProduct(101, "加速卡", 30, 1)
        server.setVoiceAccount(10, 0)
        val dialog = showBuyDialog()
        dialog.findViewById<View>(R.id.tv_speed_btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "陌陌币余额不足" }

        // The recharge is heard, and the dialog closes before its retry (800 ms later) runs: no card is bought.
        server.setVoiceAccount(100, 0)
        LocalBroadcastManager.getInstance(dialog.context).sendBroadcast(Intent("action_fast_recharge_success"))
        idle()
        dialog.dismiss()
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        assertEquals(100, server.voiceCoins())
    }

    @Test
    fun partnerCardIsMaskedUntilBothShowWhoTheyAre() {
        val activity = open(BaseActivity::class.java)
        startCall("""{"momoId":"2001"}""")
        assertTrue(NearbyAudioManager.isChatting())
        AudioMatchState.chatInfo = NearbyAudioChatInfo().apply {
            remote = RemoteInfo("2001", "", "[资料|goto_profile|2001]", "F", 22, "Alice", listOf("爱唱歌"), listOf("a1", "a2"))
        }
        val card = AudioMatchUserView(activity)
        idle()
        assertEquals("A***e", card.mNameRemote!!.text.toString())
        assertEquals(View.GONE, card.mBadgeRemote!!.visibility)
        assertEquals("关于她", card.mTvTitle!!.text.toString())
        assertEquals(2, card.findViewById<LinearLayoutCompat>(R.id.view_imgs).childCount)
        assertEquals(View.VISIBLE, card.mViewToPublic!!.visibility)
        card.mViewCard!!.performClick()
        assertEquals("对方还未公开身份，暂不可查看更多资料", ShadowToast.getTextOfLatestToast())

        NearbyAudioManager.updateChatState(TimedWaitState.WAIT_EVENTS)
        card.refreshAll()
        idle()
        assertEquals("Alice", card.mNameRemote!!.text.toString())
        assertEquals("22", card.mBadgeRemote!!.text.toString())
        assertEquals(View.GONE, card.mViewToPublic!!.visibility)
        card.setChatTime(125)
        assertEquals("02:05", card.mViewChat!!.text.toString())
    }

    @Test
    fun revealFromTheFloatWindowIsAnsweredByTheServerAndMovesThePartnerCardOn() {
        server.setVoiceAccount(0, 1)
        val activity = open(BaseActivity::class.java)
        AudioMatchApi().startMatch(1, "first", false)
        startCall("""{"momoId":"2001","name":"Amy","sex":"F","age":20,"avatarUrl":"","actionGoto":"","desc":[],"albumUrl":[]}""")
        FloatWindowManager.show(false)
        waitFor { FloatWindowManager.isShowing() }
        val card = AudioMatchUserView(activity)

        // The partner invites; the float window asks, and "公开身份" reveals through the server.
        NearbyAudioChatManager.onInvitedPublicInfo(IMJPacket("""{"type":303,"msg":"邀请你公开身份"}"""))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as CommonDialog
        dialog.findViewById<View>(R.id.dialog_btn_right).performClick()
        waitFor { NearbyAudioManager.getChatStatus() == TimedWaitState.WAIT_OPPOSITE_PUBLIC }
        assertEquals("身份公开，对方能看到你的个\n人主页了", ShadowToast.getTextOfLatestToast())
        card.refreshAll()
        idle()
        assertEquals("邀请对方公开身份", card.mTvInvitePublic!!.text.toString())
        assertEquals(View.VISIBLE, card.mViewInvitePublic!!.visibility)
    }

    @Test
    fun floatWindowShowsTheMatchTimeAndAsksBeforeQuitting() {
        open(BaseActivity::class.java)
        NearbyAudioManager.startMatching()
        FloatWindowManager.show(false)
        // The window's view is attached on a coming frame.
        waitFor { FloatWindowManager.isShowing() }
        NearbyAudioManager.startMatchTimer(12500)
        val view = Shadow.extract<ShadowWindowManagerImpl>(MomoUtils.getMomoApplication().getSystemService(Context.WINDOW_SERVICE)).views.last { it.findViewById<View>(R.id.tv_time) != null }
        assertEquals("匹配中12s", view.findViewById<TextView>(R.id.tv_time).text.toString())

        view.findViewById<View>(R.id.audio_float_close).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CommonDialog
        assertEquals("要放弃连麦匹配吗？", dialog.findViewById<TextView>(R.id.dialog_message).text.toString())
        dialog.dismiss()

        FloatWindowManager.dismiss(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(FloatWindowManager.isShowing())
    }
}
