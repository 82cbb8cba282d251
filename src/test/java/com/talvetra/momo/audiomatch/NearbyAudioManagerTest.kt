package com.talvetra.momo.audiomatch

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talvetra.framework.storage.kv.KV
import com.talvetra.im.IMJPacket
import com.talvetra.mediacore.audio.AudioVolumeWeight
import com.talvetra.mmdns.MDDNSEntrance
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.android.service.IMsgSenderService
import com.talvetra.momo.android.service.XServiceX
import com.talvetra.momo.audiomatch.im.NearbyAudioChatManager
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.media.NearbyAudioMediaHelper
import com.talvetra.momo.audiomatch.permission.RecordPermissionHelper
import com.talvetra.momo.audiomatch.state.TimedWaitState
import com.talvetra.momo.audiomatch.view.AudioChatView
import com.talvetra.momo.audiomatch.view.AudioMatchActivity
import com.talvetra.momo.audiomatch.view.BuyProductDialog
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.protocol.http.core.HttpClient
import com.talvetra.momo.service.bean.IMUser
import com.talvetra.momo.service.bean.User
import com.talvetra.momo.util.MomoKit
import com.talvetra.momo.util.SvgaAnimUtil
import localserver.LocalHttpServer
import localserver.LocalImServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Match entry, the state machine and its events, media broadcasts, IM keep-alives, audio routing, microphone permission. */
@RunWith(RobolectricTestRunner::class)
class NearbyAudioManagerTest {
    private lateinit var server: LocalHttpServer
    private val chatEvents = ArrayList<String>()

