/*
 * Builds the chart list for one category and passes the chosen chart type to a
 * ChartSelectionListener as the confirmed chart. The listener comes from the constructor or, if
 * none was given, from the hosting activity in onCreateView. A 3D strategy set before the view is
 * created decides whether the control gets the enabled or the disabled mode.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qo.android.quicksheet.chart.mode.DisabledMode;
import com.qo.android.quicksheet.chart.mode.EnabledMode;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;
import com.qo.android.utils.DeviceUtils;

/**
 * The charts of one category of the chart picker; picking one confirms it.
 */
public class ChartDetailsFragment extends Fragment implements ChartDetailsCallback {
    private ChartCategory category;
    /**
     * -1 stays when the no-argument constructor is used.
     */
    private int chartId = -1;
    private ChartSelectionListener listener;
    private I3DChartsStrategy chart3DStrategy;

    public ChartDetailsFragment() {
    }

    public ChartDetailsFragment(ChartCategory category, int chartId, ChartSelectionListener listener) {
        this.category = category;
        this.chartId = chartId;
        this.listener = listener;
    }

    public final void setChart3DStrategy(I3DChartsStrategy chart3DStrategy) {
        this.chart3DStrategy = chart3DStrategy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is consulted only when no listener was passed in, as after the no-argument
        // constructor.
        if (listener == null && getActivity() instanceof ChartSelectionListener)
            listener = (ChartSelectionListener) getActivity();
        // If setChart3DStrategy was never called, 3D counts as not allowed.
        boolean allow3D = chart3DStrategy != null && chart3DStrategy.is3DAllowed();
        ChartDetailsControl control = ChartDetailsControl.create(getActivity(), category, this,
                DeviceUtils.isTablet(), allow3D ? EnabledMode.getInstance() : DisabledMode.getInstance());
        ChartDetailsControl.selectItem(chartId);
        return control;
    }

    @Override
    public final void onChartTypeSelected(int chartType) {
        // Without a listener the chosen type is dropped.
        if (listener != null)
            listener.onChartConfirmed(chartType);
    }
}
