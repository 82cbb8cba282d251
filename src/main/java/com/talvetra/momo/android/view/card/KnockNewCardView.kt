/*
 * Inflates a large knock card and fills it from the recommend part of a KnockTopCardBean: title,
 * source tag, card image, avatar, online dot, badges and chat-button styling. bindData also starts
 * a wave SVGA animation, which stopSvgaAnimation halts. Taps on the avatar, the chat button or the
 * card body go through handleCardClick. That method logs the click through KnockService, dismisses
 * the top card and then runs the chosen navigation action. The close icon hands control back to
 * the caller's block instead.
 */
package com.talvetra.momo.android.view.card

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talvetra.framework.kotlin.ImageLoader
import com.talvetra.framework.kotlin.ImageType
import com.talvetra.game.util.DisplayUtils
import com.talvetra.services.locator.ServiceLocator
import com.talvetra.momo.R
import com.talvetra.momo.router.ChatImageLoader
import com.talvetra.momo.knock.KnockService
import com.talvetra.momo.knock.bean.KnockTopCardBean
import com.talvetra.momo.util.KnockUtils
import com.talvetra.momo.util.StringUtils
import com.talvetra.momo.util.ColorUtils
import com.talvetra.momo.util.view.BadgeView
import com.talvetra.svgaplayer.view.MomoSVGAImageView
import com.mm.mediasdk.utils.UIUtils

/**
 * 敲门卡片卡片之一
 */
class KnockNewCardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr) {
    /**
     * Every view is looked up once in init after inflation, so the layout must contain each of
     * these ids.
     */
    private var sourceLayout: LinearLayout
    private var sourceTextView: TextView
    private var sourceIcon: ImageView
    private var distanceView: TextView
    private var mineIcon: ImageView
    private var mineChatView: TextView
    private var mineGreenDot: ImageView
    private var badgeView: BadgeView
    private var svgaImageView: MomoSVGAImageView
    private var mineCardImage: ImageView
    private val mineCloseView: ImageView

    init {
        // Passing attachToRoot true puts the inflated views under this RelativeLayout, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_knock_card_big, this, true)
        sourceLayout = findViewById(R.id.ll_source)
        sourceTextView = findViewById(R.id.tv_source)
        sourceIcon = findViewById(R.id.iv_source)
        distanceView = findViewById(R.id.tv_distance)
        mineIcon = findViewById(R.id.iv_mine_icon)
        mineChatView = findViewById(R.id.tv_mine_chat)
        mineGreenDot = findViewById(R.id.iv_mine_green_dot)
        badgeView = findViewById(R.id.min_view_badge)
        svgaImageView = findViewById(R.id.svga_qtop_back)
        mineCardImage = findViewById(R.id.iv_mine_card_image)
        mineCloseView = findViewById(R.id.iv_mine_close)
    }

    /**
     * Stops the animation only while it is running, so calling this when idle does nothing.
     */
    fun stopSvgaAnimation() {
        svgaImageView.apply {
            if (isAnimating) {
                stopAnimCompletely()
            }
        }
    }

    /**
     * A null recommend returns before any logging. With mineIconClick true and an iconGoto
     * present, the icon action wins. Otherwise gotoMap.gotoAction runs, and with neither present
     * only logging and dismissal happen.
     */
    private fun handleCardClick(bean: KnockTopCardBean, mineIconClick: Boolean) {
        if (bean.recommend == null) {
            return
        }
        // 统计失败不影响后续跳转
        try {
            // The elapsed value sent is System.currentTimeMillis() minus
            // KnockUtils.topCardShowTime, converted to a string.
            ServiceLocator.get(KnockService::class.java).logClick(bean.recommend.subTitle
                    , bean.recommend.title, bean.recommend.businessId
                    , (context as Activity).localClassName
                    , (System.currentTimeMillis() - KnockUtils.topCardShowTime).toString(), bean.recommend.source
                    , KnockUtils.buildLogParams(bean))
        } catch (e: Exception) {
        }
        // The top card is dismissed before either navigation action is executed.
        KnockUtils.dismissTopCard(context as Activity, 5)
        if (mineIconClick && bean.recommend.iconGoto != null) {
            ChatImageLoader.from(bean.recommend.iconGoto, context).execute()
        } else if (bean.recommend.gotoMap != null && bean.recommend.gotoMap.gotoAction != null) {
            ChatImageLoader.from(bean.recommend.gotoMap.gotoAction, context).execute()
        }
    }

