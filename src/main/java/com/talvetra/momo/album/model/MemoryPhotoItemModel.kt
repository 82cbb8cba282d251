/*
 * A list item that shows a cycling photo banner and, at most once, a delayed tip that points at
 * its memory icon. onBind passes the icon list to BannerPhotoZoomView only while pendingBind is
 * set, and posts the tip only while pendingTip is set. onUnbind stops the banner, sets pendingBind
 * again and cancels runnables posted under the tag. The tip asks TipManager to run a TipCallback
 * once the anchor view is laid out.
 */
package com.talvetra.momo.album.model

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.talvetra.framework.cement.CementAdapter
import com.talvetra.framework.cement.CementModel
import com.talvetra.framework.cement.CementViewHolder
import com.talvetra.mmutil.task.MainThreadExecutor
import com.talvetra.momo.R
import com.talvetra.momo.album.view.widget.BannerPhotoZoomView
import com.talvetra.momo.android.view.tips.TipManager

class MemoryPhotoItemModel(private val iconList: List<String>, private val isShotTip: Boolean, private val activity: Activity?) : CementModel<MemoryPhotoItemModel.MemoryPhotoHolder>() {
    /**
     * Starts as isShotTip and is never set back to true, so each model posts the tip at most once.
     */
    private var pendingTip = isShotTip

    /**
     * onUnbind resets this, so a bind after an unbind sets the icons again and restarts the
     * banner.
     */
    private var pendingBind = true

    /**
     * Every instance returns the same fixed string; the tip runnable is posted and cancelled under
     * it.
     */
    private val tag: Any
        get() = "MemoryPhotoItemModel"

    override fun getLayoutId(): Int {
        return R.layout.layout_memory_photo_item_model
    }

    override fun createHolderFactory(): CementAdapter.ViewHolderCreator<MemoryPhotoHolder> {
        return object : CementAdapter.ViewHolderCreator<MemoryPhotoHolder> {
            override fun create(view: View): MemoryPhotoHolder = MemoryPhotoHolder(view)
        }
    }

    override fun onBind(holder: MemoryPhotoHolder) {
        super.onBind(holder)
        if (pendingBind) {
            pendingBind = false
            holder.bannerIcon.setIcons(iconList)
        }
        if (pendingTip) {
            pendingTip = false
            activity?.let {
                postShowTip(it, holder.memoryIcon)
            }
        }
    }

    override fun onUnbind(holder: MemoryPhotoHolder) {
        super.onUnbind(holder)
        holder.bannerIcon.clear()
        pendingBind = true
        MainThreadExecutor.cancelAllRunnables(tag)
    }

    inner class MemoryPhotoHolder(itemView: View) : CementViewHolder(itemView) {
        val bannerIcon = itemView.findViewById<BannerPhotoZoomView>(R.id.banner_icon)
        val memoryIcon = itemView.findViewById<ImageView>(R.id.banner_memory_icon)
    }

    private fun postShowTip(activity: Activity, anchorView: View) {
        // showTip runs 500 ms later under the tag, so onUnbind can still cancel it before it
        // fires.
        MainThreadExecutor.postDelayed(tag, Runnable { showTip(activity, anchorView) }, 500)
    }

    private fun showTip(activity: Activity, anchorView: View) {
        //等待view树绘制完毕立即回调，此时anchor的宽高已经是有值的
        TipManager.get(activity).runWhenViewAvailable(anchorView, TipCallback(activity, anchorView))
    }


}
