/*
 * Shows menu items as swipeable pages of two rows each, with a row of dot indicators below them.
 * setData stores the list and rebuilds everything. localPageCount fits as many columns as the
 * padded screen width allows and sets the per-line and per-page sizes. createPageView slices the
 * list into one container per page, and PageAdapter serves those containers to the pager.
 * PageChangeListener moves the selected dot and, once a page settles, exposePage logs the game
 * items on it, while item clicks from every page go to one shared listener.
 */
package com.talvetra.momo.android.plugin.chatmenu

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.MomoViewPager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.mmstatistics.event.ExposureEvent
import com.talvetra.momo.MomoUtils
import com.talvetra.momo.R
import com.talvetra.momo.mvp.message.bean.ChatGameTogetherItem
import com.talvetra.momo.service.bean.WebApp
import com.talvetra.momo.statistics.StatActions.StatSource
import com.talvetra.momo.statistics.StatPages.PageSource
import com.talvetra.momo.util.ImageUtil
import com.talvetra.momo.util.StringUtils

open class PageMenuView : FrameLayout {

    var viewPager: MomoViewPager? = null
    var roundsLayout: LinearLayout? = null
    var itemsSizeInPage: Int = 0 //每页可容纳的item数量 = 列数 * 2
    var itemsSizeInLine: Int = 0 //每行大小，即列数
    /**
     * Set only by initPages; PageAdapter.getCount returns it, so it must match the number of views
     * in pageViews.
     */
    var pageCount: Int = 0

    var bitmapNormal: Bitmap? = null
    var bitmapSelected: Bitmap? = null

    /**
     * Raw item list. Each page is a slice of itemsSizeInPage items, and exposePage slices it again
     * on every settled swipe.
     */
    private var data: List<*>? = null
    /**
     * Null until the first setData, so refreshPages, bindApp and getCurrentView do nothing or
     * return null before then.
     */
    private var pageViews: ArrayList<View>? = null
    private var menuItemClickListener: OnMenuItemClickListener? = null

    private val padding: Int
        get() = DensityUtils.getDimensionPixelSize(R.dimen.listitem_chat_menu_padding)

    open val layout: Int
        get() = R.layout.common_chatmenu

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    open fun initViews() {
        View.inflate(context, R.layout.common_chatmenu, this)

        viewPager = findViewById<View>(R.id.chatmenu_viewpager) as MomoViewPager
        roundsLayout = findViewById<View>(R.id.message_layout_rounds) as LinearLayout
    }

    //初始化viewpager Adapter填充数据，构造指示器小方点
    private fun initPages() {
        // Each setData replaces the old pages with a new list, so views built from an earlier list
        // are dropped rather than reused.
        pageViews = ArrayList()
        // Must run before createPageView, because reading localPageCount is what sets
        // itemsSizeInLine and itemsSizeInPage for slicing and item width. It also requires data to
        // be non-null.
        pageCount = localPageCount

        for (i in 0 until pageCount) {
            createPageView(i, pageViews)
        }

        viewPager?.adapter = PageAdapter(pageViews!!)
        // Clearing first keeps repeated setData calls from stacking listeners that would each log
        // exposure.
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(PageChangeListener())

        // Dots are rebuilt from scratch so their count matches the new pageCount.
        roundsLayout?.removeAllViews()

        //创建指示器
        if (pageCount > 1) {
            // Bitmap creation can run out of memory. The catch then hides the dot row and requests
            // a collection instead of crashing, and the pages stay usable.
            try {
                bitmapNormal = ImageUtil.createCircleBitmap(16, resources.getColor(R.color.msg_short_line_normal))
                bitmapSelected = ImageUtil.createCircleBitmap(16, resources.getColor(R.color.msg_short_line_selected))

                for (i in 0 until pageCount) {
                    val imageView = MomoUtils.getLayoutInflater().inflate(R.layout.include_message_shortline, null) as ImageView
                    if (i == 0) {//第一个小方块默认为被选中状态
                        imageView.setImageBitmap(bitmapSelected)
                    } else {
                        imageView.setImageBitmap(bitmapNormal)
                    }
                    roundsLayout!!.addView(imageView)
                }
                roundsLayout?.visibility = View.VISIBLE
            } catch (ome: OutOfMemoryError) {//中断
                roundsLayout!!.visibility = View.GONE
                System.gc()
            }

        } else {
            roundsLayout?.visibility = View.GONE
        }
    }

    private fun createPageView(pageNum: Int, pageViews: ArrayList<View>?) {
        // Spreads the full screen width over the columns after removing the gaps between them. For
        // example, 1080 px with 6 columns and 10 px spacing gives (1080 - 50) / 6 = 171 px.
        val itemWidth = (DensityUtils.getScreenWidth() - horizontalSpacing * (itemsSizeInLine - 1)) / itemsSizeInLine

        val view = PageMenuContainerView(context)
        view.setItemWidth(itemWidth)
        view.setOnItemClickLister(object : PageMenuContainerView.ContainerItemClickListener {
            override fun onItemClick(it: Any?) {
                // Clicks that carry no item are dropped before reaching the outer listener.
                if (it == null) return
                menuItemClickListener?.onItemClick(it)
            }
        })

        data?.let {
            // The last page may be short. With 25 items and 12 per page, page 2 takes subList(24,
            // 25), a single item; full pages take exactly itemsSizeInPage items.
            if (it.size < (pageNum + 1) * itemsSizeInPage) {
                view.addItems(it.subList(pageNum * itemsSizeInPage, it.size), itemsSizeInLine)
            } else {
                view.addItems(it.subList(pageNum * itemsSizeInPage, (pageNum + 1) * itemsSizeInPage), itemsSizeInLine)
            }
            pageViews?.add(view)
        }
    }

