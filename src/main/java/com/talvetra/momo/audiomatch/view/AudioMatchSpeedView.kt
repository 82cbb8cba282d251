/*
 * Inflates a layout with a title, subtitle, description, button and icon, then fills them from a
 * ProductItem in setData. setData loads the icon with ImageLoader and passes button taps to
 * clickBlock once FastClickGuard lets them through. The listener reads clickBlock at tap time, so
 * clickBlock can be set before or after setData.
 */
package com.talvetra.momo.audiomatch.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.framework.kotlin.ImageLoader
import com.talvetra.momo.R
import com.talvetra.momo.audiomatch.model.ProductItem
import com.talvetra.momo.common.FastClickGuard

class AudioMatchSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    var mTvTitle: TextView? = null

    var mTvSub: TextView? = null

    var mTvDesc: TextView? = null

    var mBtnView: TextView? = null

    var mIcon: ImageView? = null

    var clickBlock: (() -> Unit)? = null

    init {
        inflate(context, R.layout.view_audio_match_speed, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvSub = findViewById(R.id.tv_sub)
        mTvDesc = findViewById(R.id.tv_desc)
        mBtnView = findViewById(R.id.tv_btn)
        mIcon = findViewById(R.id.img_speed)
    }

    fun setData(item: ProductItem) {
        // Each Elvis operator takes the V2 value when it is non-null and falls back to the plain
        // field otherwise.
        var beginColor = item.beginColorV2 ?: item.beginColor
        var endColor = item.endColorV2 ?: item.endColor
        var bgColor = item.bgColorV2 ?: item.bgColor
        var textColor = item.btnTextColorV2 ?: item.btnTextColor
        var iconUrl = item.iconUrlV2 ?: item.iconUrl
        mTvTitle?.text = item.title
        mTvSub?.text = item.desc
        mTvDesc?.text = item.priceDesc
        mBtnView?.text = item.btnText
        mIcon?.run {
            val icon = iconUrl ?: item.iconUrl
            ImageLoader.load(icon).into(this)
        }
        // Each setData call replaces the previous listener, so binding a new item does not stack
        // handlers.
        mBtnView?.setOnClickListener {
            // Taps that FastClickGuard reports as too fast return early, and clickBlock does not
            // run for them.
            if (FastClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            clickBlock?.invoke()
        }
    }

}
