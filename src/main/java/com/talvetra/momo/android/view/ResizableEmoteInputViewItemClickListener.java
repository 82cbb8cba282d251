/*
 * Item click listener for the cement adapter that forwards the clicked item view, its view holder,
 * the adapter position and the bound model, plus the owning input view, to
 * ResizableEmoteInputView.onEmotionClick without inspecting them.
 */
package com.talvetra.momo.android.view;

import android.view.View;

import com.talvetra.framework.cement.CementAdapter;
import com.talvetra.framework.cement.CementModel;
import com.talvetra.framework.cement.CementViewHolder;

final class ResizableEmoteInputViewItemClickListener implements CementAdapter.OnItemClickListener {
  private final ResizableEmoteInputView view;

  ResizableEmoteInputViewItemClickListener(ResizableEmoteInputView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View itemView, CementViewHolder cementItem, int position, CementModel data) {
    ResizableEmoteInputView.onEmotionClick(view,
        itemView, cementItem, position, data);
  }
}
