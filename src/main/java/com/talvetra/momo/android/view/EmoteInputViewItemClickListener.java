/*
 * Adapter item click listener that hands the parent adapter view, clicked view, position and row
 * id, along with the owning input view, to EmoteInputView.onEmoteClick.
 */
package com.talvetra.momo.android.view;

import android.view.View;
import android.widget.AdapterView;

final class EmoteInputViewItemClickListener implements AdapterView.OnItemClickListener {
  private final EmoteInputView view;

  EmoteInputViewItemClickListener(EmoteInputView view) {
    this.view = view;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View clickView, int position, long id) {
    EmoteInputView.onEmoteClick(view, parent, clickView, position, id);
  }
}
