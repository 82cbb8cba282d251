package com.talvetra.mls;

import java.io.Serializable;
import java.util.Map;

/**
 * What a Lua page starts from: the address of its script, and the values handed to it (c).
 */
public class InitData implements Serializable {
    public final String url;
    public Map<String, String> c;

    public InitData(String url) {
        this.url = url;
    }
}
