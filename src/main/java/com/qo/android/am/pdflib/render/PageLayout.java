/*
 * Lays out a PDF document's pages along one axis, either vertical or horizontal as chosen by flag
 * 0x20000, at a zoom scale. It keeps an off-screen RGB_565 bitmap of the viewport and repaints
 * only its dirty regions, mostly on a background thread. In page mode each page's position comes
 * from unscaled sizes cached in pageRects and scaled by scaleX/baseDpiX. In reflow mode
 * (fixedZoom, entered through applyLayout) the current page becomes one long slot filled with
 * LayoutItems built from reflowed columns. scrollTo shifts the pixels already painted, records
 * newly exposed strips in dirtyRects, paints placeholders and borders, copies the bitmap to the
 * caller's canvas and wakes run(), which calls renderPages to draw content into those strips. The
 * constructor starts the render thread, and destroy stops it and frees the bitmap.
 */
package com.qo.android.am.pdflib.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.am.pdflib.layout.Block;
import com.qo.android.am.pdflib.layout.Column;
import com.qo.android.am.pdflib.layout.Glyph;
import com.qo.android.am.pdflib.layout.PathGroup;
import com.qo.android.am.pdflib.layout.GlyphNode;
import com.qo.android.am.pdflib.layout.Sector;
import com.qo.android.am.pdflib.layout.Strip;
import com.qo.android.pdflib.pdf.PdfPageRenderer;

import java.util.Enumeration;
import java.util.Vector;

public final class PageLayout implements Runnable {
    /**
     * Reflow items of the current page, built by applyLayout in column order, with the column
     * index stored in each item; null when the page has not been reflowed.
     */
    private Vector<LayoutItem> layoutItems;

    /**
     * Bit set read by the isXxx helpers: 1 is split, 2 is continuous, 0x10000 is spread mode and
     * 0x20000 is vertical layout.
     */
    private int flags;

    /**
     * Cross-axis placement of pages in vertical page mode: 1 puts the left edge at marginX, 2
     * centres the page, and any other value aligns it to the right.
     */
    private int alignment = 2;

    /**
     * Page rotation in degrees; the drawing code handles 0, 90, 180 and 270.
     */
    private int rotation;

    /**
     * 0 is idle, 1 asks the render thread for a pass, and 2 tells it to exit; it is written and
     * waited on under this object's monitor.
     */
    private int renderState;

    /**
     * Set by stopRendering and destroy to make the loops in renderPages stop early; renderPages
     * clears it when a pass starts.
     */
    private boolean cancelled;

    /**
     * Horizontal scale; a length in page units times scaleX divided by baseDpiX gives pixels, so a
     * scale of 150 against a base of 300 draws pages at half size.
     */
    public int scaleX;

    public int scaleY;

    /**
     * Unscaled page rectangles in baseDpi units, indexed by page number from 1 (length is
     * pageCount + 1), each holding its cumulative offset along the layout axis; a null slot means
     * the page has not been measured.
     */
    private XYRect[] pageRects;

    private int pageCount;

    /**
     * Width passed in as pdfWidth; together with sourceHeight it sizes the square bitmap and feeds
     * getFitShortSideZoom.
     */
    private int sourceWidth;

    private int sourceHeight;

    /**
     * Viewport size in pixels, set only by setViewSize.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * Fixed at 300 by the constructor; the divisor in every conversion between page units and
     * pixels.
     */
    public int baseDpiX;

    public int baseDpiY;

    /**
     * Reference zoom: a zoom percentage p becomes the scale baseZoom * p / 10000.
     */
    private int baseZoom;

    /**
     * One-based number of the page the view is anchored to; 0 until setZoomAndPage or applyLayout
     * sets it, and scrollTo does nothing while it is 0.
     */
    private int currentPage;

    /**
     * Number of render objects of the current page already drawn into the bitmap, so that a
     * resumed pass continues from there; 0 forces the page to be drawn from the start.
     */
    private int drawnCount;

    /**
     * Part of the bitmap holding valid pixels in view coordinates; empty after reset, so the next
     * scroll moves no pixels, and the whole view after a finished render pass.
     */
    private XYRect dirtyRect = new XYRect();

    /**
     * Regions of the bitmap, in view coordinates, still waiting for content; the vector also
     * serves as the lock shared by scrollTo and reset.
     */
    private Vector<XYRect> dirtyRects = new Vector<XYRect>();

    /**
     * Smallest and largest page sizes measured so far, in baseDpi units; the fit-zoom methods and
     * updateMargins read them.
     */
    private int minWidth;

    private int maxWidth;

    private int minHeight;

    private int maxHeight;

    /**
     * Size of page 1, used as the estimate for every page whose real size has not been fetched
     * yet.
     */
    private int baseWidth;

    private int baseHeight;

    /**
     * Top-left of the viewport in content pixels; subtracting it turns content coordinates into
     * bitmap coordinates.
     */
    private XYPoint scrollPoint = new XYPoint();

    /**
     * Cached result of getContentSize; 0,0 means stale, and resetScroll sets that.
     */
    private XYPoint contentSize = new XYPoint();

    /**
     * In reflow mode, the extent of the current page's slot along the layout axis in pixels; 0
     * when nothing has been reflowed.
     */
    private int totalSize;

    /**
     * True after applyLayout (reflow mode) and false after setZoomAndPage (page mode).
     */
    private boolean fixedZoom;

    /**
     * Gaps in pixels between and around pages; hasMargins is true when either is positive, which
     * turns on gap painting and page borders.
     */
    private int marginX;

    private int marginY;

    /**
     * Extra pixels subtracted from the available space in the fit-zoom calculations and in
     * cross-axis centring.
     */
    private int inset;

    /**
     * Pixel spacing passed to the reflow; it also sets how far the paging points from
     * getNextItemPoint stay before an item and how far column background bands start left of it.
     */
    private int lineGap = 5;

    private Paint paint;

    private PdfPageRenderer document;

    /**
     * Scale and page at the end of the previous scrollTo; a change in either forces a repaint even
     * when the scroll position is unchanged.
     */
    private int lastScale;

    private int lastPage;

    /**
     * Drawable painted into the gaps between pages; when null the gaps are filled with
     * backgroundColor.
     */
    private Drawable background;

    /**
     * Only stored and returned; the shown drawing code does not read it.
     */
    private int border = 0;

    private Thread renderThread;

    /**
     * Square off-screen bitmap whose side is the larger source dimension, so it fits either
     * orientation; ensureBufferSize can replace it with a larger one.
     */
    public Bitmap buffer;

    private Canvas bufferCanvas;

    private int backgroundColor = 0xff888888;

    /**
     * Receives pdfUpdate(12, 0) after each render pass that completes without cancellation.
     */
    private RenderProgressListener listener;

    /**
     * Paints only the space between pages: a path of the pages' rectangles, each widened by one
     * pixel to cover the border line drawn at its right and bottom edges, is clipped out with
     * DIFFERENCE, and the remaining area gets the drawable or the gap colour. Does nothing when
     * there are no margins.
     */
    private void drawPageGaps(Canvas gc, int firstVisiblePage, int lastRenderedPage) {
        if (hasMargins()) {
            Path bounds = new Path();
            RectF rect2;
            for (int i = firstVisiblePage; i <= lastRenderedPage; i++) {
                rect2 = computePageRect(i, false).toRectF();
                rect2.right += 1;
                rect2.bottom += 1;
                bounds.addRect(rect2, Path.Direction.CW);
            }

            gc.save();
            // The page rectangles are in content coordinates, so the path is shifted by the scroll
            // point to match the bitmap.
            bounds.offset(-scrollPoint.x, -scrollPoint.y);
            gc.clipPath(bounds, Region.Op.DIFFERENCE);
            if (background != null) {
                background.draw(gc);
            } else {
                gc.drawColor(backgroundColor);
            }
            gc.restore();
        }
    }

    private int highlightColor;

    /**
     * Fills the rectangles of up to five pages around the page at the scroll position (page - 2 to
     * page + 2, clamped to 1..pageCount) with highlightColor on the target canvas, on top of the
     * copied bitmap. For example, page 1 of a 3-page document covers pages 1 to 3. A colour of 0
     * turns it off.
     */
    private void drawHighlight(Canvas gc) {
        if (highlightColor != 0) {
            int page = getPageAt(null);
            int first = Math.max(1, page - 2);
            int last = Math.min(pageCount, page + 2);

            Path bounds = new Path();
            RectF rect;
            for (int i = first; i <= last; i++) {
                rect = computePageRect(i, false).toRectF();
                rect.right += 1;
                rect.bottom += 1;
                bounds.addRect(rect, Path.Direction.CW);
            }

            bounds.offset(-scrollPoint.x, -scrollPoint.y);

            Paint pg = new Paint();
            pg.setStyle(Paint.Style.FILL);
            pg.setColor(highlightColor);
            gc.drawPath(bounds, pg);
        }
    }

