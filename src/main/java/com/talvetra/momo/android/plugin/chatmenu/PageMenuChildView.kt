/*
 * Shows two PageMenuItemView slots inside one inflated wrapper and relays their clicks to a single
 * ChildItemClickListener. The container creates it, sets its width, plays the entry animation and
 * then calls bindData, which picks this view's two entries from a flat list. Item data is read
 * through the item views, so reading it also clears a WebApp's new flag.
 */
package com.talvetra.momo.android.plugin.chatmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import com.talvetra.momo.R

class PageMenuChildView : FrameLayout, View.OnClickListener {

    private var containerView: View? = null

    /**
     * Width, visibility and the entry animation are all applied to this wrapper, not to the two
     * items.
     */
    private var oneLayout: View? = null

    private var firstItem: PageMenuItemView? = null

    private var secondItem: PageMenuItemView? = null

    private var itemClickListener: ChildItemClickListener? = null

    /**
     * Built once in playEnterAnimation and reused on every later call.
     */
    private var enterAnimation: Animation? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }


    fun hideNewBadges() {
        firstItem?.hideNewBadge()
        secondItem?.hideNewBadge()
    }

    fun cancelAnimation() {
        enterAnimation?.cancel()
    }

    fun getItemOneData(): Any? {
        return firstItem?.getItemData()
    }

    fun getItemTwoData(): Any? {
        return secondItem?.getItemData()
    }

    private fun initViews(context: Context) {
        containerView = LayoutInflater.from(context).inflate(R.layout.listitem_chatmenu2, this)
        oneLayout = findViewById(R.id.ll_one)
        firstItem = findViewById(R.id.child_one)
        secondItem = findViewById(R.id.child_two)
        // Both items share this listener, and onClick tells them apart by view id.
        firstItem?.setOnClickListener(this)
        secondItem?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.child_one -> {
                itemClickListener?.onItemClick(firstItem?.getItemData())
            }
            R.id.child_two -> {
                itemClickListener?.onItemClick(secondItem?.getItemData())
            }
        }
    }

    /**
     * The start delay is index * 50 ms, so index 3 gives 150 ms. It is set only when the animation
     * is first built, and that waits until oneLayout is visible. Later calls replay the cached
     * animation and ignore index.
     */
    fun playEnterAnimation(index: Int) {
        if (enterAnimation != null) {
            oneLayout?.startAnimation(enterAnimation)
        } else {
            var isVisible = oneLayout?.visibility == View.VISIBLE
            if (isVisible) {
                val interpolator = PathInterpolator(0.3f, 0.6f, 0.0f, 1.0f)
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_chat_more_in)
                animation.interpolator = interpolator
                enterAnimation = animation
                oneLayout?.animation = enterAnimation
                enterAnimation?.startOffset = (index * 50).toLong()
                oneLayout?.startAnimation(enterAnimation)

            }
        }
    }

    /**
     * Child index i takes list[i] and list[i + perPageCount]. With 7 entries and perPageCount 4,
     * index 0 gets entries 0 and 4, but index 3 gets only entry 3, since 6 >= 7 fails. When
     * list[index] is absent the wrapper turns INVISIBLE and keeps its space.
     */
    fun bindData(list: List<*>, index: Int, perPageCount: Int) {
        var isVisible = list.size - 1 >= index
        if (isVisible) {
            // Copies this view's own visibility rather than forcing VISIBLE.
            oneLayout?.setVisibility(getVisibility())
            firstItem?.setData(list[index])
            isVisible = list.size - 1 >= index + perPageCount
            if (isVisible) {
                secondItem?.setVisibility(getVisibility())
                secondItem?.setData(list[perPageCount + index])
            }
        } else {
            oneLayout?.setVisibility(View.INVISIBLE)
        }
    }

    fun setOneData(data: Any?) {
        firstItem?.setData(data)
    }

    fun setTwoData(data: Any?) {
        secondItem?.setData(data)
    }

    /**
     * Has no effect if the wrapper has no layout params yet.
     */
    fun setItemWidth(width: Int) {
        val layoutParams = oneLayout?.layoutParams
        layoutParams?.width = width
        oneLayout?.layoutParams = layoutParams
    }

    fun setOnItemClickLister(itemClickLister: ChildItemClickListener) {
        itemClickListener = itemClickLister
    }

    interface ChildItemClickListener {

        fun onItemClick(data: Any?)

    }

}
