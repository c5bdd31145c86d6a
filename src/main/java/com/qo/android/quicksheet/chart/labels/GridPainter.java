/*
 * Draws grid lines over the plot area with the inherited gridPaint and gridColor, and draws
 * nothing when the model has no value labels. A direction gets one line per stored position when
 * its governing object (g() or h()) is non-null and its a() returns true; otherwise it gets a
 * single baseline. The horizontal flag swaps which of g() and h() governs which direction.
 */
package com.qo.android.quicksheet.chart.labels;

import android.graphics.Canvas;

/**
 * Chart grid-line renderer
 */
public final class GridPainter extends BasePainter {

    public GridPainter(BasePainter parent){
        super(parent);
    }

    @Override
    protected final void initPaint(float scale){
    }

    public final void drawVerticalLines(Canvas canvas){
        if (model.getValueLabels() == null){
            return;
        }

        boolean horizontal = (this.chart instanceof org.apache.poi.ssf.a.d)
                && !(this.chart instanceof org.apache.poi.ssf.a.i);
        applyColor(gridPaint, gridColor);
        if ((!horizontal && this.chart.g() != null && this.chart.g().a())
                || horizontal && this.chart.h() != null && this.chart.h().a()){
            final float[] categoryPositions = model.getCategoryPositions();
            final float startY = model.getAreaY();
            if (categoryPositions != null){
                // Vertical lines start at the area's top and run down by the content height, one
                // at each category x.
                for (float categoryPosition : categoryPositions){
                    canvas.drawLine(categoryPosition, startY, categoryPosition, startY + model.getContentHeight(),
                            gridPaint);
                }
            }
        } else{
            // Fallback: a single line at the area's left edge.
            float x = model.getAreaX(), y = model.getAreaY();
            canvas.drawLine(x, y, x, y + model.getContentHeight(), gridPaint);
        }
    }

    public final void drawHorizontalLines(Canvas canvas){
        if (model.getValueLabels() == null){
            return;
        }

        boolean horizontal = (this.chart instanceof org.apache.poi.ssf.a.d)
                && !(this.chart instanceof org.apache.poi.ssf.a.i);
        applyColor(gridPaint, gridColor);
        if ((!horizontal && this.chart.h() != null && this.chart.h().a())
                || horizontal && this.chart.g() != null && this.chart.g().a()){
            final float[] valuePositions = model.getValuePositions();
            final float startX = model.getAreaX();
            if (valuePositions != null){
                for (float valuePosition : valuePositions){
                    canvas.drawLine(startX, valuePosition, startX + model.getAreaWidth(), valuePosition, gridPaint);
                }
            }
        } else{
            // Fallback: a single line along the zero line across the area width.
            float x = model.getAreaX(), xEnd = model.getAreaX() + model.getAreaWidth();
            float y = model.getZeroLineY();
            canvas.drawLine(x, y, xEnd, y, gridPaint);
        }
    }

}