    /**
     * Draws each visible page's annotation render objects straight onto the given canvas rather
     * than into the bitmap; it returns at once in reflow mode. For a rotated page the canvas is
     * moved to the corner where the page's own origin lands and then rotated, so the objects can
     * draw in unrotated page space.
     */
    public final void drawAllPages(Canvas gc) {
        if (fixedZoom) return;

        Vector<?> objs;
        Paint fg = new Paint();

        RenderContext rc = new RenderContext(gc, fg, null);
        // Clip bounds for the render context: the scaled largest page or 10000 pixels in each
        // direction, whichever is larger.
        XYRect dst = new XYRect(0, 0, Math.max(scaleX * maxWidth / baseDpiX, 10000), Math.max(scaleX * maxHeight / baseDpiX, 10000));

        int firstVisiblePage = findFirstVisiblePage(null);
        int lastPageIndex = findLastPage(firstVisiblePage, null);

        for (int index = firstVisiblePage; index <= lastPageIndex; index++) {
            XYRect bounds = computePageRect(index, false);

            gc.save();
            if (rotation == 0) {
                gc.translate(bounds.x - scrollPoint.x, bounds.y - scrollPoint.y);
            } else if (rotation == 90) {
                // At 90 degrees the page's own origin sits at the rectangle's top-right corner,
                // hence the extra bounds.width before rotating.
                gc.translate(bounds.x + bounds.width - scrollPoint.x, bounds.y - scrollPoint.y);
                gc.rotate(90);
            } else if (rotation == 180) {
                gc.translate(bounds.x + bounds.width - scrollPoint.x, bounds.y + bounds.height - scrollPoint.y);
                gc.rotate(180);
            } else if (rotation == 270) {
                gc.translate(bounds.x - scrollPoint.x, bounds.y + bounds.height - scrollPoint.y);
                gc.rotate(270);
            }

            // Scale and divisor are passed as a pair; the offsets are 0 because the canvas is
            // already at the page origin.
            rc.setTransform(scaleX, baseDpiX, 0, 0, dst, new ColorPair());

            // render page
            objs = document.getPageLayout().getRenderAnnots(index);
            for (int i = 0, total = objs.size(); i < total; i++) {
                RenderObject ro = (RenderObject) objs.elementAt(i);
                ro.draw(rc);
            }

            gc.restore();
        }
    }

    /**
     * Moves the viewport to newPoint and brings the bitmap up to date. Rendering is cancelled
     * first so the thread is not drawing while pixels move. Valid pixels are then shifted by the
     * scroll delta, the newly exposed strips are recorded as dirty, and placeholders and borders
     * are painted. Finally the bitmap goes to mameGC when it is not null, and with refresh true
     * the render thread is woken. newPoint may be changed in place when nearby pages change size.
     */
    public final void scrollTo(Canvas mameGC, XYPoint newPoint, String text, boolean refresh) {
        if (currentPage == 0) return;
        // initialise
        stopRendering();

        synchronized (dirtyRects) {
            // A positive delta means scrolling back toward the origin, so existing content moves
            // right or down in the bitmap.
            int dx = scrollPoint.x - newPoint.x;
            int dy = scrollPoint.y - newPoint.y;

            if (dx != 0 || dy != 0) {
                if (dirtyRect.width != 0 && dirtyRect.height != 0) {
                    XYRect dest = new XYRect(0, 0, viewWidth, viewHeight);
                    if (dirtyRect.width != 0 && dirtyRect.height != 0) {
                        XYRect copyRect = dirtyRect;
                        Rect r1 = copyRect.toRect();
                        Rect r2 = new Rect(r1);
                        r2.offset(dx, dy);
                        // When content moves down, or straight right, it is copied in slices no
                        // wider than the shift, starting from the far edge, so no slice reads
                        // pixels an earlier slice has already overwritten. Example for dx = 30
                        // over x 0..100: 70..100 goes to 100..130, then 40..70 to 70..100, 10..40
                        // to 40..70, and 0..10 to 30..40.
                        if (dy >= 0 && (dy != 0 || dx >= 0)) {
                            if (dy == 0 && dx >= 0) {
                                // copy in horizontal slices
                                r1.left = r1.right;
                                r2.left = r2.right;
                                int x;

                                do {
                                    x = Math.min(dx, (r1.left - copyRect.x));
                                    r1.left = r1.left - x;
                                    r2.left = r2.left - x;

                                    bufferCanvas.drawBitmap(buffer, r1, r2, null);

                                    r1.right = r1.left;
                                    r2.right = r2.left;
                                } while (r1.left > copyRect.x);
                            } else {
                                // copy in vertical slices
                                r1.top = r1.bottom;
                                r2.top = r2.bottom;
                                int y;

                                do {
                                    y = Math.min(dy, (r1.top - copyRect.y));
                                    r1.top = r1.top - y;
                                    r2.top = r2.top - y;

                                    bufferCanvas.drawBitmap(buffer, r1, r2, null);

                                    r1.bottom = r1.top;
                                    r2.bottom = r2.top;
                                } while (r1.top > copyRect.y);
                            }
                        } else {
                            // Content moving up or left is copied in a single call.
                            bufferCanvas.drawBitmap(buffer, r1, r2, null);
                        }
                        // The valid region moves with the content and is clipped to the view; what
                        // falls outside is dropped.
                        dirtyRect.offset(dx, dy);
                        dirtyRect.intersectWith(dest);
                    }

                    // When the valid region sits in a corner of the view, what is left over is
                    // covered by at most a side strip and a full-width strip. Example: a 480x800
                    // view scrolled down by 100 leaves 0,0,480,700 valid, so only the strip
                    // 0,700,480,100 is dirty. The next three branches handle the other three
                    // corners the same way.
                    if (dirtyRect.x == 0 && dirtyRect.y == 0) {
                        dirtyRects.removeAllElements();

                        if (dirtyRect.width < viewWidth) {
                            dirtyRects.addElement(new XYRect(dirtyRect.width, 0,
                                viewWidth - dirtyRect.width, dirtyRect.height));
                        }
                        if (dirtyRect.height < viewHeight) {
                            dirtyRects.addElement(new XYRect(0, dirtyRect.height,
                                viewWidth, viewHeight - dirtyRect.height));
                        }
                    } else if (dirtyRect.x > 0 && dirtyRect.y == 0 && dirtyRect.x + dirtyRect.width == viewWidth) {
                        dirtyRects.removeAllElements();

                        if (dirtyRect.width < viewWidth) {
                            dirtyRects.addElement(new XYRect(0, 0,
                                viewWidth - dirtyRect.width, dirtyRect.height));
                        }
                        if (dirtyRect.height < viewHeight) {
                            dirtyRects.addElement(new XYRect(0, dirtyRect.height,
                                viewWidth, viewHeight - dirtyRect.height));
                        }
                    } else if (dirtyRect.x > 0 && dirtyRect.y > 0 && dirtyRect.x + dirtyRect.width == viewWidth
                        && dirtyRect.y + dirtyRect.height == viewHeight) {
                        dirtyRects.removeAllElements();

                        if (dirtyRect.width < viewWidth) {
                            dirtyRects.addElement(new XYRect(0, dirtyRect.y,
                                viewWidth - dirtyRect.width, dirtyRect.height));
                        }
                        if (dirtyRect.height < viewHeight) {
                            dirtyRects.addElement(new XYRect(0, 0,
                                viewWidth, viewHeight - dirtyRect.height));
                        }
                    } else if (dirtyRect.x == 0 && dirtyRect.y > 0 && dirtyRect.y + dirtyRect.height == viewHeight) {
                        dirtyRects.removeAllElements();
                        if (dirtyRect.width < viewWidth) {
                            dirtyRects.addElement(new XYRect(dirtyRect.width, dirtyRect.y,
                                viewWidth - dirtyRect.width, dirtyRect.height));
                        }
                        if (dirtyRect.height < viewHeight) {
                            dirtyRects.addElement(new XYRect(0, 0,
                                viewWidth, viewHeight - dirtyRect.height));
                        }
                    } else {
                        Enumeration<XYRect> dirty = dirtyRects.elements();
                        while (dirty.hasMoreElements()) {
                            XYRect d = (XYRect) dirty.nextElement();
                            d.offset(dx, dy);
                            d.intersectWith(dest);
                        }

                        if (dx < 0) {
                            dirtyRects.addElement(new XYRect(viewWidth + dx, 0, -dx, viewHeight));
                        } else if (dx > 0) {
                            dirtyRects.addElement(new XYRect(0, 0, dx, viewHeight));
                        }

                        if (dy < 0) {
                            dirtyRects.addElement(new XYRect(0, viewHeight + dy, viewWidth, -dy));
                        } else if (dy > 0) {
                            dirtyRects.addElement(new XYRect(0, 0, viewWidth, dy));
                        }
                    }
                }
            }

            scrollPoint.y = newPoint.y;
            scrollPoint.x = newPoint.x;

            XYRect oldPageRect, currentRect;
            int deltaX = 0, deltaY = 0;
            // Re-measures the real sizes of the pages near the anchor page (check = true). Any
            // change can move the anchor page, and the difference is then applied to the scroll so
            // the page keeps its place on screen.
            int page = getPageAt(null);
            oldPageRect = computePageRect(page, false);
            int first = Math.max(1, page - 2);
            int last = Math.min(pageCount, page + 2);

            for (int index = first; index <= last; index++) {
                computePageRect(index, true);
            }

            currentRect = computePageRect(page, false);

            if (isVertical()) {
                deltaY = currentRect.y - oldPageRect.y;
                // A page shorter than the view is centred, so half its change in size is also
                // compensated. Example: y goes from 1000 to 1050 and height from 600 to 700 with
                // an 800-pixel view, giving 50 - (600 - 700) / 2 = 100.
                if ((oldPageRect.height != currentRect.height) && oldPageRect.height < viewHeight) {
                    deltaY -= (oldPageRect.height - currentRect.height) / 2;
                }
            } else {
                deltaX = currentRect.x - oldPageRect.x;
                if ((oldPageRect.width != currentRect.width) && oldPageRect.width < viewWidth) {
                    deltaX -= (oldPageRect.width - currentRect.width) / 2;
                }
            }

            // The scroll had to be corrected, so every pixel in the bitmap is now wrong;
            // reset(true) makes the whole view dirty. newPoint is updated too so the caller sees
            // the corrected position.
            if (deltaX != 0 || deltaY != 0) {
                scrollPoint.x += deltaX;
                scrollPoint.y += deltaY;
                newPoint.x += deltaX;
                newPoint.y += deltaY;
                reset(true);
            }

            // Repaints only when something is dirty and the position, scale, page or progress has
            // changed.
            if (dirtyRects.size() > 0 && (dx != 0 || dy != 0 || scaleX != lastScale
                || currentPage != lastPage || drawnCount == 0 || deltaX != 0 || deltaY != 0)) {

                // Placeholders or cached bitmaps are about to be painted over the pages, so the
                // progressive drawing of the current page starts again.
                drawnCount = 0;
                int firstVisiblePage = findFirstVisiblePage(null);
                int lastPageIndex = findLastPage(firstVisiblePage, null);
                drawPageGaps(bufferCanvas, firstVisiblePage, lastPageIndex);

                for (int index = firstVisiblePage; index <= lastPageIndex; index++) {
                    boolean isCurrent = (index == currentPage);
                    XYRect bounds = computePageRect(index, false);

                    drawPage(bufferCanvas, bounds, index, text);
                    Canvas gc = bufferCanvas;

                    // Frames each page in black if it is the current page, otherwise dark grey,
                    // then draws a half-transparent shadow along the left, right and a three-line
                    // bottom edge that starts three pixels below the top.
                    if (hasMargins()) {
                        // draw border
                        Paint fg = new Paint();
                        gc.save();
                        gc.translate(-scrollPoint.x, -scrollPoint.y);
                        fg.setColor(isCurrent ? 0xFF000000 : 0xFF444444);

                        // Right and bottom edges are inclusive, which is why drawPageGaps widens
                        // each page rectangle by one pixel.
                        int x = bounds.x + bounds.width;
                        int y = bounds.y + bounds.height;

                        // top
                        gc.drawLine(bounds.x, bounds.y, x, bounds.y, fg);

                        // right
                        gc.drawLine(x, bounds.y, x, y + 1, fg);

                        // bottom
                        gc.drawLine(bounds.x, y, x, y, fg);

                        // left
                        gc.drawLine(bounds.x, bounds.y, bounds.x, y + 1, fg);

                        // draw 'shadow'
                        fg.setColor(0xFF000000);
                        fg.setAlpha(128);
                        int cx1 = bounds.x - 1;
                        int cy1 = bounds.y + 3;
                        int cx2 = x + 1;
                        int cy2 = y + 1;

                        // left
                        gc.drawLine(cx1, cy1, cx1, cy2 + 1, fg);

                        // right
                        gc.drawLine(cx2, cy1, cx2, cy2 + 1, fg);

                        // bottom 1
                        gc.drawLine(cx1, cy2, cx2 + 1, cy2, fg);

                        // bottom 2
                        gc.drawLine(cx1 + 1, cy2 + 1, cx2, cy2 + 1, fg);

                        // bottom 3
                        gc.drawLine(cx1 + 2, cy2 + 2, cx2 - 1, cy2 + 2, fg);

                        fg.setAlpha(0xFF);
                        gc.restore();
                    }
                }
            }
        }

        lastScale = scaleX;
        lastPage = currentPage;

        // Reflow mode in continuous layout renders right here on the caller's thread; a pass that
        // is not cancelled empties dirtyRects, so nothing is queued for the thread below.
        if (fixedZoom && isContinuous() && dirtyRects.size() > 0) {
            renderPages();
        }

        // copy buffer to target canvas
        if (mameGC != null) {
            mameGC.drawBitmap(buffer, 0, 0, null);
            drawHighlight(mameGC);
        }

        if (dirtyRects.size() > 0) {
            // With refresh, the render thread is woken with state 1; without it, the dirty list is
            // dropped and the whole view is declared valid with no content drawn.
            if (refresh) {
                // prepare render loop
                synchronized (this) {
                    renderState = 1;
                    this.notify();
                }
            } else {
                dirtyRects.removeAllElements();
                dirtyRect.setBounds(0, 0, viewWidth, viewHeight);
            }
        }
    }

