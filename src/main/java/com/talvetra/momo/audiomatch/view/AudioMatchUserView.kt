/*
 * Shows the matched remote user and the current user side by side in an audio match, and gates how
 * much of each identity is visible on the current TimedWaitState stage from NearbyAudioManager.
 * Profile data comes from AudioMatchState.chatInfo and MomoUtils.getCurrentUser(). Construction
 * inflates the layout, looks up the views, builds the description rows and album slots once, then
 * calls refreshAll. refreshAll re-reads the stage and rebinds avatars, names, age badges, album
 * images and the public/invite panel. The remote side is shown clearly only in WAIT_EVENTS or
 * WAIT_RE_MATCH, and the user's own side only in WAIT_EVENTS, WAIT_OPPOSITE_PUBLIC or
 * WAIT_BOTH_PUBLIC.
 */
package com.talvetra.momo.audiomatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.talvetra.framework.kotlin.ImageLoader
import com.talvetra.framework.kotlin.ImageType
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.kotlin.extern.ifNotNull
import com.talvetra.mmutil.task.MainThreadExecutor
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.R
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.state.TimedWaitState
import com.talvetra.momo.audiomatch.state.TimedWaitState.Companion.WAIT_BOTH_PUBLIC
import com.talvetra.momo.audiomatch.state.TimedWaitState.Companion.WAIT_CONNECT
import com.talvetra.momo.audiomatch.state.TimedWaitState.Companion.WAIT_EVENTS
import com.talvetra.momo.audiomatch.state.TimedWaitState.Companion.WAIT_OPPOSITE_PUBLIC
import com.talvetra.momo.audiomatch.state.TimedWaitState.Companion.WAIT_RE_MATCH
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.flashchat.contract.FlashChatConstants
import com.talvetra.momo.innergoto.executor.GotoDispatcher
import com.talvetra.momo.router.ProfileRouter
import com.talvetra.momo.util.StringUtils
import com.talvetra.momo.util.TimeFormatUtils
import info.xudshen.android.appasm.AppAssembler
import kotlin.math.max
import kotlin.math.min

class AudioMatchUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup first runs when bindAlbum reads it, which is after init has inflated the
     * layout; an eager lookup in the property initializer would run before inflation.
     */
    private val bgBottom by lazy { findViewById<ImageView>(R.id.bg_bottom) }
    /**
     * Nullable fields filled in init from the inflated layout; every use goes through ?., so an id
     * absent from the layout leaves that part unbound instead of throwing.
     */
    var mViewToPublic: View?
    var mViewInvitePublic: View?
    var mTvInvitePublic: TextView?
    var mViewChat: TextView?
    var mViewDesc: TextView?
    var mAvatarRemote: ImageView?
    var mBadgeRemote: TextView?
    var mNameRemote: TextView?
    var mAvatarMy: ImageView?
    var mBadgeMy: TextView?
    var mNameMy: TextView?
    var mTvTitle: TextView?
    var mViewDescs: LinearLayoutCompat?
    var mViewImgs: LinearLayoutCompat?
    var mViewCard: View?
    var mImgAgeMy: ImageView?
    var mImgAgeRemote: ImageView?

    init {
        // Attaches the layout's children to this FrameLayout; it has to come before the
        // findViewById calls, which search only this view's children.
        inflate(context, R.layout.view_audio_match_user, this)
        mViewToPublic = findViewById(R.id.view_public)
        mViewInvitePublic = findViewById(R.id.view_invite_public)
        mTvInvitePublic = findViewById(R.id.tv_invite_public)
        mViewChat = findViewById(R.id.tv_timer)
        mViewDesc = findViewById(R.id.tv_sub)
        mAvatarRemote = findViewById(R.id.img_remote)
        mBadgeRemote = findViewById(R.id.tv_age_remote)
        mNameRemote = findViewById(R.id.tv_remote_name)
        mAvatarMy = findViewById(R.id.img_my)
        mBadgeMy = findViewById(R.id.tv_age_my)
        mNameMy = findViewById(R.id.tv_my_name)
        mImgAgeMy = findViewById(R.id.img_age_my)
        mImgAgeRemote = findViewById(R.id.img_age_remote)
        mTvTitle = findViewById(R.id.tv_title)
        mViewDescs = findViewById(R.id.view_descs)
        mViewImgs = findViewById(R.id.view_imgs)
        mViewCard = findViewById(R.id.view_card)
        // Binding happens before click listeners exist and uses whatever chatInfo and stage hold
        // at construction time; later changes need an explicit refreshAll.
        bindAll()
        bindClickListeners()
    }

    // Masks a name: keeps the first code point and, for names longer than two, the last one.
    private fun maskName(name: String): String {
        // Lengths are counted in code points, so a surrogate pair such as an emoji counts as one
        // character. Example: "Anna" has 4 code points, so startOffset is 1 and endOffset points
        // at index 3, giving "A***a"; "Al" gives "A*".
        if (StringUtils.isEmpty(name)) return ""
        val len = name.codePointCount(0, name.length)
        return when {
            len == 1 -> "*"
            len == 2 -> {
                val end = name.offsetByCodePoints(0, 1)
                name.substring(0, end) + "*"
            }
            else -> {
                val start = min(len, 1)
                val startOffset = name.offsetByCodePoints(0, start)
                val end = max(len - 1, 0)
                val endOffset = name.offsetByCodePoints(0, end)
                name.substring(0, startOffset) + "***" + name.substring(endOffset)
            }
        }
    }

    /**
     * Only the exact value "F" gets the female background and icon; any other sex value, including
     * empty, gets the male styling. The padding of 2 is in pixels, and the age is shown as plain
     * decimal with no range check.
     */
    private fun setAgeBadge(sex: String, age: Int, view: TextView?) {
        if (sex == "F") {
            view?.apply {
                background = DensityUtils.getDrawable(R.drawable.bg_corner_5dp_ff79b8)
                setCompoundDrawablesWithIntrinsicBounds(DensityUtils.getDrawable(R.drawable.ic_audio_msg_f), null, null, null)
                compoundDrawablePadding = 2
            }
        } else {
            view?.apply {
                background = DensityUtils.getDrawable(R.drawable.bg_gender_male)
                setCompoundDrawablesWithIntrinsicBounds(DensityUtils.getDrawable(R.drawable.ic_audio_msg_m), null, null, null)
                compoundDrawablePadding = 2
            }
        }
        view?.text = "$age"
    }

    /**
     * Uses the same rule as setAgeBadge: "F" is female, everything else is male.
     */
    private fun setGenderIcon(sex: String, view: ImageView?) {
        if (sex == "F") {
            view?.setImageResource(R.drawable.ic_gender_female)
        } else {
            view?.setImageResource(R.drawable.ic_gender_male)
        }
    }

    /**
     * bindDescs and bindAlbum create child views once; refreshAll then fills in stage-dependent
     * content, and bindAlbumImages loads into the ImageViews that bindAlbum created, so this order
     * matters.
     */
    private fun bindAll() {
        bindDescs()
        bindAlbum()
        refreshAll()
    }

    private fun bindClickListeners() {
        // A tap on the card follows the same stage rule as a tap on the album row.
        mViewCard?.setOnClickListener {
            openRemoteAction()
        }
        mAvatarMy?.setOnClickListener {
            val state = getCurrentChatState()
            // The user's own profile opens only in the stages where their own identity is public;
            // every other stage, including -1, shows a toast instead.
            if (state != WAIT_EVENTS
                && state != WAIT_OPPOSITE_PUBLIC
                && state != WAIT_BOTH_PUBLIC
            ) {
                Toaster.show("身份公开后可查看更多资料")
            } else {
                // If there is no current user or no momoid, the tap does nothing.
                val user = MomoUtils.getCurrentUser() ?: return@setOnClickListener
                val momoId = user.momoid ?: return@setOnClickListener
                val profileRouter = AppAssembler.getRouter(ProfileRouter::class.java) as ProfileRouter
                profileRouter.gotoProfile(context, momoId)
            }
        }
    }

    /**
     * Returns before touching the title when chatInfo or remote is null. The pronoun title set
     * here can be replaced by descTitle in bindAlbum, which runs afterwards.
     */
    private fun bindDescs() {
        val chatInfo = AudioMatchState.chatInfo ?: return
        val remote = chatInfo.remote ?: return
        if (remote.sex == "F") {
            mTvTitle?.text = "关于她"
        } else {
            mTvTitle?.text = "关于他"
        }
        // An empty list keeps any existing rows. A non-empty list clears the container first, so
        // running this again does not duplicate rows.
        if (remote.desc.isNotEmpty()) {
            mViewDescs?.removeAllViews()
            for (desc in remote.desc) {
                val descView = TextView(context).apply {
                    setTextColor(DensityUtils.getColor(R.color.color_323333_to_w90))
                    gravity = Gravity.CENTER_VERTICAL
                    textSize = 14.0f
                    text = desc
                    // Each row is full width and 35dp high, with the description icon placed 5dp
                    // left of the text.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dpToPx(35.0f)
                    )
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_audio_msg_desc, 0, 0, 0
                    )
                    compoundDrawablePadding = DensityUtils.dpToPx(5.0f)
                }
                mViewDescs?.addView(descView)
            }
        }
    }

    /**
     * Builds square placeholders only; image loading and blurring happen later in bindAlbumImages.
     */
    private fun bindAlbum() {
        val chatInfo = AudioMatchState.chatInfo
        chatInfo?.remote?.let { remote ->
            if (remote.album.isNotEmpty()) {
                mViewImgs?.visibility = View.VISIBLE
                mViewImgs?.removeAllViews()
                for (url in remote.album) {
                    val imgView = ImageView(context)
                    val padding = DensityUtils.dpToPx(25.0f) * 2
                    val margin = DensityUtils.dpToPx(2.0f) * 2
                    // Three tiles fit the screen width minus 25dp of padding on each side and 2dp
                    // of spacing twice. Example: at density 3 on a 1080px screen, the padding is
                    // 150, the margin is 12, so each tile is (1080 − 162) / 3 = 306px, with
                    // integer division.
                    val size = (DensityUtils.getScreenWidth() - padding - margin) / 3
                    val params = LinearLayoutCompat.LayoutParams(size, size)
                    params.rightMargin = DensityUtils.dpToPx(2.0f)
                    imgView.layoutParams = params
                    mViewImgs?.addView(imgView)
                }
            } else {
                // An empty album hides the row; a null remote leaves its visibility unchanged.
                mViewImgs?.visibility = View.GONE
            }
        }
        // The bottom background and descTitle are applied whether or not the album is empty; a
        // non-null descTitle overrides the pronoun title from bindDescs.
        AudioMatchState.chatInfo?.also { info ->
            info.bottomBgImg?.let { bgUrl ->
                ImageLoader.load(bgUrl).imageType(ImageType.URL).into(bgBottom)
            }
            val remote = info.remote
            val descTitle = remote?.descTitle
            ifNotNull(descTitle) {
                mTvTitle?.text = it
            }
        }
    }

    /**
     * Child i is paired with album[i], and getOrNull skips children without a matching URL.
     * Children are cast to ImageView, so mViewImgs must hold only the ImageViews added by
     * bindAlbum.
     */
    private fun bindAlbumImages() {
        val chatInfo = AudioMatchState.chatInfo ?: return
        val remote = chatInfo.remote ?: return
        val state = getCurrentChatState()
        mViewImgs?.let { imgsLayout ->
            val childCount = imgsLayout.childCount
            for (i in 0 until childCount) {
                val child = imgsLayout.getChildAt(i)
                // Photos are unblurred only in WAIT_EVENTS or WAIT_RE_MATCH; every other stage,
                // including -1, loads them blurred.
                if (state == WAIT_EVENTS || state == WAIT_RE_MATCH) {
                    val url = remote.album.getOrNull(i)
                    if (url != null) {
                        ImageLoader.load(url)
                            .cornerRadius(DensityUtils.dpToPx(6.0f))
                            .into(child as ImageView)
                    }
                } else {
                    val url = remote.album.getOrNull(i)
                    if (url != null) {
                        ImageLoader.load(url)
                            .transform(FlashChatConstants.Transformations.blur())
                            .cornerRadius(DensityUtils.dpToPx(6.0f))
                            .into(child as ImageView)
                    }
                }
            }
        }
        // Each refresh installs a new listener, which replaces the previous one.
        mViewImgs?.setOnClickListener {
            openRemoteAction()
        }
    }

    /**
     * Remote details open only in WAIT_EVENTS or WAIT_RE_MATCH; otherwise a toast is shown. A null
     * actionGoto makes the tap do nothing.
     */
    private fun openRemoteAction() {
        val state = getCurrentChatState()
        if (state != WAIT_EVENTS && state != WAIT_RE_MATCH) {
            Toaster.show("对方还未公开身份，暂不可查看更多资料")
        } else {
            val chatInfo = AudioMatchState.chatInfo
            val remote = chatInfo?.remote
            val gotoUrl = remote?.actionGoto
            gotoUrl?.let { url ->
                GotoDispatcher.dispatch(url, context)
            }
        }
    }

    // Returns -1 when the current state is not a TimedWaitState.
    private fun getCurrentChatState(): Int {
        // Callers compare the result against the WAIT_ stage constants imported above.
        val state = NearbyAudioManager.currentState() as? TimedWaitState
        return if (state != null) state.stage else -1
    }

    /**
     * Two independent rules apply. The remote avatar is clear in WAIT_EVENTS or WAIT_RE_MATCH, and
     * the user's own avatar is clear in WAIT_EVENTS, WAIT_OPPOSITE_PUBLIC or WAIT_BOTH_PUBLIC; in
     * any other stage each is blurred.
     */
    private fun bindAvatars() {
        val chatInfo = AudioMatchState.chatInfo
        chatInfo?.remote?.let { remote ->
            val state = getCurrentChatState()
            if (state == WAIT_EVENTS || state == WAIT_RE_MATCH) {
                mAvatarRemote?.let { view ->
                    ImageLoader.load(remote.avatar).into(view)
                }
            } else {
                mAvatarRemote?.let { view ->
                    ImageLoader.load(remote.avatar)
                        .transform(FlashChatConstants.Transformations.blur())
                        .into(view)
                }
            }
        }
        // This early return skips only the user's own avatar; the remote avatar above is already
        // bound.
        val user = MomoUtils.getCurrentUser() ?: return
        val state = getCurrentChatState()
        if (state == WAIT_EVENTS || state == WAIT_OPPOSITE_PUBLIC || state == WAIT_BOTH_PUBLIC) {
            mAvatarMy?.let { view ->
                ImageLoader.load(user.avatar)
                    .imageType(ImageType.ALBUM_250X250)
                    .into(view)
            }
        } else {
            mAvatarMy?.let { view ->
                ImageLoader.load(user.avatar)
                    .imageType(ImageType.ALBUM_250X250)
                    .transform(FlashChatConstants.Transformations.blur())
                    .into(view)
            }
        }
    }

    /**
     * For each side, exactly one of the age badge and the gender icon is made visible: the badge
     * when that side is public, the icon otherwise. The stage rules are the same as in
     * bindAvatars.
     */
    private fun bindGenderAge() {
        val chatInfo = AudioMatchState.chatInfo
        val remote = chatInfo?.remote
        remote?.let { r ->
            val state = getCurrentChatState()
            if (state == WAIT_EVENTS || state == WAIT_RE_MATCH) {
                mBadgeRemote?.visibility = View.VISIBLE
                mImgAgeRemote?.visibility = View.GONE
                setAgeBadge(r.sex, r.age, mBadgeRemote)
            } else {
                mBadgeRemote?.visibility = View.GONE
                mImgAgeRemote?.visibility = View.VISIBLE
                setGenderIcon(r.sex, mImgAgeRemote)
            }
        }
        val user = MomoUtils.getCurrentUser() ?: return
        val state = getCurrentChatState()
        if (state == WAIT_EVENTS || state == WAIT_OPPOSITE_PUBLIC || state == WAIT_BOTH_PUBLIC) {
            mBadgeMy?.visibility = View.VISIBLE
            mImgAgeMy?.visibility = View.GONE
            setAgeBadge(user.sex, user.age, mBadgeMy)
        } else {
            mBadgeMy?.visibility = View.GONE
            mImgAgeMy?.visibility = View.VISIBLE
            setGenderIcon(user.sex, mImgAgeMy)
        }
    }

    private fun bindNames() {
        val chatInfo = AudioMatchState.chatInfo
        chatInfo?.remote?.let { remote ->
            val state = getCurrentChatState()
            // The remote name is masked through maskName unless the stage is WAIT_EVENTS or
            // WAIT_RE_MATCH; the user's own name is never masked.
            if (state == WAIT_EVENTS || state == WAIT_RE_MATCH) {
                mNameRemote?.text = remote.name
            } else {
                mNameRemote?.text = maskName(remote.name)
            }
        }
        MomoUtils.getCurrentUser()?.let { user ->
            mNameMy?.let { view ->
                view.text = user.name ?: "我"
            }
        }
    }

    /**
     * The body is posted to the main thread, so the stage is read when the runnable runs, not when
     * this method is called. A stage matching none of the branches, such as -1, leaves the panel
     * as it was.
     */
    private fun runStateUpdate() {
        MainThreadExecutor.post(Runnable {
            val currentState = getCurrentChatState()
            // WAIT_CONNECT and WAIT_RE_MATCH produce the same panel: the public button is shown
            // and the invite view is hidden.
            if (currentState == WAIT_CONNECT) {
                mViewToPublic?.visibility = View.VISIBLE
                mViewToPublic?.setBackgroundColor(DensityUtils.getColor(R.color.color_ff7f86_to_ff6868))
                mViewInvitePublic?.visibility = View.GONE
                mViewDesc?.text = "公开后信息将展示给对方"
            } else if (currentState == WAIT_OPPOSITE_PUBLIC) {
                showInviteState()
            } else if (currentState == WAIT_BOTH_PUBLIC) {
                showWaitingState()
            } else if (currentState == WAIT_RE_MATCH) {
                mViewToPublic?.visibility = View.VISIBLE
                mViewToPublic?.setBackgroundColor(DensityUtils.getColor(R.color.color_ff7f86_to_ff6868))
                mViewInvitePublic?.visibility = View.GONE
                mViewDesc?.text = "公开后信息将展示给对方"
            } else if (currentState == WAIT_EVENTS) {
                mViewToPublic?.visibility = View.GONE
                mViewInvitePublic?.visibility = View.GONE
                mViewDesc?.visibility = View.GONE
            }
        })
    }

    /**
     * The invite view is shown in the active colours, and the description uses the female wording
     * only when the remote sex is "F".
     */
    private fun showInviteState() {
        mViewToPublic?.visibility = View.GONE
        mViewInvitePublic?.visibility = View.VISIBLE
        mTvInvitePublic?.text = "邀请对方公开身份"
        mTvInvitePublic?.setTextColor(
            DensityUtils.getColor(R.color.color_w_to_w80)
        )
        mViewInvitePublic?.setBackgroundColor(DensityUtils.getColor(R.color.color_ff7f86_to_ff6868))
        mViewDesc?.let { descView ->
            val chatInfo = AudioMatchState.chatInfo
            val sex = chatInfo?.remote?.sex
            val descText = if (sex == "F") {
                "邀请公开身份了解更真实的她"
            } else {
                "邀请公开身份了解更真实的他"
            }
            descView.text = descText
        }
    }

    /**
     * Same layout as the invite state, but in grey colours and with the invite view made
     * non-clickable; it uses the same sex-dependent description.
     */
    private fun showWaitingState() {
        mViewToPublic?.visibility = View.GONE
        mViewInvitePublic?.visibility = View.VISIBLE
        mTvInvitePublic?.text = "等待对方公开身份"
        mTvInvitePublic?.setTextColor(
            DensityUtils.getColor(R.color.color_cdcdcd_w20)
        )
        mViewInvitePublic?.setBackgroundColor(DensityUtils.getColor(R.color.color_f9f9f9_w10))
        mViewInvitePublic?.isClickable = false
        mViewDesc?.let { descView ->
            val chatInfo = AudioMatchState.chatInfo
            val sex = chatInfo?.remote?.sex
            val descText = if (sex == "F") {
                "邀请公开身份了解更真实的她"
            } else {
                "邀请公开身份了解更真实的他"
            }
            descView.text = descText
        }
    }

    // ── Public API ──────────────────────────────────────────────

    fun refreshAll() {
        // The first four binders touch views directly on the calling thread, so callers need to be
        // on the main thread; only runStateUpdate posts its work.
        bindAvatars()
        bindNames()
        bindGenderAge()
        bindAlbumImages()
        runStateUpdate()
    }

    fun setChatTime(seconds: Int) {
        // seconds * 1000 is Int arithmetic, so inputs above 2,147,483 seconds wrap before reaching
        // TimeFormatUtils.formatDuration.
        mViewChat?.text = TimeFormatUtils.formatDuration(seconds * 1000)
    }

    fun setInviteVisible(visible: Boolean) {
        // Sets visibility directly; the next runStateUpdate can override it according to the
        // stage.
        if (visible) {
            mViewInvitePublic?.visibility = View.VISIBLE
        } else {
            mViewInvitePublic?.visibility = View.GONE
        }
    }
}
