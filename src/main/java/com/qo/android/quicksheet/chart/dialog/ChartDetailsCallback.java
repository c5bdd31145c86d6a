package com.qo.android.quicksheet.chart.dialog;

/**
 * Told which chart type of the chart picker was chosen.
 */
public interface ChartDetailsCallback {
    void onChartTypeSelected(int chartType);
}