    /**
     * Paints the quick version of one page into each dirty rectangle. A blank rectangle in the
     * render background colour is used when no cached bitmap exists (always the case in reflow
     * mode, where none is fetched), or when isPageEmpty or isPageBlank returns true. The text is
     * centred on it only for empty or blank pages, or in reflow mode once the page is loaded.
     * Otherwise the cached bitmap is stretched onto the page rectangle, rotated with the page.
     */
    private void drawPage(Canvas gc, XYRect bounds, int pageNumber, String message) {
        Paint fg = new Paint();
        fg.setStyle(Paint.Style.FILL);

        Rect pagerect = bounds.toRect();

        Bitmap buffer = null;
        if (!fixedZoom) {
            buffer = document.getPageBitmap(pageNumber);
        }

        // Set from isPageEmpty despite its name, and it chooses the blank rectangle.
        boolean isRenderable = document.isPageEmpty(pageNumber);
        boolean blank = document.isPageBlank(pageNumber);
        boolean progressive;

        if (fixedZoom && document.isPageLoaded(pageNumber)) {
            progressive = true;
        } else {
            progressive = false;
        }

        // render
        Enumeration<?> dirty = dirtyRects.elements();

        while (dirty.hasMoreElements()) {
            gc.save();
            gc.clipRect(((XYRect) dirty.nextElement()).toRect());
            if (buffer == null || isRenderable || blank) {
                fg.setColor(document.getRenderOptions().backgroundColor);
                gc.translate(-scrollPoint.x, -scrollPoint.y);
                gc.drawRect(pagerect, fg);
                if (message != null && (isRenderable || blank || progressive)) {
                    Utils.drawCenteredText(gc, pagerect, message);
                }
            } else {
                RectF from = null;
                if (rotation == 0) {
                    from = new RectF(0, 0, bounds.width, bounds.height);
                    gc.translate(bounds.x - scrollPoint.x, bounds.y - scrollPoint.y);
                } else if (rotation == 90) {
                    // The canvas is rotated by 90 degrees, so the unrotated target is height by
                    // width.
                    from = new RectF(0, 0, bounds.height, bounds.width);
                    gc.translate(bounds.x + bounds.width - scrollPoint.x, bounds.y - scrollPoint.y);
                    gc.rotate(90);
                } else if (rotation == 180) {
                    from = new RectF(0, 0, bounds.width, bounds.height);
                    gc.translate(bounds.x + bounds.width - scrollPoint.x, bounds.y + bounds.height - scrollPoint.y);
                    gc.rotate(180);
                } else if (rotation == 270) {
                    from = new RectF(0, 0, bounds.height, bounds.width);
                    gc.translate(bounds.x - scrollPoint.x, bounds.y + bounds.height - scrollPoint.y);
                    gc.rotate(270);
                }

                RectF to = new RectF(0, 0, buffer.getWidth(), buffer.getHeight());
                Matrix matrix = new Matrix();
                // Maps the whole cached bitmap onto the page rectangle; FILL stretches each axis
                // on its own if the aspect ratios differ.
                matrix.setRectToRect(to, from, Matrix.ScaleToFit.FILL);
                Paint paint = new Paint();
                // Locks on the bitmap and skips it once recycled, so a bitmap released elsewhere
                // is not drawn.
                synchronized (buffer) {
                    if (!buffer.isRecycled()) gc.drawBitmap(buffer, matrix, paint);
                }
            }
            gc.restore();
        }
    }

    /**
     * Draws the form-field columns of the current page into the bitmap, each with its own scale
     * and offset, using bounds as the clip in page coordinates; renderPages calls it after a
     * reflowed page's items. Text blocks draw each DrawItem once per run of consecutive glyphs
     * that share it, while path groups and image strips draw every element.
     */
    private void drawAnnotations(XYRect bounds) {
        Vector<Column> annotations = document.getPageFormFields(currentPage);
        if (annotations.size() > 0) {
            RenderContext rc = new RenderContext(bufferCanvas, paint, buffer);
            for (int n = 0, ncount = annotations.size(); n < ncount; n++) {
                Object o;
                Column a = annotations.elementAt(n);
                rc.setTransform(a.scaleX, a.scaleY, a.offsetX, a.offsetY, bounds, new ColorPair());

                for (Enumeration<?> annots = a.items.elements(); annots.hasMoreElements();) {
                    o = annots.nextElement();
                    if (o instanceof Block) {
                        Block b = (Block) o;
                        GlyphNode n1 = b.firstNode;

                        DrawItem lastitem = null;
                        while (n1 != null) {
                            for (Glyph g = n1.firstGlyph; g != null; g = g.next) {
                                if (g.item != lastitem) {
                                    g.item.draw(rc);
                                    lastitem = g.item;
                                }
                            } // end for glyphs
                            n1 = n1.next;
                        }
                    } else if (o instanceof PathGroup) {
                        PathGroup l = (PathGroup) o;
                        Enumeration<?> e = l.paths.elements();
                        while (e.hasMoreElements()) {
                            ((PathObject) e.nextElement()).draw(rc);
                        }
                    } else if (o instanceof Strip) {
                        Strip s = (Strip) o;
                        Enumeration<?> en = s.images.elements();
                        while (en.hasMoreElements()) {
                            ((PdfImageItem) en.nextElement()).draw(rc);
                        }
                    }
                } // end for field items
            } // end for fields
        }
    }

