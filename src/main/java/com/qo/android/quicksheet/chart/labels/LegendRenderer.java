/*
 * Draws the chart legend: a filled box at the plot's left edge and legend offset, an optional
 * border, a marker column and a text column. For q, r and e charts there are resolveIndex() rows,
 * with markers colored from the first series and texts from the model's category labels. In that
 * layout the box grows to fit the rows but is kept inside the model height. For other charts the
 * rows are this chart's series followed by those of its x() chart, with marker style chosen by
 * chart type and text from each series' c(). In both layouts 5% of the box is padding and markers
 * take 30% of the width. Text starts at 40% and may use 60%, and 90% of the height is split evenly
 * into rows.
 */
package com.qo.android.quicksheet.chart.labels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;

import com.qo.android.utils.ThemeColors;

import java.util.ArrayList;

import org.apache.poi.ssf.a.m;
import org.apache.poi.ssf.a.n;
import org.apache.poi.ssf.a.p;
import org.apache.poi.ssf.a.q;
import org.apache.poi.ssf.a.r;
import org.apache.poi.ssf.a.t;
import org.apache.poi.ssf.a.u;

public final class LegendRenderer extends BasePainter {

    /**
     * fillPaint draws markers and switches between stroke and fill per marker; outlinePaint fills
     * the legend background.
     */
    private Paint fillPaint, outlinePaint;

    /**
     * textPaint is sized at 8 times scale, so a scale of 2 gives 16 px text.
     */
    private TextPaint textPaint;

    public LegendRenderer(BasePainter parent){
        super(parent);
    }

