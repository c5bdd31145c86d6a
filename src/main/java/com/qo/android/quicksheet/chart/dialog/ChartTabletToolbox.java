/*
 * A tablet toolbox that shows a chart panel inside a frame container placed in the toolbox layout;
 * on other devices init builds neither. show and hide toggle the toolbox and the container
 * together, and dismiss hides a visible container first. Selection calls, the listener and the 3D
 * strategy are forwarded to the panel when it exists, and each rebuild via initChartView passes
 * the strategy stored at that moment.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.qo.android.R;
import com.qo.android.quickcommon.tablettoolbox.BaseTabletToolbox;
import com.qo.android.quicksheet.chart.strategy.Disable3DChartsStrategy;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;
import com.qo.android.utils.DeviceUtils;

public class ChartTabletToolbox extends BaseTabletToolbox {

    /**
     * Chart panel view.
     */
    private ChartPanelView chartView;

    /**
     * Container for the chart panel, see {@link ChartTabletToolbox#show()} and
     * {@link ChartTabletToolbox#hide()} methods.
     */
    private FrameLayout container;
    
    /**
     * Disabled by default; each new panel receives it, and setChart3DStrategy also pushes it to
     * the current panel.
     */
    private I3DChartsStrategy chart3DStrategy = Disable3DChartsStrategy.getInstance();

    public ChartTabletToolbox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);
        // Off tablets, the container and panel are never created; the forwarding methods below
        // check chartView for null before using it.
        if (DeviceUtils.isTablet()) {
            {
                container = new FrameLayout(context);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(lp);
                // Starts hidden; show makes it visible.
                container.setVisibility(View.GONE);
            }
            initChartView(context);
            detachContainer();
        }
    }

    /**
     * Detaches the container from its current parent, if any.
     */
    private void detachContainer() {
        if (container.getParent() != null) {
            ViewParent parent = container.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(container);
            }
        }
    }

    public final void initChartView(Context context) {
        // Rebuilding replaces the old panel in the container rather than stacking a second one.
        if (chartView != null) {
            container.removeView(chartView);
        }

        chartView = new ChartPanelView(context, null, chart3DStrategy);
        chartView.setPanelListener(new ChartPanelListener(this));
        container.addView(chartView);
        // The container is detached before it is added, because adding a view that already has a
        // parent throws IllegalStateException.
        detachContainer();
        toolboxLayout.addView(container);
        // The panel then takes toolboxHeight and toolboxPosition from the state that the
        // superclass layout update left.
        updateLayout(0);
    }

    @Override
    public final void updateLayout(int height) {
        // Layout updates do nothing off tablets, where no panel exists.
        if (DeviceUtils.isTablet()) {
            super.updateLayout(height);
            if (chartView != null) {
                chartView.setToolboxHeight(toolboxHeight);
                chartView.setToolboxPosition(this.toolboxPosition);
            }
        }
    }

    @Override
    public final void setToolboxContent(View view) {
        super.setToolboxContent(view);
    }

    @Override
    public final void dismiss() {
        if (container.getVisibility() == View.VISIBLE) {
            hide();
        }
        super.dismiss();
    }

    public final void show() {
        showToolbox();
        container.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        hideToolbox();
        container.setVisibility(View.GONE);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ged_tablet_toolbox;
    }

    public final void selectChart(int name) {
        if (chartView != null) {
            chartView.selectChart(name);
        }
    }

    public final void setChartVariant(int chartId) {
        if (chartView != null) {
            chartView.setChartVariant(chartId);
        }
    }

    public final void setChartListener(ChartSelectionListener listener) {
        if (chartView != null) {
            chartView.setChartSelectionListener(listener);
        }
    }

    /**
     * @param chart3DStrategy the chart3DStrategy to set
     */
    public final void setChart3DStrategy(I3DChartsStrategy chart3DStrategy) {
        this.chart3DStrategy = chart3DStrategy;
        if (chartView != null) {
            chartView.setChart3DStrategy(chart3DStrategy);
        }
    }


}