    /**
     * Rectangle of a page in content pixels, using estimated sizes for pages not yet measured.
     */
    public final XYRect getPageRect(int pageIndex) {
        return computePageRect(pageIndex, false);
    }

    /**
     * Finds the first page whose far edge lies beyond the scroll edge. It starts at getPageAt,
     * steps back until a page ends at or before the edge, then walks forward. Example with pages
     * 1000 high at 0, 1000, 2000 and scroll y 1500: the back step stops at page 1, which ends at
     * 1000, and the walk forward returns page 2. It returns 1 when no page qualifies.
     */
    private int findFirstVisiblePage(XYPoint vp) {
        int pagenum = getPageAt(null);
        XYRect bounds;
        if (isVertical()) {
            int y = scrollPoint.y;
            // step back until a page ends above the scroll position
            while (pagenum > 0) {
                bounds = computePageRect(pagenum, false);
                if (bounds.y + bounds.height <= y) {
                    break;
                }
                pagenum--;
            }
            if (pagenum <= 0) {
                pagenum = 1;
            }
            while (pagenum <= pageCount) {
                bounds = computePageRect(pagenum, false);
                if (bounds.y + bounds.height > y) {
                    return pagenum;
                }
                pagenum++;
            }
        } else {
            int x = scrollPoint.x;
            // step back until a page ends left of the scroll position
            while (pagenum > 0) {
                bounds = computePageRect(pagenum, false);
                if (bounds.x + bounds.width <= x) {
                    break;
                }
                pagenum--;
            }
            if (pagenum <= 0) {
                pagenum = 1;
            }
            while (pagenum <= pageCount) {
                bounds = computePageRect(pagenum, false);
                if (bounds.x + bounds.width > x) {
                    return pagenum;
                }
                pagenum++;
            }
        }
        return 1;
    }

    public final int getDrawnCount() {
        return drawnCount;
    }

    /**
     * From the current page's origin it keeps following getNextItemPoint until no further item
     * spills past the viewport, and returns the last point, which is the scroll position of the
     * final screenful of reflowed content. Without layout items that is the page origin.
     */
    public final XYPoint getEndPoint() {
        XYPoint newPt;
        XYPoint currPt = getCurrentPageOrigin();
        while (true) {
            newPt = getNextItemPoint(currPt);
            if (newPt == null) {
                return currPt;
            }
            currPt = newPt;
        }
    }

    /**
     * Walks forward from firstVisible while each page starts before the viewport's far edge; the
     * result is never less than firstVisible.
     */
    private int findLastPage(int firstVisible, XYPoint vp) {
        int page = firstVisible;
        int lastVisiblePage = firstVisible;
        XYRect bounds;
        if (isVertical()) {
            int y2 = scrollPoint.y + viewHeight;
            page++;
            while (page <= pageCount) {
                bounds = computePageRect(page, false);
                if (bounds.y < y2) {
                    lastVisiblePage = page;
                    page++;
                } else {
                    break;
                }
            }
        } else {
            int x2 = scrollPoint.x + viewWidth;
            page++;
            while (page <= pageCount) {
                bounds = computePageRect(page, false);
                if (bounds.x < x2) {
                    lastVisiblePage = page;
                    page++;
                } else {
                    break;
                }
            }
        }
        return lastVisiblePage;
    }

    /**
     * Page treated as current for a viewport at vp, or at scrollPoint when vp is null. Being
     * within one margin of the start gives page 1, and being within a view plus a margin of the
     * content end gives the last page. Otherwise it is the page whose rectangle, widened by half a
     * margin on each side, contains the viewport's midline. Example: a view 800 high at y 1500
     * tests y 1900. The search steps back from currentPage, then forward, and falls back to
     * currentPage.
     */
    public final int getPageAt(XYPoint vp) {
        int y, x;
        int pagenum = 1;
        int page;
        XYRect bounds;
        int dline;

        if (isVertical()) {
            y = vp == null ? scrollPoint.y : vp.y;

            if (y <= marginY) {
                return pagenum; // cover page
            } else if (y >= getContentSize().y - viewHeight - marginY) {
                return pageCount; // end page
            }

            dline = y + ((viewHeight) / 2);
            final int mr = (marginY / 2);

            // find page
            for (page = currentPage; page > 0; page--) {
                bounds = computePageRect(page, false);

                if (bounds.y + bounds.height + mr <= y) break;
            }

            if (page <= 0) page = 1;

            for (; page <= pageCount; page++) {
                bounds = computePageRect(page, false);

                if (dline >= bounds.y - mr && dline <= bounds.y + bounds.height + mr) {
                    return page;
                }
            }
        } else {
            x = vp == null ? scrollPoint.x : vp.x;

            if (x <= marginX) {
                return pagenum; // cover page
            } else if (x >= getContentSize().x - viewWidth - marginX) {
                return pageCount; // end page
            }

            dline = x + ((viewWidth) / 2);
            final int mr = (marginX / 2);

            // find page
            for (page = currentPage; page > 0; page--) {
                bounds = computePageRect(page, false);

                if (bounds.x + bounds.width + mr <= x) break;
            }

            if (page <= 0) page = 1;

            for (; page <= pageCount; page++) {
                bounds = computePageRect(page, false);

                if (dline >= bounds.x - mr && dline <= bounds.x + bounds.width + mr) {
                    return page;
                }
            }
        }
        return currentPage;
    }

    /**
     * Paging aid for reflowed content: returns the scroll point that puts the first layout item
     * reaching past the viewport (starting at vp) at the top, backed off by 2 * lineGap vertically
     * or lineGap horizontally, or null when every item fits. Example with lineGap 5, page y 5 and
     * an 800-pixel view from vp.y 0: an item spanning 780..810 gives y 780 + 5 - 10 = 775.
     */
    public final XYPoint getNextItemPoint(XYPoint vp) {
        if (layoutItems != null && layoutItems.size() > 0) {
            XYRect bounds = computePageRect(currentPage, false);
            LayoutItem item;

            if (isVertical()) {
                int y = vp.y;
                int bottom = y + viewHeight;

                for (int index = 0, n = layoutItems.size(); index < n; index++) {
                    item = (LayoutItem) layoutItems.elementAt(index);

                    if (item.bottom + bounds.y > bottom) {
                        return new XYPoint(bounds.x, item.top + bounds.y - (lineGap << 1));
                    }
                }
            } else {
                int x = vp.x;
                int bottom = x + viewWidth;

                for (int index = 0, n = layoutItems.size(); index < n; index++) {
                    item = (LayoutItem) layoutItems.elementAt(index);

                    if (item.right + bounds.x > bottom) {
                        return new XYPoint(item.left + bounds.x - (lineGap), bounds.y);
                    }
                }
            }
        }
        return null;
    }

    /**
     * vp is relative to the view, so the scroll point is added before matching. Pages are tested
     * from the first visible one with a full margin of slack on each side; the result is 1 if none
     * matches.
     */
    public final int hitTestPage(XYPoint vp) {
        int page = findFirstVisiblePage(null);
        int pagenum = 1;
        XYRect bounds;
        int dline;

        if (isVertical()) {
            dline = vp.y + scrollPoint.y;

            for (; page <= pageCount; page++) {
                bounds = computePageRect(page, false);

                if (dline >= bounds.y - marginY && dline <= bounds.y + bounds.height + marginY) {
                    pagenum = page;
                    break;
                }
            }
        } else {
            dline = vp.x + scrollPoint.x;

            for (; page <= pageCount; page++) {
                bounds = computePageRect(page, false);

                if (dline >= bounds.x - marginX && dline <= bounds.x + bounds.width + marginX) {
                    pagenum = page;
                    break;
                }
            }
        }
        return pagenum;
    }

    public final int getMarginX() {
        return marginX;
    }

    public final int getMarginY() {
        return marginY;
    }

    /**
     * Walks forward from the page origin through getNextItemPoint and returns the last point lying
     * before vp on the layout axis; null without layout items, or when vp is at or before the
     * origin.
     */
    public final XYPoint getPreviousItemPoint(XYPoint vp) {
        XYPoint currPt;
        XYPoint prevPt = null;

        if (layoutItems == null || layoutItems.size() <= 0) {
            return null;
        }

        currPt = getCurrentPageOrigin();

        if (isVertical()) {
            int y = vp.y;
            while (currPt != null && currPt.y < y) {
                prevPt = currPt;
                currPt = getNextItemPoint(currPt);
            }
        } else {
            int x = vp.x;
            while (currPt != null && currPt.x < x) {
                prevPt = currPt;
                currPt = getNextItemPoint(currPt);
            }
        }
        return prevPt;
    }

    public final int getBorder() {
        return border;
    }

    public final int getRotation() {
        return rotation;
    }

