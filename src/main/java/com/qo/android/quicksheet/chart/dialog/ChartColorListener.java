package com.qo.android.quicksheet.chart.dialog;

/**
 * Told which category of the chart picker was chosen.
 */
public interface ChartColorListener {
    void onColorSelected(int position);
}
