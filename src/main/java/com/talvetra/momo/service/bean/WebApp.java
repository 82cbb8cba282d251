package com.talvetra.momo.service.bean;

/**
 * An app of the chat "+" menu: its id, name and icon (a URL, or a bundled resource when there is
 * none), whether it is new to the user, and whether it is only a placeholder slot.
 */
public class WebApp {
    public String appid;
    public String name;
    public String icon;
    public int iconResourceId;
    public boolean isNew;
    public boolean isEmptyView;
    private boolean loadIcon;

    public void setLoadIcon(boolean loadIcon) {
        this.loadIcon = loadIcon;
    }
}
