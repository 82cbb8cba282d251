/*
 * Clickable text spans that hand their URL, along with the span's runtime class, to the LinkRouter
 * service from AppAssembler on click. LoginRequiredSpan drops clicks while no account is logged
 * in, and LinkColorSpan adds link coloring on top of that check.
 */
package com.talvetra.momo.android.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talvetra.android.module.fundamental.R;
import com.talvetra.android.router.momo.util.LinkRouter;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.moarch.account.AccountManager;

import info.xudshen.android.appasm.AppAssembler;

public class RouterClickableSpan extends ClickableSpan
{
    /**
     * Resolved once when the class loads and shared by every LinkColorSpan.
     */
    private static int linkColor = DensityUtils.getColor(R.color.text_link);
    protected String url;

    public RouterClickableSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // getClass() passes the concrete subclass when called on one.
        AppAssembler.getService(LinkRouter.class).handleClick(widget, url, getClass());
    }

    public static class LinkColorSpan extends LoginRequiredSpan {

        public LinkColorSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Runs after the base styling, so the link color replaces the color set there.
            super.updateDrawState(ds);
            ds.setColor(linkColor);
        }
    }

    public static class LoginRequiredSpan extends RouterClickableSpan {

        public LoginRequiredSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                return;
            }
            super.onClick(widget);
        }
    }
}
