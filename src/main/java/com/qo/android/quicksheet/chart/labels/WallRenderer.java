/*
 * Paints the plot-area background and delegates grid lines and tick marks to a GridPainter and a
 * TickMarkRenderer that it owns. drawBackground fills the area rectangle with the backdrop color
 * of the given s when one is present, and with the theme accent color otherwise. Both drawing
 * methods do nothing for a null s. drawWalls draws vertical grid, vertical ticks, horizontal grid
 * and horizontal ticks in that order, and setShader passes the shader on to both children.
 */
package com.qo.android.quicksheet.chart.labels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.qo.android.utils.ThemeColors;

import org.apache.poi.ssf.a.s;

public final class WallRenderer extends BasePainter {

    private final GridPainter gridPainter = new GridPainter(this);

    private final TickMarkRenderer tickMarkRenderer = new TickMarkRenderer(this);

    private Paint fillPaint;

    public WallRenderer(BasePainter parent){
        super(parent);
    }

    @Override
    protected final void initPaint(float scale){
        fillPaint = new Paint();
        applyColor(fillPaint, ThemeColors.getAccentColor());
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    protected final void drawBackground(s rowOrCell, Canvas canvas){
        if (rowOrCell != null){
            final float startX = model.getAreaX();
            final float startY = model.getAreaY();
            final float curWidth = model.getAreaWidth();
            final float curHeight = model.getAreaHeight();
            // Resetting to the accent color on each call keeps an earlier backdrop color from
            // carrying over.
            applyColor(fillPaint, ThemeColors.getAccentColor());

            org.apache.poi.ssf.a.b background = rowOrCell.a();
            if (background != null){
                int[] backdrop = background.b();
                if (backdrop != null){
                    // The first three entries are used as red, green and blue, with full opacity.
                    int color = Color.rgb(backdrop[0], backdrop[1], backdrop[2]);
                    applyColor(fillPaint, color);
                }
            }
            canvas.drawRect(startX, startY, startX + curWidth, startY + curHeight, fillPaint);
        }
    }

    protected final void drawWalls(s rowOrCell, Canvas canvas){
        if (rowOrCell != null){
            gridPainter.drawVerticalLines(canvas);
            tickMarkRenderer.drawVerticalTicks(canvas);
            gridPainter.drawHorizontalLines(canvas);
            tickMarkRenderer.drawHorizontalTicks(canvas);
        }
    }

    @Override
    public final void setShader(Shader shader){
        super.setShader(shader);
        gridPainter.setShader(shader);
        tickMarkRenderer.setShader(shader);
    }
}
