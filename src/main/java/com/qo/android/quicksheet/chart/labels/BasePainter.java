/*
 * Base for the chart painters: holds the chart, the axis layout and the scale, and gives
 * subclasses marker and label drawing plus series color resolution. The constructor stores the
 * chart and scale, then the layout, then calls the subclass's initPaint, so initPaint can use all
 * three but runs before the subclass constructor body. linePaint, gridPaint and textMeasurer are
 * static and shared by every painter, and each new painter resets both paints. An optional shader
 * changes how applyColor colors every paint passed to it.
 */
package com.qo.android.quicksheet.chart.labels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import com.qo.android.quicksheet.utils.TextMeasurer;

import java.math.BigDecimal;
import java.text.Format;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.ssf.a.l;
import org.apache.poi.ssf.a.o;
import org.apache.poi.ssf.a.u;

public abstract class BasePainter
{
    /**
     * -1 means unset; resolveIndex then uses the layout's largest category count.
     */
    private int seriesIndex = -1;

    protected static int gridColor;
    static
    {
        gridColor = Color.rgb(132, 130, 132);
    }

    protected static Paint linePaint = new Paint();
    protected static Paint gridPaint = new Paint();
    protected static TextMeasurer textMeasurer = new TextMeasurer();

    protected org.apache.poi.ssf.a.g chart;
    protected AxisLayout model;
    protected float scale;

    private Shader shader;

    public BasePainter(AxisLayout model, org.apache.poi.ssf.a.g graphic, float scale)
    {
        this(graphic, scale);
        this.model = model;
        initPaint(scale);

        linePaint.setColor(Color.BLACK);
        linePaint.setAntiAlias(false);
        linePaint.setStyle(Paint.Style.STROKE);

        gridPaint.setAntiAlias(false);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Copies the layout, chart and scale and runs initPaint again, so the copy builds its own
     * paints.
     */
    public BasePainter(BasePainter basePainter)
    {
        this(basePainter.model, basePainter.chart, basePainter.scale);
    }

    private BasePainter(org.apache.poi.ssf.a.g graphic, float scale)
    {
        this.chart = graphic;
        this.scale = scale;
    }

    protected abstract void initPaint(float scale);

    protected final void drawMarkers(Canvas canvas, ArrayList<PointF> points, Paint paint)
    {
        /* Markers are filled always */
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);

        for (PointF point : points)
        {
            if (point != null)
            {
                // A square of side 4 times the scale, centered on the point; sort keeps the edges
                // ordered even for a negative scale.
                RectF oval = new RectF(point.x - scale * 4.0f / 2, point.y
                                       - scale * 4.0f / 2,
                                       point.x + scale * 4.0f / 2, point.y
                                       + scale * 4.0f / 2);
                oval.sort();
                canvas.drawRect(oval, paint);
            }
        }

        // Restores the caller's style, since the paint belongs to the caller.
        paint.setStyle(style);
    }

    private static boolean isValidRgb(int[] rgb)
    {
        return rgb != null && rgb.length == 3;
    }

    protected final float getScale()
    {
        return scale;
    }

    protected final AxisLayout getModel()
    {
        return model;
    }

    public final void setSeriesIndex(int value)
    {
        seriesIndex = value;
    }

    protected final int resolveIndex()
    {
        return seriesIndex == -1 ? model.getMaxCategoryCount() : seriesIndex;
    }

    protected final int getSeriesCount()
    {
        return model.getSeriesCount();
    }

    protected final double getValue(int index)
    {
        return model.getMaxValueAt(index);
    }

    protected final double getAbsoluteValue(int index)
    {
        return model.getMinValueAt(index);
    }

    public final int resolveFillColor(int index, u doc, boolean performChange)
    {
        int vertical;
        // doc.r() replaces the index for the base color only when it is not -1 and performChange
        // is set.
        if (doc.r() != -1 && performChange)
        {
            vertical = doc.r();
        }
        else
        {
            vertical = index;
        }
        int[] c = doc.b(vertical);
        int backColor = Color.rgb(c[0], c[1], c[2]);
        org.apache.poi.ssf.a.b unspecified = doc.i();
        org.apache.poi.ssf.a.b specified = doc.d(index);
        // A format from doc.d(index) takes precedence over doc.i(). The base color stays when
        // neither exists, when a() is true, or when the RGB array does not have three entries.
        unspecified = (specified != null) ? specified : unspecified;
        boolean empty = unspecified == null || unspecified.a();
        if (!empty)
        {
            int[] color = unspecified.b();
            if (isValidRgb(color))
            {
                backColor = Color.rgb(color[0], color[1], color[2]);
            }
        }
        return backColor;
    }

    public final int resolveBorderColor(int index, u doc)
    {
        o format = doc.u();
        int vertical;
        // Unlike resolveFillColor, doc.r() is used whenever it is not -1.
        if (doc.r() == -1)
        {
            vertical = index;
        }
        else
        {
            vertical = doc.r();
        }
        int[] c = doc.b(vertical);
        int lineColor = Color.rgb(c[0], c[1], c[2]);
        // The base color is kept when there is no format or color, when f() is 5, or when h() is
        // true.
        boolean bool = format == null || format.e() == null
                       || format.f() == 5
                       || format.h();
        if (!bool)
        {
            int[] color = format.e();
            if (isValidRgb(color))
            {
                lineColor = Color.rgb(color[0], color[1], color[2]);
            }
        }
        return lineColor;
    }

