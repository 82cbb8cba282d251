/*
 * Dialog click listener that keeps a Uri and Context and, on a click, passes both together with
 * the dialog and its which value to UriActionHelper.writeMail.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

final class UriDialogClickListener implements DialogInterface.OnClickListener {
  private final Uri uri;
  private final Context context;

  UriDialogClickListener(Uri uri, Context context) {
    this.uri = uri;
    this.context = context;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    UriActionHelper.writeMail(uri, context, dialog, which);
  }
}
