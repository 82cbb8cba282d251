/*
 * Builds a two-page purchase pager: page 0 inflates native product cards from infoData, and page 1
 * hosts a Lua page fed with luaData. Tapping a card's button first reports the chosen ProductItem
 * through selectItemCallBack. It then starts NearbyAudioOpenHelper.productPay with a lambda that
 * runs dismissCallback and keeps the returned Job. Because getItemPosition answers POSITION_NONE,
 * updateGoldBalance can change the balance in the shared infoData and call notifyDataSetChanged to
 * have both pages rebuilt.
 */
package com.talvetra.momo.audiomatch

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.talvetra.framework.kotlin.ImageLoader
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.mls.InitData
import com.talvetra.momo.R
import com.talvetra.momo.audiomatch.model.ProductInfoModel
import com.talvetra.momo.audiomatch.model.ProductItem
import com.talvetra.momo.luaview.LuaViewContainer
import com.talvetra.momo.util.ColorUtils
import com.talvetra.momo.util.HostConfig

import kotlinx.coroutines.Job

class BuyPagerAdapter(
    private val context: Context,
    private val luaData: String?,
    private val infoData: ProductInfoModel,
    private val dismissCallback:() -> Unit,
    private val selectItemCallBack: (ProductItem) -> Unit) : PagerAdapter() {

    /**
     * instantiateItem and getPageTitle both assume positions 0 and 1. Any other position would
     * build the Lua page and get an empty title.
     */
    private val pageCount = 2
    private val layoutIds = arrayOf(
        R.layout.layout_audio_buy_left,
        R.layout.layout_audio_buy_right)
    /**
     * Each holds the Job from the latest tap on its listener kind, and a new tap replaces the
     * reference.
     */
    private var firstJob: Job? = null
    private var secondJob: Job? = null

    override fun getCount(): Int {
        return pageCount
    }

    /**
     * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged. This is
     * how a new gold balance reaches the remain text; the Lua page is set up again as well.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when(position) {
            0 -> "单次购买"
            1 -> "优惠套餐"
            else -> ""
        }
    }

    /**
     * The object is the View returned by instantiateItem, so the cast holds and isViewFromObject
     * can compare by identity.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val view = when (position) {
            0 -> {
                val tempView =
                    inflater.inflate(R.layout.layout_audio_buy_left, container, false)
                val leftHolder = BuyLeftHolder(tempView)
                Log.d("tester", "instantiateItem:${infoData.goldBalance}")
                leftHolder.remainText?.text =
                    DensityUtils.getString(R.string.momo_coin_count_remain, infoData.goldBalance)
                // infoData.list must hold at least one item. With one item, the second card is
                // hidden and only item 0 is bound; with two or more, items 0 and 1 fill the two
                // cards and the rest are ignored. A null list fails on !!, and an empty one fails
                // on the index.
                if (infoData.list?.size == 1) {
                    leftHolder.singleLayout?.visibility = View.GONE
                    bindLeftItem(leftHolder, infoData.list!![0])
                } else {
                    bindLeftItem(leftHolder, infoData.list!![0])
                    bindRightItem(leftHolder, infoData.list!![1])
                }
                tempView
            }
            else -> {
                val tempHolder =
                    inflater.inflate(R.layout.layout_audio_buy_right, container, false)
                val rightHolder = BuyRightHolder(tempHolder)
                // The page URL is the host base URL plus a fixed path. The Lua side receives
                // luaData under the key data, and null is sent as an empty string.
                val initData = InitData(HostConfig.getBaseUrl() + "/fep/momo/LuaProject/maskedchat/v-/2.x/sources/BenefitTabPage.lua?_bid=1004241&allowSlideBack=0")
                val parMap = HashMap<String, String>()
                parMap["data"] = luaData ?: ""
                // The same map is set on initData before setData and is also handed to the
                // container's instance afterwards. resume comes last, once the data is in place.
                initData.c = parMap
                rightHolder.luaContainer?.setData(initData)
                rightHolder.luaContainer?.getInstance()?.a(parMap)
                rightHolder.luaContainer?.resume()
                tempHolder
            }
        }
        container.addView(view)
        return view
    }

    internal class BuyLeftHolder(itemView: View) {
        val remainText  = itemView.findViewById<TextView>(R.id.tv_remain)
        val speedLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_match_speed)
        val speedPrice = itemView.findViewById<TextView>(R.id.tv_speed_price)
        val speedTitle = itemView.findViewById<TextView>(R.id.tv_speed_title)
        val speedSubTitle = itemView.findViewById<TextView>(R.id.tv_speed_sub_title)
        val speedIcon = itemView.findViewById<ImageView>(R.id.iv_speed_icon)
        val speedButton = itemView.findViewById<TextView>(R.id.tv_speed_btn)
        val speedBackground = itemView.findViewById<View>(R.id.bg_speed)

        val singleLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_match_single)
        val singleTitle = itemView.findViewById<TextView>(R.id.tv_single_title)
        val singlePrice = itemView.findViewById<TextView>(R.id.tv_single_price)
        val singleSubTitle = itemView.findViewById<TextView>(R.id.tv_single_sub_title)
        val singleIcon = itemView.findViewById<ImageView>(R.id.iv_icon_single)
        val singleButton = itemView.findViewById<TextView>(R.id.tv_single_btn)
        val singleBackground = itemView.findViewById<View>(R.id.bg_single)
    }

    private fun bindLeftItem(holder: BuyLeftHolder, data: ProductItem) {
        // Each V2 field wins when it is non-null; otherwise the older field is used. bindRightItem
        // applies the same rule.
        val beginColor = data.beginColorV2 ?: data.beginColor
        val endColor = data.endColorV2 ?: data.endColor
        val bgColor = data.bgColorV2 ?: data.bgColor
        val btnTextColor = data.btnTextColorV2 ?: data.btnTextColor
        val icon = data.iconUrlV2 ?: data.iconUrl

        val bgDrawable = com.talvetra.mls.`fun`.weight.a()
        bgDrawable.bgColor = ColorUtils.parseColor(bgColor)
        // The card background is bgColor with 15dp corners, converted to pixels for the current
        // density.
        bgDrawable.cornerRadius = DensityUtils.dpToPx(15f)
        holder.speedLayout?.visibility = View.VISIBLE
        holder.speedLayout?.background = bgDrawable as Drawable
        holder.speedTitle?.text = data.title
        holder.speedSubTitle?.text = data.desc
        holder.speedPrice?.text = data.priceDesc
        holder.speedButton?.text = data.btnText
        holder.speedButton?.setTextColor(ColorUtils.parseColor(btnTextColor))

        // The icon view is required here, whereas bindRightItem skips loading when its icon view
        // is missing.
        ImageLoader.load(icon).into(holder.speedIcon!!)

        // The speed card's button pays through SingleProductClickListener; bindRightItem wires the
        // single card to ComboProductClickListener.
        holder.speedButton?.setOnClickListener(SingleProductClickListener(data))
    }

    private fun bindRightItem(holder: BuyLeftHolder, data: ProductItem) {
        val beginColor = data.beginColorV2 ?: data.beginColor
        val endColor = data.endColorV2 ?: data.endColor
        val bgColor = data.bgColorV2 ?: data.bgColor
        val btnTextColor = data.btnTextColorV2 ?: data.btnTextColor
        val icon = data.iconUrlV2 ?: data.iconUrl

        val bgDrawable = com.talvetra.mls.`fun`.weight.a()
        bgDrawable.bgColor = ColorUtils.parseColor(bgColor)
        bgDrawable.cornerRadius = DensityUtils.dpToPx(15f)
        holder.singleLayout?.visibility = View.VISIBLE
        holder.singleLayout?.background = bgDrawable as Drawable
        holder.singleTitle?.text = data.title
        holder.singleSubTitle?.text = data.desc
        holder.singlePrice?.text = data.priceDesc
        holder.singleButton?.text = data.btnText
        holder.singleButton?.setTextColor(ColorUtils.parseColor(btnTextColor))
        holder.singleIcon?.let {
            ImageLoader.load(icon).into(it)
        }
        holder.singleButton?.setOnClickListener(ComboProductClickListener(data))
    }

    /**
     * Only looks up the Lua container. Because it is nullable, the setup in instantiateItem is
     * skipped when the layout lacks it.
     */
    internal class BuyRightHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val luaContainer: LuaViewContainer? =
            itemView.findViewById(R.id.lua_content_view)
    }

    /**
     * Reports the item before starting payment, so the caller learns the choice even if productPay
     * never calls back. The item's productType and price are passed unchanged.
     */
    inner class SingleProductClickListener(private val item: ProductItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            selectItemCallBack.invoke(item)
            firstJob = NearbyAudioOpenHelper.productPay(item.productType, item.price) { dismissCallback.invoke() }
        }
    }

    inner class ComboProductClickListener(private val item: ProductItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            selectItemCallBack.invoke(item)
            secondJob = NearbyAudioOpenHelper.productPay(item.productType, item.price)  { dismissCallback.invoke() }
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * infoData is the object given to the constructor, so the caller's model also sees the new
     * value. For example, a value of 120 makes the rebuilt page 0 format its remain text with 120.
     */
    fun updateGoldBalance(value: Int) {
        infoData.goldBalance = value
        notifyDataSetChanged()
    }
}