    public static int toRgb(int index, u doc)
    {
        int[] c = doc.b(index);
        return Color.rgb(c[0], c[1], c[2]);
    }

    /**
     * Adds absolute values for indices 0 to doc.b() minus 1 and skips missing ones: 3, -2 and a
     * gap give 5.
     */
    public static double sumAbsoluteValues(u doc)
    {
        double total = 0.0d;
        Map<Integer, Double> cache = doc.l();
        for (int i = 0; i < doc.b(); i++)
        {
            if (cache.get(i) != null)
            {
                total += Math.abs(cache.get(i));
            }
        }
        return total;
    }

    public final ArrayList<String> buildLabels(u doc)
    {
        ArrayList<String> labels = null;
        l borders = doc.q();
        if (borders == null)
        {
            // Returns null when doc.q() is null; otherwise returns one string per index, empty
            // when no part applies.
            return labels;
        }
        double total = sumAbsoluteValues(doc);
        if (total == 0)
        {
            // A zero total becomes 1 so the percentages below never divide by zero.
            total = 1;
        }
        Map<Integer, Double> cache = doc.l();
        String[] categories;
        if ((chart instanceof org.apache.poi.ssf.a.d && !(chart instanceof org.apache.poi.ssf.a.i)))
        {
            categories = model.getValueLabels();
        }
        else
        {
            categories = model.getCategoryLabels();
        }
        short length = doc.b();
        int series = 1;
        if (categories != null)
        {
            // Integer division: 6 categories over 3 points give 2, so point i takes category i +
            // 1.
            series = (length != 0) ? categories.length / length : categories.length;
        }
        labels = new ArrayList<String>();
        for (int i = 0; i < length; i++)
        {
            String name = "";
            // Up to four parts are joined with ", " in this order: doc.c(), the category, the
            // formatted value and the percentage, each switched by its own flag.
            if (borders.g() && doc.c() != null)
            {
                name = name + doc.c();
            }
            if (borders.f() && categories != null && i + series - 1 < categories.length)
            {
                if (!name.equals(""))
                {
                    name = name + ", ";
                }
                name = name + categories[i + series - 1];
            }
            if (borders.b() && cache.get(i) != null)
            {
                if (!name.equals(""))
                {
                    name = name + ", ";
                }
                HSSFDataFormatter formatter = new HSSFDataFormatter();
                Format fmt = formatter.a(cache.get(i), 0, doc.n(), Locale.getDefault());
                name = name + (fmt != null ? fmt.format(cache.get(i)) : cache.get(i));
            }
            if (borders.e() && cache.get(i) != null)
            {
                // Rounded up to one decimal, then to a whole number: 1 out of 3 gives 33.333, then
                // 33.4, then 33%.
                double result = (cache.get(i)) * 100 / total;
                BigDecimal bDec = new BigDecimal(result);
                bDec = bDec.setScale(1, BigDecimal.ROUND_CEILING);
                if (!name.equals(""))
                {
                    name = name + ", ";
                }
                name = name + Math.round(bDec.doubleValue()) + "%";
            }
            labels.add(name);
        }
        return labels;
    }

    protected final void drawLabel(Canvas canvas, PointF point, String label, int alignment)
    {
        TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        applyColor(labelPaint, Color.BLACK);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        // A fresh paint each call, fixed at 8 times the scale.
        float textSize = 8.0f * scale;
        labelPaint.setTextSize(textSize);

        float xPos = point.x;
        float yPos;
        // Alignment 1 centers the text with its baseline 3 scaled units above the point. 43
        // centers it with the baseline half the text size below. Any other value starts it 3
        // scaled units to the right.
        if (alignment == 1)
        {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            yPos = point.y - 3 * scale;
        }
        else if (alignment == 43)
        {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            yPos = point.y + (textSize / 2);
        }
        else
        {
            labelPaint.setTextAlign(Paint.Align.LEFT);
            xPos = xPos + 3 * scale;
            yPos = point.y + (textSize / 2);
        }

        canvas.drawText(label, xPos, yPos, labelPaint);
        labelPaint.setShader(null);
    }

    public void setShader(Shader shader)
    {
        this.shader = shader;
    }

    public final void applyColor(Paint paint, int color)
    {
        if (shader == null)
        {
            paint.setColor(color);
            paint.setShader(null);
        }
        else
        {
            // Tint the shader with the color
            Shader shaderB = new LinearGradient(0, 0, 1, 1, color, color, Shader.TileMode.CLAMP);
            // SRC_IN keeps the painter shader's alpha and replaces its colors with the given one;
            // the paint's plain color is left unchanged.
            ComposeShader composeShader =
                new ComposeShader(shader, shaderB, PorterDuff.Mode.SRC_IN);
            paint.setShader(composeShader);
        }
    }
}