    @Override
    protected final void initPaint(float scale){
        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.STROKE);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(false);
        outlinePaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(8 * scale);
    }

    public final void drawLegend(org.apache.poi.ssf.a.g rowOrCell, Canvas canvas){
        if (rowOrCell instanceof q || rowOrCell instanceof r
                || rowOrCell instanceof org.apache.poi.ssf.a.e){
            float x = model.getPlotLeft();
            float y = model.getLegendOffset();
            float width = model.getPlotWidth();
            float height = model.getLegendSize();

            applyColor(linePaint, Color.BLACK);

            applyColor(outlinePaint, ThemeColors.getTertiaryColor());

            float height2 = height;

            // The legend must be tall enough for one text line per entry and fit inside the chart
            if (height2 < textPaint.getTextSize() * resolveIndex()){
                // With 8 px text and 5 rows the box is at least 40 px tall.
                height2 = textPaint.getTextSize() * resolveIndex();
            }

            // Keeps the box inside the chart: with model height 200, y 180 and height 40, y moves
            // to 160. A 250 px box starts at 0 and is cut to 200.
            if (y + height2 > model.height){
                y = model.height - height2;
                if (y < 0){
                    y = 0;
                    if (height2 > model.height){
                        height2 = model.height;
                    }
                }
            }
            // The fill is drawn before the border so the border stays visible; the border appears
            // only when isEnabled(k()) holds.
            canvas.drawRect(x, y, x + width, y + height2, outlinePaint);

            if (isEnabled(rowOrCell.k())){
                canvas.drawRect(x, y, x + width, y + height2, linePaint);
            }

            ArrayList<u> values = rowOrCell.e();

            int valueSize = resolveIndex();
            // Rows split 90% of the height: height 100 and 5 rows give 18 px rows, the first
            // centered at y + 14.
            float segmentHeight = 0.90f * height2 / valueSize;
            float iconX = x + 0.05f * width;
            float iconY = y + 0.05f * height2;

            float iconWidth = 0.30f * width;

            final int valuesCount = values.size();
            // Markers take their colors from the first series
            if (valuesCount > 0){
                for (int i = 0; i < valueSize; ++i){
                    // Each row's color comes from its index i applied to the first series.
                    final int color = resolveFillColor(i, values.get(0), false);
                    drawBoxMarker(iconX, iconY + i * segmentHeight + segmentHeight / 2, iconWidth, color, canvas);
                }
            }

            String[] labels = model.getCategoryLabels();

            int labelSize = resolveIndex();
            float xprev = 0.05f * width;
            float yprev = 0.05f * height2;
            float colWidth = 0.3f * width;
            float margin = 0.05f * width;
            // col2X is x plus 40% of the width: for width 200, text starts at x + 80 with 120 px
            // available.
            float col2X = x + (xprev + (colWidth + margin));
            float col2Y = y + yprev;
            float col2Height = 0.90f * height2 / labelSize;
            float col2Width = 0.59999996f * width;

            applyColor(textPaint, Color.BLACK);

            for (int i = 0; i < labelSize; ++i){
                String text = "";
                // Rows past the end of the label array, or all rows when there is no array, get
                // empty text.
                if (labels != null && i < labels.length){
                    text = labels[i];
                }
                int width1 = textMeasurer.measureTextWidth(text, textPaint.getTextSize());
                // Each step measures the shortened text with "..." appended, so the final text
                // fits once the ellipsis is added back. Shortening stops at one character, and
                // texts of one character or fewer are never shortened.
                if (width1 > col2Width && text.length() > 1){
                    while (width1 > col2Width && text.length() > 1){
                        text = text.substring(0, text.length() - 1);
                        width1 = textMeasurer.measureTextWidth(text + "...", textPaint.getTextSize());
                    }
                    text = text + "...";
                }

                float yCur = col2Y + i * col2Height + col2Height / 2;

                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                int scaledHeight = Math.abs(bounds.height());

                // Adding half the bounds height, halved as an int, centers the glyphs on the row's
                // middle.
                canvas.drawText(text, col2X, yCur + scaledHeight / 2, textPaint);
            }
            linePaint.setShader(null);
            outlinePaint.setShader(null);
        } else{
            float x = model.getPlotLeft();
            float y = model.getLegendOffset();
            float width = model.getPlotWidth();
            float height = model.getLegendSize();
            applyColor(linePaint, Color.BLACK);

            applyColor(outlinePaint, ThemeColors.getTertiaryColor());

            canvas.drawRect(x, y, x + width, y + height, outlinePaint);

            if (isEnabled(rowOrCell.k())){
                canvas.drawRect(x, y, x + width, y + height, linePaint);
            }

            // Series of the x() chart, if any, follow this chart's own, and both helpers build the
            // list in the same order.
            org.apache.poi.ssf.a.g pivotInfo = rowOrCell.x();
            drawCategoryLabels(rowOrCell, pivotInfo, x, y, width, height, canvas);
            drawLegendEntries(rowOrCell, pivotInfo, x, y, width, height, canvas);

            linePaint.setShader(null);
            outlinePaint.setShader(null);
        }
    }

    /**
     * Draws one marker per series of both charts, in the row order drawCategoryLabels uses, so
     * each marker lines up with its name. For a p whose J() is true the order is reversed, last
     * series first, while colors still use the row index i. Marker style depends on type: n gets a
     * line plus a box when o(), d or a a filled box, and t a line when p() and a box when o(). Any
     * other type gets no marker. With no series the loop does nothing.
     */
    private void drawLegendEntries(org.apache.poi.ssf.a.g rowOrCellInfo, org.apache.poi.ssf.a.g pivotInfo, float x,
                                   float y, float width, float height, Canvas canvas){
        u legendRef = null;
        ArrayList<u> values = rowOrCellInfo.e();
        ArrayList<u> pivotValues = null;
        if (pivotInfo != null){
            pivotValues = pivotInfo.e();
        }
        ArrayList<u> allLegendEntries = new ArrayList<u>();
        allLegendEntries.addAll(values);
        if (pivotValues != null){
            allLegendEntries.addAll(pivotValues);
        }
        int valueSize = allLegendEntries.size();
        float segmentHeight = 0.90f * height / valueSize;
        float iconX = x + 0.05f * width;
        float iconY = y + 0.05f * height;
        float iconWidth = 0.30f * width;
        for (int i = 0; i < valueSize; ++i){
            if (rowOrCellInfo instanceof p && ((p) rowOrCellInfo).J()){
                legendRef = allLegendEntries.get(valueSize - i - 1);
            } else{
                legendRef = allLegendEntries.get(i);
            }

            final float startY = iconY + i * segmentHeight + segmentHeight / 2;

            if (rowOrCellInfo instanceof n){

                final int color = resolveBorderColor(i, legendRef);
                drawLineMarker(iconX, startY, iconWidth, color, canvas);

                if (legendRef.o()){
                    drawBoxMarker(iconX, startY, iconWidth, color, canvas);
                }

            } else if (rowOrCellInfo instanceof org.apache.poi.ssf.a.d
                    || rowOrCellInfo instanceof org.apache.poi.ssf.a.a){

                final int color = resolveFillColor(i, legendRef, true);
                drawBoxMarker(iconX, startY, iconWidth, color, canvas);

            } else if (rowOrCellInfo instanceof t){

                final int color = resolveBorderColor(i, legendRef);

                if (legendRef.p()){
                    drawLineMarker(iconX, startY, iconWidth, color, canvas);
                }

                if (legendRef.o()){
                    drawBoxMarker(iconX, startY, iconWidth, color, canvas);
                }
            }
        }
    }

    /**
     * Draws a 2 px horizontal stroke len long; STROKE is set each time because drawBoxMarker
     * leaves the paint in FILL.
     */
    private void drawLineMarker(float x, float y, float len, int color, Canvas canvas){
        fillPaint.setStyle(Paint.Style.STROKE);
        applyColor(fillPaint, color);
        fillPaint.setStrokeWidth(2);
        canvas.drawLine(x, y, x + len, y, fillPaint);
        fillPaint.setShader(null);
    }

    /**
     * Passes one point at the middle of the marker span to the inherited drawMarkers.
     */
    private void drawBoxMarker(float x, float y, float len, int color, Canvas canvas){
        applyColor(fillPaint, color);
        fillPaint.setStyle(Paint.Style.FILL);

        ArrayList<PointF> points = new ArrayList<PointF>();
        points.add(new PointF(len / 2.0f + x, y));
        drawMarkers(canvas, points, fillPaint);
        fillPaint.setShader(null);
    }

    /**
     * Writes each series' c() text in the text column, with the same ordering and reversal rule as
     * drawLegendEntries and the same ellipsis shortening as the category layout.
     */
    private void drawCategoryLabels(org.apache.poi.ssf.a.g rowOrCellInfo, org.apache.poi.ssf.a.g pivotInfo, float x,
                                    float y, float width, float height, Canvas canvas){
        u legendRef = null;
        ArrayList<u> values = rowOrCellInfo.e();
        ArrayList<u> pivotValues = null;
        if (pivotInfo != null){
            pivotValues = pivotInfo.e();
        }
        ArrayList<u> allLegendEntries = new ArrayList<u>();
        allLegendEntries.addAll(values);
        if (pivotValues != null){
            allLegendEntries.addAll(pivotValues);
        }
        int valueSize = allLegendEntries.size();
        float xprev = 0.05f * width;
        float yprev = 0.05f * height;
        float colWidth = 0.3f * width;
        float margin = 0.05f * width;
        float col2X = x + (xprev + (colWidth + margin));
        float col2Y = y + yprev;
        float col2Height = 0.90f * height / valueSize;
        float col2Width = 0.59999996f * width;

        applyColor(textPaint, Color.BLACK);
        for (int i = 0; i < valueSize; ++i){

            if (rowOrCellInfo instanceof p && ((p) rowOrCellInfo).J()){
                legendRef = allLegendEntries.get(valueSize - i - 1);
            } else{
                legendRef = allLegendEntries.get(i);
            }

            String text = legendRef.c();

            // Shorten the label with an ellipsis until it fits the column
            int width1 = textMeasurer.measureTextWidth(text, textPaint.getTextSize());
            if (width1 > col2Width && text.length() > 1){
                while (width1 > col2Width && text.length() > 1){
                    text = text.substring(0, text.length() - 1);
                    width1 = textMeasurer.measureTextWidth(text + "...", textPaint.getTextSize());
                }
                text = text + "...";
            }

            float yCur = col2Y + i * col2Height + col2Height / 2;

            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int scaledHeight = Math.abs(bounds.height());

            canvas.drawText(text, col2X, yCur + scaledHeight / 2, textPaint);
        }
    }

    /**
     * A null object counts as disabled.
     */
    private static boolean isEnabled(m fm){
        return fm != null && fm.e();
    }
}
