/*
 * Shows a single gift plate (a NormalGiftView with the chat background) and, for higher anim
 * types, an extra bottom plate inflated from a ViewStub. setAnimType must run before
 * setGiftDrawable. It stores the type, sets the top plate's right padding from the screen width
 * and inflates the bottom plate for types above 1. setGiftDrawable then shows the drawable as a
 * super gift for type 1 and up, or as a plain gift for type 0.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.momo.R;

public class AdvanceGiftView extends RelativeLayout {

    public static final int plateWidth = DensityUtils.dpToPx(170f);

    /**
     * Width taken from the screen before the plate's right padding is worked out.
     */
    private static final int reservedWidth = DensityUtils.dpToPx(235f);

    private Object taskToken = new Object();
    View contentView;
    NormalGiftView topPlate;
    FrameLayout bottomPlate;
    GiftImageView bottomIcon;
    GiftLottieView bottomLottie;


    private int leftMargin = 20;

    private int animType = -1;

    private int contentWidth;
    private long animDuration = 4100L;


    public AdvanceGiftView(Context context) {
        this(context, null);
    }

    public AdvanceGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvanceGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        contentView =
                LayoutInflater.from(getContext()).inflate(R.layout.view_advance_gift, this);
        topPlate = contentView.findViewById(R.id.top_plate);
        topPlate.setChatGiftBackground(true);
    }

    private void initBottomPlate() {
        ViewStub viewStub = contentView.findViewById(R.id.view_stub_bottom_plate);
        bottomPlate = (FrameLayout) viewStub.inflate();
        if (bottomPlate != null) {
            bottomLottie = bottomPlate.findViewById(R.id.bottom_plate_lottie);
            bottomIcon = bottomPlate.findViewById(R.id.bottom_plate_icon);
        }
    }

    private void setGift(Drawable drawable) {
        topPlate.setGift(drawable);
        topPlate.showGift();
    }

    /**
     * The drawable must not be null. The top plate and the bottom icon each get their own instance
     * made from its constant state.
     */
    private void setSuperGift(Drawable drawable) {
        topPlate.setSuperGift(drawable.getConstantState().newDrawable());
        topPlate.showSuperGift();
        if (bottomIcon != null) {
            bottomIcon.setImageDrawable(drawable.getConstantState().newDrawable());
        }
    }


    // -----------------------------------------------------------------------------------------------------------------
    // publics

    public long getAnimTime() {
        return topPlate.getAnimTime();
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any runnables posted under taskToken when the view leaves the window.
        MainThreadExecutor.cancelAllRunnables(taskToken);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // setters

    public void setAnimType(NormalGiftView.ANIM_TYPE type) {
        topPlate.setAnimType(type);
        animType = type.getValue();

        // 若有追加动图，则需要更少右边距
        int marginRight = DensityUtils.dpToPx(animType >= 1 ? 50f : 10f);
        int contentWidthWant = DensityUtils.getScreenWidth() - reservedWidth - leftMargin;
        contentWidth = contentWidthWant - marginRight;
        topPlate.setPadding(leftMargin, 0, contentWidth, 0);

        // Type 1 shows a super gift without a bottom plate; the stub is inflated at most once.
        if (animType > 1 && bottomPlate == null) {
            initBottomPlate();
        }
    }

    public void setAvatar(Drawable avatarBitmap) {
        topPlate.setAvatar(avatarBitmap);
    }

    public void setDesc(CharSequence desc) {
        topPlate.setDesc(desc);
    }

    /**
     * Throws until setAnimType has run.
     */
    public void setGiftDrawable(Drawable giftDrawable) {
        if (animType == -1) {
            throw new IllegalStateException("call setAnimType() first!");
        }
        if (animType >= 1) {
            setSuperGift(giftDrawable);
        } else {
            setGift(giftDrawable);
        }
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }



    public void setTitle(CharSequence title) {
        topPlate.setTitle(title);
    }

}
