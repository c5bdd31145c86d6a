package com.qo.android.quicksheet.chart.dialog;

/**
 * A category of the chart picker (column, line, pie ...): its name, title string and icon.
 */
public class ChartCategory {
    private final String name;
    private final int titleId;
    private final int iconId;

    public ChartCategory(String name, Integer titleId, Integer iconId) {
        this.name = name;
        this.titleId = titleId != null ? titleId : 0;
        this.iconId = iconId != null ? iconId : 0;
    }

    public final String getName() {
        return name;
    }

    public final int getTitleId() {
        return titleId;
    }

    /** The title string, shown as the picker's title. */
    public final int getTitle() {
        return titleId;
    }

    /** The label string, shown over the category's charts. */
    public final int getLabelId() {
        return titleId;
    }

    public final int getIconId() {
        return iconId;
    }

    @Override
    public String toString() {
        return name;
    }
}
