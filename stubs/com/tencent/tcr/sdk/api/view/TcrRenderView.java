/*
 * Stand-in for the cloud-streaming SDK's render view (a renderer is not rebuilt here): a plain view that the
 * plug-in stand-in creates for a session.
 */
package com.tencent.tcr.sdk.api.view;

import android.content.Context;
import android.view.View;

public class TcrRenderView extends View {
    public TcrRenderView(Context context, TcrRenderView$TcrRenderViewType type) {
        super(context);
    }
}
