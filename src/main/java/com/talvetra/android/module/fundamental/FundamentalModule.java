package com.talvetra.android.module.fundamental;

import info.xudshen.android.appasm.AppAssembler;

/**
 * The fundamental module: holds the app's provider, found through the service assembler.
 */
public class FundamentalModule {
    public static FundamentalProvider provider = AppAssembler.getService(FundamentalProvider.class);
}
