/*
 * Shows up to four circular avatars from a list of image URLs and, for three or more URLs, rotates
 * them on a timer. setAvatars stops any running rotation, stores the URLs and picks a layout by
 * count: an empty list hides the view, one or two URLs show static avatars, and three or more bind
 * four slots and start a repeating cycle. Every 2 seconds an Rx interval tick, handled on the main
 * thread, advances currentIndex, rebinds the slots and replays one animator set. In that set the
 * first avatar fades out, the second and fourth slide left and the fifth fades in. stopAnimations
 * cancels the animators and the timer, and it is also the public way to halt the rotation.
 */
package com.talvetra.momo.android.view.image

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.cosmos.mdlog.MDLog
import com.talvetra.framework.kotlin.ImageLoader
import com.talvetra.framework.kotlin.ImageType
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.momo.R
import com.talvetra.momo.android.view.CircleImageView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class BannerCircleAvatarView : RelativeLayout {
    private var avatarOne: CircleImageView? = null
    private var avatarTwo: CircleImageView? = null
    private var avatarThree: CircleImageView? = null
    private var avatarFour: CircleImageView? = null
    private var avatarFive: CircleImageView? = null
    private var animatorSet: AnimatorSet? = null
    private var fadeOutAnimator: ObjectAnimator? = null
    private var slideTwoAnimator: ObjectAnimator? = null
    private var fadeInAnimator: ObjectAnimator? = null
    private var slideFourAnimator: ObjectAnimator? = null
    /**
     * Copy of the last list passed to setAvatars; the show methods index into it modulo its size.
     */
    private val avatarUrls:MutableList<String> = ArrayList()
    /**
     * Index in avatarUrls of the avatar in the first slot; showNextAvatars wraps it back to 0 at
     * the list size.
     */
    private var currentIndex = 0
    /**
     * One run lasts 1 second, half of the 2-second tick, so each run ends before the next tick
     * starts another.
     */
    private val animDuration = 1000L
    /**
     * Subscription of the rotation timer; disposing it ends the ticks.
     */
    private var timerDisposable:Disposable?=null


    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        initViews()
    }

    private fun initViews() {
        // Attaches the layout to this view; avatarThree is set to GONE in every layout below.
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_banner_circle_avatar_view, this, true)
        avatarOne = rootView.findViewById(R.id.banner_avatar_one)
        avatarTwo = rootView.findViewById(R.id.banner_avatar_two)
        avatarThree = rootView.findViewById(R.id.banner_avatar_three)
        avatarFour = rootView.findViewById(R.id.banner_avatar_four)
        avatarFive = rootView.findViewById(R.id.banner_avatar_five)
    }

    fun setAvatars(avatars: List<String>) {
        // Stopping first means no tick from a previous rotation runs against the new list.
        stopAnimations()
        avatarUrls.clear()
        avatarUrls.addAll(avatars)
        currentIndex = 0
        if (avatarUrls.isEmpty()) {
            visibility = View.GONE
            return
        }else{
            visibility = View.VISIBLE
        }

        // Only three or more URLs start a rotation; with one or two, the avatars stay in place.
        if (avatarUrls.size == 1) {
            showSingleAvatar()
        }  else if (avatarUrls.size == 2) {
            showTwoAvatars()
        }else if (avatarUrls.size >= 3) {
            showFourAvatars()
            startRotation()
        }
    }

    private fun showSingleAvatar() {
        context?: return
        avatarOne?.let {
            it.visibility = View.VISIBLE
            // currentIndex is 0 here because setAvatars resets it, so this loads the first URL.
            ImageLoader.load(avatarUrls[currentIndex]).imageType(ImageType.URL).into(it)
        }
        avatarTwo?.visibility = View.GONE
        avatarThree?.visibility = View.GONE
        avatarFour?.visibility = View.GONE
        avatarFive?.visibility = View.GONE
    }

    private fun showTwoAvatars() {
        context?:return
        avatarOne?.let {
            it.visibility = View.VISIBLE
            // Slots one and two get consecutive URLs; with two URLs and index 0, that is URL 0
            // followed by URL 1.
            ImageLoader.load(avatarUrls[currentIndex%avatarUrls.size]).imageType(ImageType.URL).into(it)
        }
        avatarTwo?.let {
            it.visibility = View.VISIBLE
            ImageLoader.load(avatarUrls[(currentIndex+1)%avatarUrls.size]).imageType(ImageType.URL).into(it)
        }
        // The third slot is hidden and transparent but still loads the first slot's image.
        avatarThree?.let {
            it.visibility = View.GONE
            it.alpha = 0f
            ImageLoader.load(avatarUrls[currentIndex%avatarUrls.size]).imageType(ImageType.URL).into(it)
        }
        avatarFour?.visibility = View.GONE
        avatarFive?.visibility = View.GONE
    }


    /**
     * Binds slots one, two and four to consecutive URLs starting at currentIndex, and loads the
     * next URL into the transparent fifth slot ready to fade in. With five URLs and currentIndex
     * 4, the slots get URLs 4, 0 and 1, and the fifth gets 2.
     */
    private fun showFourAvatars() {
        context?:return
        avatarOne?.let {
            it.visibility = View.VISIBLE
            ImageLoader.load(avatarUrls[currentIndex%avatarUrls.size]).imageType(ImageType.URL).into(it)
        }
        avatarTwo?.let {
            it.visibility = View.VISIBLE
            ImageLoader.load(avatarUrls[(currentIndex+1)%avatarUrls.size]).imageType(ImageType.URL).into(it)
        }
        avatarFour?.let {
            it.visibility = View.VISIBLE
            ImageLoader.load(avatarUrls[(currentIndex+2)%avatarUrls.size]).imageType(ImageType.URL).into(it)
        }
        // The fifth avatar starts transparent and fades in during the rotation animation
        avatarFive?.let {
            it.visibility = View.VISIBLE
            it.alpha = 0f
            // With three URLs, both branches give the fifth slot the same URL as the first, since
            // (currentIndex + 3) mod 3 equals currentIndex mod 3; for example, index 1 gives URL 1
            // in both slots.
            ImageLoader.load(avatarUrls[if(avatarUrls.size == 3)( currentIndex+0)%avatarUrls.size else (currentIndex+3)%avatarUrls.size]).imageType(ImageType.URL).into(it)
        }
        avatarThree?.visibility = View.GONE
    }

    // Rotates the avatars every 2 seconds
    private fun startRotation() {
        // Runs the animation once right away and builds the animator set that every tick replays.
        startAnimations()
        // A timer left from an earlier call is disposed before the new one replaces it, so only
        // one interval drives the rotation.
        timerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            MDLog.i("TAG", "release really")
        }
        // The first tick comes after 2 seconds and then every 2 seconds. Ticks are produced on the
        // io scheduler but handled on the main thread, so views are touched only on the UI thread.
        // Ticks that arrive while the main thread lags are dropped.
        timerDisposable = Flowable.interval(2000, 2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe(
                        {
                            showNextAvatars()
                        },
                        {
                            // An error ends the interval, so the rotation stops and the failure is
                            // only logged.
                            MDLog.e("TAG", "start avatar animation is error")
                        }
                )
    }

    private fun showNextAvatars() {
        // Advances one URL per tick and wraps; with three URLs, the first slot cycles through 0,
        // 1, 2, 0.
        currentIndex++
        if (currentIndex >= avatarUrls.size) {
            currentIndex = 0
        }
        showFourAvatars()
        // The slots are rebound before the replay, so the fading and sliding avatars show the new
        // URLs.
        animatorSet?.start()
    }


    private fun startAnimations() {
        // Each call builds new animators over the current views. The translation animators take
        // only an end value of -18 dp in pixels, so they slide from wherever the view currently
        // sits.
        fadeOutAnimator = ObjectAnimator.ofFloat(avatarOne, View.ALPHA, 1f, 0f)
        slideTwoAnimator = ObjectAnimator.ofFloat(avatarTwo, View.TRANSLATION_X, DensityUtils.dpToPx(-18f).toFloat())
        slideFourAnimator = ObjectAnimator.ofFloat(avatarFour, View.TRANSLATION_X, DensityUtils.dpToPx(-18f).toFloat())
        fadeInAnimator = ObjectAnimator.ofFloat(avatarFive, View.ALPHA, 0f, 1f)
        animatorSet = AnimatorSet()
        animatorSet?.playTogether(fadeOutAnimator, slideTwoAnimator, fadeInAnimator, slideFourAnimator)
        animatorSet?.duration = animDuration
        animatorSet?.start()
    }

    fun stopAnimations() {
        fadeOutAnimator?.cancel()
        fadeInAnimator?.cancel()
        slideTwoAnimator?.cancel()
        slideFourAnimator?.cancel()
        animatorSet?.cancel()
        // Disposing the timer stops future ticks; the views keep whatever alpha and offset the
        // cancelled animation left them at.
        timerDisposable?.dispose()
    }
}
