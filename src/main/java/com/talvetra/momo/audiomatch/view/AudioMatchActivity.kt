/*
 * Runs the voice-matching screen. While NearbyAudioManager is in a MatchingState, it shows an
 * animated background and rotating hint text. When a match fails, it shows a panel with rematch
 * and speed buttons, and it can offer an optional speed card. Button taps and global events lead
 * to startMatch, which calls NearbyAudioOpenHelper.requestMatch. On success, startMatch restarts
 * the heartbeat and redraws the matching UI. The view model's asyncSubscribe callbacks handle
 * quit, product and payment results. A payment failing with codeNeg200 opens the pay router, and
 * onActivityResult resumes matching when that screen returns. The screen reads shared data and
 * state from AudioMatchState and NearbyAudioManager.
 */
package com.talvetra.momo.audiomatch.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.talvetra.android.mm.kobalt.presentation.di.KobaltComponent
import com.talvetra.android.mm.kobalt.presentation.viewmodel.KobaltView
import com.talvetra.android.mm.kobalt.presentation.viewmodel.pageViewModel
import com.talvetra.android.mm.kobalt.presentation.viewmodel.withState
import com.talvetra.android.router.momo.business.pay.PayRequest
import com.talvetra.android.router.momo.business.pay.PayRouter
import com.talvetra.framework.base.BaseActivity
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.framework.utils.StatusBarUtils
import com.talvetra.http.exception.HttpBaseException
import com.talvetra.mmutil.task.MainThreadExecutor
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.AppForegroundManager
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.R
import com.talvetra.momo.android.view.TextBannerView
import com.talvetra.momo.android.view.dialog.CommonDialog
import com.talvetra.momo.audiomatch.AudioMatchConfig
import com.talvetra.momo.audiomatch.AudioMatchLogger
import com.talvetra.momo.audiomatch.NearbyAudioOpenHelper
import com.talvetra.momo.audiomatch.floatview.FloatWindowManager
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.model.ProductItem
import com.talvetra.momo.audiomatch.state.MatchingState
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchViewModel
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioState
import com.talvetra.momo.common.FastClickGuard
import com.talvetra.momo.globalevent.GlobalEventManager
import com.talvetra.momo.globalevent.GlobalEventManager.Event
import com.talvetra.momo.imageloader.MomoImageHandler
import com.talvetra.momo.permission.OnPermissionListener
import com.talvetra.momo.permission.PermissionHelper
import com.talvetra.momo.permission.PermissionUtil
import com.talvetra.momo.personalprofile.view.MarqueeTextView
import com.talvetra.momo.util.ListUtil
import com.talvetra.momo.util.StringUtils
import com.talvetra.momo.util.SvgaAnimUtil
import com.talvetra.statistic.event.ServiceLocator
import com.talvetra.svgaplayer.bean.InsertImgBean
import com.talvetra.svgaplayer.view.MomoSVGAImageView
import info.xudshen.android.appasm.AppAssembler

/**
 * One instance receives foreground changes, global events and AudioMatchView callbacks. Each
 * registration made in registerListeners is undone in onDestroy.
 */
