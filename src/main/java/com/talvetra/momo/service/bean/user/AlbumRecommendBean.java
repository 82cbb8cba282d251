package com.talvetra.momo.service.bean.user;

/**
 * A photo that the server recommends for the album's head: its thumbnail and the tag that says
 * where it comes from.
 */
public class AlbumRecommendBean {
    public String thumbUrl;
    public Tag tag;

    public static class Tag {
        public String text;
        /** "#AARRGGBB" or "#RRGGBB". */
        public String color;
    }
}
