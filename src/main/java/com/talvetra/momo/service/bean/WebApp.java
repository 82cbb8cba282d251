package com.talvetra.momo.service.bean;

import java.util.Objects;

/**
 * An app of the chat "+" menu: its id, name and icon (a URL, or a bundled resource when there is
 * none), whether it is new to the user, and whether it is only a placeholder slot. Two apps are
 * equal when their appids are.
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

    @Override
    public boolean equals(Object o) {
        return o instanceof WebApp && Objects.equals(appid, ((WebApp) o).appid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(appid);
    }
}
