/*
 * Builds one page of chat menu slots as PageMenuChildView children of an inflated LinearLayout and
 * relays their clicks to one ContainerItemClickListener. setItemWidth must be called before
 * addItems, because each child takes the width when it is created. The other methods walk the
 * existing children to replay or cancel animations, hide badges, or rebind a changed WebApp.
 */
package com.talvetra.momo.android.plugin.chatmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.talvetra.momo.R
import com.talvetra.momo.service.bean.WebApp

class PageMenuContainerView : FrameLayout {

    private var root: View? = null

    private var container: LinearLayout? = null

    private var listener: ContainerItemClickListener? = null

    private var itemWidth: Int = 0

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
        root = LayoutInflater.from(context).inflate(R.layout.menu_container, this)
        container = findViewById(R.id.ll_root)
    }


    fun startAnimations() {
        container?:return
        // The cast assumes every child was added by addItems.
        for (i in 0 until container!!.childCount) {
            (container!!.getChildAt(i) as PageMenuChildView).playEnterAnimation(-1)
        }
    }

    fun hideNewBadges() {
        container?:return
        for (i in 0 until container!!.childCount) {
            (container!!.getChildAt(i) as PageMenuChildView).hideNewBadges()
        }
    }

    fun cancelAnimations() {
        container?:return
        for (i in 0 until container!!.childCount) {
            (container!!.getChildAt(i) as PageMenuChildView).cancelAnimation()
        }
    }

    /**
     * Rebinds any slot whose WebApp has the same appid as app. Reading the slot data first also
     * clears that WebApp's new flag.
     */
    fun updateWebApp(app: WebApp) {
        val count = container?.childCount ?: 0
        if (count > 0) {
            for (i in 0 until count) {
                val child = container?.getChildAt(i)
                if (child is PageMenuChildView) {
                    val firstData = child.getItemTwoData()
                    if (firstData is WebApp && firstData.appid == app.appid) {
                        child.setTwoData(app)
                    }
                    val secondData = child.getItemOneData()
                    if (secondData is WebApp && secondData.appid == app.appid) {
                        child.setOneData(app)
                    }
                }
            }
        }
    }

    /**
     * At most perPageCount children are made, and each holds up to two entries. For example, 7
     * entries with perPageCount 4 give 4 children, and 2 entries give 2. Entries from index 2 *
     * perPageCount on are never shown.
     */
    fun addItems(list: List<*>, perPageCount: Int) {
        val size = if (list.size > perPageCount) perPageCount else list.size
        for (i in 0 until size) {
            val childView = PageMenuChildView(context)
            childView.setItemWidth(itemWidth)
            // Runs before bindData, so whether the animation gets built depends on the layout's
            // default visibility.
            childView.playEnterAnimation(i)
            childView.setOnItemClickLister(object : PageMenuChildView.ChildItemClickListener {
                override fun onItemClick(data: Any?) {
                    // listener is read at click time, so a listener set after addItems still
                    // receives clicks.
                    listener?.onItemClick(data)
                }
            })
            childView.bindData(list, i, perPageCount)
            container?.addView(childView)
        }
    }

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun setOnItemClickLister(itemClickLister: ContainerItemClickListener) {
        listener = itemClickLister
    }

    interface ContainerItemClickListener {
        fun onItemClick(data: Any?)
    }

}
