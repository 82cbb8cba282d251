/*
 * Shows the messages of a nearby audio chat with the remote user kept in AudioMatchState, and ends
 * the chat when the view model's quit request settles. onCreate wires the list view, presenter,
 * scroll and keyboard listeners, subscribes to the quit request, then calls initMessageData, which
 * reads the newest page off the main thread and fills the list on it. fetchMessages pages back
 * from the first shown message and sets isTrimmed, which onLoadMoreFinished uses to turn further
 * loading on or off. A NoticeItem row is appended after each refill and moved back to the end
 * after each older page. The page's coroutines run in lifecycleScope, which onDestroy cancels.
 */
package com.talvetra.momo.audiomatch.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.talvetra.android.mm.kobalt.presentation.di.getKobaltScope
import com.talvetra.android.mm.kobalt.presentation.viewmodel.KobaltView
import com.talvetra.android.mm.kobalt.presentation.viewmodel.KobaltViewModel
import com.talvetra.android.mm.kobalt.presentation.viewmodel.createViewModel
import com.talvetra.android.mm.kobalt.presentation.viewmodel.subscribe
import com.talvetra.mmutil.task.TaskDispatchers
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.framework.view.recyclerview.LoadMoreRecyclerView
import com.talvetra.momo.R
import com.talvetra.momo.audiomatch.chatlist.MessageListPresenter
import com.talvetra.momo.audiomatch.chatlist.NoticeItem
import com.talvetra.momo.audiomatch.im.NearbyAudioManager
import com.talvetra.momo.audiomatch.model.ChatOverModel
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchViewModel
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioChatReason
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioState
import com.talvetra.momo.businessmodel.chat.BusinessModelService
import com.talvetra.momo.message.MessageHelper
import com.talvetra.momo.message.view.MessageListView
import com.talvetra.momo.mvp.common.model.ModelLocator
import com.talvetra.momo.service.bean.Message
import com.talvetra.momo.service.chatsetting.ChatSetting
import com.talvetra.momo.service.chatsetting.ChatSettingService
import com.talvetra.momo.util.CollectionUtils
import com.talvetra.momo.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.reflect.KClass

class NearbyAudioChatActivity : FragmentActivity(), KobaltView, ChatScrollCallback {
    /** The call's messages: the list, its rows and its paging. */
    var messageAdapter: MessageListView? = null
    var chatPresenter: MessageListPresenter? = null
    var editText: EditText? = null
    var gallery: View? = null

    /** Older messages of the chat are left out of the list. */
    var isTrimmed = false

    /** How many messages a page holds. */
    val maxCount = 20

    /** The row that stays last in the list, after the messages. */
    private val listenerAdapter = NoticeItem()

    /**
     * Built on first access, which is the subscribe call in onCreate, after setContentView. The
     * factory is invoked once, so one view model is made and subscribed per page.
     */
    private val viewModel by lazy { pageViewModel(this, AudioMatchViewModel::class) { null }() }

    /** The page's coroutines, cancelled when it goes. */
    private val lifecycleScope = MainScope()