class AudioMatchActivity : BaseActivity(), KobaltComponent, KobaltView,
    AppForegroundManager.Listener, AudioMatchView, GlobalEventManager.Listener {

    /**
     * The Lazy is kept as its own field so isViewModelInitialized can check whether the view model
     * exists without creating it.
     */
    private val viewModelLazy: Lazy<AudioMatchViewModel> = pageViewModel()
    protected val viewModel: AudioMatchViewModel by viewModelLazy

    private var rootLayout: View? = null

    private var matchingView: View? = null
    private var closeButton: View? = null
    private var backgroundSvg: MomoSVGAImageView? = null
    private var topDescView: MarqueeTextView? = null
    private var bannerView: TextBannerView? = null
    private var titleView: TextView? = null

    private var bottomView: View? = null
    private var speedButtonText: TextView? = null
    private var matchButtonText: TextView? = null
    private var speedDescText: TextView? = null
    private var matchDescText: TextView? = null
    private var matchButton: View? = null
    private var speedButton: View? = null
    private var speedCardView: AudioMatchSpeedView? = null

    private val speedContainer by lazy { findViewById<View>(R.id.speed_container) }

    private val svgSpeedLoading by lazy { findViewById<View>(R.id.svg_speed_loading) as MomoSVGAImageView }

    private val svgContainer by lazy { findViewById<View>(R.id.svg_container) }

    private val topBarContainer by lazy { findViewById<View>(R.id.top_bar) }

    /**
     * Holds the first product from getProductsRequest. The speed card offers it, and its price is
     * used for the pay request when payment fails with codeNeg200.
     */
    private var selectedProduct: ProductItem? = null

    /**
     * Set by onAppExit. Once true, onActivityResult ignores pay results. Nothing in this class
     * sets it back to false.
     */
    private var appExited = false

    /**
     * Counts automatic retries after codeNeg202 in startMatch. Only one retry is made. Each pay
     * result in onActivityResult resets it to 0.
     */
    private var retryCount = 0

    /**
     * Set by onMatchFail so that later startMatch calls send statusRestart instead of statusFirst.
     */
    private var isRematch = false

    /**
     * True while the guide opened by handleNewUser is up. If the app goes to the background then,
     * the screen finishes. The guide's accept and close events clear it.
     */
    private var newUserGuideShowing = false

    private var permissionHelper: PermissionHelper? = null

    fun onQuitMatch() {
        finish()
    }

    override fun updateCountdown(countDownTime: Long) {

    }

    /**
     * Builds the image list for the matching animation. Each avatar, up to six, gets a key
     * avatar_1_key, avatar_2_key and so on, and is followed by an empty InsertImgBean. The current
     * user's avatar comes last, under "avatar". For three avatars this gives seven entries: three
     * keyed avatars, three empty beans in between them, and the user's own.
     */
    private fun refreshMatchingView() {

        val list = mutableListOf<InsertImgBean>()
        AudioMatchState.matchingInfoModel?.avatars?.let {
            ListUtil.limit(it, 6)?.forEachIndexed { i, url ->
                val key = "avatar_${i + 1}_key"
                list.add(InsertImgBean(key, MomoImageHandler.generateUrl(url, 3), true))
                list.add(InsertImgBean())
            }
        }

        list.add(InsertImgBean("avatar", MomoImageHandler.generateUrl(MomoUtils.getCurrentUserAvatar(), 3), true))

        backgroundSvg?.apply {
            if (list.isNotEmpty()) {
                insertBeanList(list)
                startSVGAAnim(SvgaAnimUtil.getMatchingSvgaUrl(), -1)
            }
            visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        }
        // When the state is typeChatting (isSpeedMatch), the speed container is shown with its own
        // looping animation and the text banner is hidden. Otherwise the banner is shown and the
        // container is hidden.
        speedContainer?.let {
            it.visibility = if (isSpeedMatch()) {
                svgSpeedLoading.startSVGAAnim(
                    "https://s.momocdn.com/s1/u/fgjdgciai/match-ui/qiaoqiaoAudio_prior.svga",
                    -1
                )
                bannerView?.visibility = (View.GONE)
                View.VISIBLE
            } else {
                bannerView?.visibility = (View.VISIBLE)
                View.GONE
            }
        }
    }

    /**
     * These AudioMatchView overrides only forward to local handlers, so behaviour changes belong
     * in the targets. For example, showError runs onMatchFail and refreshUi finishes the activity.
     */
    override fun hideMatching() = onMatchCancel()

    override fun onChatEnd() = refreshMatchingHint()

    override fun showError() = onMatchFail()

    override fun resetView() = onMatchStop()

    override fun refreshUi() = onChatFinished()

    override fun showMatching() = resetMatchingUi()

    fun onMatchCancel() {
        viewModel.quitMatching()
    }

    /**
     * Cycles the hint titles using the countdown value. The index is countDownTime modulo the list
     * size, so with three titles and countDownTime 7 the title becomes hintList[1]. A null or
     * empty list leaves the title as it is.
     */
    override fun showCountdown(countDownTime: Long) {
        val hintList = AudioMatchState.matchingInfoModel?.hintTitleList
        if (hintList != null && hintList.isNotEmpty()) {
            val index = (countDownTime % hintList.size).toInt()
            titleView?.text = hintList[index]
        }
    }

    /**
     * 进入通话页面 [NearbyAudioChatActivity]
     */
    override fun onChatStart() {
        startActivity(Intent(thisActivity(), NearbyAudioChatActivity::class.java))
    }

    /**
     * 根据是否处于延迟加速状态刷新匹配提示文案
     */
    fun refreshMatchingHint() {
        val data = AudioMatchState.matchingInfoModel
        data?.let {

            // The delayed texts are used only when the config switch is on and the current
            // MatchingState has hit its timeout. In that branch an empty delayedHintTitle keeps
            // the old title. The normal branch instead falls back to a default text when hintTitle
            // is null.
            if (AudioMatchConfig.isSwitchOn() && isPendingSpeedMatch()) {
                if (StringUtils.isNotEmpty(it.delayedHintTitle)) {
                    titleView?.text = it.delayedHintTitle
                }
                it.delayedHintList?.let { list -> bannerView?.setDatas(list) }
            } else {
                titleView?.text = it.hintTitle ?: "正在匹配异性"
                it.hintList?.let { list -> bannerView?.setDatas(list) }
            }
        }
    }

    /**
     * Shows the failure panel, sets isRematch and hides the speed card. It then fills texts from
     * matchFailModel and stops the animation at its final frame. Without a fail model, only the
     * panel, the flag and the animation change.
     */
    fun onMatchFail() {
        bottomView?.visibility = View.VISIBLE
        isRematch = true
        updateSpeedCard(null)
        AudioMatchState.matchFailModel?.let { model ->
            titleView?.text = model.hintTitle
            val list = mutableListOf<String>()
            list.add(model.hintText.toString())
            bannerView?.setDatas(list)

            // Each description shows the remaining count when it is above zero. Otherwise it shows
            // a per-use price, which defaults to 30 when itemInfo or the price is null. For
            // example, a count of 0 and a null accelerateCardPrice gives a price text built from
            // 30.
            if ((model.itemInfo?.remainAccelerateCount ?: 0) > 0) {
                speedDescText?.text = "剩余${model.itemInfo?.remainAccelerateCount}次"
            } else {
                speedDescText?.text = "${(model.itemInfo?.accelerateCardPrice ?: 30).toString()}陌陌币/次"
            }

            if ((model.itemInfo?.remainMatchCount ?: 0) > 0) {
                matchDescText?.text = "今日剩余${model.itemInfo?.remainMatchCount}次"
            } else {
                matchDescText?.text = "${(model.itemInfo?.matchCardPrice ?: 30).toString()}陌陌币/次"
            }

            // Male users keep both buttons, labelled by the failed match mode. Any other user,
            // including when there is no current user, gets only the recoloured match button,
            // whose label carries the remaining count or the price.
            val user = MomoUtils.getCurrentUser()
            if (user != null && user.isMale) {
                if (model.matchMode == AudioMatchState.typeChatting) {
                    matchButtonText?.text = "普通匹配"
                    speedButtonText?.text = "继续加速"
                    matchDescText?.visibility = View.VISIBLE
                } else {
                    matchButtonText?.text = "重新匹配"
                    speedButtonText?.text = "一键加速"
                    matchDescText?.visibility = View.GONE
                }
            } else {
                AudioMatchState.matchFailModel?.let { failModel ->
                    if ((failModel.itemInfo?.remainMatchCount ?: 0) > 0) {
                        matchButtonText?.text = "重新匹配（剩余${failModel.itemInfo?.remainMatchCount}次）"
                    } else {
                        matchButtonText?.text =
                            "重新匹配（${(failModel.itemInfo?.matchCardPrice ?: 30).toString()}陌陌币/次）"
                    }
                }
                matchDescText?.visibility = View.GONE
                speedButton?.visibility = View.GONE
                matchButton?.setBackgroundColor(DensityUtils.getColor(R.color.color_ff7f86_to_ff6868))
                matchButtonText?.setTextColor(DensityUtils.getColor(R.color.white))
            }
        }
        stopMatchingAnimation()
    }

    fun onMatchStop() {
        stopMatchingAnimation()
    }

    fun onChatFinished() {
        finish()
    }

    override fun getCustomStatusBarColor(): Int {
        return DensityUtils.getColor(R.color.transparent)
    }

    fun isViewModelInitialized(): Boolean {
        return viewModelLazy.isInitialized()
    }

    override fun initStatusBar() {
        if (!StatusBarUtils.isSupported()) {
            return
        }
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        applyStatusBar()
    }

    private fun applyStatusBar() {
        val color = customStatusBarColor
        if (StatusBarUtils.isSupported()) {
            window.statusBarColor = color
        }
        setStatusBarTheme(false)
    }

    /**
     * Maps typeChatting to code101 and any other mode to code102. viewModel.requestMatch receives
     * this code alongside the raw mode.
     */
    private fun resolveMatchMode(matchMode: Int): Int {
        return if (matchMode == AudioMatchState.typeChatting) {
            AudioMatchState.code101
        } else {
            AudioMatchState.code102
        }
    }

    /**
     * With no matchMode given, typeChatting is used. Failures with codeNeg202 get one automatic
     * retry through viewModel.requestMatch; a second such failure only shows a toast. Any other
     * error shows the HttpBaseException message, if there is one, and ends the chat as
     * QUIT_MATCHING_BY_ME.
     */
    private fun startMatch(paySource: Int, matchMode: Int = AudioMatchState.typeChatting) {
        val key = if (isRematch) AudioMatchState.statusRestart else AudioMatchState.statusFirst

        NearbyAudioOpenHelper.requestMatch(matchMode, key, false, {
            (NearbyAudioManager.currentState() as? MatchingState)?.startHeartbeat()
            resetMatchingUi()
        }) { e: Exception ->
            if (e is HttpBaseException && e.errorCode == AudioMatchState.codeNeg202) {
                // 该错误码只自动重试一次
                if (retryCount > 0) {
                    Toaster.show(e.message ?: "")
                } else {
                    retryCount++

                    viewModel.requestMatch(resolveMatchMode(matchMode), matchMode, paySource)

                }
            } else {
                (e as? HttpBaseException)?.message?.let { Toaster.show(it) }
                NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
            }
        }
    }

    /**
     * The GONE set here for speedContainer is revisited inside updateMarqueeBanners, because
     * refreshMatchingView shows the container again when the state is typeChatting. The speed card
     * is offered only in the typeMatching state.
     */
    fun resetMatchingUi() {
        bottomView?.visibility = View.GONE
        speedContainer.visibility = View.GONE
        if (AudioMatchState.state == AudioMatchState.typeMatching) {
            updateSpeedCard(selectedProduct)
        } else {
            updateSpeedCard(null)
        }

        updateMarqueeBanners()

    }

    /**
     * The card is visible only for a non-null product outside the typeChatting state. Each time it
     * is shown, a shown event is logged. A click pays for the product with mode typeChatting, and
     * the outcome arrives in the payProductRequest subscription.
     */
    private fun updateSpeedCard(it: ProductItem?) {
        if (it != null && !isSpeedMatch()) {
            ServiceLocator.get(AudioMatchLogger::class.java).logFastMatchShown()

            speedCardView?.visibility = View.VISIBLE
            speedCardView?.clickBlock = {
                ServiceLocator.get(AudioMatchLogger::class.java).logFastMatch()
                viewModel.payProduct(it.productType, AudioMatchState.typeChatting, getPaySource())
            }
            speedCardView?.setData(it)
        } else {
            speedCardView?.visibility = View.GONE
        }
    }

    /**
     * Only code11001, the request code of the pay request built in initViewModels, is handled.
     * With RESULT_OK and key_pay_result equal to 0, matching is re-requested after 800 ms using
     * the payMatchMode from the view model state. That runnable is tagged with hashCode() so
     * onDestroy can cancel it. With any other key_pay_result (2 when the extra is missing) or
     * RESULT_CANCELED, startMatch runs with AudioMatchState.state unless a chat is active.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AudioMatchState.code11001) {
            retryCount = 0
            if (appExited) {
                return
            }
            if (resultCode == Activity.RESULT_OK) {
                if (data?.getIntExtra("key_pay_result", 2) == 0) {
                    MainThreadExecutor.postDelayed(hashCode(), Runnable {
                        withState(viewModel) {
                            viewModel.requestMatch(resolveMatchMode(it.payMatchMode), it.payMatchMode, getPaySource())
                        }
                    }, 800)
                } else if (!NearbyAudioManager.isChatting()) {
                    startMatch(getPaySource(), AudioMatchState.state)
                }
            }
            if (resultCode == Activity.RESULT_CANCELED && !NearbyAudioManager.isChatting()) {
                startMatch(getPaySource(), AudioMatchState.state)
            }
        }
    }

    override fun onAppEnter() {
    }

    /**
     * Sends a background event with source 1 to the lua side and quits matching through the view
     * model. It then sets appExited, turns the pay router inactive, and finishes the screen if the
     * new-user guide is open.
     */
    override fun onAppExit() {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["source"] = 1
        GlobalEventManager.getInstance()
            .sendEvent(
                Event("GLOBAL_MATCH_PAGE_BACKGROUND_STATE")
                    .msg(map).src("native").dst("lua")
            )
        viewModel.quitMatching()
        appExited = true
        AppAssembler.getRouter(PayRouter::class.java).setActive(false)

        if (newUserGuideShowing) {
            finish()
        }
    }

    override fun invalidate() {
    }

    /**
     * An open dialog is closed first. While matching, back is ignored, so the close button is the
     * way out. Only in a chat or final state does back end the chat as QUIT_AFTER_MATCH_FAIL and
     * finish the screen.
     */
    override fun onBackPressed() {
        if (isDialogShowing()) {
            closeDialog()
            return
        }

        if (!(NearbyAudioManager.isChatting() || NearbyAudioManager.isFinalState())) {
            return
        }

        NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_AFTER_MATCH_FAIL)
        super.onBackPressed()
    }

    /**
     * initViews must run first, because the subscriptions, click listeners and
     * showMatchingIfNeeded all use the view fields it fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_match)

        initViews()
        registerListeners()
        initViewModels()
        showMatchingIfNeeded()
        initPermissions()

        SvgaAnimUtil.adaptContainer(svgContainer)
        handleNewUser()
    }

    /**
     * Cancels runnables posted under hashCode() and detaches from the manager and the event bus.
     * It stops the animations without jumping to the final frame (toFinal false).
     */
    override fun onDestroy() {
        MainThreadExecutor.cancelAllRunnables(hashCode())

        NearbyAudioManager.clearMatchView(this)
        GlobalEventManager.getInstance().unregister(this, "native")
        bannerView?.stopLoop()
        stopMatchingAnimation(false)
        AppForegroundManager.unregister(AudioMatchActivity::class.java.simpleName)
        permissionHelper?.release()
        super.onDestroy()
    }

    /**
     * Both events act only when the message's "source" is the Int 1, the same value onAppExit
     * sends. Accept shows the top bar again and starts a match with mode3 as the match mode. Close
     * stops any active match and finishes the screen.
     */
    override fun onGlobalEventReceived(event: Event?) {

        val type = event?.getName() ?: return
        when (type) {
            "GLOBAL_MATCH_GUIDE_ACCEPT" -> {
                val map = event.getMsg()
                val source = map?.get("source") as? Int
                if (source != null && source == 1) {
                    topBarContainer.visibility = View.VISIBLE

                    startMatch(getPaySource(), AudioMatchState.mode3)
                    newUserGuideShowing = false
                }
            }
            "GLOBAL_MATCH_GUIDE_CLOSE" -> {
                val map = event.getMsg()
                val source = map?.get("source") as? Int
                if (source != null && source == 1) {
                    newUserGuideShowing = false
                    if (NearbyAudioManager.isMatching()) {
                        NearbyAudioManager.stopIfActive()
                    }
                    finish()
                }
            }
        }


    }

    /**
     * The match view is registered again on every resume, in addition to onCreate. A visit made
     * while matching is logged each time.
     */
    override fun onResume() {

        super.onResume()
        NearbyAudioManager.setMatchView(this)

        if (NearbyAudioManager.isMatching()) {
            ServiceLocator.get(AudioMatchLogger::class.java).logMatching()
        }
    }

    /**
     * Stops both animations. With toFinal true, it also moves the background to frame 94, hides
     * the speed container and shows the banner; otherwise it only hides the container.
     */
    private fun stopMatchingAnimation(toFinal: Boolean = true) {
        backgroundSvg?.stopAnimCompletely()
        svgSpeedLoading.stopAnimCompletely()

        if (toFinal) {
            backgroundSvg?.stepToFrame(94, false)
            speedContainer.visibility = View.GONE
            bannerView?.visibility = View.VISIBLE
        } else {
            speedContainer?.visibility = View.GONE
        }
    }

    /**
     * Returns mode1, or mode3 while a chat is active.
     */
    private fun getPaySource(): Int {
        var source = AudioMatchState.mode1
        if (NearbyAudioManager.isChatting()) {
            source = AudioMatchState.mode3
        }
        return source
    }

    /**
     * Here the typeChatting state counts as a speed match; the speed card, speed container and
     * quit dialog text all depend on it.
     */
    private fun isSpeedMatch(): Boolean {
        return AudioMatchState.state == AudioMatchState.typeChatting
    }

    /**
     * Pads the root by the status bar height, or 0 when the status bar is unsupported, because
     * initStatusBar lays the window out under the status bar. The banner rotates every 2500 ms.
     */
    private fun initViews() {
        FloatWindowManager.setShowing(false)

        rootLayout = findViewById(R.id.layout_root)
        val topPadding = if (StatusBarUtils.isSupported()) {
            StatusBarUtils.getStatusBarHeight(thisActivity())
        } else {
            0
        }
        rootLayout?.setPadding(0, topPadding, 0, 0)

        matchingView = findViewById(R.id.view_matching)

        closeButton = findViewById(R.id.img_close)
        backgroundSvg = findViewById(R.id.svg_bg)

        topDescView = findViewById(R.id.tv_top_desc)
        bannerView = findViewById<TextBannerView?>(R.id.tv_banner)?.apply {
            setLoopInterval(2500)
        }
        titleView = findViewById(R.id.tv_title)

        bottomView = findViewById(R.id.view_bottom)
        speedButtonText = findViewById(R.id.tv_btn_speed)
        matchButtonText = findViewById(R.id.tv_btn_match)

        speedDescText = findViewById(R.id.tv_btn_speed_desc)
        matchDescText = findViewById(R.id.tv_btn_match_desc)

        matchButton = findViewById(R.id.btn_match)
        speedButton = findViewById(R.id.btn_speed)

        speedCardView = findViewById(R.id.view_speed_card)
    }

    private fun initPermissions() {
        permissionHelper = PermissionHelper(thisActivity(), object : OnPermissionListener {
            override fun onPermissionGranted(requestCode: Int) {

            }

            override fun onPermissionDenied(requestCode: Int) {

            }

            override fun onPermissionCanceled(requestCode: Int) {

            }
        })

        // permissionRequested lives in the companion object, so the request is made at most once
        // per process, across all instances, and only when needRequest says so.
        if (!permissionRequested) {
            if (PermissionUtil.needRequest(thisActivity())) {
                permissionRequested = true
                permissionHelper?.requestPermission("", PermissionUtil.MATCH_PERMISSIONS, false, null, true)
            }
        }
    }

    /**
     * Clears the floating-window flag, then registers this activity as match view, foreground
     * listener and native event receiver. onDestroy reverses each step.
     */
    private fun registerListeners() {
        if (FloatWindowManager.isShowing()) {
            FloatWindowManager.setShowing(false)
        }

        NearbyAudioManager.setMatchView(this)

        AppForegroundManager.register(AudioMatchActivity::class.java.simpleName, this)
        GlobalEventManager.getInstance().register(this, "native")
    }

    private fun initViewModels() {
        // In each asyncSubscribe, the first lambda gets the error and the trailing lambda gets the
        // result. For quitting, both show the cancel toast. The error path ends the chat
        // unconditionally; the success path ends it only if matching is still going.
        viewModel.asyncSubscribe(NearbyAudioState::quitMatchingRequest, uniqueOnly(), {
            NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
            Toaster.show("连麦已取消")
        }) {
            if (NearbyAudioManager.isMatching()) {
                NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_MATCHING_BY_ME)
            }
            Toaster.show("连麦已取消")
        }

        // On success, stops the audio of the current MatchingState if matching and starts a new
        // match with paySource mode1 and the default typeChatting mode. Errors are ignored.
        viewModel.asyncSubscribe(NearbyAudioState::quitMatchingBySpeedRequest, uniqueOnly(), {
        }) {
            if (NearbyAudioManager.isMatching()) {
                (NearbyAudioManager.currentState() as? MatchingState)?.stopAudio()
            }

            startMatch(AudioMatchState.mode1)
        }

        // A failed product load hides the card. A success offers the first product, or hides the
        // card when the list is null or empty.
        viewModel.asyncSubscribe(NearbyAudioState::getProductsRequest, uniqueOnly(), {
            updateSpeedCard(null)
        }) {
            selectedProduct = it.list?.firstOrNull()
            updateSpeedCard(selectedProduct)
        }

        viewModel.asyncSubscribe(NearbyAudioState::payProductRequest, uniqueOnly(), {
            // Only codeNeg200 with a selected product opens the pay router, using request code
            // code11001 and the product's price. Its result returns through onActivityResult.
            // Other errors are ignored.
            if (it is HttpBaseException && it.errorCode == AudioMatchState.codeNeg200) {
                selectedProduct?.let { product ->

                    withState(viewModel) {
                        val request = PayRequest.Builder(
                            thisActivity(),
                            AudioMatchState.code11001,
                            AudioMatchState.logTag
                        ).setPrice(product.price)
                            .build()

                        AppAssembler.getRouter(PayRouter::class.java).pay(request)
                    }
                }
            }
        }) {
            if (StringUtils.isNotEmpty(it)) {
                Toaster.show(it)
            }
            // The restart uses the match mode held in the view model state, not
            // AudioMatchState.state.
            withState(viewModel) { state ->
                startMatch(getPaySource(), state.payMatchMode)
            }
        }


        // In a chat or final state, a tap ends the chat. When skipQuitDialog is positive and a
        // match is active, it quits without asking. Otherwise it shows the confirm dialog.
        closeButton?.setOnClickListener {
            if (FastClickGuard.isFastClick()) {
                return@setOnClickListener
            }

            if (NearbyAudioManager.isChatting() || NearbyAudioManager.isFinalState()) {
                NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.QUIT_AFTER_MATCH_FAIL)
                return@setOnClickListener
            }

            if (AudioMatchState.skipQuitDialog > 0 && NearbyAudioManager.isMatchingActive()) {
                quitMatching()
                return@setOnClickListener
            }

            requestQuitMatching()
        }

        // Logs "2" when the failed mode was typeChatting and "1" otherwise, then restarts with the
        // default typeChatting mode.
        speedButton?.setOnClickListener {
            if (FastClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            AudioMatchState.matchFailModel?.let {
                val matchType = when (it.matchMode) {
                    AudioMatchState.typeChatting -> {
                        "2"
                    }
                    else -> {
                        "1"
                    }
                }
                ServiceLocator.get(AudioMatchLogger::class.java).logContinueFast(matchType)
            }
            startMatch(getPaySource())
        }

        // Restarts in typeMatching mode. startMatch sends statusRestart, since onMatchFail set
        // isRematch.
        matchButton?.setOnClickListener {
            if (FastClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            startMatch(getPaySource(), AudioMatchState.typeMatching)
        }
    }

    private fun requestQuitMatching() {
        // The message depends on the config switch and the typeChatting state. The confirm button
        // quits, the other button only dismisses, and touches outside are ignored.
        val message = if (AudioMatchConfig.isSwitchOn() && isSpeedMatch()) {
            "正在为你加速中\n匹配失败不消耗加速卡"
        } else {
            "要放弃连麦匹配吗？"
        }

        val dialog = CommonDialog.makeConfirm(
            thisActivity(),
            message,
            "放弃",
            "再等等",
            DialogInterface.OnClickListener { dialog, _ ->
                quitMatching()
                dialog.dismiss()
            },
            DismissDialogListener
        )

        dialog.setCanceledOnTouchOutside(false)
        showDialog(dialog)
    }

    /**
     * Stops the match directly through the manager instead of the view model's quitMatching, and
     * logs a cancel with "matching".
     */
    private fun quitMatching() {
        NearbyAudioManager.stopIfActive()
        ServiceLocator.get(AudioMatchLogger::class.java).logMatchCancel("matching")
    }

    /**
     * Returns false when the current state is not a MatchingState.
     */
    private fun isPendingSpeedMatch(): Boolean {
        return ((NearbyAudioManager.currentState()) as? MatchingState)?.timeoutHit ?: false
    }

    /**
     * Redraws the animation first. It then appends three spaces after each banner, so ["a","b"]
     * becomes "a   b   "; null or empty banners give empty text.
     */
    private fun updateMarqueeBanners() {
        refreshMatchingView()
        AudioMatchState.matchingInfoModel?.let {

            val sb = StringBuilder()
            if (!it.banners.isNullOrEmpty()) {
                it.banners?.forEach { text ->
                    sb.append(text).append("   ")
                }
            }
            topDescView?.text = sb.toString()

            refreshMatchingHint()
        }
    }

    private fun showMatchingIfNeeded() {
        // The exact class is compared, so a subclass of MatchingState does not count here, unlike
        // the as? casts elsewhere.
        if (NearbyAudioManager.currentState().javaClass == MatchingState::class.java) {
            matchingView?.visibility = View.VISIBLE

            updateSpeedCardVisibility()

            updateMarqueeBanners()
        }
    }

    private fun updateSpeedCardVisibility() {
        // Products are requested only for male users with the switch on; the answer arrives in the
        // getProductsRequest subscription.
        if (!AudioMatchConfig.isSwitchOn() || MomoUtils.getCurrentUser()?.isMale != true) {
            speedCardView?.visibility = View.GONE
        } else {
            viewModel.getProducts(AudioMatchState.startMatchKey)
        }
    }

    private fun handleNewUser() {
        // When newUser is 1, the top bar becomes INVISIBLE, keeping its space, and the guide
        // opens. newUser is then set to 0 in every case, so the same model opens the guide only
        // once.
        AudioMatchState.matchingInfoModel?.let {
            if (it.newUser == 1) {
                topBarContainer.visibility = View.INVISIBLE
                SvgaAnimUtil.openMatchGuide(this, 1)
                newUserGuideShowing = true
            }
            it.newUser = 0
        }
    }

    /**
     * Shared handler for the dialog's "再等等" button; it only dismisses the dialog.
     */
    private object DismissDialogListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {

        /**
         * Process-wide flag, shared by every instance of this activity.
         */
        private var permissionRequested = false

    }
}
