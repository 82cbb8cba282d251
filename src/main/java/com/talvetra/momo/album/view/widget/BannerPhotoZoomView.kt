/*
 * A banner that cycles through image URLs, each shown on a freshly inflated ImageView stacked
 * above the previous one. setIcons clears pending work, copies the list and starts the cycle. The
 * first image appears at once with a scale animation, and after 1 s animateImage runs again every
 * 2 s. Each step fades in and zooms the next image, then advances the index with wrap-around. All
 * posted runnables share viewTag, so clear stops the cycle.
 */
package com.talvetra.momo.album.view.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talvetra.framework.kotlin.ImageLoader
import com.talvetra.framework.kotlin.ImageType
import com.talvetra.mmutil.task.MainThreadExecutor
import com.talvetra.momo.R
import com.talvetra.momo.moment.specialfilter.AnimatorUtils

class BannerPhotoZoomView : RelativeLayout {

    companion object {
        /**
         * Computed once in the companion, so every banner shares it; viewTag adds each view's
         * identity hash to make the tag per instance.
         */
        @get:JvmName("getTag")
        val taskTag = "BannerPhoto${this.hashCode()}"
    }


    private var icons = mutableListOf<String>()

    private var index = 0

    private val viewTag = "$taskTag@${System.identityHashCode(this)}"

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {

    }

    constructor(context: Context, attributeSet: AttributeSet, def: Int) : super(context, attributeSet, def) {

    }

    fun clear() {
        MainThreadExecutor.cancelAllRunnables(viewTag)
        icons.clear()
    }

    /**
     * The list must not be empty, because the image at index is read right away.
     */
    fun setIcons(icons: List<String>) {
        clear()
        this.icons.addAll(icons)
        startCycle()
    }

    //--------------下面辅助方法

    private fun scheduleSwitch(delayTime: Long) {
        MainThreadExecutor.postDelayed(viewTag, Runnable {
            var imageView = createImageView()
            animateImage(imageView)
        }, delayTime)
    }


    /**
     * show前面一个的，隐藏更前面的，保留一个用于释放内存的
     */
    private fun showImage(imageView: ImageView) {
        addView(imageView)
        // childCount is read again on each pass, so removals shift the bounds. For example, with
        // three children, index 0 is removed and the two newest stay.
        for (i in 0..childCount) {
            if (i < childCount - 2) {
                this@BannerPhotoZoomView.removeViewAt(i)
            }
        }
    }


    private fun animateImage(imageView: ImageView) {

        //保证下标不越界
        wrapIndex()

        showImage(imageView)

        //拉取图片
        ImageLoader.load(icons.get(index)).imageType(ImageType.ALBUM_SMALL).into(imageView)

        //做动画
        var animator: ObjectAnimator = AnimatorUtils.createAlphaAnimation(imageView, 0f, 1f)
        animator.setDuration(500)
        animator.start()

        animator = AnimatorUtils.createScaleAnimation(imageView, 1.1f, 1f)
        animator.setDuration(2000)
        animator.start()

        // The index advances after the load; on the next step, wrapIndex turns index 3 of three
        // icons back to 0.
        index++

        //进入下一张图的动画
        scheduleSwitch(2000)
    }

    private fun createImageView(): ImageView {
        return LayoutInflater.from(context.applicationContext).inflate(R.layout.layout_banner_photo_aoom_view, null)
                .findViewById(R.id.banner_animation_icon)
    }


    private fun startCycle() {

        //开场第一次马上加载第一张图片
        showNextUrl()

        //延时显示多个
        scheduleSwitch(1000)
    }

    private fun wrapIndex() {
        if (index >= icons.size) {
            index = 0
        }
    }


    private fun showNextUrl() {

        //保证下标不越界
        wrapIndex()

        //初始化图片显示
        var imageView = createImageView()
        showImage(imageView)

        //拉取图片
        ImageLoader.load(icons.get(index)).imageType(ImageType.URL).useDefaultOptions().placeholder(R.drawable.ic_common_def_header).into(imageView)

        //做动画 : 放大到小,每2秒做一次
        var animator: ObjectAnimator = AnimatorUtils.createScaleAnimation(imageView, 1.1f, 1f)
        animator.setDuration(2000)
        animator.setRepeatCount(1)
        animator.start()

        index++
    }


}
