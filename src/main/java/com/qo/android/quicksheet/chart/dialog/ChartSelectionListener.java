package com.qo.android.quicksheet.chart.dialog;

/**
 * The chart picker's steps: a category is opened, a chart type is picked, and confirmed.
 */
public interface ChartSelectionListener {
    void onCategorySelected(int categoryId);

    void onChartSelected(int categoryId, int chartId);

    void onChartConfirmed(int chartType);
}
