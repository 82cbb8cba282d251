/*
 * Shows the new-memory tip once the anchor view is ready. It builds a fully opaque down arrow
 * sized in dp and passes it to TipManager as the fourth arrow drawable. TipManager also gets a
 * rounded background, white text, tap-to-hide and 12 dp padding on each side. The tip is then
 * shown with a vertical offset of -10 dp.
 */
package com.talvetra.momo.album.model

import android.app.Activity
import android.view.View
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.momo.R
import com.talvetra.momo.android.view.tips.TipManager
import com.talvetra.momo.android.view.tips.arrow.DownArrow
import com.talvetra.momo.android.view.util.ViewAvailableCallback

class TipCallback(private val activity: Activity,private val anchor: View?) : ViewAvailableCallback {
    /**
     * The view argument is ignored; the tip is anchored to the view given at construction.
     */
    override fun onViewAvalable(view: View?) {
        val drawable = DownArrow()
        drawable.setColor(DensityUtils.getColor(R.color.default_tip_color))
        drawable.setLength(DensityUtils.dpToPx(9f))
        drawable.setWidth(DensityUtils.dpToPx(5f))
        drawable.alpha = 255 // 箭头透明度取值范围 0-255
        val tip = TipManager.get(activity)
                .setArrowDrawables2(null, null, null, drawable)
                .setBackground2(DensityUtils.getDrawable(R.drawable.bg_corner_10dp_4e7fff))
                .setTextColor2(DensityUtils.getColor(R.color.white))
                .setTouchToHide2(true)
                .setPadding2(
                        DensityUtils.dpToPx(12f),
                        DensityUtils.dpToPx(12f),
                        DensityUtils.dpToPx(12f),
                        DensityUtils.dpToPx(12f))
                .showWithOffset(anchor, "你有新回忆", 0, DensityUtils.dpToPx(-10f), 4)

        // The safe call skips the 3000 ms duration when showWithOffset returns null.
        tip?.setDuration(3000L)
    }
}
