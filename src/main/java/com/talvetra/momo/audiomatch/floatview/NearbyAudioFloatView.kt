/*
 * Draws the floating audio-match bubble near the top-right corner and shows the matching or
 * chatting state. init finds the views, registers the close icon and the child container as click
 * targets, and builds the fade and slide animators. updateState adds the view to the window and
 * runs the entry animation. playExitAnimation fades the view out, and the fade-out listener then
 * hides and recycles it. Taps pass FastClickGuard before reaching callBack, which is lateinit and
 * must be set before the view is attached or tapped. Detaching cancels every animator, the pending
 * banner hide and the mic animation.
 */
package com.talvetra.momo.audiomatch.floatview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.framework.kotlin.ImageLoader
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.framework.view.widget.BaseFloatView
import com.talvetra.mmutil.task.MainThreadExecutor
import com.talvetra.momo.R
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.media.NearbyAudioMediaHelper
import com.talvetra.momo.audiomatch.state.MatchingState
import com.talvetra.momo.audiomatch.state.TimedWaitState
import com.talvetra.momo.common.FastClickGuard
import com.talvetra.momo.group.audio.AnimatorEndListener
import com.talvetra.momo.util.SvgaAnimUtil
import com.talvetra.momo.util.StringUtils
import com.talvetra.momo.util.ViewPaddingUtil
import com.talvetra.svgaplayer.view.MomoSVGAImageView

class NearbyAudioFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseFloatView(context, attrs, defStyle, R.layout.nearby_audio_float_view) {

    private var closeIcon: ImageView
    private var stateText: TextView
    private var timeText: TextView
    private var stateImage: ImageView
    private var avatarImage: ImageView
    private var audioStateView: View
    private var svgaBg: MomoSVGAImageView
    private val bgContainer: ImageView by lazy { findViewById<ImageView>(R.id.bg_container) }

    private lateinit var childContainer: View
    private val animatorSet = AnimatorSet()

    private var fadeInAnimator: ObjectAnimator
    private var slideInAnimator: ObjectAnimator
    private var fadeOutAnimator: ObjectAnimator

    lateinit var callBack: FloatCallback
    lateinit var groupId: String

    companion object {
        @JvmStatic
        val HEIGHT = DensityUtils.dpToPx(90F)
    }

    init {
        closeIcon = findViewById(R.id.audio_float_close)
        clickViews.add(closeIcon)

        val padding = DensityUtils.dpToPx(2F)
        ViewPaddingUtil.applyPadding(closeIcon, padding, padding, padding, padding)

        stateText = findViewById(R.id.tv_state)
        timeText = findViewById(R.id.tv_time)
        stateImage = findViewById(R.id.img_state)
        avatarImage = findViewById(R.id.img_avatar)
        audioStateView = findViewById(R.id.audio_state)
        svgaBg = findViewById(R.id.svga_bg)

        childContainer = findViewById(R.id.audio_child_container)
        clickViews.add(childContainer)

        originalWindowParams.gravity = Gravity.TOP or Gravity.LEFT
        // x counts from the left edge because gravity is TOP|LEFT, so the bubble's left side sits
        // 105dp from the right edge; on a 1080px-wide screen at density 3 that gives 1080 - 315 =
        // 765.
        originalWindowParams.x = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(105F)
        // Places the bubble just below the status bar with a 5dp gap.
        originalWindowParams.y = DensityUtils.getStatusBarHeight(context) + DensityUtils.dpToPx(5F)

        // All three animators act on the root view, last 200ms and run at a linear rate.
        val fadeIn = ObjectAnimator.ofFloat(getRoot(), View.ALPHA, 0F, 1F)
        fadeIn.duration = 200
        fadeIn.interpolator = LinearInterpolator()
        val enterAnimator = fadeIn

        // Runs from -HEIGHT to 0, so the bubble drops in from above its place.
        val slideIn = ObjectAnimator.ofFloat(getRoot(), View.TRANSLATION_Y, -1F * HEIGHT, 0F)
        slideIn.duration = 200
        slideIn.interpolator = LinearInterpolator()

        val fadeOut = ObjectAnimator.ofFloat(getRoot(), View.ALPHA, 1F, 0F)
        fadeOut.duration = 200
        fadeOut.interpolator = LinearInterpolator()
        // Both cancel and end hide and recycle the view, so a fade-out that is stopped early still
        // leaves the view gone.
        fadeOut.addListener(object : AnimatorEndListener() {
            override fun onAnimationCancel(animation: Animator) { //动画被关掉的时候一起关掉
                visibility = View.GONE
                recycleView()
            }

            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                recycleView()
            }

        })

