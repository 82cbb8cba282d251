package com.talvetra.momo.gift;

import com.talvetra.momo.gift.bean.GiftBean;

/**
 * Plays gift banners one after another.
 */
public class GiftPlayManager {

    /** What a banner reports about the gift that it shows. */
    public interface AnimEndListener {
        void onGiftShowStart(GiftBean gift);

        void onGiftShowEnd(GiftBean gift);

        void onGiftHideEnd(GiftBean gift);
    }
}
