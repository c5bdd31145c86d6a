/*
 * Turns chart models into drawings, either by recording them into a Picture sized from the chart's
 * cell span and the zoom, or by drawing them directly onto a given canvas at a given origin. Both
 * paths first check that the model is a v, then pick a renderer by model type in createRenderer
 * and let it draw, and neither passes on an error to the caller. The clip rectangle and background
 * paint are static, so every painter instance writes to the same objects.
 */
package com.qo.android.quicksheet.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Shader;

import com.qo.android.quickcommon.zoom.ZoomLevels;
import com.qo.android.quicksheet.chart.ChartSize;
import com.qo.android.quicksheet.chart.labels.ChartRenderer;
import com.qo.logger.Logger2;

import org.apache.poi.ssf.a.a;
import org.apache.poi.ssf.a.d;
import org.apache.poi.ssf.a.e;
import org.apache.poi.ssf.a.g;
import org.apache.poi.ssf.a.i;
import org.apache.poi.ssf.a.j;
import org.apache.poi.ssf.a.n;
import org.apache.poi.ssf.a.q;
import org.apache.poi.ssf.a.r;
import org.apache.poi.ssf.a.t;
import org.apache.poi.ssf.a.v;

/**
 * Draws chart models into pictures or onto canvases.
 */
public final class ChartPainter {

    /**
     * Shared across instances; only right and bottom are written, so left and top stay 0.
     */
    private static final Rect clipRect = new Rect();

    private static final Paint backgroundPaint = new Paint();
    private ZoomLevels zoom;

    public ChartPainter(ZoomLevels zoom) {
        super();
        this.zoom = zoom;
    }

    /**
     * Returns null for models that are not v, and also when a failure other than OutOfMemoryError
     * happens before recording completes.
     */
    public final Picture createPicture(g chartModel) {
        Picture picture = null;
        if (chartModel instanceof v) {
            Picture buffer = new Picture();
            try {
                Canvas canvas;
                // Column and row spans from ChartSize are multiplied by the zoom to give the
                // picture size in pixels.
                int width = (int) (new ChartSize(chartModel).getColumn() * getZoomScale());
                int height = (int) (new ChartSize(chartModel).getRow() * getZoomScale());
                canvas = buffer.beginRecording(width, height);
                clipRect.right = width;
                clipRect.bottom = height;
                backgroundPaint.setColor(Color.WHITE);
                canvas.drawRect(clipRect, backgroundPaint);
                ChartRenderer renderer = createRenderer(chartModel, getZoomScale());
                if (renderer != null) {
                    boolean drawChartframe = true;
                    // Pie models of types q and r are drawn without a chart frame.
                    drawChartframe = !(chartModel instanceof q || chartModel instanceof r);
                    renderer.drawChart(canvas, drawChartframe);
                }
                picture = buffer;
            } catch (Throwable e) {
                // On OutOfMemoryError, whatever was recorded so far is kept and returned; other
                // failures are logged and leave picture null.
                if (e instanceof OutOfMemoryError) {
                    picture = buffer;
                } else {
                    Logger2.error(e.getMessage(), e);
                }
            }
            // Recording is ended only for a picture that will be returned.
            if(picture != null) { 
                picture.endRecording();
          }
        }
        return picture;
    }

    /**
     * The first matching instanceof check wins, so the order decides the renderer for a model that
     * matches more than one type. Models of any other type get null, which both drawing paths
     * check before drawing.
     */
    public static ChartRenderer createRenderer(g chartModel, float displaySizeRelation) {
        ChartRenderer renderer = null;
        if (chartModel instanceof i) {
            renderer = new ColumnRenderer((i) chartModel, displaySizeRelation);
        } else if (chartModel instanceof d) {
            renderer = new BarRenderer((d) chartModel, displaySizeRelation);
        } else if (chartModel instanceof n) {
            renderer = new LineRenderer((n) chartModel, displaySizeRelation);
        } else if (chartModel instanceof a) {
            renderer = new AreaRenderer((a) chartModel, displaySizeRelation);
        } else if (chartModel instanceof t) {
            renderer = new LineChartRenderer((t) chartModel, displaySizeRelation);
        } else if (chartModel instanceof j) {
            renderer = new DoughnutRenderer((j) chartModel, displaySizeRelation);
        } else if (chartModel instanceof q) {
            renderer = new ExplodedPieRenderer((q) chartModel, displaySizeRelation);
        } else if (chartModel instanceof e) {
            renderer = new StackedBarRenderer((e) chartModel, displaySizeRelation);
        }
        else if (chartModel instanceof r) {
            renderer = new PieChartRenderer((r) chartModel, displaySizeRelation);
        }
        return renderer;
    }

    /**
     * Draws at scale 1 with the origin moved to the top-left of canvasRect. Frames are also left
     * out for models of type j, and the given shader is handed to the renderer before it draws.
     */
    public static void drawChart(g chartModel, Canvas canvas, Rect canvasRect, Shader ca) {
        if (chartModel instanceof v) {
            int saveState = canvas.save();
            canvas.translate(canvasRect.left, canvasRect.top);
            try {
                ChartRenderer renderer = createRenderer(chartModel, 1f);
                boolean drawChartframe  = true;
                drawChartframe = !(chartModel instanceof j || chartModel instanceof q || chartModel instanceof r);
                if (renderer != null) {
                    renderer.setShader(ca);
                    renderer.drawChart(canvas, drawChartframe);
                }
            } catch (Throwable e) {
                if (e instanceof OutOfMemoryError) {
                } else {
                    Logger2.error(e.getMessage(), e);
                }
            }
            // Restoring to the saved count undoes the translation even when drawing threw, because
            // the error is caught above.
            canvas.restoreToCount(saveState);
        }

    }

    /**
     * With no zoom levels set, charts are drawn at scale 1.
     */
    private float getZoomScale() {
        return zoom != null ? zoom.getZoom() : 1f;
    }

}