    /** The other user's id: the chat whose messages the list shows. */
    private fun chatId(): String = AudioMatchState.chatInfo?.remote?.momoId.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_audio_chat)
        val recycler = findViewById<LoadMoreRecyclerView>(R.id.rv_messages)
        editText = findViewById(R.id.et_message)
        gallery = findViewById(R.id.view_gallery)
        messageAdapter = MessageListView(recycler).apply {
            // Each load-more request starts a new IO coroutine in lifecycleScope, so it stops when
            // the page is destroyed.
            setOnLoadMore { lifecycleScope.launch(Dispatchers.IO) { loadMoreTask() } }
        }
        chatPresenter = MessageListPresenter(messageAdapter!!, this)
        recycler.addOnScrollListener(LoadMoreScrollListener(this))
        // When the field gains focus, the soft keyboard is requested, with a result receiver
        // posting to the main looper.
        editText?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(v, 0, InputMethodResultReceiver(this, Handler(Looper.getMainLooper())))
            }
        }
        // A failed quit request ends the chat with OUTSIDE_INTERNET_ERROR; a result goes to
        // handleChatOver.
        viewModel.asyncSubscribe(quitChatRequest, uniqueOnly(), { handleOutsideInternetError() }) { handleChatOver(it) }
        initMessageData()
    }

    /** The newest page of the chat's messages. */
    fun getLatestMessages(): List<Message> = fetchMessages(maxCount, true)

    /**
     * Up to count messages: the newest (latest), else those before the first one shown; the list
     * is trimmed while older ones remain.
     */
    fun fetchMessages(count: Int, latest: Boolean): List<Message> {
        // Null asks for the newest page; otherwise the first shown message is the anchor, so older
        // ones are read.
        val before = if (latest) null else chatPresenter?.getMessages()?.firstOrNull()
        val page = MessageHelper.getMessages(chatId(), before, count)
        // A second read of one message before the page's first element checks whether more remain.
        // With 45 stored messages and count 20, the first page holds 20 and the check finds one,
        // so isTrimmed is true. A page shorter than count sets it false without the second read.
        isTrimmed = page.size == count && MessageHelper.getMessages(chatId(), page.firstOrNull(), 1).isNotEmpty()
        return page
    }

    fun refreshList(messages: List<Message>) {
        chatPresenter?.replaceMessages(messages)
        // The notice row is appended after the messages are replaced, so it sits after them.
        messageAdapter?.getAdapter()?.addModel(listenerAdapter)
    }

    override fun onDestroy() {
        // Cancelling before super stops pending IO loads and their main-thread follow-up.
        lifecycleScope.cancel()
        super.onDestroy()
    }

    fun setSoftInputAdjust() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun invalidate() {
    }

    override fun onScrollStateChange(newState: Int) {
    }

    /** The page is up with its list. */
    override fun loadChatSetting(): Boolean = chatPresenter != null && !isFinishing

    override fun getMessageHandler(): MessageListView? = messageAdapter

    override fun onListScrolled(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }

    /** 公开身份请求 */
    private val publicIdentityRequest = NearbyAudioState::publicIdentityRequest

    /** 邀请公开身份请求 */
    private val invitePublicIdentityRequest = NearbyAudioState::invitePublicIdentityRequest

    /** 断开连接请求 */
    private val quitChatRequest = NearbyAudioState::quitChatRequest

    /**
     * 创建页面 ViewModel，并在状态变化时刷新页面
     */
    private fun <VM : KobaltViewModel<NearbyAudioState>> pageViewModel(
        activity: FragmentActivity,
        viewModelClass: KClass<VM>,
        parameters: () -> Any?
    ): () -> VM {
        // Each call of the returned function makes a new view model and subscribes the page to it;
        // every state change then calls postInvalidate.
        return {
            val vm = getKobaltScope(activity).createViewModel(
                viewModelClass = viewModelClass,
                parameters = parameters
            )
            vm.subscribe(activity) {
                (activity as KobaltView).postInvalidate()
            }
            vm
        }
    }

    /**
     * 检查资源下载状态执行函数
     */
    private val checkPermissionAction: () -> Unit = NoPermission

    /**
     * 资源未下载完成时，执行NoPermission
     */
    private object NoPermission : () -> Unit {
        /**
         * Shows a toast, then ends the chat with NO_PERMISSION.
         */
        override fun invoke() {
            Toaster.show("\u8d44\u6e90\u672a\u4e0b\u8f7d\u5b8c\u6210")
            NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.NO_PERMISSION)
        }
    }

    fun initMessageData() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Any read error is printed and replaced by an empty list, so the list is still
            // refreshed and gets its notice row.
            val messageList = try {
                getLatestMessages()
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList<Message>()
            }

            withContext(TaskDispatchers.main()) {
                if (!messageList.isNullOrEmpty()) {
                    // The page's last element is passed on as the chat's last message; an empty
                    // page skips this.
                    MessageHelper.updateLastMessage(messageList[messageList.size - 1])
                }
                refreshList(messageList)
                // Scrolling to the bottom follows the refill so the end of the list is in view.
                messageAdapter?.scrollToBottom()
            }
        }
    }

    private fun handleChatOver(it: ChatOverModel) {
        // The model is stored in the shared state before the manager is told the chat is over; the
        // toast appears only when the model has a message.
        AudioMatchState.chatOverModel = it

        NearbyAudioManager.onChatOver()

        if (StringUtils.isNotEmpty(it.msg)) {
            Toaster.show(it.msg)
        }
    }

    private fun handleOutsideInternetError() {
        NearbyAudioManager.endChatWithReason(NearbyAudioChatReason.OUTSIDE_INTERNET_ERROR)
    }

    private class ChatSettingLoader internal constructor(private val momoId: String) : Callable<ChatSetting> {
        @Throws(Exception::class)
        override fun call(): ChatSetting {
            // Gets the chat's setting, or a new one, then loads the business model for the same id
            // before returning the setting.
            val chatSetting = ChatSettingService.getInstance().getOrNew(momoId)
            ModelLocator.getModel(BusinessModelService::class.java).load(momoId)
            return chatSetting
        }
    }

    fun onLoadMoreFinished(list: List<Message>?): Boolean? {
        // Loading stays on only while older messages remain, as set by the last fetchMessages
        // call.
        if (isTrimmed) {
            messageAdapter?.enableLoadMore()
        } else {
            messageAdapter?.disableLoadMore()
        }
        messageAdapter?.setLoading(false)

        if (CollectionUtils.isNotEmpty(list)) {
            // Empty or null lists add nothing.
            chatPresenter?.addAll(list)
        }

        // After 600 ms the notice row is removed and added again, so it returns to the end after
        // the added messages. The result is postDelayed's Boolean, or null when the list view or
        // its recycler is missing.
        return messageAdapter?.getRecyclerView()?.postDelayed(
            {
                messageAdapter?.getAdapter()?.removeModel(listenerAdapter)
                messageAdapter?.getAdapter()?.addModel(listenerAdapter)
            },
            600
        )
    }
}
