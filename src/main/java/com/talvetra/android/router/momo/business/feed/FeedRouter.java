package com.talvetra.android.router.momo.business.feed;

/** The feed module's router, handed out by AppAssembler. */
public interface FeedRouter {
}
