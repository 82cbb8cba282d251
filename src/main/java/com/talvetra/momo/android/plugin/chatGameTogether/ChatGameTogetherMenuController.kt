/*
 * Drives the game-together menu in a chat: the menu view is inflated lazily from a ViewStub in the
 * activity, and this controller becomes its item-click listener, forwarding clicks to the outer
 * listener. Items come from the GameTogetherManager singleton for the chat type; updateData stores
 * fresh data, marks its version read, then fills the menu or shows the error state. show returns
 * true when the menu already holds data or cached items can be shown with no newer version
 * pending.
 */
package com.talvetra.momo.android.plugin.chatGameTogether

import android.app.Activity
import android.view.View
import android.view.ViewStub
import com.talvetra.momo.R
import com.talvetra.momo.android.plugin.chatmenu.PageMenuView
import com.talvetra.momo.mvp.message.bean.ChatGameTogetherData
import com.talvetra.momo.mvp.message.bean.ChatGameTogetherItem

class ChatGameTogetherMenuController(private var activity: Activity? , private var listener: PageMenuView.OnMenuItemClickListener?, private var mChatType: Int) : PageMenuView.OnMenuItemClickListener {
	private var menuView: ChatGameTogetherMenuView? = null
	/**
	 * Set once items reach the view, so later show calls return true at once.
	 */
	private var dataLoaded: Boolean = false

	override fun onItemClick(item: Any?) {
		listener?.onItemClick(item)
	}

	private fun findActivityView(viewId: Int, owner: Activity): View {
		return owner.findViewById(viewId)
	}

	private fun showItems(items: List<ChatGameTogetherItem>?) {
		if (items == null || items!!.isEmpty()) {
			showError()
			return
		} else {
			menuView?.let {
				menuView!!.setGameTogetherDataErrorVisibility(View.GONE)
				menuView!!.hideLoading()
				dataLoaded = true
				menuView!!.setData(items)
			}
		}
	}

	/**
	 * The menuView check keeps the stub from being looked up again, since an inflated ViewStub
	 * leaves the hierarchy and the cast would fail.
	 */
	private fun ensureMenuView() {
		if (menuView == null && activity != null) {
			var menuItem: View? = findActivityView(R.id.message_chatGameTogethermenu_vs, activity!!)
			(menuItem as ViewStub).inflate().also {
				menuItem = it.findViewById(R.id.message_chatGameTogethermenu)
			}
			menuView = menuItem as ChatGameTogetherMenuView
			menuView?.setOnMenuItemClickedListener(this)
		}
	}

	fun updateData(chatGameTogetherData: ChatGameTogetherData) {
		GameTogetherManager.getInstance().setData(chatGameTogetherData)
		GameTogetherManager.getInstance().markVersionRead()

		var items: List<ChatGameTogetherItem>?
		items = GameTogetherManager.getInstance().getItems(mChatType)
		this.showItems(items)
	}

	fun show(): Boolean {
		ensureMenuView()
		menuView?.let {
			menuView!!.visibility = View.VISIBLE
		}

		if (dataLoaded) {
			return true
		}

		val items: List<ChatGameTogetherItem>?
		items = GameTogetherManager.getInstance().getItems(mChatType)
		// Cached items are used only when no newer version is pending; otherwise false is returned
		// and the menu keeps whatever it showed before.
		if (!GameTogetherManager.getInstance().hasNewVersion() && items != null && items.isNotEmpty()) {
			showItems(items)
			return true
		}

		return false
	}

	fun hide() {
		ensureMenuView()
		menuView?.let {
			menuView!!.visibility = View.GONE
		}
	}

	val isShown: Boolean
		get() {
			ensureMenuView()
			menuView?.let {
				if (menuView!!.isShown) {
					return true
				}
			}

			return false
		}

	/**
	 * Returns initPages' result when the view exists, or Unit before it has been inflated.
	 */
	fun showLoading(): Unit? {
		//show loading
		if (menuView != null) {
			menuView!!.setGameTogetherDataErrorVisibility(View.GONE)
			return menuView?.initPages()
		}
		return Unit
	}

	fun showError() {
		//show error
		if (menuView != null) {
			menuView!!.setGameTogetherDataErrorVisibility(View.VISIBLE)
			menuView!!.hideLoading()
		}
	}

	fun release() {
		if (activity != null) {
			activity = null
		}
		if (listener != null) {
			listener = null
		}
	}
}
