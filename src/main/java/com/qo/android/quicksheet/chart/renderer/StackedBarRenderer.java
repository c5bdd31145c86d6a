/*
 * Reuses the pie chart pipeline but draws the slices as segments of a single vertical bar. The
 * slice values are summed, and each segment takes its proportion of the bar height, drawn from the
 * top down in slice order. The bar sits to the right of the pie diameter and label radius, and
 * labels are placed level with the middle of their segment.
 */
package com.qo.android.quicksheet.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

import org.apache.poi.ssf.a.e;

/**
 * A bar chart. Single series are displayed as a single bar
 */

public final class StackedBarRenderer extends PieChartRenderer {

    /**
     * The model is also stored in the inherited chartModel field.
     */
    public StackedBarRenderer(e doughnutModel, float displaySizeRelation) {
        super(doughnutModel, displaySizeRelation);
        chartModel = doughnutModel;
    }

    /**
     * Segment heights are proportional: values 1 and 3 in a 200 px bar give 50 px and 150 px,
     * stacked from the top.
     */
    @Override
    protected final void drawSlices(Canvas canvas, RectF bounds, Paint paint, ArrayList<PieSlice> slices, double per, double viewSize) {        
        ArrayList<PieSlice> filtered = filterSlices(slices);
        double sum = 0;
        // Null slices are skipped both when summing and when drawing.
        for (PieSlice slice : filtered) {
            if (slice != null) {
                sum += slice.getValue();
            }
        }
        double totalHeight = 0;        
        for (PieSlice slice : filtered) {
            if (slice != null) {
                double stackHeight = bounds.height() * slice.getValue() / sum;
                applyColor(paint, slice.getColor());
                paint.setStyle(Paint.Style.FILL);
                // Each segment starts where the previous one ended, so the segments tile the bar
                // without gaps.
                canvas.drawRect(bounds.left, bounds.top + (float) (totalHeight),bounds.right, bounds.top + (float) (totalHeight) + (float) stackHeight , paint);
                totalHeight += stackHeight;
            }
        }
        paint.setShader(null);
    }

    /**
     * The bar is holeDiameter tall, half as wide, centred vertically in the plot area, and starts
     * right of the pie diameter plus the label radius.
     */
    @Override
    protected final RectF computePieBounds() {        
        return new RectF(getModel().getAreaX() + (float) pieDiameter + (float) labelRadius, 
            		getModel().getAreaY() + getModel().getAreaHeight() / 2f - (float) holeDiameter / 2f, 
            		getModel().getAreaX() + (float) pieDiameter + (float) labelRadius + (float) holeDiameter / 2f, 
            		getModel().getAreaY() + getModel().getAreaHeight() / 2f + (float) holeDiameter / 2f);
    }
    
    /**
     * The label starts 3 px right of labelBounds. Its top is the middle of its segment plus 9 *
     * scale / 2. The returned rectangle has a right edge of 0 and carries the segment's share of
     * the height in its bottom field.
     */
    @Override
    protected final RectF computeLabelBounds(PieSlice pieSlice, double slicePosition, double totalAngles) {
        double labelWidth = labelBounds.height() * pieSlice.getValue() / totalAngles;
        float left = labelBounds.right + 3;        
        float top =  (float) ((labelBounds.top + slicePosition) + labelWidth / 2) + 9 * getScale() / 2 ;
        return new RectF(left, top,  0, (float) labelWidth);
    }
    
    /**
     * Returns the bar's left edge, the same x that computePieBounds uses.
     */
    @Override
    protected final float centerX() {        
    	return  getModel().getAreaX() + (float) pieDiameter + (float) labelRadius;
    }
}