    @Before
    fun setUp() {
        server = LocalHttpServer.start()
        System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.url)
        MomoUtils.getMomoApplication().setCurrentUser(User("1002"))
        SvgaAnimUtil.clearNewUserMode()
    }

    @After
    fun tearDown() {
        NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
        idle()
        // Keep-alives that failed here (no IM) must not count towards a later test's five.
        Thread.sleep(200)
        NearbyAudioChatManager::class.java.getDeclaredField("failCount").apply { isAccessible = true }.setInt(NearbyAudioChatManager, 0)
        System.clearProperty(HttpClient.SERVER_URL_PROPERTY)
        server.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    private fun matchSuccessPacket() = IMJPacket("""{"type":201,"extend":{"showReport":true,
        "channel":{"uid":7,"channelId":"ch1","channelKey":"k","appId":"a","mediaAppId":"m","mediaAppKey":"mk"},
        "remote":{"momoId":"2001"}}}""")

    @Test
    fun entryStartsMatchingAndOpensThePageAndAnEmptyAccountGetsTheBuyDialog() {
        server.addVoiceProduct(101, "匹配卡", 60, 3)
        server.setVoiceAccount(0, 1)
        val page = Robolectric.buildActivity(Activity::class.java).setup()
        NearbyAudioOpenHelper.startAudioMatch(page.get())
        waitFor { NearbyAudioManager.isMatching() }
        assertEquals(0, server.voiceMatchesLeft())
        assertEquals("first", AudioMatchState.status)
        assertTrue(AudioMatchState.startTime > 0)
        val opened = shadowOf(MomoUtils.getMomoApplication()).nextStartedActivity
        assertEquals(AudioMatchActivity::class.java.name, opened.component?.className)

        NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
        assertTrue(NearbyAudioManager.isIdle())
        NearbyAudioOpenHelper.startAudioMatch(page.get())
        waitFor { ShadowDialog.getLatestDialog() is BuyProductDialog }
        assertEquals("今日匹配次数已用完", ShadowToast.getTextOfLatestToast())
        assertTrue(NearbyAudioManager.isIdle())
        ShadowDialog.getLatestDialog().dismiss()
        page.pause().stop().destroy()
    }

    @Test
    fun pushedEventsMoveTheMachineThroughCallAndEnd() {
        // A match pushed while idle is not taken.
        NearbyAudioChatManager.onMatchSuccess(matchSuccessPacket())
        idle()
        assertTrue(NearbyAudioManager.isIdle())

        NearbyAudioManager.startMatching()
        assertTrue(NearbyAudioManager.isMatching())
        NearbyAudioChatManager.onMatchSuccess(matchSuccessPacket())
        idle()
        assertTrue(NearbyAudioManager.isChatting())
        assertEquals("2001", AudioMatchState.chatInfo?.remote?.momoId)
        assertEquals("ch1", NearbyAudioMediaHelper.getInstance().getChannelId())
        assertTrue(NearbyAudioMediaHelper.getInstance().isInCall())
        assertEquals(TimedWaitState.WAIT_CONNECT, NearbyAudioManager.getChatStatus())

        // The other side revealed itself: the stage moves on, and the countdown ticks each second.
        NearbyAudioManager.setChatView(object : AudioChatView {
            override fun showToast(text: String) { chatEvents.add("toast:$text") }
            override fun showStatus(status: Int) { chatEvents.add("status:$status") }
            override fun showLoading() { chatEvents.add("loading") }
            override fun onMatchSuccess() {}
            override fun onMatchFail() { chatEvents.add("revealed") }
            override fun hideLoading() {}
            override fun clearView() { chatEvents.add("clear") }
        })
        NearbyAudioChatManager.onIdentityRevealed(IMJPacket("""{"type":302,"msg":"对方公开了身份"}"""))
        idle()
        assertEquals(TimedWaitState.WAIT_RE_MATCH, NearbyAudioManager.getChatStatus())
        waitFor { chatEvents.contains("status:1000") }

        NearbyAudioChatManager.onChatEnd(IMJPacket("""{"type":301,"msg":"通话结束","extend":{"time":95,"remain":2}}"""))
        idle()
        assertTrue(NearbyAudioManager.isInEndState())
        assertEquals(95, AudioMatchState.chatOverModel?.time)
        assertFalse(NearbyAudioMediaHelper.getInstance().isInCall())
        assertEquals("通话结束", ShadowToast.getTextOfLatestToast())

        // A match that the server ends while matching goes back to idle.
        NearbyAudioManager.startMatching()
        NearbyAudioChatManager.onMatchTerminated(IMJPacket("""{"type":202,"msg":"匹配已结束"}"""))
        idle()
        assertTrue(NearbyAudioManager.isIdle())
    }

    @Test
    fun mediaBroadcastsAndAudioRouting() {
        NearbyAudioManager.startMatching()
        NearbyAudioChatManager.onMatchSuccess(matchSuccessPacket())
        idle()
        val media = NearbyAudioMediaHelper.getInstance()
        NearbyAudioManager.setChatView(object : AudioChatView {
            override fun showToast(text: String) {}
            override fun showStatus(status: Int) {}
            override fun showLoading() { chatEvents.add("loading") }
            override fun onMatchSuccess() {}
            override fun onMatchFail() {}
            override fun hideLoading() {}
            override fun clearView() {}
        })
        media.onUserJoinedChannel("ch1", 8, null)
        idle()
        assertEquals(listOf("loading"), chatEvents)

        val audio = MomoUtils.getAudioManager()
        media.switchAudioRoute(false)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        assertFalse(audio.isSpeakerphoneOn)
        media.switchAudioRoute(true)
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        assertTrue(audio.isSpeakerphoneOn)
        assertTrue(AudioMatchState.infoReady)

        // Speaking above the silence threshold (60) marks the user as not silent.
        media.onAudioVolumeUpdate(arrayOf(AudioVolumeWeight(1002, 30)), 30)
        assertEquals(1, NearbyAudioManager.currentMode)
        media.onAudioVolumeUpdate(arrayOf(AudioVolumeWeight(2001, 10), AudioVolumeWeight(1002, 61)), 71)
        assertEquals(0, NearbyAudioManager.currentMode)

        // The channel could not be joined: the call ends.
        LocalBroadcastManager.getInstance(MomoKit.getContext()).sendBroadcast(Intent(NearbyAudioReceiver.USER_JOIN_FAIL))
        idle()
        assertTrue(NearbyAudioManager.isIdle())
        assertFalse(media.isInCall())
    }

    @Test
    fun keepAlivesGoOverImAndTheServerSetsTheirInterval() {
        val im = LocalImServer.start()
        System.setProperty(MDDNSEntrance.SERVER_HOST_PROPERTY, "localhost")
        KV.put("key_im_ports", im.port.toString())
        val controller = Robolectric.buildService(XServiceX::class.java).create()
        try {
            (controller.get().onBind(Intent()) as IMsgSenderService).setUserOnline(true, IMUser("1002"))
            im.setVoiceKeepAliveInterval(15)
            AudioMatchState.startTime = 1234
            NearbyAudioManager.startMatching()
            waitFor { im.voiceKeepAlives().isNotEmpty() }
            val alive = im.voiceKeepAlives()[0]
            assertEquals("nearbyVoice_keepalive_matching", alive.getString("ns"))
            assertEquals("1002", alive.getJSONObject("data").getString("momoid"))
            assertEquals(1234, alive.getJSONObject("data").getLong("matchStartTime"))
            waitFor { AudioMatchState.timeout == 15000 }
        } finally {
            NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
            controller.destroy()
            XServiceX.imClient = null
            System.clearProperty(MDDNSEntrance.SERVER_HOST_PROPERTY)
            im.close()
            AudioMatchState.timeout = 3000
        }
    }

    @Test
    fun keepAlivesThatFailFiveTimesEndTheMatch() {
        XServiceX.imClient = null
        AudioMatchState.ratio = 0f
        NearbyAudioManager.startMatching()
        for (i in 1..5) {
            NearbyAudioManager.onAudioEvent(200)
        }
        waitFor { ShadowToast.getTextOfLatestToast() == "网络有点异常，连麦已取消" }
        assertTrue(NearbyAudioManager.isIdle())
    }

    @Test
    fun microphoneGrantStartsMatchingAndDenialShowsTheGuide() {
        server.setVoiceAccount(0, 1)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RecordPermissionHelper.onPermissionResult(activity, 10060, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("麦克风权限已开启", ShadowToast.getTextOfLatestToast())
        waitFor { NearbyAudioManager.isMatching() }
        assertEquals(0, server.voiceMatchesLeft())

        RecordPermissionHelper.onPermissionResult(activity, 10060, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
