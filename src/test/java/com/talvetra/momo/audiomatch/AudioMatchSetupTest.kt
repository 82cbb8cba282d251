package com.talvetra.momo.audiomatch

import android.os.Looper
import com.talvetra.android.mm.kobalt.presentation.viewmodel.Async
import com.talvetra.android.mm.kobalt.presentation.viewmodel.Fail
import com.talvetra.android.mm.kobalt.presentation.viewmodel.Success
import com.talvetra.android.router.momo.business.AudioMatchRouter
import com.talvetra.framework.storage.kv.KV
import com.talvetra.android.mm.kobalt.presentation.di.getKobaltScope
import com.talvetra.android.mm.kobalt.presentation.viewmodel.createViewModel
import com.talvetra.momo.audiomatch.view.AudioMatchActivity
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchViewModel
import org.robolectric.Robolectric
import com.talvetra.momo.exception.MomoServerException
import com.talvetra.momo.protocol.http.core.HttpClient
import com.talvetra.momo.util.MomoKit
import com.talvetra.statistic.event.ServiceLocator
import info.xudshen.android.appasm.AppAssembler
import localserver.LocalHttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/** A screen's view model from the Koin module, its use cases against the stand-in server, the router, quick-chat resources, analytics. */
@RunWith(RobolectricTestRunner::class)
class AudioMatchSetupTest {
    private lateinit var server: LocalHttpServer

    @Before
    fun setUp() {
        server = LocalHttpServer.start()
        System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.url)
    }

    @After
    fun tearDown() {
        System.clearProperty(HttpClient.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun screenScopeHandsOutTheViewModelWhoseUseCasesPayListAndQuit() {
        server.addVoiceProduct(101, "匹配卡", 60, 3)
        server.setVoiceAccount(50, 0)
        val page = Robolectric.buildActivity(AudioMatchActivity::class.java).setup()
        val scope = getKobaltScope(page.get())
        val vm = scope.createViewModel(AudioMatchViewModel::class, null)

        vm.getProducts("start_match")
        assertEquals(50, await { vm.state.getProductsRequest }.value.goldBalance)
        // Too few coins: the server's -200 reaches the screen as the request's failure.
        vm.payProduct(101, 2, 1)
        assertEquals(-200, (awaitFail { vm.state.payProductRequest } as MomoServerException).errorCode)
        assertEquals(2, vm.state.payMatchMode)
        server.setVoiceAccount(100, 0)
        vm.payProduct(101, 1, 1)
        assertEquals("购买成功，获得3次匹配", await { vm.state.payProductRequest }.value)
        assertEquals(3, server.voiceMatchesLeft())
        // Nothing is matching on the server, so the stop request fails.
        vm.quitMatching()
        assertEquals(400, (awaitFail { vm.state.quitMatchingRequest } as MomoServerException).errorCode)

        page.pause().stop().destroy()
        assertTrue(scope.closed)
    }

    private fun <T> await(read: () -> Async<T>): Success<T> {
        val end = System.currentTimeMillis() + 20_000
        while (read() !is Success && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return read() as Success<T>
    }

    private fun awaitFail(read: () -> Async<*>): Throwable {
        val end = System.currentTimeMillis() + 20_000
        while (read() !is Fail && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return (read() as Fail).error
    }

    @Test
    fun routerTellsTheRemoteSwitch() {
        val router = AppAssembler.getService(AudioMatchRouter::class.java)
        assertFalse(router.isAudioMatchEnabled())
        KV.put("config_v2_sp_4000100_enable", "true")
        assertTrue(router.isAudioMatchEnabled())
    }

    @Test
    fun quickChatResourcesLoadOnlyWhenBothAreThere() {
        val calls = ArrayList<String>()
        val check = {
            calls.clear()
            QuickChatResources.checkQuickChatResource({ calls.add("local") }, { calls.add("missing") }, { calls.add("ok") }) { calls.add("fail:$it") }
        }
        check()
        assertEquals(listOf("missing", "fail:资源未下载完成"), calls)
        val root = File(MomoKit.getContext().filesDir, "dynamic_resources")
        File(root, "quickchat_base").mkdirs()
        File(root, "quickchat_base/lib.so").writeText("x")
        check()
        assertEquals(listOf("missing", "fail:资源未下载完成"), calls)
        File(root, "quickchat_video").mkdirs()
        File(root, "quickchat_video/lib.so").writeText("x")
        check()
        assertEquals(listOf("local", "ok"), calls)
    }

    @Test
    fun loggerEventsReachTheStatisticsLog() {
        ShadowLog.clear()
        ServiceLocator.get(AudioMatchLogger::class.java).logPlayFormat("answer", "speaker")
        ServiceLocator.get(AudioMatchLogger::class.java).logMatchCancel("close")
        val logged = ShadowLog.getLogsForTag("StatEvent").map { it.msg }
        assertEquals(listOf("18281 audiotalk.audio_chat play.format {call_state=answer, audio_output_status=speaker}",
            "16764 audiotalk.audio_match window.match_cancel {source=close}"), logged)
    }
}
