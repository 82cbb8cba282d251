package com.talvetra.momo

import com.talvetra.android.router.momo.business.feed.FeedRouter

/**
 * Feed 路由实现
 */
class FeedBusinessRouter : FeedRouter
