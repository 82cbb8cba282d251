/*
 * Shows the screen after a nearby voice-match chat ends, filling every view from the shared
 * AudioMatchState.chatOverModel and chatInfo. It sets the duration, title, avatars, gender icons,
 * bottom buttons and an optional Lua operation panel, then moves margins by layout mode. Button
 * taps start a new match through NearbyAudioOpenHelper.requestMatch; a codeNeg200 or codeNeg201
 * failure makes the view model buy a product, and initVms either opens payment or retries the
 * match from that purchase's result. onActivityResult handles the payment outcome, and finish ends
 * any running chat before closing, while refresh skips that.
 */
package com.talvetra.momo.audiomatch.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvetra.android.mm.kobalt.presentation.di.KobaltDiView
import com.talvetra.android.mm.kobalt.presentation.viewmodel.KobaltView
import com.talvetra.android.mm.kobalt.presentation.viewmodel.pageViewModel
import com.talvetra.android.mm.kobalt.presentation.viewmodel.withState
import com.talvetra.android.router.momo.business.pay.PayRequest
import com.talvetra.android.router.momo.business.pay.PayRouter
import com.talvetra.framework.base.BaseActivity
import com.talvetra.framework.broadcast.BroadcastCenter
import com.talvetra.framework.kotlin.ImageLoader
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.framework.utils.StatusBarUtils
import com.talvetra.http.exception.HttpBaseException
import com.talvetra.kotlin.extern.toJsonData
import com.talvetra.kotlin.extern.toJsonDataOrNull
import com.talvetra.mls.InitData
import com.talvetra.mmutil.task.MainThreadExecutor
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.statistic.event.ServiceLocator
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.R
import com.talvetra.momo.android.view.dialog.LoadingDialog
import com.talvetra.momo.audiomatch.AudioMatchConfig
import com.talvetra.momo.audiomatch.AudioMatchLogger
import com.talvetra.momo.audiomatch.NearbyAudioOpenHelper
import com.talvetra.momo.audiomatch.floatview.FloatWindowManager
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchViewModel
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioState
import com.talvetra.momo.common.FastClickGuard
import com.talvetra.momo.flashchat.contract.FlashChatConstants
import com.talvetra.momo.imageloader.MomoImageHandler
import com.talvetra.momo.luaview.LuaViewContainer
import com.talvetra.momo.mk.MomoMKWebActivity
import com.talvetra.momo.router.ChatImageLoader
import com.talvetra.momo.svga.SvgaImageLoader
import com.talvetra.momo.util.HostConfig
import com.talvetra.momo.util.StringUtils
import com.talvetra.momo.util.TimeFormatUtils
import com.talvetra.svgaplayer.bean.InsertImgBean
import com.talvetra.svgaplayer.setting.SVGAAdapterContainer
import com.talvetra.svgaplayer.view.MomoSVGAImageView
import info.xudshen.android.appasm.AppAssembler

/**
 * 语聊匹配结束页
 */
