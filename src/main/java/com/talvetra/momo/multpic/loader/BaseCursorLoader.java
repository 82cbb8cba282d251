package com.talvetra.momo.multpic.loader;

import android.content.Context;

import androidx.loader.content.CursorLoader;

/**
 * The app's media-store cursor loader: subclasses set the uri, projection, selection and order.
 */
public class BaseCursorLoader extends CursorLoader {

    public BaseCursorLoader(Context context) {
        super(context);
    }
}
