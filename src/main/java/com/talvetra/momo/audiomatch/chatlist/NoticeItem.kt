/*
 * Defines a list row inflated from the notice layout, together with its view holder. The holder
 * finds the text view once for each inflated view. Binding adds nothing to the base behaviour, so
 * the row shows the layout's own content.
 */
package com.talvetra.momo.audiomatch.chatlist

import android.view.View
import android.widget.TextView
import com.talvetra.android.mm.cement2.CementModel
import com.talvetra.android.mm.cement2.CementViewHolder
import com.talvetra.android.mm.cement2.ViewHolderCreator
import com.talvetra.momo.R

class NoticeItem : CementModel<NoticeItem.NoticeViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.item_audio_notice
    }

    override fun getHolderFactory(): ViewHolderCreator<NoticeViewHolder> {
        return NoticeViewHolder.NoticeViewHolderFactory()
    }

    override fun bindData(noticeViewHolder: NoticeViewHolder) {
        super.bindData(noticeViewHolder)
    }


    class NoticeViewHolder(itemView: View) : CementViewHolder(itemView) {
        private val textView: TextView

        init {
            this.textView = itemView.findViewById(R.id.tv_msg)
        }

        /**
         * getHolderFactory returns a new factory on each call, and that factory makes one holder
         * for each inflated view.
         */
        class NoticeViewHolderFactory : ViewHolderCreator<NoticeViewHolder> {
            override fun create(itemView: View): NoticeViewHolder {
                return NoticeViewHolder(itemView)
            }
        }
    }
}