    private fun exposePage(pageNum: Int) {
        val source: List<*>? = data ?: return
        // Stops when the page starts past the end of the list. For example, page 3 of a 25-item
        // list with 12 per page would start at 36.
        if (source?.size!! <= pageNum * itemsSizeInPage) {
            return
        }
        val list: List<*> = if (source.size < (pageNum + 1) * itemsSizeInPage) {
            source.subList(pageNum * itemsSizeInPage, source.size)
        } else {
            source.subList(pageNum * itemsSizeInPage, (pageNum + 1) * itemsSizeInPage)
        }

        for (item in list) {
            // Only ChatGameTogetherItem entries with a non-empty gameid produce an exposure event;
            // other items on the page are skipped.
            if (item is ChatGameTogetherItem) {
                if (StringUtils.isNotEmpty(item.gameid)) {
                    ExposureEvent
                            .create(ExposureEvent.Type.Normal)
                            .page(PageSource.CHAT_MENU)
                            .action(StatSource.GAME_ITEM)
                            .putExtra("appid", item.gameid)
                            .submit()
                }
            }
        }
    }

    /**
     * 计算本地有多少页
     */
    private val localPageCount: Int
        get() {

            //左右边距 减去padding
            val screenWidth = DensityUtils.getScreenWidth() - padding * 2//屏幕宽度

            // Adds one spacing to the width because n items need only n - 1 gaps. With 1040 px
            // usable, 150 px items and 10 px spacing, 1050 / 160 gives 6 columns.
            val columns = (screenWidth + horizontalSpacing) / (itemWidth + horizontalSpacing)

            itemsSizeInLine = columns//每行大小
            itemsSizeInPage = columns * 2 * 1//每页可容纳的item数量 = 列数 * 2
            // Ceiling division: 25 items at 12 per page give (25 + 11) / 12 = 3 pages, and an
            // empty list gives 0 pages.
            return (data!!.size + itemsSizeInPage - 1) / itemsSizeInPage
        }

    //指示器小方块点
    inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(arg0: Int) {

        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            // A zero offset and zero pixels mean the pager rests exactly on page arg0. Exposure is
            // therefore logged when a swipe settles, not on every scroll frame.
            if (arg1 == 0f && arg2 == 0) {
                exposePage(arg0)
            }
        }

        override fun onPageSelected(arg0: Int) {
            val linearLayout = roundsLayout
            if (linearLayout == null) return
            val size = linearLayout.childCount
            var iv: ImageView
            // Marks the dot at the selected index and resets all others. If no dots were created,
            // the layout has no children and nothing changes.
            for (i in 0 until size) {
                iv = linearLayout.getChildAt(i) as ImageView
                if (arg0 == i) {
                    iv.setImageBitmap(bitmapSelected)
                } else {
                    iv.setImageBitmap(bitmapNormal)
                }
            }
        }
    }

    inner class PageAdapter(private val grids: List<View>) : PagerAdapter() {

        override fun getCount(): Int {
            // The count comes from the outer view rather than grids.size; initPages sets both from
            // the same loop.
            return this@PageMenuView.pageCount
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view === obj
        }

        override fun destroyItem(container: View, position: Int, view: Any) {
            (container as MomoViewPager).removeView(grids[position])

        }

        override fun instantiateItem(container: View, position: Int): Any {
            (container as MomoViewPager).addView(grids[position])
            return grids[position]
        }
    }

    val itemWidth: Int
        get() = DensityUtils.getDimensionPixelSize(R.dimen.listitem_chat_menu_width)

    val horizontalSpacing: Int
        get() = DensityUtils.getDimensionPixelSize(R.dimen.listitem_chat_menu_horizontalSpacing)


    /**
     * Returns without storing anything when app is null. Otherwise it replaces data without
     * rebuilding pages, so existing containers keep their items while later exposure slices the
     * new list. Each existing container is then updated with app.
     */
    fun bindApp(itemList: List<*>?, app: WebApp?) {
        if (app == null) return
        data = itemList
        if (pageViews != null) {
            for (view in pageViews!!) {
                if (view is PageMenuContainerView) {
                    view.updateWebApp(app)
                }
            }
        }
    }

    fun refreshPages() {
        pageViews?.let {
            for (view in it) {
                if (view is PageMenuContainerView) {
                    // Clears the new-item badges on every page without rebuilding it.
                    view.hideNewBadges()
                }
            }
        }
    }

    fun getCurrentView(): View? {
        val index = viewPager?.currentItem
        if (index != null) {
            pageViews?.let {
                // Guards against a current index beyond the built pages.
                if (index < it.size) {
                    return it[index]
                }
            }
        }
        return null
    }

    fun setData(data: List<*>?) {
        this.data = data
        initPages()
    }

    fun setOnMenuItemClickedListener(l: OnMenuItemClickListener?) {
        this.menuItemClickListener = l
    }

    interface OnMenuItemClickListener {
        fun onItemClick(item: Any?)
    }

    fun setNewItemPosition(pos: Int) {
        if (pos >= 0) {
            // Converts an item index to its page, so item 13 with 12 per page opens page 1.
            // itemsSizeInPage is 0 until setData has run, so call this only afterwards.
            val newPagePosition = pos / itemsSizeInPage
            viewPager?.currentItem = newPagePosition
        }
    }
}
