package com.talvetra.android.module.feedlist.data.api.response.bean;

import java.util.Objects;

/**
 * One order option of a feed list as the server lists it; selected is 1 for the current order.
 */
public class OrderOptionModel {
    private final String description;
    private final int selected;

    public OrderOptionModel(String description, int selected) {
        this.description = description;
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OrderOptionModel && selected == ((OrderOptionModel) o).selected
                && Objects.equals(description, ((OrderOptionModel) o).description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(description, selected);
    }
}
