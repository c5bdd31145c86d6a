/*
 * Draws short tick marks with the inherited gridPaint. Vertical ticks go down from the zero line
 * at each category position, as long as the model's font size; horizontal ticks go left of the
 * area's X at each value position, as long as the line height. A null position array draws no
 * ticks, and the shader is cleared after each pass.
 */
package com.qo.android.quicksheet.chart.labels;

import android.graphics.Canvas;

public final class TickMarkRenderer extends BasePainter {

    public TickMarkRenderer(BasePainter parent){
        super(parent);
    }

    @Override
    protected final void initPaint(float scale){
    }

    public final void drawVerticalTicks(Canvas canvas){
        final float[] categoryPositions = model.getCategoryPositions();
        final float startY = model.getZeroLineY();

        applyColor(gridPaint, gridColor);

        if (categoryPositions != null){
            for (float categoryPosition : categoryPositions){
                canvas.drawLine(categoryPosition, startY, categoryPosition, startY + model.getFontSize(), gridPaint);
            }
        }
        gridPaint.setShader(null);
    }

    public final void drawHorizontalTicks(Canvas canvas){
        final float[] valuePositions = model.getValuePositions();
        final float startX = model.getAreaX();

        applyColor(gridPaint, gridColor);

        if (valuePositions != null){
            for (float valuePosition : valuePositions){
                canvas.drawLine(startX - model.getLineHeight(), valuePosition, startX, valuePosition, gridPaint);
            }
        }
        gridPaint.setShader(null);
    }
}
