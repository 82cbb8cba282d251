/*
 * Holds a top card view and one card bean fixed at construction, so a click on the single-card
 * goto control calls onSingleGotoClick with that bean and view.
 */
package com.talvetra.momo.android.view.dialog;

import android.view.View;

import com.talvetra.momo.knock.bean.KnockTopCardBean;

public final class SingleGotoClickListener implements View.OnClickListener {
    private final QTopCardView card;
    private final KnockTopCardBean bean;

    public SingleGotoClickListener(QTopCardView card, KnockTopCardBean bean) {
        this.card = card;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        card.onSingleGotoClick(bean, v);
    }
}
