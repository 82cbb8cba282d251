/*
 * Holds a top card view and one card bean fixed at construction, so a click on the double-card
 * avatar calls onDoubleAvatarClick with that bean and the clicked view.
 */
package com.talvetra.momo.android.view.dialog;

import android.view.View;

import com.talvetra.momo.knock.bean.KnockTopCardBean;

public final class DoubleAvatarClickListener implements View.OnClickListener {
    private final QTopCardView card;
    private final KnockTopCardBean bean;

    public DoubleAvatarClickListener(QTopCardView card, KnockTopCardBean bean) {
        this.card = card;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        card.onDoubleAvatarClick(bean, v);
    }
}
