package com.talvetra.momo.feed.bean;

import com.talvetra.momo.util.WebShareParams;

/**
 * A feed drafted from a web page's share request.
 */
public class FeedItemDraft {
    private final WebShareParams params;
    private int type;

    public FeedItemDraft(WebShareParams params) {
        this.params = params;
    }

    public FeedItemDraft setType(int type) {
        this.type = type;
        return this;
    }

    public FeedBean toFeedBean(String text) {
        FeedBean bean = new FeedBean();
        bean.setType(type);
        bean.setPresetText(text);
        bean.setPage(params.title, params.linkUrl, params.picUrl);
        return bean;
    }
}
