/*
 * Draws one menu slot as either a web app entry or a game entry, choosing the sub-layout from the
 * type passed to setData. Any other type leaves the old content and data in place. Placeholders,
 * meaning an empty-view WebApp or a game without an icon URL, register this view as its own touch
 * listener, while real entries clear it. getItemData returns the stored data and, for a WebApp,
 * also switches off its new flag and badge, so the badge disappears once a click or lookup reads
 * it.
 */
package com.talvetra.momo.android.plugin.chatmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.framework.kotlin.ImageLoader
import com.talvetra.framework.kotlin.ImageType
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.momo.R
import com.talvetra.momo.mvp.message.bean.ChatGameTogetherItem
import com.talvetra.momo.service.bean.WebApp
import com.talvetra.momo.util.StringUtils

class PageMenuItemView : FrameLayout, View.OnTouchListener {

    private var newBadge: ImageView? = null

    private var newTagBadge: ImageView? = null

    private var nameText: TextView? = null

    private var iconView: ImageView? = null

    private var itemView: View? = null

    /**
     * This is the same object passed to setData, so flag changes made here are seen by anything
     * else that holds it.
     */
    private var data: Any? = null

    private var webAppLayout: View? = null

    private var gameLayout: View? = null

    private var gameTagIcon: ImageView? = null

    private var gameNameText: TextView? = null

    private var gameIconView: ImageView? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.listitem_chatmenu, this)
        webAppLayout = findViewById<View>(R.id.rl_chat)
        iconView = findViewById(R.id.chatmenu_iv_icon)
        newBadge = findViewById(R.id.chatmenu_iv_new)
        newTagBadge = findViewById(R.id.chatmenu_iv_new_tag)
        nameText = findViewById(R.id.chatmenu_tv_name)
        gameLayout = findViewById<View>(R.id.rl_game)
        gameIconView = findViewById(R.id.game_together_iv_icon)
        gameTagIcon = findViewById(R.id.game_together_iv_tag_icon)
        gameNameText = findViewById(R.id.game_together_tv_name)
    }

    /**
     * Only the badge is hidden. isNew stays set, so a later setData shows the badge again.
     */
    fun hideNewBadge() {
        newBadge?.visibility = View.GONE
    }

    fun getItemData(): Any? {
        if (data is WebApp) {
            val webApp: WebApp = data as WebApp
            val isNew = webApp.isNew
            if (isNew) {
                webApp.isNew = false
                newBadge?.visibility = View.GONE
            }
        }
        return data
    }


    // Swallows touches so that placeholder items without content stay inert
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Each branch resets every view it owns, because the same slot can be rebound, as updateWebApp
     * does.
     */
    fun setData(data: Any?) {
        if (data is WebApp) {
            webAppLayout?.visibility = VISIBLE
            // GONE keeps the unused sub-layout from taking space.
            gameLayout?.visibility = GONE
            this.data = data
            if (data.isNew) {
                newBadge?.visibility = View.VISIBLE
            } else {
                newBadge?.visibility = View.GONE
            }
            iconView?.visibility = View.VISIBLE
            nameText?.visibility = View.VISIBLE
            // Keeps the slot visible but blank: the name is empty, resource 0 clears the icon, and
            // touches are swallowed.
            if (data.isEmptyView) {
                nameText?.text = ""
                iconView?.setImageResource(0)
                setOnTouchListener(this)
            } else {
                data.setLoadIcon(true)
                // Without an icon URL, the local iconResourceId is drawn instead.
                if (StringUtils.isEmpty(data.icon)) {
                    iconView?.setImageResource(data.iconResourceId)
                } else {
                    ImageLoader.load(data.icon).imageType(ImageType.URL).build().into(iconView!!)
                }
                nameText?.setText(data.name)
                // Drops a touch listener left by an earlier placeholder binding.
                setOnTouchListener(null)
            }
        } else if (data is ChatGameTogetherItem) {
            webAppLayout?.visibility = GONE
            gameLayout?.visibility = VISIBLE
            this.data = data
            // The tag is hidden when there is no URL, so an older tag does not remain after
            // rebinding.
            if (StringUtils.isNotEmpty(data.tagIcon)) {
                ImageLoader.load(data.tagIcon).imageType(ImageType.URL).build().into(gameTagIcon!!)
                gameTagIcon?.visibility = View.VISIBLE
            } else {
                gameTagIcon?.visibility = View.GONE
            }
            gameIconView?.visibility = View.VISIBLE
            gameNameText?.visibility = View.VISIBLE
            gameNameText?.text = if (StringUtils.isEmpty(data.gamename)) "" else data.gamename
            // A game with no icon URL is treated as a placeholder and swallows touches.
            if (StringUtils.isNotEmpty(data.icon)) {
                ImageLoader.load(data.icon).cornerRadius(DensityUtils.dpToPx(12f)).imageType(ImageType.URL).build().into(gameIconView!!)
                setOnTouchListener(null)
            } else {
                setOnTouchListener(this)
            }
        }
    }

}
