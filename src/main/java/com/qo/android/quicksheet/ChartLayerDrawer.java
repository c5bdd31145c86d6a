/*
 * Paints three overlay layers in a fixed order: pictures from getPictureList as bitmaps, shapes
 * from getShapeList through a ShapeRenderer, and drawing objects from getDrawingList as Pictures
 * built by a ChartPainter. Every position is a sheet pixel from the column and row starts, minus
 * the scroll offsets. setSheet must precede any draw, and setZoom must precede any draw that
 * builds a drawing Picture. Bitmaps are cached by the picture object's hash code, and drawing
 * Pictures and their rects are cached in a PictureCache by the drawing's hash code. The drawing
 * flag decides whether a pass may write to that PictureCache.
 */
package com.qo.android.quicksheet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;

import com.qo.android.quickcommon.zoom.ZoomLevels;
import com.qo.android.quicksheet.chart.PictureCache;
import com.qo.android.quicksheet.chart.factory.ChartFactory;
import com.qo.android.quicksheet.chart.renderer.ChartPainter;
import com.qo.android.quicksheet.drawing.DrawingPosition;
import com.qo.android.quicksheet.shapes.render.ShapeRenderer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ssf.a.g;
import org.apache.poi.ssf.l;
import org.apache.poi.ssf.n;
import org.apache.poi.xssf.usermodel.XPOIShape;
import org.apache.poi.xssf.usermodel.PictureData;

/**
 * Draws the pictures, shapes and drawing objects of the current sheet over the cell grid.
 */
public final class ChartLayerDrawer {

    private SheetInputController sheet;
    private ChartPainter chartDrawer;
    private ShapeRenderer shapeRenderer;
    /**
     * Keyed by the picture's hashCode. A null result is stored as well, so containsKey stays true
     * and that picture is not recomputed until clearCaches.
     */
    private final Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    private PictureCache pictureCache = new PictureCache();
    /**
     * Read by drawObjects and makeRect: pictureCache receives new Pictures and rects only while
     * this is true. draw() sets it for its pass, and drawAt() clears it for its own pass.
     */
    private boolean drawing = false;
    private Paint paint = new Paint();

    public void setZoom(ZoomLevels zoomLevel) {
        // Each zoom change replaces the painter. Cached Pictures stay until their size drifts by
        // more than 2 px or they are invalidated.
        chartDrawer = new ChartPainter(zoomLevel);
    }

    public void setSheet(SheetInputController inputSheet) {
        this.sheet = inputSheet;
    }

    public void draw(Canvas canvas) {

        drawing = true;

        int xStart = sheet.getHorizontalScrollOffset();
        int yStart = sheet.getVerticalScrollOffset();

        drawObjects(canvas, xStart, yStart);

        drawing = false;
    }

    /**
     * Renders at an explicit origin instead of the scroll offsets, with cache writes off for the
     * pass. The flag is left true afterwards.
     */
    public void drawAt(Canvas canvas, int newX, int newY) {
        drawing = false;
        drawObjects(canvas, newX, newY);
        drawing = true;
    }

