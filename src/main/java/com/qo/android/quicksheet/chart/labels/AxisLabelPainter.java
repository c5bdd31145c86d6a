/*
 * Draws the axis text of a chart: category labels under the zero line, value labels left of the
 * plot area, and primary or secondary value labels beside it, all with one text paint.
 * BasePainter's constructor calls initPaint, which sizes that paint once and shrinks it until the
 * widest value label, plus a margin of three font sizes, fits left of the plot area. Each draw
 * method resets the paint color through applyColor first, so a shader set on the painter tints the
 * text.
 */
package com.qo.android.quicksheet.chart.labels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import org.apache.poi.ssf.a.t;

/*
 * Draws the axis labels of the chart.
 */
public final class AxisLabelPainter extends BasePainter
{
    /**
     * Shared by every draw method; its size is fixed in initPaint, and only its color changes
     * afterwards.
     */
    private TextPaint labelPaint;

    public AxisLabelPainter(BasePainter basePainter)
    {
        super(basePainter);
    }

    @Override
    protected final void initPaint(float scale)
    {
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        applyColor(labelPaint, Color.BLACK);

        labelPaint.setAntiAlias(true);

        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(8.0f * scale);

        float areaX = model.getAreaX();
        // The plot area's x coordinate is the width available, since value labels are drawn to its
        // left.
        if (isTooWide(areaX, labelPaint))
        {
            labelPaint = shrinkTextToFit(8.0f, areaX, labelPaint, scale);
        }
    }

    /**
     * Lowers the unscaled size in steps of 0.5 while any value label is too wide, and returns the
     * same paint. The loop breaks before applying a size of 1 or less, so the smallest size is 1.5
     * times the scale: from 2 it goes to 1.5, then 1.0 stops.
     */
    private TextPaint shrinkTextToFit(float size, float max, TextPaint paint, float scale)
    {
        float currentSize = size;
        while (isTooWide(max, paint))
        {
            currentSize = currentSize - 0.5f;
            if (currentSize <= 1)
            {
                break;
            }

            paint.setTextSize(currentSize * scale);
        }

        return paint;
    }

