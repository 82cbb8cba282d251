package com.talvetra.mls;

import java.io.Serializable;

/**
 * What a Lua page starts from: the address of its script.
 */
public class InitData implements Serializable {
    public final String url;

    public InitData(String url) {
        this.url = url;
    }
}
