/*
 * Item selection listener holding a Uri and Context; the chosen index, together with both, goes to
 * UriActionHelper.saveToContacts rather than to the phone-action handler.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.net.Uri;

import com.talvetra.momo.android.view.dialog.ItemSelectListener;

final class UriSaveItemSelectListener implements ItemSelectListener {
  private final Uri uri;
  private final Context context;

  UriSaveItemSelectListener(Uri uri, Context context) {
    this.uri = uri;
    this.context = context;
  }

  @Override
  public final void onItemSelected(int index) {
    UriActionHelper.saveToContacts(uri, context, index);
  }
}
