package com.tencent.tcr.sdk.api.data;

/**
 * 屏幕配置参数
 */
public class ScreenConfig {

    /**
     * 屏幕方向
     */
    public String orientation;
    /**
     * 屏幕宽度
     */
    public int screenWidth;
    /**
     * 屏幕高度
     */
    public int screenHeight;

    /**
     * ScreenConfig构造函数
     *
     * @param orientation  屏幕方向
     * @param screenWidth  屏幕宽度
     * @param screenHeight 屏幕高度
     */
    public ScreenConfig(String orientation, int screenWidth, int screenHeight) {
        // Stored as given: orientation is a free string, and width and height are not validated.
        this.orientation = orientation;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