    /**
     * Computed lazily and cached until resetScroll zeroes it. Along the layout axis it is the far
     * edge of the last page plus one margin. Across the axis it is the widest page scaled plus a
     * margin on each side, or 0 in reflow mode. Example: a maximum width of 2550 at scale 150 over
     * 300 with marginX 5 gives 1275 + 10 = 1285.
     */
    public final XYPoint getContentSize() {
        boolean valid = contentSize.x != 0 || contentSize.y != 0;
        XYRect middle;

        if (!valid) {
            middle = computePageRect(pageCount, false);

            if (isVertical()) {
                // determine x
                if (fixedZoom) {
                    contentSize.x = 0;
                } else {
                    contentSize.x = (scaleX * maxWidth / baseDpiX) + (marginX << 1);
                }

                // determine y
                contentSize.y = middle.y + middle.height + marginY;
            } else {
                // determine y
                if (fixedZoom) {
                    contentSize.y = 0;
                } else {
                    contentSize.y = (scaleX * maxHeight / baseDpiX) + (marginY << 1);
                }

                // determine x
                contentSize.x = middle.x + middle.width + marginX;
            }
        }
        return contentSize;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final int getViewWidth() {
        return viewWidth;
    }

    public final boolean isSpreadMode() {
        return (flags & 0x10000) == 0x10000;
    }

    /**
     * Like getFitPageZoom, but fits against the source size turned to its short and long sides
     * instead of the view.
     */
    public final int getFitShortSideZoom() {
        int shortSide = Math.min(sourceWidth, sourceHeight);
        int longSide = Math.max(sourceWidth, sourceHeight);
        // Available pixels times baseDpi times 100 over page units is the fitting scale times 100;
        // the return line turns that into a percentage of baseZoom, which zoomForMode turns back
        // into a scale.
        int wp = ((shortSide - 10 - inset) * baseDpiX * 100 / maxWidth);
        int hp = ((longSide - 10 - inset) * baseDpiY * 100 / maxHeight);
        return ((Math.min(wp, hp) * 100) / baseZoom);
    }

    /**
     * Zoom percentage that fits the largest page inside the view both ways, keeping 10 pixels plus
     * the inset free. Example with a 1000-pixel view, inset 0, maxWidth 2550 and baseZoom 100: 990
     * * 300 * 100 / 2550 = 11647, the percentage is 11647, and the scale becomes 116, so the page
     * is 986 pixels wide.
     */
    public final int getFitPageZoom() {
        int wp = ((viewWidth - 10 - inset) * baseDpiX * 100 / maxWidth);
        int hp = ((viewHeight - 10 - inset) * baseDpiY * 100 / maxHeight);
        return ((Math.min(wp, hp) * 100) / baseZoom);
    }

    /**
     * Same fit for one page; passing true measures that page if it has not been measured yet.
     */
    public final int getFitZoomForPage(int pageIndex) {
        XYRect bounds = getCachedPageRect(pageIndex, true);
        int wp = ((viewWidth - 10 - inset) * baseDpiX * 100 / bounds.width);
        int hp = ((viewHeight - 10 - inset) * baseDpiY * 100 / bounds.height);
        return ((Math.min(wp, hp) * 100) / baseZoom);
    }

    /**
     * Fit for an arbitrary size w by h. Each axis is fitted on its own, and the inset is taken off
     * once more whenever fitting one axis makes the other overflow the view; the smaller
     * percentage wins.
     */
    public final int getFitZoomForSize(int w, int h) {
        int wp = (baseDpiX * (viewWidth - 10 - inset) * 100 / w);
        int returnWidth = wp;

        if (h * wp / (baseDpiX * 100) > viewHeight) {
            returnWidth = ((viewWidth - 10 - inset - inset) * baseDpiX * 100 / w);
        }

        int hp = (baseDpiY * (viewHeight - 10 - inset) * 100 / h);
        int returnHeight = hp;

        if (w * hp / (baseDpiY * 100) > viewWidth) {
            returnHeight = ((viewHeight - 10 - inset - inset) * baseDpiY * 100 / h);
        }

        return (Math.min((returnWidth * 100) / baseZoom, (returnHeight * 100) / baseZoom));
    }

    /**
     * Fits the widest page to the view width; if that makes the tallest page taller than the view,
     * the inset is taken off a second time.
     */
    public final int getFitWidthZoom() {
        int wp = (baseDpiX * (viewWidth - 10 - inset) * 100 / maxWidth);

        if (maxHeight * wp / (baseDpiX * 100) > viewHeight) {
            wp = ((viewWidth - 10 - inset - inset) * baseDpiX * 100 / maxWidth);
        }
        return ((wp * 100) / baseZoom);
    }

    /**
     * Fits the tallest page to the view height, with the same second inset when the widest page
     * would then overflow horizontally.
     */
    public final int getFitHeightZoom() {
        int hp = (baseDpiY * (viewHeight - 10 - inset) * 100 / maxHeight);

        if (maxWidth * hp / (baseDpiY * 100) > viewWidth) {
            hp = ((viewHeight - 10 - inset - inset) * baseDpiY * 100 / maxHeight);
        }
        return ((hp * 100) / baseZoom);
    }

    public final int getZoomPercent() {
        getFitPageZoom();
        return getFitWidthZoom();
    }

    /**
     * Enters page mode at a zoom mode (0 to 3 are fit modes, any other value is taken as a
     * percentage). Margins are updated before the content-size cache is cleared, because the
     * content size depends on them.
     */
    public final void setZoomAndPage(int zoomMode, int pageNum) {
        // render as current pages
        fixedZoom = false;
        currentPage = pageNum;

        // set zoom levels
        scaleX = scaleY = zoomForMode(zoomMode);

        // reset layout
        updateMargins();
        resetScroll();
    }

    /**
     * Sets the page gaps. Reflow mode has no side margin, and 5 pixels between pages unless
     * continuous. Continuous page mode gives the margin along the axis enough room to centre the
     * smallest page at fit-page zoom, and at least 40. Example: a view 800 high with a page of
     * 3300 units at scale 72 is 792 pixels high, giving (800 - 792) / 2 + 4 = 8, which is raised
     * to 40. Other cases use 5 and 5.
     */
    private void updateMargins() {
        // initialise
        if (fixedZoom) {
            marginX = 0;
            marginY = isContinuous() ? 0 : 5;
        } else if (isContinuous()) {
            int zoom = zoomForMode(0);

            if (isSpreadMode()) {
                int w1 = zoom * minWidth / baseDpiX;
                marginX = (viewWidth - w1) / 2;
                marginX = Math.max(marginX, 40);
                marginY = 5;
            } else {
                int h1 = zoom * minHeight / baseDpiY;
                marginY = ((viewHeight - h1) / 2) + 4;
                marginY = Math.max(marginY, 40);
                marginX = 5;
            }
        } else {
            marginY = 5;
            marginX = 5;
        }

        if (backgroundColor == 0 && background == null) {
            marginY = 0;
        }
    }

    /**
     * Enters reflow mode. zoom is a percentage, so the scale is baseZoom * zoom / 10000. With
     * refresh true the document reflows the page into w by h and returns its size; with refresh
     * false the reflow is cleared. Layout items are then built and the slot size is finalised.
     * Sectors of type-1 columns each become a kind-0 item; type-2 and type-3 columns become kind-1
     * items.
     */
    public final void applyLayout(int zoom, int pageNum, int w, int h, boolean refresh) {
        // render in fixed zoom mode
        fixedZoom = true;

        // set current pages
        currentPage = pageNum;

        // set zoom levels
        scaleX = scaleY = (baseZoom * zoom) / 10000;

        // reset layout
        updateMargins();

        // get document size in words
        if (!refresh) {
            totalSize = 0;
            layoutItems = null;
        } else {
            totalSize = document.layoutReflowAt(w, h, //
                lineGap, scaleX, baseDpiX, baseZoom, flags, pageNum);

            document.applyAnnotationAction(pageNum, scaleX, baseDpiX);
        }
        final boolean isSplit = (flags & 1) == 1;
        final boolean isVertical = isVertical();
        final int MAX_SLICE = 20;

        if (totalSize > 0) {
            Vector<?> items = document.getReflowColumns(pageNum);
            layoutItems = new Vector<LayoutItem>(100, 50);

            int index = 0;
            for (Enumeration<?> columns = items.elements(); columns.hasMoreElements();) {
                Column col = (Column) columns.nextElement();
                if (col.type == 1) {
                    int j = 0;
                    for (Enumeration<?> e = col.items.elements(); e.hasMoreElements();) {
                        Object o = e.nextElement();
                        if (o instanceof Sector) {
                            Sector sect = (Sector) o;
                            // j counts only Sector elements of the column, and renderPages uses it
                            // as item.index to fetch the sector back.
                            LayoutItem item = new LayoutItem(sect.minX, //
                                sect.minY, sect.maxX, sect.maxY, 0, index, j);
                            layoutItems.addElement(item);
                            j++;
                        }
                    }
                } else if (col.type == 2 || //
                    col.type == 3) {
                    // Type 2 and 3 columns are cut into 20-unit slices when split vertically.
                    // Example: height 45 gives (45 + 19) / 20 = 3 slices, the last one reaching 15
                    // below col.maxY.
                    if (isSplit && isVertical) {
                        final int height = col.maxY - col.minY;

                        // split and add slice items
                        final int slices = (height + MAX_SLICE - 1) / MAX_SLICE;
                        int top = col.minY;
                        int bottom;
                        for (int j = 0; j < slices; j++) {
                            bottom = top + MAX_SLICE;
                            LayoutItem item = new LayoutItem(col.minX, //
                                top, col.maxX, bottom, 1, index, j);
                            layoutItems.addElement(item);
                            top = bottom;
                        }
                    } else {
                        LayoutItem item = new LayoutItem(col.minX, //
                            col.minY, col.maxX, col.maxY, 1, index, 0);
                        layoutItems.addElement(item);
                    }
                }
                // index counts every column, also those of other types, so item.column matches the
                // position in getReflowColumns, which renderPages relies on.
                index++;
            }
        }
        // Final slot size. Split vertical: at least the view minus both margins. Split horizontal:
        // rounded up to whole view widths, with at least one, so 1300 with w 480 gives 3 * 480 =
        // 1440. Otherwise: the distance to the last paging point plus one screen.
        if (isSplit) {
            if (isVertical) {
                totalSize = Math.max(totalSize, h - (marginY << 1));
            } else {
                totalSize = Math.max(1, (totalSize + w - 1) / w) * w;
            }
        } else {
            // The current page's origin in reflow mode does not depend on totalSize, so it can be
            // read before totalSize is final.
            XYPoint p1 = getCurrentPageOrigin();
            XYPoint p2 = getEndPoint();

            if (isVertical) {
                totalSize = p2.y - p1.y + h;
            } else {
                totalSize = p2.x - p1.x + w;
            }
        }

        // reset content size and position
        resetScroll();
    }

    /**
     * Discards every cached page rectangle and measures page 1 to seed the base, minimum and
     * maximum sizes, then measures pages 2 to 10 up front. The extents are set before the other
     * pages are measured because getCachedPageRect compares against them.
     */
    private void initPages() {
        pageRects = new XYRect[pageCount + 1];
        XYRect pr = getCachedPageRect(1, true);

        maxWidth = minWidth = baseWidth = pr.width;
        maxHeight = minHeight = baseHeight = pr.height;

        int limit = Math.min(10, pageCount);
        for (int n = 2; n <= limit; n++) {
            getCachedPageRect(n, true);
        }
    }

    /**
     * Only clears the cached content size; the scroll position is left as it is.
     */
    private void resetScroll() {
        contentSize.x = contentSize.y = 0;
    }

    private boolean hasMargins() {
        return marginX > 0 || marginY > 0;
    }

    /**
     * The current page is always reported visible. Other pages are tested for overlap along the
     * layout axis only, and touching edges count as visible.
     */
    public final boolean isPageVisible(int pageIndex) {
        boolean visible = true;
        if (pageIndex != currentPage) {
            // check visibility
            XYRect rect1 = new XYRect(scrollPoint.x, scrollPoint.y, viewWidth, viewHeight);
            XYRect rect2 = computePageRect(pageIndex, false);

            if (isVertical()) {
                if (rect2.y > rect1.y + rect1.height || rect2.y + rect2.height < rect1.y) {
                    visible = false;
                }
            } else {
                if (rect2.x > rect1.x + rect1.width || rect2.x + rect2.width < rect1.x) {
                    visible = false;
                }
            }
        }
        return visible;
    }

    public final boolean isRenderPending() {
        return renderState == 1;
    }

    public final boolean isContinuous() {
        return (flags & 2) == 2;
    }

    public final boolean isVertical() {
        return (flags & 0x20000) == 0x20000;
    }

    /**
     * cancelled is set before the monitor is taken because run() holds that monitor while
     * renderPages works; the flag ends the pass, after which this thread gets the lock, drops any
     * pending request and wakes the waiter.
     */
    private void stopRendering() {
        cancelled = true;
        synchronized (this) {
            renderState = 0;
            this.notify();
        }
    }

    /**
     * Fields are filled before the work that reads them. The document and baseDpi must be set
     * before initPages measures pages, page sizes must exist before updateMargins, and the render
     * thread starts last, once all state is in place. reset runs while the view size is still 0,
     * so the initial dirty rectangle is empty.
     */
    public PageLayout(RenderProgressListener progressListener, PdfPageRenderer document , int pdfWidth, int pdfHeight, int baseZoom, int inset,//
                         int rotation, int flags, int alignment, int backgroundColor, Drawable bleed, int highlightColor) {
        listener = progressListener;
        this.document = document;
        sourceWidth = pdfWidth;
        sourceHeight = pdfHeight;
        this.baseZoom = baseZoom;
        this.inset = inset;
        this.rotation = rotation;
        this.flags = flags;
        this.alignment = alignment;

        baseDpiX = baseDpiY = 300;

        // reset variables
        reset(true);

        // create buffer
        int size = Math.max(sourceWidth, sourceHeight);
        buffer = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        bufferCanvas = new Canvas(buffer);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // calculate pages
        pageCount = document.getCachedPageCount();
        initPages();
        updateMargins();

        // initialise non-zero parameters
        if (backgroundColor != 0) {
            this.backgroundColor = backgroundColor;
        }

        if (bleed != null) {
            this.background = bleed;
        }

        this.highlightColor = highlightColor;

        // inittialise and start render thread
        renderState = 0;
        renderThread = new Thread(this);
        renderThread.setPriority(Thread.NORM_PRIORITY);
        renderThread.start();
    }

    /**
     * Draws real content into each dirty rectangle of the visible pages, or of the current page
     * alone in reflow mode. Each rectangle is clipped to the page (one pixel inside its border
     * when margins exist) and the canvas is moved to the page origin. The rectangle is also
     * converted into the page's own coordinates so items outside it can be skipped. Any exception
     * or error is logged, and the saved canvas state is always restored.
     */
    private void renderPages() {
        // initialise
        cancelled = false;

        int firstVisiblePage = fixedZoom ? currentPage : findFirstVisiblePage(null);
        int lastPageIndex = fixedZoom ? currentPage : findLastPage(firstVisiblePage, null);

        int processed = 0;

        // loop and render visible pages
        for (int index = firstVisiblePage; index <= lastPageIndex; index++) {
            Vector<RenderObject> items = null;

            // get base page size
            final XYRect bounds = computePageRect(index, false);

            // create dest rect
            final Rect pagerect = bounds.toRect();

            if (hasMargins()) {
                pagerect.inset(1, 1);
            }

            pagerect.offset(-scrollPoint.x, -scrollPoint.y);

            int m;
            RenderContext rc = new RenderContext(bufferCanvas, paint, buffer, this);
            // render
            for (Enumeration<XYRect> dirty = dirtyRects.elements(); dirty.hasMoreElements() && !cancelled;) {
                m = bufferCanvas.getSaveCount();

                XYRect dr = null;
                try {
                    bufferCanvas.save();
                    // Copied because the rectangle is converted to page coordinates below, while
                    // the list entry must stay in view coordinates.
                    dr = new XYRect((XYRect) dirty.nextElement());
                    bufferCanvas.clipRect(dr.toRect());
                    bufferCanvas.clipRect(pagerect);

                    // Reflow mode ignores rotation.
                    if (rotation == 0 || fixedZoom) {
                        final int dx = bounds.x - scrollPoint.x;
                        final int dy = bounds.y - scrollPoint.y;
                        bufferCanvas.translate(dx, dy);
                        dr.offset(-dx, -dy);
                    } else if (rotation == 90) {
                        bufferCanvas.translate(bounds.x + bounds.width - scrollPoint.x,
                            bounds.y - scrollPoint.y);
                        bufferCanvas.rotate(90);
                        // Maps the view rectangle into unrotated page space. Example with a page
                        // 600 wide at 0,0 and no scroll: view 100,50 sized 200x30 becomes page
                        // 50,300 sized 30x200, because screen x equals 600 minus page y and screen
                        // y equals page x.
                        final int t = dr.x;
                        dr.x = dr.y + scrollPoint.y - bounds.y;
                        dr.y = bounds.x + bounds.width - scrollPoint.x - t - dr.width;
                        final int s = dr.width;
                        dr.width = dr.height;
                        dr.height = s;
                    } else if (rotation == 180) {
                        bufferCanvas.translate(bounds.x + bounds.width - scrollPoint.x,
                            bounds.y + bounds.height - scrollPoint.y);
                        bufferCanvas.rotate(180);
                        dr.x = (bounds.x - scrollPoint.x) + bounds.width - dr.x - dr.width;
                        dr.y = (bounds.y - scrollPoint.y) + bounds.height - dr.y - dr.height;
                    } else if (rotation == 270) {
                        bufferCanvas.translate(bounds.x - scrollPoint.x, bounds.y
                            + bounds.height - scrollPoint.y);
                        bufferCanvas.rotate(270);
                        final int t = dr.x;
                        dr.x = (bounds.y + bounds.height) - scrollPoint.y - dr.y - dr.height;
                        dr.y = t - bounds.x + scrollPoint.x;
                        final int s = dr.width;
                        dr.width = dr.height;
                        dr.height = s;
                    }

                    // Two markers reset for each dirty rectangle. The local pageCount, which hides
                    // the field, holds the last column whose background was filled, and wordCount
                    // holds the last kind-1 column drawn, so a column cut into slices is drawn
                    // only once.
                    if (fixedZoom) {
                        int pageCount = -1;
                        int wordCount = -1;

                        // paint words
                        final int dr_x2 = dr.x + dr.width;
                        final int dr_y2 = dr.y + dr.height;
                        final Vector<?> items2 = document.getReflowColumns(index);
                        if (items2 != null) {
                            final int count = layoutItems.size();
                            for (int p = 0; p < count && !cancelled; p++) {
                                LayoutItem item = (LayoutItem) layoutItems.elementAt(p);
                                Column c = (Column) items2.elementAt(item.column);

                                // With a render background of -1, a column that is not white gets
                                // opaque colour bands running a view width from lineGap left of
                                // its items. Items that share a left edge are merged into one
                                // band, and the merge continues across following columns of the
                                // same colour.
                                if (document.getRenderOptions().backgroundColor == -1
                                    && item.column > pageCount) {
                                    pageCount = item.column;

                                    // fill column background colour
                                    if ((c.color & 0x00FFFFFF) != 0x00FFFFFF) {
                                        Paint fg = new Paint();
                                        fg.setColor(c.color | 0xFF000000);
                                        fg.setStyle(Paint.Style.FILL);

                                        int left = item.left;
                                        int top = item.top;
                                        int bottom = item.bottom;
                                        Column c2;
                                        LayoutItem item2;
                                        for (int p2 = p + 1; p2 < count; p2++) {
                                            item2 = (LayoutItem) layoutItems.elementAt(p2);
                                            if (item2.column != pageCount) {
                                                c2 = (Column) items2
                                                    .elementAt(item2.column);
                                                if (c2.color != c.color) {
                                                    break;
                                                }
                                                pageCount = item2.column;
                                            }
                                            if (item2.left == left) {
                                                bottom = item2.bottom;
                                            } else {
                                                bufferCanvas.drawRect(left - lineGap, //
                                                    top, left - lineGap + viewWidth,//
                                                    bottom, fg);
                                                left = item2.left;
                                                top = item2.top;
                                                bottom = item2.bottom;
                                            }
                                        }

                                        // render last
                                        bufferCanvas.drawRect(left - lineGap, top, //
                                            left - lineGap + viewWidth, bottom,//
                                            fg);

                                    }
                                }

                                // Item lies completely outside the dirty rectangle in page
                                // coordinates.
                                if (item.right < dr.x || item.bottom < dr.y || item.left > dr_x2
                                    || item.top > dr_y2) {
                                    continue;
                                }
                                if (item.kind == 0) {
                                    // render sector
                                    rc.setTransform(1, 1, 0, 0, dr, document.getRenderOptions());

                                    Sector sect = (Sector) c.items.elementAt(item.index);
                                    for (Enumeration<?> en = sect.items.elements(); en
                                        .hasMoreElements();) {
                                        DrawItem d = (DrawItem) en.nextElement();
                                        d.draw(rc);
                                    } // end for glyphs

                                    // render highlighting on top
                                    if (sect.separators != null) {
                                        DrawItem highlightItem = (DrawItem) sect.items
                                            .firstElement();
                                        paint.setColor(highlightItem.color | 0xFF000000);
                                        Enumeration<?> en = sect.separators.elements();
                                        XYRect r;
                                        while (en.hasMoreElements()) {
                                            r = (XYRect) en.nextElement();
                                            bufferCanvas.drawRect(r.x, r.y, r.x + r.width, r.y
                                                + r.height, paint);
                                        }
                                    }
                                } else if (item.kind == 1) {
                                    // render words
                                    if (item.column <= wordCount) {
                                        continue;
                                    }
                                    wordCount = item.column;

                                    // render graphics
                                    rc.setTransform(c.scaleX, c.scaleY, c.offsetX, c.offsetY,
                                        dr, document.getRenderOptions());
                                    for (Enumeration<?> columns = c.items.elements(); columns
                                        .hasMoreElements();) {
                                        Object o = columns.nextElement();
                                        if (o instanceof Block) {
                                            Block b = (Block) o;
                                            GlyphNode n = b.firstNode;
                                            DrawItem lastitem = null;
                                            while (n != null) {
                                                for (Glyph g = n.firstGlyph; g != null; g = g.next) {
                                                    if (g.item != lastitem) {
                                                        g.item.draw(rc);
                                                        lastitem = g.item;
                                                    }
                                                } // end for glyphs
                                                n = n.next;
                                            }
                                        } else if (o instanceof PathGroup) {
                                            PathGroup l = (PathGroup) o;
                                            Enumeration<?> en = l.paths.elements();
                                            while (en.hasMoreElements()) {
                                                ((PathObject) en.nextElement()).draw(rc);
                                            }
                                        } else if (o instanceof Strip) {
                                            Strip s = (Strip) o;
                                            Enumeration<?> en = s.images.elements();
                                            while (en.hasMoreElements()) {
                                                ((PdfImageItem) en.nextElement()).draw(rc);
                                            }
                                        }
                                    } // end for field items
                                } // end if word
                            } // end for items
                            drawAnnotations(dr);
                        } // end if items
                    } else {
                        // Page mode draws vector items only while isPageLoaded returns false. On
                        // the current page, drawing resumes at drawnCount. When starting from 0
                        // over a cached bitmap, the area is first cleared to the background
                        // colour.
                        if (!document.isPageLoaded(index)) {
                            rc.setTransform(scaleX, baseDpiX, 0, 0, dr, //
                                document.getRenderOptions());

                            items = document.getPageItems(index, false);
                            if (items != null && items.size() > 0) {
                                processed = items.size();
                                int j = 0;
                                if (index == currentPage) {
                                    j = drawnCount;
                                }
                                if (j == 0 && document.getPageBitmap(index) != null) {
                                    bufferCanvas.drawColor(document.getRenderOptions().backgroundColor);
                                }

                                // When the last item is an image carrying flag 4, the flag is
                                // cleared and the image is left out of this pass; drawnCount then
                                // stops before it, and the next pass, no longer seeing the flag,
                                // draws it.
                                if (processed > 0) {
                                    RenderObject lastItem = (RenderObject) items.lastElement();
                                    if (lastItem instanceof PdfImageItem) {
                                        PdfImageItem r = (PdfImageItem) lastItem;
                                        if ((r.flags & 4) == 4) {
                                            r.flags &= (~4);
                                            processed--;
                                        }
                                    }
                                }

                                while (j < processed) {
                                    if (cancelled) {
                                        break;
                                    }
                                    RenderObject ro = (RenderObject) items.elementAt(j);
                                    ro.draw(rc);
                                    j++;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("RenderContext: Rendering Exception");
                } catch (Error err) {
                    System.out.println("RenderContext: Rendering Error");
                } finally {
                    bufferCanvas.restoreToCount(m);
                }
            }

            // remember progress on the current page
            if (index == currentPage) {
                if (!cancelled) {
                    drawnCount = processed;
                } else {
                    drawnCount = 0; // force restart
                }
            }
        }

        // Only a pass that finished drops the dirty list, marks the whole view valid and notifies
        // the listener.
        if (!cancelled) {
            dirtyRects.removeAllElements();
            dirtyRect.setBounds(0, 0, viewWidth, viewHeight);
            // inform listener
            if (listener != null) {
                listener.pdfUpdate(12, 0);
            }
        }
    }

    /**
     * Stops rendering, marks the whole view dirty and empties the valid region, so the next scroll
     * copies no stale pixels. With clearScreen false, the current page's progress count is kept
     * and drawing resumes from it.
     */
    public final void reset(boolean clearScreen) {
        // stop current thread
        stopRendering();

        // clear initial entries
        synchronized (dirtyRects) {
            if (clearScreen) {
                drawnCount = 0;
            }
            dirtyRects.removeAllElements();
            dirtyRects.addElement(new XYRect(0, 0, viewWidth, viewHeight));
            dirtyRect.setBounds(0, 0, 0, 0);
        }
    }

    /**
     * Unscaled rectangle of a page with its cumulative offset along the axis. With check true and
     * the page not cached, it fetches the real size (swapped at 90 and 270 degrees), stores it,
     * and shifts every later cached page when the size differs from the base. With check false it
     * returns an uncached estimate at base size. Any new extreme size updates the minimums and
     * maximums and clears the content-size cache.
     */
    public final XYRect getCachedPageRect(int pageIndex, boolean check) {
        XYRect rect;
        if (pageRects[pageIndex] != null) {
            rect = pageRects[pageIndex];
        } else {
            // create new rect
            rect = new XYRect();

            if (check) // check page size
            {
                // set page size
                PageSize size = document.getScaledPageSize(pageIndex, baseDpiX, baseDpiY);
                rect.width = size.width;
                rect.height = size.height;

                if (rotation == 90 || rotation == 270) {
                    int temp = rect.width;
                    rect.width = rect.height;
                    rect.height = temp;
                }

                pageRects[pageIndex] = rect; // add to array
            } else {
                rect.width = baseWidth;
                rect.height = baseHeight;
            }

            if (isVertical()) {
                // calculate cumulative y
                if (pageRects[pageIndex - 1] == null) {
                    // Cached rectangles already hold absolute offsets, so a cached one restarts
                    // the running sum and an unmeasured one adds the base height. Example with
                    // base 3300 and only page 1 cached at 0: page 3 gets 3300 + 3300 = 6600.
                    for (int index = 1; index < pageIndex; index++) {
                        XYRect rect2 = pageRects[index];
                        if (rect2 != null) {
                            rect.y = rect2.y + rect2.height;
                        } else {
                            rect.y += baseHeight;
                        }
                    }
                } // end base solution
                else {
                    // update cumulatives
                    rect.y = pageRects[pageIndex - 1].y + pageRects[pageIndex - 1].height;
                }

                // A page that is not base height moves every later page. Cached ones are
                // repositioned, and unmeasured ones only advance the running offset by the base
                // height.
                if (rect.height != baseHeight) {
                    // calculate local offset
                    int fromy = rect.y + rect.height;

                    // update subsequents
                    for (int index = pageIndex + 1; index < pageRects.length; index++) {
                        XYRect rect2 = pageRects[index];
                        if (rect2 != null) {
                            rect2.y = fromy;
                            fromy += rect2.height;
                        } else {
                            fromy += baseHeight;
                        } // end if exists
                    }
                }
            } else {
                if (pageRects[pageIndex - 1] == null) {
                    for (int index = 1; index < pageIndex; index++) {
                        XYRect rect2 = pageRects[index];

                        if (rect2 != null) {
                            rect.x = rect2.x + rect2.width;
                        } else {
                            rect.x += baseWidth;
                        }
                    }
                }
                // calculate cumulative x
                else {
                    rect.x = pageRects[pageIndex - 1].x + pageRects[pageIndex - 1].width;
                }

                if (rect.width != baseWidth) {
                    // calculate local offset
                    int fromx = rect.x + rect.width;

                    // update subsequents
                    for (int index = pageIndex + 1; index < pageRects.length; index++) {
                        XYRect rect2 = pageRects[index];
                        if (rect2 != null) {
                            rect2.x = fromx;
                            fromx += rect2.width;
                        } else {
                            fromx += baseWidth;
                        } // end if exists
                    }
                }
            }

            if (rect.width != baseWidth || rect.height != baseHeight || rect.width < minWidth
                || rect.width > maxWidth || rect.height < minHeight || rect.height > maxHeight) {
                resetScroll();
                // A smaller minimum width changes the margins that centre the smallest page.
                if (rect.width < minWidth) {
                    minWidth = rect.width;
                    updateMargins();
                } else if (rect.width > maxWidth) {
                    maxWidth = rect.width;
                }

                if (rect.height < minHeight) {
                    minHeight = rect.height;
                } else if (rect.height > maxHeight) {
                    maxHeight = rect.height;
                }
            }
        }
        return rect;
    }

    /**
     * Modes 0 to 3 are fit-page, fit-width, fit-height and fit-short-side; any other value is used
     * as a percentage. The result is a scale, so mode 5000 with baseZoom 300 gives 150.
     */
    private int zoomForMode(int mode) {
        if (mode == 0) {
            mode = getFitPageZoom();
        } else if (mode == 1) {
            mode = getFitWidthZoom();
        } else if (mode == 2) {
            mode = getFitHeightZoom();
        } else if (mode == 3) {
            mode = getFitShortSideZoom();
        }

        // return calculated zoom
        return (baseZoom * mode) / 10000;
    }

    /**
     * Rectangle of a page in content pixels. Reflow mode gives each page a view-sized slot
     * separated by margins, stretches the current page to the slot size and pushes later pages
     * back by the extra. Example with an 800-pixel view, marginY 5, slot 2000 and current page 2:
     * page 1 is at 5, page 2 at 810 with height 2000, and page 3 at 1615 + 1200 = 2815. Page mode
     * scales the cached rectangle and places it.
     */
    private XYRect computePageRect(int pageIndex, boolean check) {
        XYRect rect = new XYRect();
        XYRect temp;

        if (fixedZoom) {
            if (isVertical()) {
                rect.width = viewWidth;
                int imageHeight;

                if (totalSize > 0) {
                    imageHeight = totalSize;
                } else {
                    imageHeight = viewHeight;
                }
                if (pageIndex == currentPage) {
                    rect.height = imageHeight;
                } else {
                    rect.height = viewHeight;
                }

                // initialise
                rect.x = 0;
                rect.y = (viewHeight + marginY) * (pageIndex - 1) + marginY;
                if (pageIndex > currentPage) {
                    rect.y += (imageHeight - viewHeight);
                }
            } else {
                rect.height = viewHeight;

                int imageWidth;

                if (totalSize > 0) {
                    imageWidth = totalSize;
                } else {
                    imageWidth = viewWidth;
                }
                if (pageIndex == currentPage) {
                    rect.width = imageWidth;
                } else {
                    rect.width = viewWidth;
                }

                // initialise
                rect.x = (viewWidth + marginX) * (pageIndex - 1) + marginX;
                rect.y = 0;
                if (pageIndex > currentPage) {
                    rect.x += (imageWidth - viewWidth);
                }
            }
        } else {
            temp = getCachedPageRect(pageIndex, check);
            rect.width = (temp.width * scaleX) / baseDpiX;
            rect.height = (temp.height * scaleY) / baseDpiY;

            if (isVertical()) {
                if (alignment == 1) {
                    rect.x = marginX;
                } else if (alignment == 2) {
                    // Centres the page within the widest page's column, but not to the left of
                    // where it would be centred in the view.
                    final int x2 = marginX + (((maxWidth - temp.width) / 2) * scaleX) / baseDpiX;
                    final int x3 = ((viewWidth - inset - rect.width) / 2);

                    rect.x = Math.max(x2, x3);
                } else {
                    rect.x = Math.max(marginX, viewWidth - inset - rect.width - marginX);
                }
                // The multiply is done in long so a large cumulative offset times the scale cannot
                // overflow int. One margin per page index puts a gap before each page.
                rect.y = (int) (((long) temp.y * (scaleX)) / baseDpiX) + marginY * pageIndex;

                // In continuous mode, or for a single page, a page shorter than the view plus its
                // margins is centred vertically. A single page that is also narrower is centred
                // horizontally under alignment 2.
                if (isContinuous() || pageCount == 1) {
                    if (rect.height + (marginY << 1) < viewHeight) {
                        rect.y += (viewHeight - (rect.height + (marginY << 1))) / 2;
                        if (pageCount == 1 && rect.width + (marginX << 1) < viewWidth
                            && alignment == 2) {
                            rect.x = (viewWidth - rect.width) / 2;
                        }
                    }
                }
            } else {
                rect.x = (int) (((long) temp.x * (scaleX)) / baseDpiX) + marginX * pageIndex;
                final int y2 = marginY + (((maxHeight - temp.height) / 2) * scaleY) / baseDpiY;
                final int y3 = ((viewHeight - inset - rect.height) / 2);
                rect.y = Math.max(y2, y3);
            }
        }
        return rect;
    }

    public final XYPoint getCurrentPageOrigin() {
        XYRect rect = computePageRect(currentPage, false);

        return new XYPoint(rect.x, rect.y);
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Render loop: waits on the monitor until the state is not 0 and runs renderPages for state 1
     * while still holding the monitor. Afterwards the state returns to 0, unless it is 2, which
     * ends the thread.
     */
    @Override
    public final void run() {
        for (;;) {
            // wait for operation
            synchronized (this) {
                try {
                    // wait forever -- assume using notify
                    for (;;) {
                        if (renderState != 0) {
                            break;
                        }
                        this.wait();
                    }

                    if (renderState == 1) {
                        // render dirty areas
                        renderPages();
                    }
                } catch (InterruptedException e) {
                    // shutdown object
                    if (renderState == 2) {
                        break;
                    }

                    // reset state
                    renderState = 0;
                } finally {
                    if (renderState != 2) {
                        renderState = 0;
                    } else {
                        break;
                    }
                }
            }
            // end synchronisation
        }
    }

    public final void setBackground(Drawable bg) {
        this.background = bg;
    }

    public final void setBorder(int border) {
        this.border = border;
    }

    /**
     * Rendering is stopped before the rotation changes. initPages then measures again because
     * widths and heights swap, and the margins follow the new minimum sizes. The square bitmap
     * needs no resizing.
     */
    public final void setRotation(int newRotation) {
        if (rotation != newRotation) {
            // reset formatter
            reset(true);

            // set rotation parameter
            rotation = newRotation;

            // recalculate scaling factors
            initPages();
            updateMargins();

            // reset layout
            resetScroll();
        }
    }

    /**
     * Only stores the size; it neither marks anything dirty nor recomputes margins.
     */
    public final void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * cancelled is set before the monitor so a running pass ends and run() sees state 2. The join
     * waits for the thread to finish before the bitmap it draws into is recycled.
     */
    public final void destroy() {
        // tell render thread to stop
        cancelled = true;

        synchronized (this) {
            renderState = 2;
            this.notify();
        }

        // join with render thread
        if (renderThread != null) {
            try {
                renderThread.join();
            } catch (InterruptedException ex) {
            }
            renderThread = null;
        }

        // release buffer
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }

        // release references
        bufferCanvas = null;
        document = null;
        listener = null;

        if (background != null) {
            background.setCallback(null);
            background = null;
        }
    }

    /**
     * Only grows the bitmap, keeping it square. reset runs first so the render thread has stopped
     * and the whole view is dirty, since the new bitmap's contents are not valid.
     */
    public final void ensureBufferSize(int w, int h) {
        // ensure buffers are large enough to meet new scaling factors
        int newSize = Math.max(w, h);
        if (buffer != null && (buffer.getWidth() < newSize || buffer.getHeight() < newSize)) {
            // reset formatter
            reset(true);

            // destroy buffer
            buffer.recycle();

            // create new buffer
            buffer = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.RGB_565);
            bufferCanvas.setBitmap(buffer);
        }
    }

    /**
     * Moves the viewport without shifting pixels or marking anything dirty.
     */
    public final void setScroll(XYPoint vp) {
        scrollPoint.x = vp.x;
        scrollPoint.y = vp.y;
    }
}
