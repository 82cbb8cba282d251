/*
 * Stand-in view host of an embedded Lua page: the Lua runtime (an outside engine) is not in this
 * build, so the page is not run; the view shows the address of the page it was given and keeps
 * the values handed to the page.
 */
package com.talvetra.momo.luaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.mls.InitData;

import java.util.HashMap;
import java.util.Map;

public class LuaViewContainer extends FrameLayout {
    private final TextView page;
    private Instance instance;

    public LuaViewContainer(Context context) {
        this(context, null);
    }

    public LuaViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new TextView(context);
        addView(page);
    }

    /** Loads the page that initData names, handing it initData's values. */
    public void setData(InitData initData) {
        instance = new Instance(initData.url);
        if (initData.c != null) {
            instance.a(initData.c);
        }
        page.setText(initData.url);
    }

    /** The loaded page, null before setData. */
    public Instance getInstance() {
        return instance;
    }

    /** No page runs, so there is nothing to resume or pause. */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        instance = null;
    }

    /** A loaded page: its address and the values it was handed. */
    public static class Instance {
        public final String url;
        public final Map<String, String> values = new HashMap<>();

        Instance(String url) {
            this.url = url;
        }

        /** Hands values to the running page. */
        public void a(Map<String, String> params) {
            values.putAll(params);
        }
    }
}
