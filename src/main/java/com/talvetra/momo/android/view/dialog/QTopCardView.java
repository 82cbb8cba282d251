/*
 * Renders a top card by inflating one layout that holds four alternative sections: a minimised
 * row, a common knock card, a single-avatar card and a multi-avatar card. Each setData call hides
 * every section except the one picked by the card info's style string, or hides them all for an
 * unknown style. Close buttons dismiss the card through KnockUtils.dismissTopCard with code 2.
 * Tapping a card's action button or image logs the click, dismisses with code 5, then runs the
 * button's goto action. The card's Context is cast to Activity throughout, and release() stops the
 * animations that the binding methods and child views start.
 */
package com.talvetra.momo.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvetra.framework.kotlin.ImageLoader;
import com.talvetra.framework.kotlin.ImageType;
import com.talvetra.services.locator.ServiceLocator;
import com.talvetra.momo.R;
import com.talvetra.momo.android.view.card.KnockNewCardView;
import com.talvetra.momo.android.view.image.BannerCircleAvatarView;
import com.talvetra.momo.router.ChatImageLoader;
import com.talvetra.momo.knock.KnockService;
import com.talvetra.momo.knock.bean.KnockTopCardBean;
import com.talvetra.momo.util.ColorUtils;
import com.talvetra.momo.util.KnockUtils;
import com.talvetra.momo.util.StringUtils;
import com.talvetra.momo.util.view.BadgeView;
import com.talvetra.svgaplayer.view.MomoSVGAImageView;

import java.util.List;

import kotlin.Unit;

public class QTopCardView extends ConstraintLayout {

    /**
     * Each group of view fields below is looked up once in initViews and reused on every setData
     * call.
     */
    private RelativeLayout minRootLayout;
    private KnockNewCardView knockCard;

    /**
     * These views belong to the minimised section; in this class only its close button is given
     * behaviour.
     */
    private ImageView mineCardImage;
    private TextView distanceText;
    private BadgeView minBadge;
    private TextView mineSubTitle;
    private TextView mineChat;
    private ImageView mineClose;

    private ImageView mineIcon;
    private ImageView mineGreenDot;
    private MomoSVGAImageView qtopBackSvga;

    /**
     * These views form the single-avatar section, shown for style "SINGLE".
     */
    private RelativeLayout singleAvatarRoot;
    private ImageView singleAvatarCardImage;
    private ImageView singleAvatarImage;
    private TextView singleAvatarTitle;
    private BadgeView singleAvatarBadge;
    private TextView singleAvatarSubtitle;
    private TextView singleAvatarGoto;
    private ImageView singleAvatarClose;
    private MomoSVGAImageView singleAvatarSvga;

    /**
     * These views form the multi-avatar section, shown for style "MANY".
     */
    private ConstraintLayout doubleAvatarRoot;
    private ImageView doubleAvatarCardImage;
    private TextView doubleAvatarTitle;
    private BannerCircleAvatarView doubleAvatars;
    private TextView doubleAvatarSubtitle;
    private TextView doubleAvatarGoto;
    private ImageView doubleAvatarClose;

    public QTopCardView(Context context) {
        this(context,null);
    }

    public QTopCardView(Context context, AttributeSet attrs) {
        this(context, attrs,0 );
    }

