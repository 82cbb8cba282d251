package com.talvetra.momo.mulog.pair;

/** One key and value of a business log's body. */
public class MUPairItem {
    public final String key;
    public final String value;

    public MUPairItem(String key, Object value) {
        this.key = key;
        this.value = String.valueOf(value);
    }

    public static MUPairItem url(String url) {
        return new MUPairItem("url", url);
    }

    public static MUPairItem extra(Object value) {
        return new MUPairItem("extra", value);
    }

    public static MUPairItem info(Object value) {
        return new MUPairItem("info", value);
    }

    public static MUPairItem category(Object value) {
        return new MUPairItem("category", value);
    }

    public static MUPairItem errorMsg(Object value) {
        return new MUPairItem("errorMsg", value);
    }

    public static MUPairItem title(Object value) {
        return new MUPairItem("title", value);
    }

    public static MUPairItem content(Object value) {
        return new MUPairItem("content", value);
    }

    public static MUPairItem type(Object value) {
        return new MUPairItem("type", value);
    }

    public static MUPairItem errorCode(Object value) {
        return new MUPairItem("errorCode", value);
    }

    public static MUPairItem host(Object value) {
        return new MUPairItem("host", value);
    }
}
