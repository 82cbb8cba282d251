/*
 * Click listener that binds one share type string and reports it with the clicked view to
 * WebShareView.onAppClicked.
 */
package com.talvetra.momo.android.view;

import android.view.View;

final class WebShareViewClickListener implements View.OnClickListener {
  private final WebShareView view;
  private final String type;

  WebShareViewClickListener(WebShareView view, String type) {
    this.view = view;
    this.type = type;
  }

  @Override
  public final void onClick(View v) {
    view.onAppClicked(type, v);
  }
}