    private void drawObjects(Canvas canvas, int xStart, int yStart) {
        List<l> chartList = sheet.getPictureList();

        if ((chartList != null) && (chartList.size() != 0)) {

            for (l chart : chartList) {
                // Each anchor is a cell plus an offset inside it: o and p are the start column and
                // row with offsets s and t, and q and r are the end column and row with offsets u
                // and v.
                long startX = sheet.columnStartPixel(chart.o());
                long colWidth = sheet.columnStartPixel(chart.o() + 1) - startX;
                float scale = sheet.getZoomScale() * 0.9f;
                // PictureData offsets are divided by 12700, truncated, then scaled by zoom*0.9;
                // for example, s()=127000 at zoom 1.0 gives 10*0.9=9 px. Other pictures take
                // s()/1000 of the cell width, so 500 in a 64 px column gives 32 px.
                long width = (chart instanceof PictureData) ? (int) ((int) (chart.s() / 12700.0f) * scale)
                                : colWidth * chart.s() / 1000;
                long startY = sheet.rowStartPixel(chart.p());
                long rowHeight = sheet.rowStartPixel(chart.p() + 1) - startY;
                long height = (chart instanceof PictureData) ? (int) ((int) (chart.t() / 12700.0f) * scale)
                                : rowHeight * chart.t() / 1000;
                long startX2 = sheet.columnStartPixel(chart.q());
                long colWidth2 = sheet.columnStartPixel(chart.q() + 1) - startX2;
                long width2 = (chart instanceof PictureData) ? (int) ((int) (chart.u() / 12700.0f) * scale)
                                : colWidth2 * chart.u() / 1000;
                long startY2 = sheet.rowStartPixel(chart.r());
                long rowHeight2 = sheet.rowStartPixel(chart.r() + 1) - startY2;
                long height2 = (chart instanceof PictureData) ? (int) (scale * (int) (chart.v() / 12700.0f))
                                : chart.v() * rowHeight2 / 1000;

                // Each edge is the cell's start pixel plus the offset, minus the scroll offset.
                // sort() then swaps reversed edges so the rect is never inverted.
                int left = (int) (startX - xStart + width);
                int top = (int) (startY - yStart + height);
                int right = (int) (startX2 - xStart + width2);
                int bottom = (int) (startY2 - yStart + height2);

                Rect rect = new Rect(left, top, right, bottom);
                rect.sort();

                // Pictures wholly outside the viewport are skipped before any bitmap work, so
                // their bitmaps are not created in this pass.
                if (isOffscreen(rect.left, rect.top, rect.right, rect.bottom)) {
                    continue;
                }
                int hashCode = chart.hashCode();

                Bitmap bitmapImage = null;

                if (bitmapCache.containsKey(hashCode)) {
                    bitmapImage = bitmapCache.get(hashCode);
                } else {
                    // Built once per hash code from chart.b() through a.a, and kept until
                    // clearCaches.
                    bitmapImage = android.support.v4.content.a.a(chart.b(), null, 1);
                    bitmapCache.put(hashCode, bitmapImage);
                }

                if (bitmapImage != null) {
                    // A null source rect stretches the whole bitmap into rect.
                    canvas.drawBitmap(bitmapImage, null, rect, paint);
                }
            }
        }

        // Draw shapes
        List<n> imageList = sheet.getShapeList();

        if (imageList != null) {
            for (n img : imageList) {
                long startX = sheet.columnStartPixel(img.o());
                long colWidth = sheet.columnStartPixel(img.o() + 1) - startX;
                // Non-XPOIShape shapes measure vertical offsets in 1/256 of the row height, so
                // t()=128 in a 20 px row gives 10 px. Horizontal offsets stay in 1/1000 of the
                // column width.
                float scale = sheet.getZoomScale() * 0.9f;
                long width =
                                (img instanceof XPOIShape) ? (int) ((int) (img.s() / 12700.0f) * scale)
                                                : colWidth * img.s() / 1000;
                long startY = sheet.rowStartPixel(img.p());
                int rowHeight = sheet.rowStartPixel(img.p() + 1) - (int) startY;
                long height =
                                img instanceof XPOIShape ? (int) ((int) (img.t() / 12700.0f) * scale)
                                                : rowHeight * img.t() / 256;
                long startX2 = sheet.columnStartPixel(img.q());
                int colWidth2 = sheet.columnStartPixel(img.q() + 1) - (int) startX2;
                long width2 = (img instanceof XPOIShape) ? (int) ((int) (img.u() / 12700.0f) * scale)
                                : colWidth2 * img.u() / 1000;
                long startY2 = sheet.rowStartPixel(img.r());
                int rowHeight2 = sheet.rowStartPixel(img.r() + 1) - (int) startY2;
                long height2 =
                                img instanceof XPOIShape ? (int) (scale * (int) (img.v() / 12700.0f))
                                                : rowHeight2 * img.v() / 256;

                // When start and end share both cell and offset, the end reuses the start offset,
                // giving a zero-width rect; the next check does the same for height.
                if (img.o() == img.q() && img.s() == img.u()) {
                    width2 = width;
                }
                if (img.p() == img.r() && img.t() == img.v()) {
                    height2 = height;
                }

                Rect rect =
                                new Rect((int) (startX - xStart + width), (int) (startY - yStart
                                                + height), (int) (startX2 - xStart + width2),
                                                (int) (startY2 - yStart + height2));
                rect.sort();

                // Created lazily with the sheet current at that moment and then reused, so a later
                // setSheet does not replace it.
                if (shapeRenderer == null) {
                    shapeRenderer = new ShapeRenderer(sheet);
                }

                // Unlike pictures, shapes are not checked against the viewport; every shape goes
                // to the renderer.
                shapeRenderer.draw(img, rect, canvas);
            }
        }

        // Draw the remaining drawing objects

        List<g> drawingList = sheet.getDrawingList();

        if ((drawingList != null) && (drawingList.size() != 0)) {

            for (g drawing : drawingList) {

                // Skips null entries, charts whose second chart is of an unsupported type, and
                // drawings for which D() or am_() is true.
                if ((((drawing != null) && (drawing.x() != null) && ChartFactory
                                .isUnsupported(drawing.x().j())) || (drawing == null))
                                || drawing.D() || drawing.am_()) {
                    continue;
                }

                SheetController2 container = sheet.getSheetModel();
                int tabID = container.getActiveSheetIndex();
                int drawingId = drawing.hashCode();

                // Corners come from a.c and a.d for the active sheet and this drawing's hash code,
                // in the same sheet pixels as the scroll offsets.
                final DrawingPosition topLeft =
                                android.support.v4.content.a.c(container, tabID, drawingId);
                final DrawingPosition bottomRight =
                                android.support.v4.content.a.d(container, tabID, drawingId);

                int left = topLeft.getX() - xStart;
                int top = topLeft.getY() - yStart;
                int right = bottomRight.getX() - xStart;
                int bottom = bottomRight.getY() - yStart;

                // The on-screen size divided by zoom goes to a and b; for example, 200 px at zoom
                // 2.0 gives 100. This happens for every drawing not skipped, before the visibility
                // test.
                final float zoomScale = container.getZoomManager().getZoom();
                drawing.a((int) ((right - left) / zoomScale));
                drawing.b((int) ((bottom - top) / zoomScale));

                // Drawing rects are not sorted, so reversed edges fail overlaps and are neither
                // painted nor recorded.
                if (overlaps(left, top, right, bottom)
                                && !isOffscreen(left, top, right, bottom)) {

                    Picture picture = pictureCache.getPicture(drawingId);

                    // Rebuilds when nothing is cached or when the cached width or height differs
                    // from the rect's by more than 2 px. For example, a 100x50 Picture is rebuilt
                    // for a 103x50 rect and reused for a 102x50 one.
                    boolean doAdd =
                                    picture == null
                                                    || ((picture == null) ? true : Math.abs(picture
                                                                    .getHeight() - Math.abs(bottom - top)) > 2)
                                                    || ((picture == null) ? true : Math.abs(picture
                                                                    .getWidth() - Math.abs(right
                                                                    - left)) > 2);

                    if (doAdd) {
                        picture = chartDrawer.createPicture(drawing);

                        // Stored only during a draw() pass; a drawAt pass uses the new Picture
                        // once without caching it.
                        if (picture != null && this.drawing) {
                            pictureCache.put(drawingId, picture, null);
                        }
                    }

                    if (picture != null) {
                        // drawPicture scales the Picture into the rect, which makeRect also
                        // records during draw().
                        canvas.drawPicture(picture, makeRect(drawingId, left, top, right, bottom));
                    }
                } else if (overlaps(left, top, right, bottom)
                                && pictureCache.contains(drawingId)) {
                    makeRect(drawingId, left, top, right, bottom);
                }
            }
        }
    }

