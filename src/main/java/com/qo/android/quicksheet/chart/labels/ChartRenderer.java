/*
 * Top-level chart renderer, built from a chart info object and a scale and owning five child
 * painters created with itself as parent. drawChart paints in layers. First come the chart
 * backdrop and plot-area background. When the background is visible, walls, axis labels and axis
 * titles follow, then legend and title as the model's flags allow. Last comes the series content
 * from drawContent, which subclasses supply, clipped to the plot area. When the chart's x() is
 * non-null, a second chart is built from it, linked back to this one, and its content is drawn
 * into the same area.
 */
package com.qo.android.quicksheet.chart.labels;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;

import com.qo.android.quicksheet.chart.renderer.ChartPainter;
import com.qo.android.quicksheet.chart.renderer.ExplodedPieRenderer;
import com.qo.android.quicksheet.chart.renderer.StackedBarRenderer;

import java.util.ArrayList;

import org.apache.poi.ssf.a.u;
import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Chart renderer
 */
public class ChartRenderer extends BasePainter {

    public static int DEFAULT_SPACING = 4;

    private final BackdropPainter backgroundRenderer = new BackdropPainter(this);

    private final WallRenderer plotAreaRenderer = new WallRenderer(this);

    private final AxisLabelPainter axisRenderer = new AxisLabelPainter(this);

    private final LegendRenderer legendRenderer = new LegendRenderer(this);

    private final AxisLabelRenderer labelRenderer = new AxisLabelRenderer(this);

    public ChartRenderer(org.apache.poi.ssf.a.g chartInfo, float scale){
        // The base class receives an AxisLayout built from the same chart info and scale.
        super(new AxisLayout(chartInfo, scale), chartInfo, scale);
    }

    @Override
    protected final void initPaint(float scale){
    }

    public final void drawChart(Canvas canvas, boolean isBackgroundVisible){
        // Layers are drawn back to front, so each later call paints over the earlier ones.
        backgroundRenderer.drawBackground(this.chart, canvas);
        plotAreaRenderer.drawBackground(this.chart.n(), canvas);

        if (isBackgroundVisible){
            plotAreaRenderer.drawWalls(this.chart.n(), canvas);
            // horizontal is true only for a d that is not also an i; below it decides whether g()
            // or h() gets the rotated title.
            boolean horizontal = (this.chart instanceof org.apache.poi.ssf.a.d)
                    && !(this.chart instanceof org.apache.poi.ssf.a.i);
            if (model.isTitleVisible()){
                this.chart.g();
                axisRenderer.drawCategoryLabels(canvas, horizontal);
            }
            // Without x() one set of value labels is drawn; with it, h() gets the primary labels
            // (true) and i() the secondary ones (false).
            if (this.chart.x() == null){
                if (model.isValueAxisVisible()){
                    this.chart.h();
                    axisRenderer.drawValueLabels(canvas, horizontal);
                }
            } else{
                if (model.isValueAxisVisible()){
                    axisRenderer.drawAxisLabels(this.chart.h(), canvas, horizontal, true);
                }
                if (model.isSecondaryAxisVisible()){
                    axisRenderer.drawAxisLabels(this.chart.i(), canvas, horizontal, false);
                }
            }
            if (model.hasGridlines()){
                if (horizontal){
                    labelRenderer.drawValueLabel(this.chart.g(), canvas);
                } else{
                    // Passing the model height centers this title between the zero line plus label
                    // offset and the bottom of the chart.
                    labelRenderer.drawCategoryLabel(this.chart.g(), canvas, model.getHeight());
                }
            }
            if (model.hasSecondaryGridlines()){
                if (horizontal){
                    labelRenderer.drawCategoryLabel(this.chart.h(), canvas, model.getHeight());
                } else{
                    labelRenderer.drawValueLabel(this.chart.h(), canvas);
                }
            }

        }
        if (model.hasLegend()){
            legendRenderer.drawLegend(this.chart, canvas);
        }

        if (model.hasBorder()){
            labelRenderer.drawTitle(this.chart.f(), canvas);
        }
        int prevX = (int) model.getAreaX(), prevY = (int) model.getAreaY(), curWidth = (int) model.getAreaWidth(),
                curHeight = (int) model.getAreaHeight();

        // Saving first lets restoreToCount at the end drop the clip after this chart's content and
        // any second chart's content are drawn.
        int saveNew = canvas.save();

        // These renderers are drawn without clipping so the whole chart stays visible
        if (!(this instanceof ExplodedPieRenderer || this instanceof StackedBarRenderer)){
            canvas.clipRect(new Rect(prevX, prevY, prevX + curWidth, prevY + curHeight));
        }
        drawContent(canvas);

        if (this.chart.x() != null){
            org.apache.poi.ssf.a.g nextChartInfo = null;
            if (this.chart instanceof XPOIChart){
                ((XPOIChart) this.chart).syncSecondChart();
                // The factory builds the second chart from x() and al_(), and setFirstChart links
                // it back to this chart.
                nextChartInfo = org.apache.poi.xssf.usermodel.chart.ChartFactory.getInstance().createChartFor(this.chart.x(), this.chart.al_());
                if (nextChartInfo != null){
                    ((XPOIChart) nextChartInfo).setFirstChart((XPOIChart) this.chart);
                }
            } else{
                ((org.apache.poi.hssf.usermodel.g) this.chart).b();
                org.apache.poi.hssf.usermodel.a.h.a();
                nextChartInfo = org.apache.poi.hssf.usermodel.a.h.a(this.chart.x(), this.chart.al_());
                if (nextChartInfo != null){
                    ((org.apache.poi.hssf.usermodel.g) nextChartInfo).a(
                            ((org.apache.poi.hssf.usermodel.g) this.chart));
                }
            }

            if (nextChartInfo != null){
                // A null chart info or renderer skips the second layer; otherwise the new renderer
                // is sized to this plot area so both layers line up.
                ChartRenderer nextRenderer = ChartPainter.createRenderer(nextChartInfo, scale);
                if (nextRenderer != null){
                    nextRenderer.getModel().setBounds(getModel().getAreaX(), getModel().getAreaY(),
                            getModel().getAreaWidth(), getModel().getAreaHeight());

                    // Paints are set up with resolveIndex() as the scale argument, and only the
                    // content layer is drawn; axes, legend and title come from this chart alone.
                    nextRenderer.initPaint(resolveIndex());
                    nextRenderer.drawContent(canvas);
                }
            }

        }
        canvas.restoreToCount(saveNew);
    }

    protected void drawContent(Canvas canvas){
    }

    /**
     * Returns value's share of column index as a percent of the sum of absolute values over all
     * series; nulls count as zero and series are matched by identity. Values 30, -10 and 60 give
     * 30 and -10 for the first two; a zero total, or a value not in the list, gives 0.
     */
    public double getPercentage(ArrayList<u> values, u value, int index){
        double valueSource = 0.0d, total = 0.0d;
        for (u ref : values){
            Double refValue = ref.l().get(index);
            // Missing values count as zero
            if (refValue == null){
                refValue = 0.0d;
            }
            if (value == ref){
                valueSource = refValue.doubleValue();
            }
            total += Math.abs(refValue.doubleValue());
        }
        return total != 0.0d ? (100.0d * valueSource) / total : 0.0;

    }

    @Override
    public final void setShader(Shader shader){
        // Forwarded to every child so the whole chart draws with one shader.
        super.setShader(shader);
        backgroundRenderer.setShader(shader);
        plotAreaRenderer.setShader(shader);
        axisRenderer.setShader(shader);
        legendRenderer.setShader(shader);
        labelRenderer.setShader(shader);
    }
}
