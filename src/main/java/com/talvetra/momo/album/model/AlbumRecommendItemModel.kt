/*
 * Binds one AlbumRecommendBean to a list item. onBind loads the bean's thumbnail into the photo
 * view and, when the bean has a tag, shows the tag text over a background tinted with the tag's
 * color. Holders come from the shared HolderFactory object, and the item uses the
 * item_layout_recommend_head layout.
 */
package com.talvetra.momo.album.model

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.framework.cement.CementAdapter
import com.talvetra.framework.cement.CementModel
import com.talvetra.framework.cement.CementViewHolder
import com.talvetra.framework.imageloader.ImageLoader
import com.talvetra.momo.R
import com.talvetra.momo.service.bean.user.AlbumRecommendBean
import com.talvetra.mmutil.ColorUtils

class AlbumRecommendItemModel(val bean: AlbumRecommendBean) : CementModel<AlbumRecommendItemModel.AlbumRecommendHolder>() {

    override fun onBind(holder: AlbumRecommendHolder) {
        super.onBind(holder)
        // A null thumbUrl skips the load, so the photo view is left as it was.
        if (bean.thumbUrl != null) {
            ImageLoader.load(bean.thumbUrl!!).into(holder.photo)
        }
        if (bean.tag != null) {
            holder.sourceText.setText(bean.tag!!.text)
            // ColorUtils.parseColor receives the tag's color string, plus a second color parsed
            // from a fixed literal.
            holder.sourceBg.setBackgroundColor(ColorUtils.parseColor(bean.tag!!.color, Color.parseColor("#80000000")))
        }
    }

    override fun getLayoutId(): Int = R.layout.item_layout_recommend_head

    override fun createHolderFactory(): CementAdapter.ViewHolderCreator<AlbumRecommendHolder> = HolderFactory

    class AlbumRecommendHolder(itemView: View) : CementViewHolder(itemView) {
        val photo = itemView.findViewById<View>(R.id.iv_photo) as ImageView
        val sourceText = itemView.findViewById<View>(R.id.tv_source) as TextView
        val sourceBg = itemView.findViewById<View>(R.id.bg_source)

    }


}