    private Rect makeRect(int drawingId, int left, int top, int right, int bottom) {
        Rect rect = new Rect(left, top, right, bottom);
        if (drawing) {
            pictureCache.setRect(drawingId, rect);
        }
        return rect;
    }

    /**
     * Non-empty test: both width and height must be strictly positive.
     */
    private static boolean overlaps(int left, int top, int right, int bottom) {
        return left < right && top < bottom;
    }

    /**
     * Touching an edge counts as on-screen, so right == 0 or left == viewport width is not
     * off-screen.
     */
    private boolean isOffscreen(int left, int top, int right, int bottom) {

        return (left > sheet.getViewportWidth()) || (right < 0)
                        || (top > sheet.getViewportHeight()) || (bottom < 0);
    }

    public void reset() {
        clearCaches();
    }

    /**
     * Both caches are refilled on the next draw of the items that are still listed.
     */
    public void clearCaches() {
        bitmapCache.clear();
        pictureCache.clear();
    }

    /**
     * Uses the same hashCode key as drawObjects, so this drawing's Picture is rebuilt on its next
     * visible draw. A null argument is ignored.
     */
    public void invalidateShape(g drawingToInvalidate) {
        if (drawingToInvalidate != null) {
            int hashCode = drawingToInvalidate.hashCode();

            pictureCache.remove(hashCode);
        }
    }

    /**
     * Only pictureCache is touched; any bitmap cached under the same code stays.
     */
    public void invalidatePicture(int chartHashCode) {
        pictureCache.remove(chartHashCode);
    }

    public PictureCache getPictureCache() {
        return pictureCache;
    }

}
