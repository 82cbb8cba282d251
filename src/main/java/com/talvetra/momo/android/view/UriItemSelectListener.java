/*
 * Item selection listener holding a Uri and Context; the chosen index is passed with both to
 * UriActionHelper.onPhoneAction, which decides what that index means.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.net.Uri;

import com.talvetra.momo.android.view.dialog.ItemSelectListener;

final class UriItemSelectListener implements ItemSelectListener {
  private final Uri uri;
  private final Context context;

  UriItemSelectListener(Uri uri, Context context) {
    this.uri = uri;
    this.context = context;
  }

  @Override
  public final void onItemSelected(int index) {
    UriActionHelper.onPhoneAction(uri, context, index);
  }
}