class AudioChatOverActivity : BaseActivity(), KobaltDiView, KobaltView, BroadcastCenter.FrameworkBroadcast,
    Refreshable {

    /**
     * Page-scoped state whose productType and payMatchMode are read through withState in the
     * purchase and payment paths, so they must already hold the last purchase's values when those
     * callbacks run.
     */
    protected val viewModel: AudioMatchViewModel by pageViewModel(AudioMatchViewModel::class)
    private var chatTimeView: TextView? = null
    private var myAvatarView: ImageView? = null
    private var remoteAvatarView: ImageView? = null
    private var endStateView: TextView? = null
    private var endDescView: TextView? = null
    private var chatButton: TextView? = null
    private var matchButton: TextView? = null
    private var closeView: View? = null
    private var reportView: View? = null
    private var remoteSexView: ImageView? = null
    private var mySexView: ImageView? = null
    private var rootView: View? = null
    private var avatarSvgaView: MomoSVGAImageView? = null
    private var avatarView: View? = null
    private var oldBottomView: View? = null
    private var bottomView: View? = null
    private var speedTextView: TextView? = null
    private var matchTextView: TextView? = null
    private var speedDescView: TextView? = null
    private var matchDescView: TextView? = null
    private var matchBtnView: View? = null
    private var speedBtnView: View? = null
    private var endChatInfoView: View? = null
    private var overBgView: ImageView? = null
    /**
     * Counts failed match requests that fell back to a purchase; startMatchTask allows one
     * fallback and then gives up, and onActivityResult resets it to 0 whenever the payment request
     * code comes back.
     */
    private var retryCount = 0
    /**
     * Lazy so the lookup runs only after setContentView in onCreate; an earlier access would find
     * no view and the non-null cast would throw.
     */
    private val luaOperationContainer by lazy {
        findViewById<View>(R.id.lua_operation_container) as LuaViewContainer
    }

    /**
     * Requests a match with statusFirst, passing finish as the first callback. Only
     * HttpBaseException with codeNeg200 or codeNeg201 is handled: the first time, it buys a
     * product and increments retryCount; the second time, it shows the server message and closes.
     * Any other error is ignored here. Example: chatting mode with both counts at 0 buys code100
     * on the first failure.
     */
    private fun startMatchTask(matchMode: Int = AudioMatchState.typeChatting) {
        NearbyAudioOpenHelper.requestMatch(matchMode, AudioMatchState.statusFirst, false, { finish() }, {
            if (it is HttpBaseException && (it.errorCode == AudioMatchState.codeNeg200
                        || it.errorCode == AudioMatchState.codeNeg201)) {
                // 已重试过一次则直接提示并退出
                if (retryCount > 0) {
                    // The toast shows the exception message, or empty text when the exception has
                    // none.
                    val msg = (it as? HttpBaseException)?.message ?: ""
                    Toaster.show(msg)
                    finish()
                    return@requestMatch
                }
                // Incremented before the purchase, so if the retried request fails again it takes
                // the branch above instead of buying again.
                retryCount++
                viewModel.payProduct(resolveMatchMode(matchMode), matchMode, AudioMatchState.mode4)
            }
        })
    }

    /**
     * Logs a continue-match tap with the remaining count as text ("null" when the model is
     * missing), the remote id or an empty string, and a status: "add" from the speed button and
     * "normal" from the match button.
     */
    private fun sendChatOverLog(status: String) {
        val logger = ServiceLocator.get(AudioMatchLogger::class.java)
        logger.logContinueMatch(
            AudioMatchState.chatOverModel?.remain.toString(),
            AudioMatchState.chatOverModel?.remoteId.orEmpty(),
            status
        )
    }

    // 根据匹配模式决定购买的商品类型
    private fun resolveMatchMode(mode: Int) = if (mode == AudioMatchState.typeChatting) {
        // Chatting mode picks code100 only when both accelerate and match counts are 0, and
        // code101 otherwise; any other mode, such as typeMatching from the match button, picks
        // code102.
        if (isMatchExhausted()) {
            AudioMatchState.code100
        } else {
            AudioMatchState.code101
        }
    } else {
        AudioMatchState.code102
    }

    /**
     * Maps a product code to the price sent to payment. When the model or itemInfo is missing,
     * code100 falls back to 60 and the others to 30, and an unknown code always gives 30.
     */
    private fun getMatchPrice(mode: Int): Int {
        return when {
            mode == AudioMatchState.code100 -> {
                AudioMatchState.chatOverModel?.itemInfo?.cardPackagePrice ?: 60
            }
            mode == AudioMatchState.code101 -> {
                AudioMatchState.chatOverModel?.itemInfo?.accelerateCardPrice ?: 30
            }
            mode == AudioMatchState.code102 -> {
                AudioMatchState.chatOverModel?.itemInfo?.matchCardPrice ?: 30
            }
            else -> {
                30
            }
        }
    }

    /**
     * 设置一些间距，不同的模式会顶部显示不同的图
     */
    private fun adjustLayoutMargins() {

        (endChatInfoView?.layoutParams as? FrameLayout.LayoutParams?).apply {
            // The special check must come before insomnia because isSpecialModel implies
            // isInsomniaMode; swapping them would never reach 38dp. apply returns the params, or
            // null when they are not FrameLayout params, and let writes them back so the view
            // re-lays out.
            this?.topMargin = DensityUtils.dpToPx(
                when {
                    isSpecialModel() -> 38F
                    isInsomniaMode() -> 78F
                    else -> 128F
                }
            )
        }?.let {
            endChatInfoView?.layoutParams = it
        }
        (overBgView?.layoutParams as? FrameLayout.LayoutParams?).apply {
            // The background image uses the same mode order as the info block, with larger offsets
            // (92, 132, 212 dp) so it stays below that block.
            this?.topMargin = DensityUtils.dpToPx(
                when {
                    isSpecialModel() -> 92F
                    isInsomniaMode() -> 132F
                    else -> 212F
                }
            )
        }?.let {
            overBgView?.layoutParams = it
        }
        // Resized only when visible, which updateAvatarsAndGender sets first. The top margin is 0
        // in insomnia mode, which includes the special case, and 44dp otherwise; the height is
        // 330, 470 or 500 dp.
        if (avatarSvgaView?.visibility == View.VISIBLE) {
            (avatarSvgaView?.layoutParams as? FrameLayout.LayoutParams?).apply {
                this?.topMargin = DensityUtils.dpToPx(
                    when {
                        isInsomniaMode() -> 0F
                        else -> 44F
                    }
                )
            }?.apply {
                this?.height = DensityUtils.dpToPx(
                    when {
                        isSpecialModel() -> 330F
                        isInsomniaMode() -> 470F
                        else -> 500F
                    }
                )
            }?.let {
                avatarSvgaView?.layoutParams = it
            }
        }
        (avatarView?.layoutParams as? ConstraintLayout.LayoutParams?).apply {
            // The avatar row sits in a ConstraintLayout, so its params are cast to that type; a
            // mismatch gives null and the margin is skipped.
            this?.topMargin = DensityUtils.dpToPx(
                when {
                    isSpecialModel() -> 12F
                    isInsomniaMode() -> 42F
                    else -> 72F
                }
            )
        }?.let {
            avatarView?.layoutParams = it
        }
    }

    /**
     * Runs only when chatOverModel exists and toJsonData invokes its block. The value passed to
     * the block goes to the Lua view as "data", and its extend.insomnia object, if any, goes as a
     * string under "insomnia", or as empty text when absent.
     */
    private fun checkLuaOperationShow() {
        AudioMatchState.chatOverModel?.also { model ->
            model.voiceRoomHangupDataStr.toJsonData {
                luaOperationContainer.setData(InitData(
                    "${HostConfig.getBaseUrl()}/fep/momo/LuaProject/voicechatting/v-/1.x/sources/AuidoOpeartionView.lua?_bid=1004960").apply {
                    c = hashMapOf("data" to it,
                                  "insomnia" to it.toJsonDataOrNull()?.optJSONObject("extend")
                                      ?.optJSONObject("insomnia")?.toString().orEmpty())
                })
                // Made visible only here, with a 90dp bottom margin in insomnia mode and 105dp
                // otherwise.
                luaOperationContainer.visibility = View.VISIBLE
                (luaOperationContainer.layoutParams as? FrameLayout.LayoutParams?).apply {
                    this?.bottomMargin = DensityUtils.dpToPx(
                        when {
                            isInsomniaMode() -> 90F
                            else -> 105F
                        }
                    )
                }?.let {
                    luaOperationContainer.layoutParams = it
                }
            }
        }
    }

    /**
     * True only when voiceInsomniaInfo.likeInfo.show is 1 and voiceInsomniaInfo.remainMatchCount
     * is exactly 1; any null on the way gives false. It is recomputed on each call, so it follows
     * the current chatOverModel.
     */
    private fun isInsomniaMode(): Boolean {
        AudioMatchState.chatOverModel?.voiceInsomniaInfo?.apply {
            if (this?.likeInfo?.show == 1 && remainMatchCount == 1) {
                return true
            }
        }
        return false
    }

    // 失眠模式下该机型使用更紧凑的间距
    private fun isSpecialModel(): Boolean {
        // A narrower case of insomnia mode, limited to one device model string.
        return isInsomniaMode() && Build.MODEL == "SM-G9500"
    }

    /**
     * Returns quietly when there is no model. When both sides are revealed, an SVGA animation
     * carries both avatars; otherwise static images are used, with a hidden-avatar transform on
     * the side that is not revealed.
     */
    private fun updateAvatarsAndGender() {
        val matchData = AudioMatchState.chatOverModel
        if (matchData == null) {
            return
        }
        if (matchData.isFromShow && matchData.isToShow) {
            avatarView?.visibility = View.INVISIBLE
            avatarSvgaView?.visibility = View.VISIBLE
            // Two clickable images go in: "avatar_l" holds the remote avatar and toGoto, and
            // "avatar_r" holds the current user's avatar and fromGoto. The animation file is
            // chosen by remote gender: "F" plays the _m file, and anything else plays _f.
            val beatList = arrayListOf<InsertImgBean>()
            val remoteBean = InsertImgBean(
                "avatar_l",
                MomoImageHandler.generateUrl(matchData.toAvatar, 3),
                true
            ).apply {
                isClick = true
                action = matchData.toGoto
            }
            beatList.add(remoteBean)
            val myBean = InsertImgBean(
                "avatar_r",
                MomoImageHandler.generateUrl(MomoUtils.getCurrentUser()?.avatar.orEmpty(),
                    3),
                true
            ).apply {
                isClick = true
                action = matchData.fromGoto
            }
            beatList.add(myBean)
            avatarSvgaView?.run {
                if (beatList.isNotEmpty()) {
                    insertBeanList(beatList)
                    if (matchData.toGender == "F") {
                        startSVGAAnim("nearby_audio_over_m.svga", -1)
                    } else {
                        startSVGAAnim("nearby_audio_over_f.svga", -1)
                    }
                }
                this.visibility = if (beatList.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        } else {
            // Gender icons treat only "F" as female; any other value, including null, shows the
            // male icon.
            avatarView?.visibility = View.VISIBLE
            avatarSvgaView?.visibility = View.GONE
            myAvatarView?.run {
                if (matchData.isFromShow) {
                    ImageLoader.load(matchData.fromAvatar).into(this)
                } else {
                    ImageLoader.load(matchData.fromAvatar).transform(FlashChatConstants.AvatarOption.hidden()).into(this)
                }
            }
            remoteAvatarView?.run {
                if (matchData.isToShow) {
                    ImageLoader.load(matchData.toAvatar).into(this)
                } else {
                    ImageLoader.load(matchData.toAvatar).transform(FlashChatConstants.AvatarOption.hidden()).into(this)
                }
            }
            if (AudioMatchState.chatOverModel?.toGender == "F") {
                remoteSexView?.setImageResource(R.drawable.ic_gender_female)
            } else {
                remoteSexView?.setImageResource(R.drawable.ic_gender_male)
            }
            if (AudioMatchState.chatOverModel?.fromGender == "F") {
                mySexView?.setImageResource(R.drawable.ic_gender_female)
            } else {
                mySexView?.setImageResource(R.drawable.ic_gender_male)
            }
        }
    }

    /**
     * Watches payProductRequest. On failure, only codeNeg200 opens payment, and only when itemInfo
     * exists; it uses request code code11001 so the result returns to onActivityResult, priced
     * from state.productType. On success, it shows any message and starts a match with
     * payMatchMode.
     */
    private fun initVms() {
        viewModel.asyncSubscribe(NearbyAudioState::payProductRequest, uniqueOnly(),
            { error ->
                // 余额不足时拉起支付
                if ((error as? HttpBaseException)?.errorCode == AudioMatchState.codeNeg200) {
                    AudioMatchState.chatOverModel?.itemInfo?.let {
                        withState(viewModel) { state ->
                            val payRequest = PayRequest.Builder(
                                thisActivity() as Activity,
                                AudioMatchState.code11001,
                                AudioMatchState.logTag
                            ).setPrice(getMatchPrice(state.productType)).build()
                            AppAssembler.getRouter(PayRouter::class.java).pay(payRequest)
                        }
                    }
                }
            }, { msg ->
                if (StringUtils.isNotEmpty(msg)) {
                    Toaster.show(msg)
                }
                withState(viewModel) { info ->
                    startMatchTask(info.payMatchMode)
                }
            })
    }

    /**
     * Chooses between two button sets using AudioMatchConfig.isSwitchOn. In the new set, it
     * returns early with the layout's default texts when the model or itemInfo is missing. For a
     * male user with matches left, for example remainMatchCount 3, the match line reads "3 left
     * today"; with none left, it shows matchCardPrice per use.
     */
    private fun updateBottomButtons() {
        if (AudioMatchConfig.isSwitchOn()) {
            bottomView?.visibility = View.VISIBLE
            oldBottomView?.visibility = View.GONE
            val matchInfo = AudioMatchState.chatOverModel ?: return
            val itemInfo = matchInfo.itemInfo ?: return
            if (MomoUtils.getCurrentUser()?.isMale() == true) { //男
                if (itemInfo.remainMatchCount > 0) {
                    matchDescView?.text = "今日剩余${itemInfo.remainMatchCount}次"
                } else {
                    matchDescView?.text = "${itemInfo.matchCardPrice}陌陌币/次"
                }
                // Speed text cases: both counts above 0 shows the accelerate count; accelerate 0
                // with matches left shows matchCardPrice; both 0 shows cardPackagePrice. With
                // accelerate above 0 and no matches, the speed text stays as is and the block
                // below hides that button.
                if (itemInfo.remainAccelerateCount > 0 && itemInfo.remainMatchCount > 0) {
                    speedDescView?.text = "剩余${itemInfo.remainAccelerateCount}次"
                }
                if (itemInfo.remainAccelerateCount == 0 && itemInfo.remainMatchCount > 0) {
                    speedDescView?.text = "${itemInfo.matchCardPrice}陌陌币/次"
                }
                if (itemInfo.remainAccelerateCount == 0 && itemInfo.remainMatchCount == 0) {
                    speedDescView?.text = "${itemInfo.cardPackagePrice}陌陌币/次"
                }

                if (itemInfo.remainAccelerateCount > 0 && itemInfo.remainMatchCount == 0) {
                    matchTextView?.text = "继续匹配（${itemInfo.matchCardPrice}陌陌币/次）"
                    matchTextView?.setTextColor(DensityUtils.getColor(R.color.white))
                    matchBtnView?.setBackgroundColor(DensityUtils.getColor(R.color.color_ff7f86_to_ff6868))
                    matchDescView?.visibility = View.GONE
                    speedBtnView?.visibility = View.GONE
                }
            } else {
                //女 剩余多少次 和 余额多少
                if (itemInfo.remainMatchCount > 0) {
                    // For other users there is one rematch button, showing the count left or the
                    // price, and the speed button is hidden.
                    matchTextView?.text = "重新匹配（剩余${itemInfo.remainMatchCount}次)"
                } else {
                    matchTextView?.text =
                        "重新匹配（${itemInfo.matchCardPrice}陌陌币/次）"
                }
                matchTextView?.setTextColor(DensityUtils.getColor(R.color.white))
                matchBtnView?.setBackgroundColor(DensityUtils.getColor(R.color.color_ff7f86_to_ff6868))
                matchDescView?.visibility = View.GONE
                speedBtnView?.visibility = View.GONE
            }
        }
        //不支持新界面展示
        else {
            // In the old layout the chat button is shown only when both sides are revealed. The
            // spent-count wording below reads that visibility, so this check must come first.
            bottomView?.visibility = View.GONE
            oldBottomView?.visibility = View.VISIBLE
            if (AudioMatchState.chatOverModel?.isFromShow == true && AudioMatchState.chatOverModel?.isToShow == true) {
                chatButton?.visibility = View.VISIBLE
            }
            // remain above 0, for example 2, gives a highlighted "continue (2 times)" button; 0 or
            // a missing model gives a greyed button.
            if ((AudioMatchState.chatOverModel?.remain ?: 0) > 0) {
                matchButton?.text = "继续连麦(${AudioMatchState.chatOverModel?.remain}次)"
                matchButton?.setTextColor(DensityUtils.getColor(R.color.color_323333_to_80f_cp))
                (matchButton?.background as? GradientDrawable?)?.setColor(
                    DensityUtils.getColor(
                        R.color.color_ff7f86_to_ff6868
                    )
                )
            } else {
                matchButton?.text =
                    if (chatButton?.visibility == View.VISIBLE) "连麦次数用完" else "今日连麦次数已用完"
                matchButton?.setTextColor(DensityUtils.getColor(R.color.cdcdcd_40))
                (matchButton?.background as? GradientDrawable?)?.setColor(
                    DensityUtils.getColor(
                        R.color.color_white_to_20f
                    )
                )
            }

        }

    }

    /**
     * Returns false when data is missing, so resolveMatchMode then picks code101 rather than
     * code100.
     */
    private fun isMatchExhausted(): Boolean {
        val matchInfo = AudioMatchState.chatOverModel ?: return false
        val itemInfo = matchInfo.itemInfo ?: return false
        return itemInfo.remainAccelerateCount == 0 && itemInfo.remainMatchCount == 0
    }

    /**
     * Receives the broadcast registered in registerBroadcast. Only type 306 acts, showing the
     * params text as a toast when it is not blank. A missing bundle gives a null type, and the
     * method always returns false.
     */
    override fun onCommand(bundle: Bundle?, str: String?): Boolean {
        if (str == "actions.audio.chat.over") {
            val type = bundle?.getInt("type")
            val params = bundle?.getString("params", "")
            if (type == 306) {
                if (StringUtils.isNotBlank(params)) {
                    Toaster.show(params)
                }
            }
        }
        return false
    }

    fun initViews() {
        rootView = findViewById(R.id.root_view)
        // Padding by the status bar height is needed because initStatusBar lets content draw under
        // the status bar.
        val statusBarHeight = if (StatusBarUtils.isSupported()) {
            StatusBarUtils.getStatusBarHeight(thisActivity())
        } else {
            0
        }
        rootView?.setPadding(0, statusBarHeight, 0, 0)
        closeView = findViewById(R.id.img_close)
        reportView = findViewById(R.id.img_report)
        chatTimeView = findViewById(R.id.tv_chat_time)
        myAvatarView = findViewById(R.id.img_my)
        remoteAvatarView = findViewById(R.id.img_remote)
        endStateView = findViewById(R.id.tv_end_state)
        endDescView = findViewById(R.id.tv_end_desc)
        chatButton = findViewById(R.id.tv_chat)
        matchButton = findViewById(R.id.tv_match)
        remoteSexView = findViewById(R.id.img_sex_remote)
        mySexView = findViewById(R.id.img_sex_my)
        avatarView = findViewById(R.id.view_avatar)
        avatarSvgaView = findViewById(R.id.svga_avatar)
        oldBottomView = findViewById(R.id.btn_old_view)
        bottomView = findViewById(R.id.btn_bottom_view)
        speedTextView = findViewById(R.id.tv_btn_speed)
        matchTextView = findViewById(R.id.tv_btn_match)
        speedDescView = findViewById(R.id.tv_btn_speed_desc)
        matchDescView = findViewById(R.id.tv_btn_match_desc)
        matchBtnView = findViewById(R.id.btn_match)
        speedBtnView = findViewById(R.id.btn_speed)
        endChatInfoView = findViewById(R.id.view_end_chat_info)

        chatTimeView?.let {
            // The model time is in seconds and is converted to milliseconds, so 95 becomes 95000
            // for the formatter; a missing time gives 0.
            it.text = TimeFormatUtils.formatDuration((AudioMatchState.chatOverModel?.time ?: 0) * 1000)
        }
        endStateView?.let {
            it.text = AudioMatchState.chatOverModel?.title
        }
        endDescView?.let {
            it.text = AudioMatchState.chatOverModel?.desc
        }
        // Registers the SVGA image-load adapter before updateAvatarsAndGender inserts avatar
        // images into the animation.
        val map = SVGAAdapterContainer.get()
        map?.run {
            setSVGAImgLoadAdapter(SvgaImageLoader())
        }
        reportView?.let {
            it.visibility = if (AudioMatchState.chatOverModel?.showReport == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        overBgView = findViewById(R.id.img_over_bg)
        overBgView?.run {
            ImageLoader.load("https://static.example/s1/u/jbbfhcija/ic_chat_over.png").into(this)
        }
        // The order matters: adjustLayoutMargins reads the SVGA visibility that
        // updateAvatarsAndGender sets, and Lua margins are set before the general margins.
        updateAvatarsAndGender()
        updateBottomButtons()
        checkLuaOperationShow()
        adjustLayoutMargins()
    }

    fun bindClickListeners() {
        closeView?.setOnClickListener {
            finish()
        }
        // Acts only when chatInfo has a remote. The report URL appends the remote id and the
        // channel id (empty when missing) as query parameters to reportUrl.
        reportView?.setOnClickListener {
            AudioMatchState.chatInfo?.remote?.let { remote ->
                val url = buildString {
                    append(AudioMatchState.reportUrl)
                    append("&momoid=")
                    append(remote.momoId)
                    append("&cid=")
                    append(AudioMatchState.chatInfo?.channel?.channelId.orEmpty())
                }
                MomoMKWebActivity.start(thisActivity(), url)
            }
        }
        // An avatar tap opens its goto only when that side is revealed and the goto is not empty;
        // the same rule applies to the remote avatar below.
        myAvatarView?.setOnClickListener {
            val url = AudioMatchState.chatOverModel?.fromGoto
            if (StringUtils.isNotEmpty(url) && AudioMatchState.chatOverModel?.isFromShow == true) {
                ChatImageLoader.create(AudioMatchState.chatOverModel?.fromGoto, thisActivity()).execute()
            }
        }
        remoteAvatarView?.setOnClickListener {
            val url = AudioMatchState.chatOverModel?.toGoto
            if (StringUtils.isNotEmpty(url) && AudioMatchState.chatOverModel?.isToShow == true) {
                ChatImageLoader.create(AudioMatchState.chatOverModel?.toGoto, thisActivity()).execute()
            }
        }
        chatButton?.setOnClickListener {
            if (!FastClickGuard.isFastClick()) {
                val logger = ServiceLocator.get(AudioMatchLogger::class.java)
                //主动上报私聊点击
                logger.logDialogue(AudioMatchState.chatOverModel?.remoteId.orEmpty())
                val chatGoto = AudioMatchState.chatOverModel?.chatGoto
                if (StringUtils.isNotEmpty(chatGoto)) {
                    ChatImageLoader.create(AudioMatchState.chatOverModel?.chatGoto, thisActivity()).execute()
                }
            }
        }
        // The old button acts only while remain is above 0. finish runs first, so any running chat
        // is ended before the new match request.
        matchButton?.setOnClickListener {
            if (!FastClickGuard.isFastClick()) {
                if ((AudioMatchState.chatOverModel?.remain ?: 0) > 0) {
                    finish()
                    startMatchTask()

                    val logger = ServiceLocator.get(AudioMatchLogger::class.java)
                    logger.logContinueMatchAgain(
                        AudioMatchState.chatOverModel?.remain.toString(),
                        AudioMatchState.chatOverModel?.remoteId.orEmpty()
                    )
                }
            }
        }

        // The speed button uses the default chatting mode, resolved to code100 or code101; the
        // match button below uses typeMatching, resolved to code102.
        speedBtnView?.setOnClickListener {
            if (!FastClickGuard.isFastClick()) {
                startMatchTask()
                sendChatOverLog("add")
            }
        }
        matchBtnView?.setOnClickListener {
            if (!FastClickGuard.isFastClick()) {
                startMatchTask(AudioMatchState.typeMatching)
                sendChatOverLog("normal")
            }
        }

    }

    /**
     * The call's flow was reset (its chat is being ended already): the page closes without ending
     * it again, which would reset the flow once more.
     */
    override fun refresh() = super.finish()

    /**
     * Goes through the overridden finish, so unlike refresh it ends a running chat.
     */
    fun closePage() {
        finish()
    }

    /**
     * Any return from the payment request resets retryCount, so a later failure can buy again. A
     * missing pay-result extra defaults to 2, and only 0 counts as paid. After payment, the
     * purchase is retried one second later under this page's hashCode, so onDestroy can cancel it.
     * Any other OK result restarts matching instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AudioMatchState.code11001) {
            retryCount = 0
        }
        if (Activity.RESULT_OK == resultCode && requestCode == AudioMatchState.code11001) {
            if (data != null && data.getIntExtra("key_pay_result", 2) == 0) {
                showDialog(LoadingDialog(thisActivity()))
                MainThreadExecutor.postDelayed(hashCode(), Runnable {
                    withState(viewModel) {
                        viewModel.payProduct(
                            resolveMatchMode(it.payMatchMode),
                            it.payMatchMode,
                            AudioMatchState.mode4
                        )
                        closeDialog()
                    }
                }, 1000L)
            } else {
                withState(viewModel) {
                    startMatchTask(it.payMatchMode)
                }
            }
        }
    }

    /**
     * Back first dismisses an open dialog, such as the payment loading dialog, instead of leaving
     * the page.
     */
    override fun onBackPressed() {
        if (this.isDialogShowing) {
            closeDialog()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_audio_over)
        if (FloatWindowManager.isShowing()) {
            FloatWindowManager.setShowing(false)
        }
        initViews()
        bindClickListeners()
        initVms()
        registerBroadcast()
        // Registered with NearbyAudioManager for the page's lifetime and cleared in onDestroy.
        NearbyAudioManager.setStateView(this)
        val logger = ServiceLocator.get(AudioMatchLogger::class.java)
        // Revealed flags are logged as "1" or "0"; time and remain are logged as text, which is
        // "null" when the model is missing.
        logger.logChatEnd(
            AudioMatchState.chatOverModel?.remoteId.orEmpty(),
            if (AudioMatchState.chatOverModel?.isFromShow == true) "1" else "0",
            if (AudioMatchState.chatOverModel?.isToShow == true) "1" else "0",
            AudioMatchState.chatOverModel?.time.toString(),
            AudioMatchState.chatOverModel?.remain.toString()
        )
    }

    /**
     * Delayed runnables and the broadcast are both keyed by hashCode, the same key used when
     * posting and registering, so both are released here.
     */
    override fun onDestroy() {
        avatarSvgaView?.stopAnimCompletely()
        luaOperationContainer.destroy()
        NearbyAudioManager.clearStateView(this)
        MainThreadExecutor.cancelAllRunnables(hashCode())
        BroadcastCenter.unregister(hashCode())
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The Lua container follows the activity lifecycle, pausing here and resuming in onResume.
        luaOperationContainer.pause()
    }

    /**
     * Left empty: the page reacts to state only through the subscription in initVms.
     */
    override fun invalidate() {
    }

    override fun onResume() {
        super.onResume()
        luaOperationContainer.resume()
    }

    /**
     * Applies the transparent color from getCustomStatusBarColor, and only where StatusBarUtils
     * reports support.
     */
    private fun applyStatusBarTheme() {
        val customStatusBarColor = getCustomStatusBarColor()
        if (StatusBarUtils.isSupported()) {
            window.statusBarColor = customStatusBarColor
        }
        setStatusBarTheme(false)
    }

    override fun getCustomStatusBarColor(): Int {
        return DensityUtils.getColor(R.color.transparent)
    }

    /**
     * Clears translucency, lets the window draw bar backgrounds, and lays content out full screen
     * under the status bar, which is why initViews pads the root view.
     */
    override fun initStatusBar() {
        if (!StatusBarUtils.isSupported()) {
            return
        }
        getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        getWindow()?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        applyStatusBarTheme()
    }

    override fun finish() {
        // A chat still in progress is ended with FINISH_ALL_CHAT before closing; refresh calls
        // super.finish directly to avoid this.
        if (NearbyAudioManager.isChatting()) {
            NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.FINISH_ALL_CHAT)
        }
        super.finish()
    }

    fun registerBroadcast() {
        // Registered under this page's hashCode so onDestroy can unregister it; onCommand handles
        // only this action.
        BroadcastCenter.register(hashCode(), this, 5 * 100, "actions.audio.chat.over") //注册本地广播通知
    }
}
