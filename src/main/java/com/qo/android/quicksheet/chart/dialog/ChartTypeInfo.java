package com.qo.android.quicksheet.chart.dialog;

/**
 * A chart type of the chart picker and the index of the category that holds it.
 */
public final class ChartTypeInfo {
    private final DetailsItem item;
    private final int categoryIndex;

    ChartTypeInfo(DetailsItem item, int categoryIndex) {
        this.item = item;
        this.categoryIndex = categoryIndex;
    }

    public final DetailsItem getItem() {
        return item;
    }

    public final int getCategoryIndex() {
        return categoryIndex;
    }
}
