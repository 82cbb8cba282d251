package com.talvetra.android.router.momo;

/** Facts about the installed app, handed out by AppAssembler. */
public interface AppInfoService {
    int getVersion();
}