    public QTopCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Converts density-independent pixels to whole pixels, rounding to the nearest integer; for
     * example, 15 dp at density 2.625 gives 39.375, which rounds to 39.
     */
    private int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * ConstraintLayout. Every findViewById call below depends on running after that inflate.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_knock_top_card, this, true);
        minRootLayout = findViewById(R.id.cl_root_min_layout);
        knockCard = findViewById(R.id.view_knock_card);
        mineCardImage = findViewById(R.id.iv_mine_card_image);
        distanceText = findViewById(R.id.tv_distance);
        minBadge = findViewById(R.id.min_view_badge);
        mineSubTitle = findViewById(R.id.tv_mine_sub_title);
        mineChat = findViewById(R.id.tv_mine_chat);
        mineClose = findViewById(R.id.iv_mine_close);
        qtopBackSvga = findViewById(R.id.svga_qtop_back);
        mineIcon = findViewById(R.id.iv_mine_icon);
        mineGreenDot = findViewById(R.id.iv_mine_green_dot);

        initSingleAvatar();
        initDoubleAvatar();

        // The close button is bound last, once mineClose has been looked up.
        bindMineClose();
    }

    private void bindMineClose() {
        mineClose.setOnClickListener(QTopCardView::onMineChatClick);
    }

    /**
     * Being static, this handler takes the Activity from the clicked view's context, which must be
     * an Activity or the cast throws.
     */
    static void onMineChatClick(View view) {
        KnockUtils.dismissTopCard((Activity) view.getContext(), 2);
    }

    /**
     * KnockNewCardView calls this back from Kotlin when its card is acted on, and it dismisses the
     * card with the same code 2 as the close buttons.
     */
    Unit onKnockCardAction() {
        KnockUtils.dismissTopCard((Activity) getContext(), 2);
        return null;
    }

    private void initSingleAvatar() {
        singleAvatarRoot = findViewById(R.id.single_avatar_root);
        singleAvatarSvga = findViewById(R.id.single_avatar_svga);
        singleAvatarCardImage = findViewById(R.id.single_avatar_card_image);
        singleAvatarImage = findViewById(R.id.single_avatar_card_avatar);
        singleAvatarTitle = findViewById(R.id.single_avatar_card_title);
        singleAvatarBadge = findViewById(R.id.single_avatar_card_badge);
        singleAvatarClose = findViewById(R.id.single_avatar_close);
        singleAvatarSubtitle = findViewById(R.id.single_avatar_card_subtitle);
        singleAvatarGoto = findViewById(R.id.single_avatar_card_goto);

        // Swallows clicks so they don't reach views behind the card
        singleAvatarRoot.setOnClickListener(QTopCardView::onSingleRootClick);
        singleAvatarClose.setOnClickListener(this::onSingleCloseClick);
    }

    static void onSingleRootClick(View view) {
    }

    /**
     * Closing dismisses the card with code 2 and does no logging or navigation.
     */
    void onSingleCloseClick(View view) {
        KnockUtils.dismissTopCard((Activity) getContext(), 2);
    }

    /**
     * Both the goto button and the card image run the same log, dismiss and navigate sequence, and
     * the View argument is not read.
     */
    void onSingleGotoClick(KnockTopCardBean cardBean, View view) {
        handleCardAction(cardBean);
    }

    void onSingleAvatarClick(KnockTopCardBean cardBean, View view) {
        handleCardAction(cardBean);
    }

    private void initDoubleAvatar() {
        doubleAvatarRoot = findViewById(R.id.double_avatar_root);
        doubleAvatarCardImage = findViewById(R.id.double_avatar_card_image);
        doubleAvatarTitle = findViewById(R.id.double_avatar_card_title);
        doubleAvatars = findViewById(R.id.double_avatar_avatars);
        doubleAvatarSubtitle = findViewById(R.id.double_avatar_card_subtitle);
        doubleAvatarGoto = findViewById(R.id.double_avatar_card_goto);
        doubleAvatarClose = findViewById(R.id.double_avatar_close);

        // Swallows clicks so they don't reach views behind the card
        doubleAvatarRoot.setOnClickListener(QTopCardView::onDoubleRootClick);
        doubleAvatarClose.setOnClickListener(this::onDoubleCloseClick);
    }

    static void onDoubleRootClick(View view) {
    }

    void onDoubleCloseClick(View view) {
        KnockUtils.dismissTopCard((Activity) getContext(), 2);
    }

    /**
     * As in the single-avatar case, both the goto button and the card image go through
     * handleCardAction.
     */
    void onDoubleGotoClick(KnockTopCardBean cardBean, View view) {
        handleCardAction(cardBean);
    }

    void onDoubleAvatarClick(KnockTopCardBean cardBean, View view) {
        handleCardAction(cardBean);
    }

    /**
     * Does nothing when the card info is null. Otherwise it logs, dismisses, then navigates, so
     * dismissal happens even when there is no goto action.
     */
    private void handleCardAction(KnockTopCardBean cardBean) {
        if (cardBean.getCardInfo() == null) {
            return;
        }
        // Any exception from the service lookup or from logging is swallowed, so it can't stop the
        // dismissal and navigation below. The elapsed time sent is now minus
        // KnockUtils.topCardShowTime; for example, a card shown at 1000 ms and tapped at 4500 ms
        // logs "3500".
        try {
            ((KnockService) ServiceLocator.get(KnockService.class)).logCardClick(
                    cardBean.getCardInfo().getSubtitle(),
                    cardBean.getCardInfo().getTitle(),
                    cardBean.getCardInfo().getCardId(),
                    ((Activity) getContext()).getLocalClassName(),
                    String.valueOf(System.currentTimeMillis() - KnockUtils.topCardShowTime),
                    cardBean.getCardInfo().getExtraInfo(),
                    KnockUtils.buildLogParams(cardBean)
            );
        } catch (Exception ignored) {
        }

        // Code 5 marks a dismissal caused by an action tap, as opposed to code 2 for closing.
        KnockUtils.dismissTopCard((Activity) getContext(), 5);

        // Navigation runs only when both the button and its goto action are present.
        if (cardBean.getCardInfo().getButton() != null
                && cardBean.getCardInfo().getButton().getGotoAction() != null) {
            ChatImageLoader.create(cardBean.getCardInfo().getButton().getGotoAction(), getContext()).execute();
        }
    }

    /**
     * This method assumes setData has already checked that getCardInfo() is non-null.
     */
    private void setDoubleAvatarModel(KnockTopCardBean cardBean) {
        minRootLayout.setVisibility(View.GONE);
        doubleAvatarRoot.setVisibility(View.VISIBLE);
        singleAvatarRoot.setVisibility(View.GONE);
        knockCard.setVisibility(View.GONE);

        // When the URL is empty, no load is started, so the image already in the view stays.
        if (StringUtils.isNotEmpty(cardBean.getCardInfo().getCardImageUrl())) {
            ImageLoader.load(cardBean.getCardInfo().getCardImageUrl())
                    .cornerRadius(dpToPx(15f))
                    .imageType(ImageType.URL)
                    .into(doubleAvatarCardImage);
        }

        // A null or empty avatar list leaves the avatars from any earlier binding in place.
        if (cardBean.getCardInfo().getAvatars() != null && !cardBean.getCardInfo().getAvatars().isEmpty()) {
            doubleAvatars.setAvatars(cardBean.getCardInfo().getAvatars());
        }

        doubleAvatarTitle.setText(cardBean.getCardInfo().getTitle());
        doubleAvatarSubtitle.setText(cardBean.getCardInfo().getSubtitle());

        if (cardBean.getCardInfo().getButton() != null) {
            doubleAvatarGoto.setText(cardBean.getCardInfo().getButton().getText());
            // mutate() lets the colour change apply to this button's drawable only, not to other
            // views that share the same drawable state. The cast requires the background to be a
            // GradientDrawable.
            if (StringUtils.isNotEmpty(cardBean.getCardInfo().getButton().getColor())) {
                ((GradientDrawable) doubleAvatarGoto.getBackground().mutate())
                        .setColor(ColorUtils.parseColor(cardBean.getCardInfo().getButton().getColor(), R.color.color_4e7fff));
            }
        }

        // Listeners are set again on every bind so that the lambdas capture the current cardBean
        // rather than an earlier one.
        doubleAvatarGoto.setOnClickListener(view -> onDoubleGotoClick(cardBean, view));
        doubleAvatarCardImage.setOnClickListener(view -> onDoubleAvatarClick(cardBean, view));
    }

    /**
     * Like the multi-avatar binder, this method expects card info that is non-null.
     */
    private void setSingleAvatarModel(KnockTopCardBean cardBean) {
        minRootLayout.setVisibility(View.GONE);
        doubleAvatarRoot.setVisibility(View.GONE);
        singleAvatarRoot.setVisibility(View.VISIBLE);
        knockCard.setVisibility(View.GONE);

        if (StringUtils.isNotEmpty(cardBean.getCardInfo().getCardImageUrl())){
            ImageLoader.load(cardBean.getCardInfo().getCardImageUrl())
                    .cornerRadius(dpToPx(15f))
                    .imageType(ImageType.URL)
                    .into(singleAvatarCardImage);
        }

        if (cardBean.getCardInfo().getAvatars() != null && !cardBean.getCardInfo().getAvatars().isEmpty()) {
            // Only the first avatar is shown; the list is raw, so its element is cast to String.
            ImageLoader.load((String) cardBean.getCardInfo().getAvatars().get(0)).imageType(ImageType.URL).into(singleAvatarImage);
        }

        singleAvatarTitle.setText(cardBean.getCardInfo().getTitle());
        singleAvatarSubtitle.setText(cardBean.getCardInfo().getSubtitle());

        // The badge list is parsed from the card info's badge data before deciding whether to show
        // the badge.
        List badgeList = KnockUtils.parseBadges(cardBean.getCardInfo().getBadgeData());

        // The badge is shown when there are badges and hidden otherwise.
        if (badgeList != null && !badgeList.isEmpty()) {
            singleAvatarBadge.setVisibility(View.VISIBLE);
            singleAvatarBadge.setData(badgeList);
        } else {
            singleAvatarBadge.setVisibility(View.GONE);
        }

        if (cardBean.getCardInfo().getButton() != null) {
            singleAvatarGoto.setText(cardBean.getCardInfo().getButton().getText());
            if (StringUtils.isNotEmpty(cardBean.getCardInfo().getButton().getColor())) {
                ((GradientDrawable) singleAvatarGoto.getBackground().mutate())
                        .setColor(ColorUtils.parseColor(cardBean.getCardInfo().getButton().getColor(), R.color.color_4e7fff));
            }
        }

        singleAvatarGoto.setOnClickListener(view -> onSingleGotoClick(cardBean, view));
        singleAvatarCardImage.setOnClickListener(view -> onSingleAvatarClick(cardBean, view));

        // The wave animation starts each time the single style is bound, and release() is what
        // stops it.
        singleAvatarSvga.startSVGAAnim("knock_part_wave2.svga", -1);
    }

    /**
     * Each SVGA view is stopped only if it is currently animating; the knock card and avatar row
     * are asked to stop unconditionally.
     */
    public void release() {
        if (qtopBackSvga.isAnimating()) {
            qtopBackSvga.stopAnimCompletely();
        }

        if (singleAvatarSvga.isAnimating()) {
            singleAvatarSvga.stopAnimCompletely();
        }

        // doubleAvatars is assigned in initDoubleAvatar, and this null check skips the stop if no
        // avatar view was found.
        if (doubleAvatars != null) {
            doubleAvatars.stopAnimations();
        }

        knockCard.stopSvgaAnimation();
    }

    /**
     * Returns early when the card info is null. A switch on a String calls hashCode, so the style
     * itself must be non-null.
     */
    public void setData(KnockTopCardBean cardBean, int row) {
        if (cardBean.getCardInfo() == null) {
            return;
        }
        switch (cardBean.getCardInfo().getStyle()) {
            case "COMMON" : {
                minRootLayout.setVisibility(View.GONE);
                doubleAvatarRoot.setVisibility(View.GONE);
                singleAvatarRoot.setVisibility(View.GONE);
                knockCard.setVisibility(View.VISIBLE);
                // The common style passes rendering to KnockNewCardView, and onKnockCardAction is
                // given to it as the callback.
                knockCard.bindData(
                    cardBean,
                    this::onKnockCardAction
                );
                break;
            }
            case "SINGLE" : {
                setSingleAvatarModel(cardBean);
                break;
            }
            case "MANY" : {
                setDoubleAvatarModel(cardBean);
                break;
            }
            // An unrecognised style hides all four sections, so nothing inside the card is
            // visible.
            default : {
                minRootLayout.setVisibility(View.GONE);
                doubleAvatarRoot.setVisibility(View.GONE);
                singleAvatarRoot.setVisibility(View.GONE);
                knockCard.setVisibility(View.GONE);
            }
        }
    }
}
