/*
 * Fills and then outlines the whole chart rectangle. Both colors start from the theme, and each is
 * replaced by an RGB color from the chart model when the model supplies one.
 */
package com.qo.android.quicksheet.chart.labels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.qo.android.utils.ThemeColors;

import org.apache.poi.ssf.a.o;

/*
 * Draws the chart's backdrop.
 */
public final class BackdropPainter extends BasePainter
{
    /**
     * Outline paint, drawn on top of the fill.
     */
    private Paint strokePaint;
    /*
     *  Paint for the backdrop's fill.
     */
    private Paint fillPaint;

    public BackdropPainter(BasePainter basePainter)
    {
        super(basePainter);
    }

    @Override
    protected final void initPaint(float scale)
    {
        strokePaint = new Paint();
        applyColor(strokePaint, ThemeColors.getPrimaryColor());
        strokePaint.setAntiAlias(false);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        applyColor(fillPaint, ThemeColors.getSecondaryColor());

        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public final void drawBackground(org.apache.poi.ssf.a.g chartModel, Canvas canvas)
    {
        float width = model.getWidth();
        float height = model.getHeight();
        // Reset to theme colors on every call, so colors taken from one chart model do not carry
        // over to the next.
        applyColor(strokePaint, ThemeColors.getPrimaryColor());
        applyColor(fillPaint, ThemeColors.getSecondaryColor());
        org.apache.poi.ssf.a.b fillFormat = chartModel.l();
        if (fillFormat != null)
        {
            int[] rgb = fillFormat.b();
            if (rgb != null)
            {
                // Expects at least three components, read as red, green and blue.
                int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
                applyColor(fillPaint, color);
            }
        }

        canvas.drawRect(0, 0, 0 + width, 0 + height, fillPaint);

        o lineFormat = chartModel.m();
        if (lineFormat != null)
        {
            int[] rgb = lineFormat.e();
            if (rgb != null)
            {
                int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
                applyColor(strokePaint, color);
            }
        }
        // The outline is drawn after the fill so the fill does not cover it.
        canvas.drawRect(0, 0, 0 + width, 0 + height, strokePaint);
    }
}
