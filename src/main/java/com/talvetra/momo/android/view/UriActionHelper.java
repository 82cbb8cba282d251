package com.talvetra.momo.android.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.talvetra.momo.R;
import com.talvetra.momo.android.view.dialog.CommonDialog;
import com.talvetra.momo.android.view.dialog.SimpleListDialog;

/**
 * What a tapped link that is no web page offers: a phone number can be called, copied or saved to
 * the contacts (as a new contact or into one that exists); a mail address asks before a mail is
 * written to it.
 */
public class UriActionHelper {

    /** false when the uri is of a kind that this helper doesn't handle. */
    public static boolean handle(Context context, Uri uri) {
        if ("tel".equals(uri.getScheme())) {
            SimpleListDialog dialog = new SimpleListDialog(context, R.array.uri_phone_actions);
            dialog.setOnItemSelectedListener(new UriItemSelectListener(uri, context));
            dialog.show();
            return true;
        }
        if ("mailto".equals(uri.getScheme())) {
            CommonDialog.makeConfirm(context, context.getString(R.string.uri_mail_confirm, uri.getSchemeSpecificPart()),
                    new UriDialogClickListener(uri, context)).show();
            return true;
        }
        return false;
    }

    static void writeMail(Uri uri, Context context, DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
    }

    static void onPhoneAction(Uri uri, Context context, int index) {
        switch (index) {
            case 0:
                context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                break;
            case 1:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, uri.getSchemeSpecificPart()));
                break;
            case 2:
                SimpleListDialog dialog = new SimpleListDialog(context, R.array.uri_save_actions);
                dialog.setOnItemSelectedListener(new UriSaveItemSelectListener(uri, context));
                dialog.show();
                break;
            default:
                break;
        }
    }

    static void saveToContacts(Uri uri, Context context, int index) {
        Intent intent;
        if (index == 0) {
            intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_INSERT_OR_EDIT).setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        }
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, uri.getSchemeSpecificPart());
        context.startActivity(intent);
    }
}