        fadeInAnimator = enterAnimator
        slideInAnimator = slideIn
        fadeOutAnimator = fadeOut

        // Sets the icons for whatever state the manager reports when the view is created.
        refreshState()
    }

    override fun handleClick(clickId: Int) {
        when (clickId) {
            R.id.audio_float_close -> {
                // Rapid repeat taps are dropped before they reach the callback.
                if (!FastClickGuard.isFastClick()) {
                    callBack.onCloseClick()
                }
            }
            R.id.audio_child_container -> {
                if (!FastClickGuard.isFastClick()) {
                    callBack.onChildClick()
                }
            }
        }
    }

    fun setTime(str: String) {
        timeText.text = str
    }

    fun showCaller(avatarUrl: String, text: String) {
        audioStateView.visibility = View.VISIBLE
        // With an empty URL the avatar keeps its previous image.
        if (StringUtils.isNotEmpty(avatarUrl)) {
            ImageLoader.load(avatarUrl).into(avatarImage)
        }
        stateText.text = text
        // The hide is posted under hashCode so that onDetachedFromWindow can cancel it. Earlier
        // posts are not cancelled, so after several quick calls the banner hides 3 seconds after
        // the first of them.
        MainThreadExecutor.postDelayed(hashCode(), Runnable {
            audioStateView.visibility = View.GONE
        }, 3000)
    }

    fun updateState(showClose: Boolean, showAnimator: Boolean) {
        // The view is added to the window before any visibility change or animation.
        addToWindow()
        if (showClose) {
            closeIcon.visibility = View.VISIBLE
        } else {
            closeIcon.visibility = View.GONE
        }
        if (showAnimator) {
            // Cancelling first means a running entry animation restarts from its start values.
            animatorSet.cancel()
            animatorSet.playTogether(slideInAnimator, fadeInAnimator)
            animatorSet.start()
        } else {
            // Without the slide, only the alpha goes from 0 to 1, at the bubble's resting
            // position.
            fadeInAnimator.cancel()
            fadeInAnimator.start()
        }
    }

    fun refreshState() {
        // The match is on the exact class, so subclasses match no branch; any other state leaves
        // the icons as they are.
        val state: Class<*> = NearbyAudioManager.currentState().javaClass
        when (state) {
            MatchingState::class.java -> {
                svgaBg.stopAnimCompletely()
                svgaBg.visibility = View.GONE
                stateImage.visibility = View.GONE
            }
            TimedWaitState::class.java -> refreshMicIcon()
        }

    }

    fun refreshMicIcon() {
        // With the mic on, the animated background shows and the static icon hides; with it off,
        // the animation stops and the off-mic image shows.
        if (NearbyAudioMediaHelper.getInstance().isAudioEnabled()) {
            svgaBg.startSVGAAnim(SvgaAnimUtil.getMicSvgaUrl(), -1)
            svgaBg.visibility = View.VISIBLE
            stateImage.visibility = View.GONE
        } else {
            svgaBg.stopAnimCompletely()
            svgaBg.visibility = View.GONE
            stateImage.visibility = View.VISIBLE
            stateImage.setImageResource(R.drawable.ic_chatting_offmic)
        }
    }

    fun playExitAnimation() {
        // Hiding and recycling happen in the fade-out listener, not here.
        fadeOutAnimator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // callBack must be set by now, or the lateinit access throws.
        callBack.onAttached()
    }

    override fun onDetachedFromWindow() {
        // The callback runs first; then everything that could still fire on this view is stopped
        // before the superclass detaches.
        callBack.onDetached()

        animatorSet.cancel()
        fadeInAnimator.cancel()
        slideInAnimator.cancel()
        fadeOutAnimator.cancel()
        // Removes the pending banner hide posted under the same hashCode key.
        MainThreadExecutor.cancelAllRunnables(hashCode())
        svgaBg.stopAnimCompletely()
        super.onDetachedFromWindow()
    }
}
