/*
 * Shows the chart categories and reports a clicked position to a ChartSelectionListener as the
 * opened category. If no category is given, the list is preselected from a chart type instead.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The chart picker's list of categories; a click opens the category's charts.
 */
public class ChartTitlesFragment extends Fragment implements ChartColorListener {
    private ChartSelectionListener listener;
    private int category = -1;
    private int chartType = -1;

    public ChartTitlesFragment() {
    }

    public ChartTitlesFragment(ChartSelectionListener listener, int category, int variant, int chartType) {
        this.listener = listener;
        this.category = category;
        // A real chartType wins over variant. For example, chartType -1 and variant 4 store 4.
        this.chartType = chartType != -1 ? chartType : variant;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (listener == null && getActivity() instanceof ChartSelectionListener)
            listener = (ChartSelectionListener) getActivity();
        ChartTitlesControl control = ChartTitlesControl.create(getActivity(), category, this);
        // Preselection by chart type runs only while category is still the default -1.
        if (category == -1)
            control.selectForChartType(chartType);
        return control;
    }

    @Override
    public final void onColorSelected(int position) {
        // The position is passed on unchanged as the category id, and a click with no listener is
        // ignored.
        if (listener != null)
            listener.onCategorySelected(position);
    }
}
