package com.talvetra.android.module.mahjong.api;

import com.talvetra.momo.protocol.http.BaseHttpApi;

/**
 * The mahjong module's HTTP calls (the form POST of BaseHttpApi).
 */
public class MahjongApi extends BaseHttpApi {
}
