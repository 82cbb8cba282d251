package com.talvetra.momo.audiomatch.view

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager.widget.ViewPager
import com.talvetra.framework.base.BaseActivity
import com.talvetra.im.IMJPacket
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.R
import com.talvetra.momo.common.FastClickGuard
import com.talvetra.momo.android.view.dialog.CommonDialog
import com.talvetra.momo.audiomatch.api.AudioMatchApi
import com.talvetra.momo.audiomatch.floatview.FloatWindowManager
import com.talvetra.momo.audiomatch.im.NearbyAudioChatManager
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.state.TimedWaitState
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.service.bean.User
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/** Jobs 2, 7 and 9: the buy dialog, the partner card and the floating window. */
@RunWith(RobolectricTestRunner::class)
class AudioMatchPartsTest {
    @get:Rule
    val server = LocalServerRule()
    private lateinit var page: ActivityController<BaseActivity>
    private lateinit var activity: BaseActivity

    @Before
    fun setUp() {
        MomoUtils.getMomoApplication().setCurrentUser(User("1002").apply { name = "Bob"; sex = "M"; age = 25 })
        page = Robolectric.buildActivity(BaseActivity::class.java).setup()
        activity = page.get()
        // Each test's clock starts again, so the last tap of an earlier test is forgotten.
        FastClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
    }

    @After
    fun tearDown() {
        FloatWindowManager.dismiss(false)
        page.pause().stop().destroy()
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

    @Test
    fun buyDialogListsTheCardsAndTooFewCoinsGoOnToPay() {
        server.addVoiceProduct(101, "加速卡", 30, 1)
        server.addVoiceProduct(102, "匹配卡", 60, 3)
        server.setVoiceAccount(10, 0)
        val info = AudioMatchApi().listProducts(AudioMatchState.otherKey)
        val dialog = BuyProductDialog(activity)
        dialog.bindProductInfo(info.first, info.second)
        dialog.show()
        idle()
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
    }

    @Test
    fun partnerCardIsMaskedUntilBothShowWhoTheyAre() {
        NearbyAudioManager.startMatching()
        NearbyAudioChatManager.onMatchSuccess(IMJPacket("""{"type":201,"extend":{"channel":{"uid":7,"channelId":"ch1",
            "channelKey":"k","appId":"a","mediaAppId":"m","mediaAppKey":"mk"},"remote":{"momoId":"2001","name":"Alice",
            "sex":"F","age":22,"avatarUrl":"","actionGoto":"[资料|goto_profile|2001]","desc":["爱唱歌"],"albumUrl":["a1","a2"]}}}"""))
        idle()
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
    }

    @Test
    fun floatWindowShowsTheMatchTimeAndAsksBeforeQuitting() {
        NearbyAudioManager.startMatching()
        FloatWindowManager.show(false)
        idle()
        assertTrue(FloatWindowManager.isShowing())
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
