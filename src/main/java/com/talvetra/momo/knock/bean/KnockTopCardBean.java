package com.talvetra.momo.knock.bean;

import java.util.List;

/**
 * A knock "top card" as the server sends it: cardInfo for the banner styles (COMMON, SINGLE,
 * MANY) and recommend for the knock card's recommended person.
 */
public class KnockTopCardBean {
    private CardInfo cardInfo;
    private Recommend recommend;

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public Recommend getRecommend() {
        return recommend;
    }

    public static class CardInfo {
        private String style;
        private String cardId;
        private String title;
        private String subtitle;
        private String cardImageUrl;
        private List<String> avatars;
        private String badgeData;
        private String extraInfo;
        private Button button;

        public String getStyle() {
            return style;
        }

        public String getCardId() {
            return cardId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getCardImageUrl() {
            return cardImageUrl;
        }

        public List<String> getAvatars() {
            return avatars;
        }

        /** The badges as a JSON array (see KnockUtils.parseBadges). */
        public String getBadgeData() {
            return badgeData;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public Button getButton() {
            return button;
        }
    }

    public static class Button {
        private String text;
        private String color;
        private String gotoAction;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public String getGotoAction() {
            return gotoAction;
        }
    }

    public static class Recommend {
        private String businessId;
        private String title;
        private String subTitle;
        private String source;
        private String cardImage;
        private List<String> avatar;
        private int online;
        private String badge;
        private String iconGoto;
        private GotoMap gotoMap;
        private SourceMap sourceMap;

        public String getBusinessId() {
            return businessId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getSource() {
            return source;
        }

        public String getCardImage() {
            return cardImage;
        }

        public List<String> getAvatar() {
            return avatar;
        }

        public int getOnline() {
            return online;
        }

        public String getBadge() {
            return badge;
        }

        public String getIconGoto() {
            return iconGoto;
        }

        public GotoMap getGotoMap() {
            return gotoMap;
        }

        public SourceMap getSourceMap() {
            return sourceMap;
        }
    }

    public static class GotoMap {
        private String text;
        private String textColor;
        private String bgColor;
        private String gotoAction;

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getGotoAction() {
            return gotoAction;
        }
    }

    public static class SourceMap {
        private String text;
        private String textColor;
        private String bgColor;
        private String icon;

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getIcon() {
            return icon;
        }
    }
}