    /**
     * Returns without binding anything when recommend is null. Each listener captures this data,
     * so a later call replaces them with closures over the new bean. Values that are missing or
     * empty are skipped, so the views keep whatever an earlier bind set.
     */
    fun bindData(data: KnockTopCardBean, closeBlock: () -> Unit) {
        if (data.recommend == null) {
            return
        }
        distanceView.text = data.recommend.title
        if (data.recommend.sourceMap != null) {
            // A new rounded rectangle is built on each bind, with color_source_bg passed to
            // ColorUtils.parseColor as the fallback colour.
            sourceLayout.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(ColorUtils.parseColor(data.recommend.sourceMap.bgColor, R.color.color_source_bg))
                cornerRadius = UIUtils.getPixels(5f).toFloat()
            }
            ImageLoader.load(data.recommend.sourceMap.icon).into(sourceIcon)
            sourceTextView.setTextColor(ColorUtils.parseColor(data.recommend.sourceMap.textColor, com.talvetra.momo.android.R.color.white))
            sourceTextView.text = data.recommend.sourceMap.text
        }
        // With iconGoto present, the avatar tap passes mineIconClick true. Without it, the tap
        // falls back to gotoMap's action if one exists and otherwise does nothing.
        mineIcon.setOnClickListener {
            if (data.recommend.iconGoto != null) {
                handleCardClick(data, true)
            }else if (data.recommend.gotoMap != null && data.recommend.gotoMap.gotoAction != null) {
                handleCardClick(data, false)
            }
        }
        // The chat button and the card body both navigate only through gotoMap.gotoAction.
        mineChatView.setOnClickListener {
            if (data.recommend.gotoMap != null && data.recommend.gotoMap.gotoAction != null) {
                handleCardClick(data, false)
            }
        }
        setOnClickListener {
            if (data.recommend.gotoMap != null && data.recommend.gotoMap.gotoAction != null) {
                handleCardClick(data, false)
            }
        }
        if (StringUtils.isNotEmpty(data.recommend.cardImage)) {
            ImageLoader.load(data.recommend.cardImage)
                    .radius(DisplayUtils.dpToPx(context, 15f))
                    .imageType(ImageType.URL)
                    .into(mineCardImage)
        }
        // Only the first avatar URL is loaded.
        if (data.recommend.avatar != null && data.recommend.avatar.isNotEmpty()){
            ImageLoader.load(data.recommend.avatar[0])
                    .imageType(ImageType.URL)
                    .into(mineIcon)
        }
        // Only online equal to 1 shows the dot; any other value hides it.
        mineGreenDot.visibility = if (data.recommend.online == 1) View.VISIBLE else View.GONE
        // The badge view is made visible for a non-empty parsed list but is never hidden here.
        KnockUtils.parseBadges(data.recommend.badge)?.apply {
            if (this.size > 0) {
                badgeView.visibility = View.VISIBLE
                badgeView.setData(this)
            }
        }
        if (data.recommend.gotoMap != null) {
            if (StringUtils.isNotEmpty(data.recommend.gotoMap.text)) {
                mineChatView.text = data.recommend.gotoMap.text
            }
            if (StringUtils.isNotEmpty(data.recommend.gotoMap.textColor)) {
                mineChatView.setTextColor(ColorUtils.parseColor(data.recommend.gotoMap.textColor, com.talvetra.momo.android.R.color.white))
            }
            // mutate() gives this button its own copy of the background before recolouring; the
            // cast requires that background to be a GradientDrawable.
            if (StringUtils.isNotEmpty(data.recommend.gotoMap.bgColor)) {
                (mineChatView.background.mutate() as GradientDrawable).setColor(ColorUtils.parseColor(data.recommend.gotoMap.bgColor, R.color.color_4e7fff))
            }
        }
        // The animation restarts on every bind until stopSvgaAnimation is called.
        svgaImageView.startSVGAAnim("knock_part_wave2.svga", -1)

        // The close icon only runs the caller's block; it neither logs the tap nor dismisses the
        // top card itself.
        mineCloseView.setOnClickListener {
            closeBlock()
        }
    }

}
