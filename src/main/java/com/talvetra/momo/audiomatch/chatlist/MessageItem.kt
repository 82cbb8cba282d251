/*
 * Renders one chat message as a list row and puts the sender's name, coloured by sex, in front of
 * the text. Received messages take the remote party from the shared chat info; sent messages take
 * the current user. Tapping opens the matching profile only once the chat status is WAIT_EVENTS;
 * before that a toast is shown instead. The nested view holder keeps the single text view that
 * bindData writes to.
 */
package com.talvetra.momo.audiomatch.chatlist

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.talvetra.android.mm.cement2.CementModel
import com.talvetra.android.mm.cement2.CementViewHolder
import com.talvetra.android.mm.cement2.ViewHolderCreator
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.R
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.model.RemoteInfo
import com.talvetra.momo.audiomatch.state.TimedWaitState
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.router.ChatImageLoader
import com.talvetra.momo.router.ProfileRouter
import com.talvetra.momo.service.bean.Message
import com.talvetra.momo.service.bean.User
import com.talvetra.momo.util.StringUtils
import info.xudshen.android.appasm.AppAssembler

class MessageItem(private val message: Message) : CementModel<MessageItem.MessageViewHolder>() {
    /**
     * Only "F" maps to the pink colour; any other value, including an empty one, gets the blue
     * colour.
     */
    private fun getSexColor(sex: String): Int {
        return if (sex == "F") {
            DensityUtils.getColor(R.color.color_ff79b8);
        } else {
            DensityUtils.getColor(R.color.color_4E7FFF);
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_audio_msg
    }

    override fun getHolderFactory(): ViewHolderCreator<MessageViewHolder> {
        return MessageViewHolder.MessageViewHolderFactory()
    }

    override fun bindData(messageViewHolder: MessageViewHolder) {
        super.bindData(messageViewHolder)
        // Starts empty, so a missing sender or a blank name leaves the row with no text at all,
        // not just the message body.
        var content : SpannableString = SpannableString("")
        if(message.receive){
            val info2 = AudioMatchState.chatInfo
            if(info2 !== null){
                val remote = info2.remote
                if(remote !== null){
                    if(StringUtils.isNotEmpty(remote.name)){
                        val user =  "${remote.name}:"
                        content= SpannableString("$user${message.content}")
                        // The span covers only "name:". For example, the name "Ann" colours
                        // characters 0 until 4, and the message body keeps the default colour.
                        content.setSpan(ForegroundColorSpan(getSexColor(remote.sex)),0,user.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // For received messages the listener goes on the whole row, while sent
                    // messages attach it only to the text view.
                    messageViewHolder.itemView.setOnClickListener(RemoteProfileClickListener(remote))
                }

            }
        }else{
            val remote = MomoUtils.getCurrentUser()
            if(remote !== null){
                if(StringUtils.isNotEmpty(remote.name)){
                    val user = "${remote.name}:"
                    content= SpannableString("$user${message.content}")
                    content.setSpan(ForegroundColorSpan(getSexColor(remote.sex)),0,user.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                messageViewHolder.textView.setOnClickListener(UserProfileClickListener(remote))
            }
        }

        messageViewHolder.textView.text = content
    }

    private class RemoteProfileClickListener(private val remote: RemoteInfo) : View.OnClickListener {

        override fun onClick(v: View) {
            // The remote profile opens through its action goto string only in WAIT_EVENTS; any
            // other status only shows a toast.
            if ( NearbyAudioManager.getChatStatus() == TimedWaitState.WAIT_EVENTS ) {
                val gotoStr = remote.actionGoto
                val imageLoader = ChatImageLoader.create(gotoStr, v.context)
                imageLoader.execute()
            } else {
                Toaster.show( "身份公开后可查看更多资料")
            }
        }
    }

    private class UserProfileClickListener(private val user: User) : View.OnClickListener {
        override fun onClick(v: View) {
            if (NearbyAudioManager.getChatStatus() == TimedWaitState.WAIT_EVENTS) {
                // The profile router is looked up on each click, not kept between clicks.
                var cRouter = AppAssembler.obtain(ProfileRouter::class.java) as ProfileRouter
                cRouter.gotoProfile(v.context, user.momoid)
            } else {
                Toaster.show( "对方还未公开身份，暂不可查看更多资料")
            }
        }
    }

    class MessageViewHolder(itemView: View) : CementViewHolder(itemView) {
        /**
         * Public so that bindData can set the text and, for sent messages, the click listener.
         */
        val textView: TextView

        init {
            this.textView = itemView.findViewById(R.id.tv_msg)
        }

        class MessageViewHolderFactory : ViewHolderCreator<MessageViewHolder> {
            override fun create(itemView: View): MessageViewHolder {
                return MessageViewHolder(itemView)
            }
        }
    }
}
