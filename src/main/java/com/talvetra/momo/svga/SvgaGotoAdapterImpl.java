/*
 * Hands an SVGA player's jump request to GotoDispatcher with the item JSON and context; the name
 * argument is not used.
 */
package com.talvetra.momo.svga;

import android.content.Context;
import android.text.TextUtils;

import com.talvetra.momo.innergoto.executor.GotoDispatcher;
import com.talvetra.svgaplayer.adapter.SVGAGotoAdapter;

public class SvgaGotoAdapterImpl implements SVGAGotoAdapter {
    @Override
    public void executeGoto(Context context, String name, String itemJson) {
        // A null context or empty JSON means nothing is dispatched.
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(itemJson)) {
            GotoDispatcher.dispatch(itemJson, context);
        }
    }
}
