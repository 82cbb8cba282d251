/*
 * Extends the chat page menu with a loading spinner and an error panel, both looked up in the
 * common_chatmenu layout when views are initialised. initPages starts an endlessly repeating
 * rotation on the loading view, hideLoading stops and hides it, and callers set the error panel's
 * visibility directly.
 */
package com.talvetra.momo.android.plugin.chatGameTogether

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.talvetra.momo.R
import com.talvetra.momo.android.plugin.chatmenu.PageMenuView

class ChatGameTogetherMenuView : PageMenuView {
	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	override val layout: Int
		get() = R.layout.common_chatmenu

	private var loadingAnimation: Animation? = null
	private var loadingView: View? = null
	private var errorView: View? = null

	override fun initViews() {
		super.initViews()
		//loading
		loadingView = findViewById(R.id.game_together_iv_loading)
		errorView = findViewById(R.id.game_together_ll_error)
	}

	fun initPages() {
		if (loadingAnimation == null) {
			// One full turn about the view's centre every 250 ms, created once and reused on later
			// calls.
			loadingAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
			loadingAnimation!!.duration = 250L
			loadingAnimation!!.repeatCount = Animation.INFINITE
		}

		if (loadingView != null) {
			loadingView!!.visibility = View.VISIBLE
			// Clearing first restarts the rotation from zero if it was already running.
			loadingView!!.clearAnimation()
			loadingView!!.startAnimation(loadingAnimation)
		}
	}

	fun hideLoading() {
		if (loadingView != null) {
			loadingView!!.clearAnimation()
			if (loadingView != null) loadingView!!.visibility = View.GONE
		}
	}

	fun setGameTogetherDataErrorVisibility(gameDataErrorVisibility: Int) {
		errorView?.let {
			errorView!!.visibility = gameDataErrorVisibility
		}
	}

}