    private boolean isTooWide(float max, TextPaint paint)
    {
        String[] labels = model.getValueLabels();
        if (labels != null)
        {
            for (String l : labels)
            {
                // Each label needs its own width plus a gap of three font sizes.
                float width = textMeasurer.measureTextWidth(l, paint.getTextSize())
                        + model.getFontSize() * 3;
                if (width > max)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public final void drawCategoryLabels(Canvas canvas, boolean isFormatModel)
    {
        String[] labels = model.getCategoryLabels();
        if (labels == null)
        {
            return;
        }
        float[] categories = model.getCategoryPositions();
        applyColor(labelPaint, Color.BLACK);
        float xOffset = 0;
        for (int i = 0; i < labels.length; i++)
        {
            float xPos = categories[i];
            String label = labels[i];
            if (label == null)
            {
                continue;
            }
            // Room is one category step plus any width left by short labels dropped just before
            // this one.
            float labelWidth = model.getCategoryStep() + xOffset;
            float textSize = labelPaint.getTextSize();
            String newLabel = label;
            float size = textMeasurer.measureTextWidthExact(newLabel, textSize);
            while (size > labelWidth)
            {
                newLabel = newLabel.substring(0, newLabel.length() - 1);
                size = textMeasurer.measureTextWidthExact(newLabel, textSize);
            }
            if (label != null)
            {
                // A label under four characters that had to be cut is dropped, and its step passes
                // to the next label: with a step of 20, the next label gets 40. Any kept label
                // resets the carried width.
                if (label.length() < 4 && !newLabel.equals(label))
                {
                    xOffset = model.getCategoryStep() + xOffset;
                    newLabel = "";
                }
                else
                {
                    xOffset = 0;
                }
            }
            size = textMeasurer.measureTextWidthExact(newLabel, labelPaint.getTextSize());
            // For charts of none of the three listed types, outside the format model, the label is
            // centered in its step: a step of 40 and a width of 24 move it right by 8. Otherwise
            // it is centered on the position itself.
            if (!(chart instanceof org.apache.poi.ssf.a.a) && !(chart instanceof t)
                    && !(chart instanceof org.apache.poi.ssf.a.f) && !isFormatModel)
            {
                xPos += (model.getCategoryStep() - size) / 2;
            }
            else
            {
                xPos -= size / 2;
            }
            Rect bounds = new Rect();
            labelPaint.getTextBounds(newLabel, 0, newLabel.length(), bounds);
            float height = Math.abs(bounds.height());

            // The baseline sits below the zero line by the text height plus three font sizes.
            float yPos = height + model.getZeroLineY() + model.getFontSize() * 3;

            if (!"".equals(newLabel))
                canvas.drawText(newLabel, xPos, yPos, labelPaint);
        }
    }

    public final void drawValueLabels(Canvas canvas, boolean isFormatModel)
    {
        String[] labels = model.getValueLabels();
        float[] values = model.getValuePositions();
        applyColor(labelPaint, Color.BLACK);
        if (values != null && labels != null)
        {
            float yBound = 0;
            for (int i = 0; i < labels.length; i++)
            {
                String label = labels[i];
                float yPos = values[i];
                int width = textMeasurer.measureTextWidth(label, labelPaint.getTextSize());
                // Right-aligns the label so it ends three font sizes left of the plot area.
                float xPos = model.getAreaX() - width - model.getFontSize() * 3;
                float textSize = labelPaint.getTextSize();
                float newYPos;
                // Outside the format model the baseline drops half the text size, which centers
                // the text on its position. In the format model it rises by half of what the value
                // step leaves beyond the text size.
                if (!isFormatModel)
                {
                    yPos += (textSize / 2);
                    newYPos = yPos;
                }
                else
                {
                    newYPos = yPos - ((model.getValueStep() - textSize) / 2);
                }
                // Skip labels that would overlap the previously drawn one
                if ((yBound == 0) || !(yBound - newYPos < textSize))
                {
                    // Reached while yBound is 0, or when the new baseline is at least one text
                    // size above the last drawn one. With a text size of 16 and the last label at
                    // 100, a baseline of 90 is skipped and 80 is drawn.
                    canvas.drawText(label, xPos, newYPos, labelPaint);
                    yBound = newYPos;
                }
            }
        }
    }

    /*
     * Draws the primary or the secondary value axis labels and the line at the right edge of the plot area.
     */
    public final void drawAxisLabels(org.apache.poi.ssf.a.c sl, Canvas canvas, boolean isFormatModel, boolean leftAxis)
    {
        String[] labels;
        float[] categories;

        // The label and position arrays are read in parallel by index.
        if (leftAxis)
        {
            labels = model.getValueLabels();
            categories = model.getValuePositions();
        }
        else
        {
            labels = model.getSecondaryLabels();
            categories = model.getSecondaryPositions();
        }

        applyColor(labelPaint, Color.BLACK);
        if (categories != null && labels != null)
        {
            for (int i = 0; i < labels.length; i++)
            {
                String label = labels[i];
                float yPos = categories[i];
                int width = textMeasurer.measureTextWidth(label, labelPaint.getTextSize());
                // If sl.e() is true, the label is right-aligned three font sizes left of the plot
                // area; otherwise it starts three font sizes right of its right edge.
                float xPos = sl.e() ? model.getAreaX() - width - model.getFontSize() * 3 : model.getAreaX() + model.getAreaWidth() + model.getFontSize() * 3;
                float newYPos;
                Rect bounds = new Rect();
                labelPaint.getTextBounds(label, 0, label.length(), bounds);
                int textHeight = 0;

                // Uses this label's own drawn height; halving truncates, so a height of 11 shifts
                // the baseline by 5.
                textHeight = textHeight + Math.abs(bounds.height());
                if (!isFormatModel)
                {
                    yPos = yPos + (int) (textHeight / (float) 2);
                    newYPos = yPos;
                }
                else
                {
                    newYPos = yPos - ((model.getValueStep() - textHeight) / 2);
                }
                canvas.drawText(label, xPos, newYPos, labelPaint);
            }
        }

        float xPos = model.getAreaX() + model.getAreaWidth();
        canvas.drawLine(xPos, model.getAreaY(), xPos,
                        model.getAreaY() + model.getAreaHeight(),
                        BasePainter.gridPaint);
    }
}
