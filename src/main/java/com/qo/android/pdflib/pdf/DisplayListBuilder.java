package com.qo.android.pdflib.pdf;

import android.graphics.Bitmap;
import android.graphics.Path;

import com.qo.android.am.pdflib.annot.PdfAnnotManager;
import com.qo.android.am.pdflib.render.CachedBitmap;
import com.qo.android.am.pdflib.render.DrawItem;
import com.qo.android.am.pdflib.render.GroupObject;
import com.qo.android.am.pdflib.render.PageSize;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.PdfImageItem;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.RenderProgressListener;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Enumeration;
import java.util.Vector;

public final class DisplayListBuilder extends ContentRenderer {
    private Vector<RenderObject> elements;
    private Vector<RenderObject> pages;
    private int drawnCount;
    private DrawItem pendingRun;
    private Vector<PdfImageItem> pendingImages;
    private Vector<RenderObject> tempPages;
    private ClipState state;
    private int markMode;
    private GroupState groupStack;
    private int clipMarkerY;
    private PDFRef pageRef;
    private DrawItem pendingGlyphs;
    private int lastMatrixA;
    private int lastMatrixB;
    private int lastMatrixC;
    private int lastMatrixD;
    private int lastX;
    private int lastY;
    private int lastStyle;
    private int unitHeight;
    private int unitWidth;
    private int pageHeight;
    private int pageWidth;
    private int countedSize;
    private int totalLength;

    DisplayListBuilder(final PdfPageRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    /** Drops the page's list and the render objects kept for the page being drawn. */
    public void release() {
        this.releaseElements(this.pages);
        this.pages = null;

        if (this.renderer != null) {
            this.renderer.clearPageRenderObjectsFor(this.renderer.getCurrentPage());
        }

    }

    public Vector<RenderObject> getPages() {
        return this.pages;
    }

    public void setPages(final Vector<RenderObject> pages) {
        this.pages = null;
    }

    public int getDrawnCount() {
        return this.drawnCount;
    }

    public int getTotalLength() {
        if (this.pages == null) {
            this.totalLength = 0;
        } else if (this.countedSize != this.pages.size()) {
            int count = 0;
            for (int i = this.countedSize, len = this.pages.size() - 1; i <= len; i++) {
                count += this.pages.elementAt(i).estimateSize();
            }
            this.totalLength += count;
            this.countedSize = this.pages.size();
        }

        return this.totalLength;
    }

    /**
     * Release all render objects in a vector. Calls releaseChildren() on each
     * element, then clears the vector.
     * 
     * @param v
     *            the vector of render objects to release
     */
    public void releaseElements(Vector<RenderObject> v) {
        if (v != null) {
            if (v != null) {
                // Iterate through vector and release children
                for (Enumeration<RenderObject> e = v.elements(); e.hasMoreElements();) {
                    RenderObject obj = e.nextElement();
                    obj.releaseChildren();
                }
            }

            v.clear();
        }
    }

    public Vector<RenderObject> getTempPages() {
        return this.tempPages;
    }

    public void setTempPages(final Vector<RenderObject> tempPages2) {
        this.tempPages = null;
    }

    public void reset() {
        this.pageRef = null;
        this.progressListener = null;

        this.renderer = null;
    }

    int getWidth() {
        return this.pageWidth;
    }

    int getHeight() {
        return this.pageHeight;
    }

    @Override
    void init(final int pageNum, final GraphicsState gs) {
        super.init(pageNum, gs);
        this.pages = new Vector<RenderObject>(250, 250);
        this.setElements(this.pages);
        this.tempPages = new Vector<RenderObject>();
        this.pendingGlyphs = null;
        this.lastX = this.lastY = 0;

        this.pageWidth = gs.getPageWidth();
        this.pageHeight = gs.getPageHeight();
        this.unitWidth = this.pageWidth / 100;
        this.unitHeight = this.pageHeight / 100;
        this.state = new ClipState();
        this.state.clipRect = new XYRect(0, 0, this.unitWidth, this.unitHeight);
        this.drawnCount = 0;
        this.countedSize = this.totalLength = 0;
    }

    @Override
    void flushPending() {
        this.flushTempRuns();
    }

    void initSmall(final GraphicsState gs) {
        this.pages = new Vector<RenderObject>(5, 5);
        this.setElements(this.pages);
        this.pendingGlyphs = null;
        this.pageWidth = gs.getPageWidth();
        this.pageHeight = gs.getPageHeight();
        this.unitWidth = this.pageWidth / 100;
        this.unitHeight = this.pageHeight / 100;
        this.state = new ClipState();
        this.state.clipRect = new XYRect(0, 0, this.pageWidth, this.pageHeight);
    }

    @Override
    void onEndPage() {
    }

    /**
     * Render the page elements collected since the last call. Once the page is
     * loaded, all elements are rendered again and then released.
     */
    @Override
    void flushImages() {
        if (this.renderer == null || this.pages == null) {
            return;
        }

        final int pageNumber = this.renderer.getCurrentPage();
        final boolean pageLoaded = this.renderer.isPageLoaded(pageNumber);

        if (!pageLoaded) {
            if (!this.renderer.isCurrentPage(pageNumber) || this.renderer.isSizeOnlyRequest() || !this.renderer.isFilterEnabled()) {
                return;
            }
        }

        if (pageLoaded) {
            this.drawnCount = 0;
        }

        final int lim = this.pages.size();
        this.renderer.getCurrentRender().renderRange(this.pages, this.drawnCount, lim - 1, pageLoaded, this.progressListener);
        this.drawnCount = lim;

        if (pageLoaded) {
            this.releaseElements(this.pages);
            this.renderer.clearPageRenderObjects();
            this.renderer.clearPageRenderObjectsFor(this.renderer.getCurrentPage());
        }
    }

    @Override
    boolean isVisible() {
        return this.renderer == null || !this.renderer.isSizeOnlyRequest();
    }

    @Override
    boolean isSupported() {
        return true;
    }

    @Override
    PdfImageItem drawImage(final GraphicsState gs, final Object ref, final PdfStream st, final int pw, final int ph, final boolean tp, final boolean mask,
            boolean isVisible) {
        PdfImageItem item = null;

        final int[] ctm = gs.getCtm();

        final ImageLayout layout = computeImageLayout(ctm);
        if (layout == null) {
            item = null;

            super.drawImage(gs, ref, st, pw, ph, tp, mask, isVisible);
        } else {
            final XYRect rect = this.intersectClip(layout.bounds);

            final byte[] color = new byte[3];
            final RgbColor fc = gs.getFillColor();
            color[0] = (byte) FixedVector.fixedToByte(fc.red);
            color[1] = (byte) FixedVector.fixedToByte(fc.green);
            color[2] = (byte) FixedVector.fixedToByte(fc.blue);

            final int[] backColor = new int[] { (color[0] & 0xff), (color[1] & 0xff), (color[2] & 0xff) };

            if (this.isAxisAligned(gs) && this.elements != null && this.elements.size() > 0) {
                final RenderObject last = this.elements.lastElement();
                if (last instanceof PdfImageItem) {
                    final PdfImageItem pi = (PdfImageItem) last;
                    final PageSize ps = pi.getPattern();

                    // Check if we can merge with previous image
                    if (pi.image != null && (ps == null && pi.bounds.width == pw && pi.bounds.height == ph || ps != null && ps.width == pw && ps.height == ph)
                            && pi.bounds.isAdjacentTo(layout.bounds)
                            && pi.image.matches(pw, ph, backColor, true, tp, layout.subsample, 0, 0) && pi.getClipPaths() == this.state.getPaths()) {
                        // Merge: extend bounds and clipBounds
                        if (rect != null && pi.clipBounds != null) {
                            pi.clipBounds.union(rect);
                        }
                        pi.bounds.union(layout.bounds);

                        pi.flags |= 6;

                        // Initialize pattern size if needed
                        if (ps == null) {
                            pi.setPatternSize(pw, ph);
                            if (pi.image.getBitmap() == null) {
                                try {
                                    final CachedBitmap bm = pi.image.render(this.progressListener, pw, ph, 1, 1, 0, 0);
                                    pi.image.setRenderedImage(bm);
                                    if (bm == null) {
                                        pi.flags |= 1;
                                    }
                                } catch (final Exception e) {
                                    // Rendering failed
                                }
                            }
                        }

                        // Return null since we merged with existing item
                        return null;
                    }
                }
            }

            final PdfImage img = new PdfImage(st, pw, ph, null, backColor, true, tp, layout.subsample, null, 0, 0);
            item = new PdfImageItem(layout.bounds, layout.offsetX, layout.offsetY, img, ctm, rect, this.state.getPaths(), null);

            if (this.renderer != null && isVisible) {
                this.renderer.renderObjects(item, this.progressListener);
            }

            item.setAlpha(gs.getFillAlpha());
            item.setBlendMode(gs.getBlendMode());
            if (gs.getFillOverprint().isSet()) {
                item.setFlag('\u0004');
            }

            if (isVisible) {
                this.addElement(item);
            }
        }

        return item;
    }

    @Override
    PdfImageItem drawMaskedImage(final GraphicsState gs, final Object ref, final PdfStream st, final int pw, final int ph, final ColorLookupTable cen,
            final int[] decode, final boolean ilm, boolean isVisible) {
        PdfImageItem item = null;

        final int[] ctm = gs.getCtm();

        final ImageLayout layout = computeImageLayout(ctm);
        if (layout == null) {
            item = null;

            super.drawMaskedImage(gs, ref, st, pw, ph, cen, decode, ilm, isVisible);
        } else {
            final XYRect rect = this.intersectClip(layout.bounds);
            if (rect == null || rect.width > 0 && rect.height > 0) {
                final PdfImage img = new PdfImage(st, pw, ph, cen, decode, false, false, layout.subsample, null, 0, 0);
                item = new PdfImageItem(layout.bounds, layout.offsetX, layout.offsetY, img, ctm, rect, this.state.getPaths(), null);
                item.setAlpha(gs.getFillAlpha());
                item.setBlendMode(gs.getBlendMode());

                if (isVisible) {
                    if (ph <= 1 && item.bounds.height <= 10) {
                        // Buffer small images for batch rendering
                        if (this.pendingImages == null) {
                            this.pendingImages = new Vector<PdfImageItem>();
                        }
                        this.pendingImages.addElement(item);
                        if (this.pendingImages.size() >= 250) {
                            this.flushImageBatch();
                            this.pendingImages = null;
                        }
                    } else {
                        // Render other masked images immediately
                        if (this.renderer != null) {
                            this.renderer.renderObjects(item, this.progressListener);
                        }
                        this.addElement(item);
                    }
                }
            }
        }

        return item;
    }

    @Override
    PdfImageItem drawSoftMaskImage(final RenderProgressListener pl, final GraphicsState gs, final Object ref,
            final PdfStream st, final int pw, final int ph, final ColorLookupTable cen, final PdfStream maskSt, final int mw, final int mh,
            final ColorLookupTable maskCen, boolean rr) {
        PdfImageItem item = null;

        final int[] ctm = gs.getCtm();

        final ImageLayout layout = computeImageLayout(ctm);
        if (layout == null) {
            item = null;

            super.drawMaskedImage(gs, ref, st, pw, ph, cen, null, false, rr);
        } else {
            final XYRect rect = this.intersectClip(layout.bounds);
            final PdfImage img = new PdfImage(st, pw, ph, cen, null, false, false, layout.subsample, null, 0, 0);
            final PdfImage sm = new PdfImage(maskSt, mw, mh, maskCen, null, false, false, layout.subsample, null, 0, 0);

            final int w = img.getWidth();
            final int h = img.getHeight();
            if (w * h < 100000 && img.getWidth() == sm.getWidth() && img.getHeight() == sm.getHeight()) {
                CachedBitmap rbm = img.render(pl, layout.bounds.width, layout.bounds.height, 1, 1, 0, 0);

                if (rbm != null) {
                    CachedBitmap smask = sm.render(pl, layout.bounds.width, layout.bounds.height, 1, 1, 0, 0);
                    if (smask != null) {
                        Bitmap bm = rbm.getBitmap();
                        Bitmap maskBm = smask.getBitmap();
                        final Bitmap newBm;
                        final int[] pix = new int[w];
                        final int[] maskPix = new int[w];

                        newBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                        for (int y = 0; y < h; y++) {
                            maskBm.getPixels(maskPix, 0, w, 0, y, w, 1);
                            bm.getPixels(pix, 0, w, 0, y, w, 1);
                            for (int x = 0; x < w; x++) {
                                final int alpha = maskPix[x] & 0xff00;
                                if (alpha != 255 << 8) {
                                    pix[x] = (alpha << 16 | pix[x] & 0x00ffffff);
                                }
                            }
                            newBm.setPixels(pix, 0, w, 0, y, w, 1);
                        }
                        final CachedBitmap newRbm = new CachedBitmap(newBm, Bitmap.CompressFormat.PNG, 100, w, h, 1, 1, true);
                        img.setRenderedImage(newRbm);
                        item = new PdfImageItem(layout.bounds, layout.offsetX, layout.offsetY, img, ctm, rect, this.state.getPaths(), null);
                        sm.recycle();
                    } else {
                        item = null;
                    }
                } else {
                    item = null;
                }
            } else {
                final PdfImageItem smItem = new PdfImageItem(layout.bounds, layout.offsetX, layout.offsetY, sm, ctm, null, null, null);

                if (this.renderer != null && rr) {
                    this.renderer.renderObjects(smItem, pl);
                }

                final Vector<RenderObject> v = new Vector<RenderObject>();
                v.add(smItem);

                item = new PdfImageItem(layout.bounds, layout.offsetX, layout.offsetY, img, ctm, rect, this.state.getPaths(), v);
                if (this.renderer != null && rr) {
                    this.renderer.renderObjects(item, pl);
                }
            }

            // fall back to drawing the image without its soft mask
            if (item == null) {
                item = new PdfImageItem(layout.bounds, layout.offsetX, layout.offsetY, null, ctm, null, null, null);

                if (this.renderer != null && rr) {
                    this.renderer.renderObjects(item, pl);
                }
                super.drawMaskedImage(gs, ref, st, pw, ph, cen, null, false, rr);
            }

            item.setAlpha(gs.getFillAlpha());
            item.setBlendMode(gs.getBlendMode());

            if (rr) {
                this.addElement(item);
            }
        }

        return item;
    }

    @Override
    PdfImageItem drawImageWithSmask(final GraphicsState gs, final Object ref, final PdfStream st, final int pw, final int ph, final ColorLookupTable cen,
            final PdfStream maskSt, final int mw, final int mh, final boolean ilm, boolean isVisible) {
        PdfImageItem item = null;

        final int[] ctm = gs.getCtm();

        final ImageLayout layout = computeImageLayout(ctm);
        if (layout == null) {
            item = null;
        } else {
            final XYRect rect = this.intersectClip(layout.bounds);
            final PdfImage img = new PdfImage(st, pw, ph, cen, null, false, ilm, layout.subsample, maskSt, mw, mh);
            item = new PdfImageItem(layout.bounds, layout.offsetX, layout.offsetY, img, ctm, rect, this.state.getPaths(), null);

            if (this.renderer != null && isVisible) {
                this.renderer.renderObjects(item, this.progressListener);
            }

            item.setAlpha(gs.getFillAlpha());
            item.setBlendMode(gs.getBlendMode());

            if (isVisible) {
                this.addElement(item);
            }
        }

        return item;
    }

    /**
     * Computes the device bounds and orientation of an image from the fixed-point
     * transformation matrix, or null if the matrix is singular or the image is empty.
     */
    private static ImageLayout computeImageLayout(final int[] ctm) {
        ImageLayout layout;
        if (Math.abs(ctm[0] * ctm[3] - ctm[1] * ctm[2]) == 0) {
            PdfLog.log(-1, "Singular CTM in drawImage");
            layout = null;
        } else {
            final boolean rotated = Math.abs(ctm[1]) > Math.abs(ctm[0]);

            float width;
            float height;
            float skewX;
            float skewY;
            if (rotated) {
                width = -ctm[1];
                height = -ctm[2] + (int) ((long) ctm[0] * ctm[3] / ctm[1]);
                skewX = ctm[3] * 100 / height;
                skewY = -ctm[0] * 100 / ctm[1];
            } else {
                width = ctm[0];
                height = -ctm[3] + (int) ((long) ctm[1] * ctm[2] / ctm[0]);
                skewX = -ctm[2] * 100 / height;
                skewY = ctm[1] * 100 / ctm[0];
            }

            final float originX = (ctm[2] + ctm[4]) / 100.0f;
            float y0 = (ctm[3] + ctm[5]) / 100.0f;
            final float deviceWidth = (Math.abs(width) + 100.0f - 1.0f) / 100.0f;
            final float signX = width < 0.0f ? -1 : 1;
            final float deviceHeight = (Math.abs(height) + 100.0f - 1.0f) / 100.0f;
            final float signY = height < 0.0f ? -1 : 1;

            // offsets of the three other corners relative to the origin
            final float du1 = signX * (deviceWidth - 1.0f);
            final float dv1 = skewY * du1 / 100.0f;
            final float du2 = skewX * signY * (deviceHeight - 1.0f) / 100.0f;
            final float dv2 = (deviceHeight - 1.0f) * signY + skewY * du2 / 100.0f;
            final float du3 = signX * (deviceWidth - 1.0f) + skewX * signY * (deviceHeight - 1.0f) / 100.0f;
            final float dv3 = skewY * du3 / 100.0f + (deviceHeight - 1.0f) * signY;

            float x0;
            float x1;
            float y1;
            float x2;
            float y2;
            float x3;
            float y3;
            if (rotated) {
                x0 = originX + 0.0f;
                x1 = originX + dv1;
                y1 = y0 - du1;
                x2 = originX + dv2;
                y2 = y0 - du2;
                x3 = originX + dv3;
                y3 = y0 - du3;
            } else {
                x1 = originX + du1;
                y1 = y0 + dv1;
                x2 = originX + du2;
                y2 = y0 + dv2;
                x3 = originX + du3;
                y3 = dv3 + y0;
                y0 += 0.0f;
                x0 = originX + 0.0f;
            }

            final float minX = x0 < x1 ? x0 < x2 ? x0 < x3 ? x0 : x3 : x2 < x3 ? x2 : x3
                    : x1 < x2 ? x1 < x3 ? x1 : x3 : x2 < x3 ? x2 : x3;
            float maxX = x2;
            if (x0 > x1) {
                if (x0 > x2) {
                    if (x0 > x3) {
                        maxX = x0;
                    } else {
                        maxX = x3;
                    }
                } else if (!(x2 > x3)) {
                    maxX = x3;
                }
            } else if (x1 > x2) {
                if (x1 > x3) {
                    maxX = x1;
                } else {
                    maxX = x3;
                }
            } else if (!(x2 > x3)) {
                maxX = x3;
            }

            final float minY = y0 < y1 ? y0 < y2 ? y0 < y3 ? y0 : y3 : y2 < y3 ? y2 : y3
                    : y1 < y2 ? y1 < y3 ? y1 : y3 : y2 < y3 ? y2 : y3;
            float maxY = y3;
            if (y0 > y1) {
                if (y0 > y2) {
                    if (y0 > y3) {
                        maxY = y0;
                    }
                } else if (y2 > y3) {
                    maxY = y2;
                }
            } else if (y1 > y2) {
                if (y1 > y3) {
                    maxY = y1;
                }
            } else if (y2 > y3) {
                maxY = y2;
            }

            final float left = (float) Math.ceil(minX);
            final float top = (float) Math.ceil(minY);
            final float right = (float) Math.floor(maxX);
            final float bottom = (float) Math.floor(maxY);
            final float spanX = right - left + 1.0f;
            final float boundsWidth = spanX < 1.0f ? 1.0f : spanX;
            final float spanY = bottom - top + 1.0f;
            final float boundsHeight = spanY < 1.0f ? 1.0f : spanY;

            if (!(deviceWidth <= 0.0f) && !(deviceHeight <= 0.0f)) {
                final int orientation = ctm[0] == 0 && ctm[3] == 0 ? ctm[1] > 0 && ctm[2] > 0 ? 1 : ctm[1] < 0 && ctm[2] < 0 ? 2 : 5
                        : ctm[1] == 0 && ctm[2] == 0 ? ctm[0] > 0 && ctm[3] > 0 ? 3 : ctm[0] < 0 && ctm[3] < 0 ? 4 : 5 : 5;
                layout = new ImageLayout((int) left, (int) top, (int) boundsWidth, (int) boundsHeight, x0, y0, orientation);
            } else {
                layout = null;
            }
        }

        return layout;
    }

    @Override
    void fillPathEvenOdd(final GraphicsState gs, final boolean isClip) {
        final float[] ctm = gs.getMatrix();
        final PathShape ps = gs.getPathShape();
        final Path path = ps.toPath(ctm);
        if (path != null) {
            path.setFillType(Path.FillType.EVEN_ODD);
            final XYRect bounds = ps.toBounds(ctm, 0.0f);
            final XYRect rect = this.intersectClip(bounds);

            if (rect == null || rect.width > 0 && rect.height > 0) {
                final PathObject po = new PathObject(bounds, this.toRgb(gs.getFillColor()), 1.0f, path, 5, ps.getPointCount(), rect,
                        this.state.getPaths(), this.state.groupElements);
                po.setAlpha(gs.getFillAlpha());
                po.setBlendMode(gs.getBlendMode());
                po.miterLimit = gs.getMiterLimit();

                if (gs.getFillOverprint().isSet()) {
                    po.setFlag('\u0004');
                }

                this.addElement(po);
            }
        }
    }

    @Override
    void fillPathWinding(final GraphicsState gs, final boolean isClip) {
        final float[] ctm = gs.getMatrix();
        final PathShape ps = gs.getPathShape();
        final Path path = ps.toPath(ctm);
        if (path != null) {
            path.setFillType(Path.FillType.WINDING);
            final XYRect bounds = ps.toBounds(ctm, 0.0f);
            final XYRect rect = this.intersectClip(bounds);

            if (rect == null || rect.width > 0 && rect.height > 0) {
                final PathObject po = new PathObject(bounds, this.toRgb(gs.getFillColor()), 1.0f, path, 1, ps.getPointCount(), rect,
                        this.state.getPaths(), this.state.groupElements);
                po.setAlpha(gs.getFillAlpha());
                po.setBlendMode(gs.getBlendMode());
                po.miterLimit = gs.getMiterLimit();

                if (!isClip) {
                    po.setFlag('\u0001');
                }

                if (gs.getFillOverprint().isSet()) {
                    po.setFlag('\u0004');
                }
                this.addElement(po);
            }
        }
    }

    @Override
    void strokePath(final GraphicsState gs) {
        this.strokePathColored(gs, gs.getStrokeColor());
    }

    @Override
    void strokePathColored(final GraphicsState gs, final RgbColor col) {
        final float[] ctm = gs.getMatrix();
        final PathShape ps = gs.getPathShape();
        final Path path = ps.toPath(ctm);
        if (path != null) {
            final float w = gs.getStrokeWidth();
            final XYRect bounds = ps.toBounds(ctm, w);

            final XYRect rect = this.intersectClip(bounds);

            if (rect == null || rect.width > 0 && rect.height > 0) {
                // a zero-length path with round caps is drawn as a dot
                if (gs.getLineCap() == 1 && ps.bounds.right == ps.bounds.left && ps.bounds.top == ps.bounds.bottom) {
                    path.rewind();
                    path.addCircle(ps.bounds.left, ps.bounds.top, w / 2.0f, Path.Direction.CW);
                    final PathObject po = new PathObject(bounds, this.toRgb(col), 0.0f, path, 1, 1, rect,
                            this.state.getPaths(), null);
                    po.setAlpha(gs.getFillAlpha());
                    po.setBlendMode(gs.getBlendMode());
                    po.miterLimit = gs.getMiterLimit();
                    if (gs.getStrokeOverprint().isSet()) {
                        po.setFlag('\b');
                    }
                    this.addElement(po);
                } else {
                    final PathObject po = new PathObject(bounds, this.toRgb(col), w, path, 2, ps.getPointCount(), rect, this.state.getPaths(),
                            null);
                    po.setAlpha(gs.getFillAlpha());
                    po.setBlendMode(gs.getBlendMode());
                    po.miterLimit = gs.getMiterLimit();

                    if (gs.getDashPattern() != null) {
                        final float[] dashSrc = gs.getDashPattern();
                        final float[] dashPattern = new float[dashSrc.length];

                        for (int i = 0; i < dashSrc.length; i++) {
                            dashPattern[i] = gs.toDeviceLength(dashSrc[i]);
                        }

                        final float dashPhase = gs.toDeviceLength(gs.getDashPhase());
                        po.setDashPattern(dashPattern, dashPhase);
                    }

                    if (gs.getLineCap() != 0) {
                        po.setLineCap(gs.getLineCap());
                    }

                    if (gs.getLineJoin() != 0) {
                        po.setLineJoin(gs.getLineJoin());
                    }

                    if (gs.getStrokeOverprint().isSet()) {
                        po.setFlag('\b');
                    }

                    this.addElement(po);
                }
            }
        }
    }

    @Override
    void fillAndStrokePath(final GraphicsState gs, final boolean isClip) {
        final float[] ctm = gs.getMatrix();
        final PathShape ps = gs.getPathShape();
        final Path path = ps.toPath(ctm);
        if (path != null) {
            path.setFillType(Path.FillType.WINDING);
            final float w = gs.getStrokeWidth();
            final XYRect bounds = ps.toBounds(ctm, w);

            final XYRect rect = this.intersectClip(bounds);
            if (rect == null || rect.width > 0 && rect.height > 0) {
                final PathObject po = new PathObject(bounds, this.toRgb(gs.getFillColor()), w, path, 3, ps.getPointCount(), rect,
                        this.state.getPaths(), this.state.groupElements);
                po.setAlpha(gs.getFillAlpha());
                po.setBlendMode(gs.getBlendMode());
                po.miterLimit = gs.getMiterLimit();

                if (gs.getDashPattern() != null) {
                    final float[] dashSrc = gs.getDashPattern();
                    final float[] dashPattern = new float[dashSrc.length];

                    for (int i = 0; i < dashSrc.length; i++) {
                        dashPattern[i] = gs.toDeviceLength(dashSrc[i]);
                    }

                    final float dashPhase = gs.toDeviceLength(gs.getDashPhase());
                    po.setDashPattern(dashPattern, dashPhase);
                }

                if (gs.getLineCap() != 0) {
                    po.setLineCap(gs.getLineCap());
                }

                if (gs.getLineJoin() != 0) {
                    po.setLineJoin(gs.getLineJoin());
                }

                if (gs.getFillOverprint().isSet()) {
                    po.setFlag('\u0004');
                }

                if (gs.getStrokeOverprint().isSet()) {
                    po.setFlag('\b');
                }

                this.addElement(po);
            }
        }
    }

    @Override
    void fillAndStrokePathEvenOdd(final GraphicsState gs, final boolean isClip) {
        final float[] ctm = gs.getMatrix();
        final PathShape ps = gs.getPathShape();
        final Path path = ps.toPath(ctm);
        if (path != null) {
            path.setFillType(Path.FillType.EVEN_ODD);
            final float w = gs.getStrokeWidth();
            final XYRect bounds = ps.toBounds(ctm, w);
            final XYRect rect = this.intersectClip(bounds);
            if (rect == null || rect.width > 0 && rect.height > 0) {
                final PathObject po = new PathObject(bounds, this.toRgb(gs.getFillColor()), w, path, 7, ps.getPointCount(), rect,
                        this.state.getPaths(), this.state.groupElements);
                po.setAlpha(gs.getFillAlpha());
                po.setBlendMode(gs.getBlendMode());
                po.miterLimit = gs.getMiterLimit();

                if (gs.getDashPattern() != null) {
                    final float[] dashSrc = gs.getDashPattern();
                    final float[] dashPattern = new float[dashSrc.length];

                    for (int i = 0; i < dashSrc.length; i++) {
                        dashPattern[i] = gs.toDeviceLength(dashSrc[i]);
                    }

                    final float dashPhase = gs.toDeviceLength(gs.getDashPhase());
                    po.setDashPattern(dashPattern, dashPhase);
                }

                if (gs.getLineCap() != 0) {
                    po.setLineCap(gs.getLineCap());
                }

                if (gs.getLineJoin() != 0) {
                    po.setLineJoin(gs.getLineJoin());
                }

                this.addElement(po);
            }
        }
    }

    @Override
    void clipWinding(final GraphicsState gs) {
        final PathShape shape = gs.getPathShape();
        shape.setMatrix(gs.getMatrix());
        if (shape.isRect()) {
            this.state.clipRect.intersectWith(shape.toBounds(gs.getMatrix(), 0.0f));
        } else if (shape.isPath()) {
            final Path p = new Path(shape.getPath());
            this.state.addPath(p, (short) 1);
        }
    }

    @Override
    void clipEvenOdd(final GraphicsState gs) {
        final PathShape shape = gs.getPathShape();
        shape.setMatrix(gs.getMatrix());
        if (shape.isRect()) {
            this.state.clipRect.intersectWith(shape.toBounds(gs.getMatrix(), 0.0f));
        } else if (shape.isPath()) {
            final Path p = new Path(shape.getPath());
            this.state.addPath(p, (short) 5);
        }
    }

    @Override
    void clipOutline(final GraphicsState gs) {
        final PathShape shape = gs.getPathShape();
        shape.setMatrix(gs.getMatrix());
        final Path p = new Path(shape.getPath());
        this.state.addPath(p, (short) 2);
    }

    @Override
    void resetGlyphRun() {
        this.pendingGlyphs = null;
    }

    @Override
    void flushGlyphRun(final GraphicsState gs) {
        if (this.pendingGlyphs != null) {
            final float[] ctm = gs.getMatrix();
            final float x = gs.getTextX();
            final float y = gs.getTextY();

            final int startX = (int) (ctm[0] * x + ctm[2] * y + ctm[4]);
            final float rowY = x * ctm[1] + y * ctm[3];
            final int startY = (int) (ctm[5] + rowY);

            this.pendingGlyphs.setPosition(startX, startY);

            final XYRect rect = this.intersectClip(this.pendingGlyphs.bounds);
            if (rect != null) {
                if (rect.width != 0 && rect.height != 0) {
                    final XYRect clip = this.copyClip();
                    this.pendingGlyphs.clipBounds = clip;
                } else {
                    this.pendingRun = null;
                }
            }

            final Path[] paths = this.state.getPaths();
            if (paths != null) {
                this.pendingGlyphs.setClipPaths(paths);
            }

            this.pendingGlyphs = null;
        }
    }

    /**
     * Adds a glyph to the pending glyph run, joining it to the previous run when
     * possible and starting a new run otherwise.
     */
    @Override
    void drawGlyph(final GraphicsState gs, float x, float y, final float wx, final float wy, final float baseX, final float baseY, final char code,
            final char uni) {
        final int mode = gs.getRenderMode();

        x -= baseX;
        y -= baseY;

        final float[] ctm = gs.getMatrix();
        final int startX = (int) (ctm[0] * x + ctm[2] * y + ctm[4]);
        final int startY = (int) (ctm[1] * x + ctm[3] * y + ctm[5]);

        final int endX = (int) (ctm[0] * wx + ctm[2] * wy);
        final int endY = (int) (ctm[1] * wx + ctm[3] * wy);

        if (this.pendingGlyphs == null) {
            // can we join it?
            int color = this.toRgb(gs.getFillColor());
            final PDFFont f = gs.getFont();
            final float fontSize = gs.getFontSize();
            int scale = gs.getFontScale();
            if (scale <= 0) {
                scale = 1;
            }
            final int[] fontTransform = gs.getFontTransform();
            int m1 = fontTransform[0] * 100 / scale;
            int m2 = fontTransform[1] * 100 / scale;
            int m3 = -fontTransform[2] * 100 / scale;
            int m4 = -fontTransform[3] * 100 / scale;
            int angle2 = computeAngle(m1, m2, m3, m4);

            // writing direction of the run
            int direction = 0;

            if (endX > 0) {
                if (endY == 0) {
                    direction = 0;
                } else if (endY > 0) {
                    direction = 315;
                } else {
                    direction = 45;
                }
            } else if (endX == 0) {
                if (endY > 0) {
                    direction = 90;
                } else if (endY < 0) {
                    direction = 270;
                }
            } else {
                if (endY == 0) {
                    direction = 180;
                } else if (endY > 0) {
                    direction = 225;
                } else {
                    direction = 135;
                }
            }

            final DrawItem last = this.pendingRun;
            if (last != null && f.getRef().sameAs(this.pageRef) && scale == last.key.scale && angle2 == last.key.rotation && direction == last.angle
                    && m1 == this.lastMatrixA && m2 == this.lastMatrixB && m3 == this.lastMatrixC && m4 == this.lastMatrixD
                    && mode == this.lastStyle && color == last.color && last.clipBounds == null && last.getClipPaths() == null) {

                if (direction >= 90 && direction <= 270) {
                    if (direction == 90) {
                        if (startY > this.lastX && startX == this.lastY && (this.state.clipRect == null || this.state.clipRect.containsRect(last.bounds))) {
                            this.pendingGlyphs = last;
                            this.lastX = startY;
                        }
                    } else if (direction == 270) {
                        if (startY < this.lastX && startX == this.lastY && (this.state.clipRect == null || this.state.clipRect.containsRect(last.bounds))) {
                            this.pendingGlyphs = last;
                            this.lastX = startY;
                        }
                    } else if (startX < this.lastX && startY == this.lastY && (this.state.clipRect == null || this.state.clipRect.containsRect(last.bounds))) {
                        this.pendingGlyphs = last;
                        this.lastX = startX;
                    }
                } else {
                    if (startX > this.lastX && startY == this.lastY && (this.state.clipRect == null || this.state.clipRect.containsRect(last.bounds))) {
                        this.pendingGlyphs = last;
                        this.lastX = startX;
                    }
                }
            } else if (direction == 90) {
                // skip a no-break space following a flagged run
                if (last != null && last.renderFlag == '\u0001' && uni == '\u00a0') {
                    return;
                }
            }

            if (this.pendingGlyphs == null) {
                DrawItem item;

                // not joining so create new GlyphRun
                int target = (int) Math.max(f.getAscent(), f.fontBBox[3]);
                int low = (int) Math.min(f.getDescent(), f.fontBBox[1]);

                if (target < 500 && f.glyphScale < 500f && f.glyphScale > 100f) {
                    target = (int) ((target * 1000) / f.glyphScale);
                    low = (int) ((low * 1000) / f.glyphScale);
                }

                final float[] textMatrix = gs.getTextMatrix();
                final float ascentSize = target * fontSize / 1000.0f;
                final float ascentX = textMatrix[2] * ascentSize;
                final float ascentY = ascentSize * textMatrix[3];

                final float descentSize = low * fontSize / 1000.0f;
                final float descentX = textMatrix[2] * descentSize;
                final float descentY = descentSize * textMatrix[3];

                // new bounds
                final int topX = (int) (ctm[0] * (x + ascentX) + ctm[2] * (y + ascentY) + ctm[4]);
                final int topY = (int) ((ascentY + y) * ctm[3] + (ascentX + x) * ctm[1] + ctm[5]);

                final int bottomX = (int) (ctm[0] * (x + descentX) + ctm[2] * (y + descentY) + ctm[4]);
                final int bottomY = (int) ((descentY + y) * ctm[3] + ctm[1] * (x + descentX) + ctm[5]);

                final XYRect bounds = new XYRect(Math.min(topX, bottomX), Math.min(topY, bottomY),
                        Math.abs(topX - bottomX), Math.abs(topY - bottomY));

                if (mode == 0) {
                    item = this.pendingGlyphs = new DrawItem(bounds, color, true, false, 0, 0.0f, scale, m1, m2, m3, m4, angle2, (char) direction, f,
                            this.renderer);
                    if (gs.getFillOverprint().isSet()) {
                        item.setFlag('\u0004');
                    }
                    if (gs.getFillAlpha() < 1.0) {
                        item.setAlpha(gs.getFillAlpha());
                    }
                } else {
                    final int paintMode = mode & 3;
                    boolean drawText = (paintMode == 0 || paintMode == 2);
                    final boolean drawOutline = (paintMode == 1 || paintMode == 2);

                    int strokeColor = this.toRgb(gs.getStrokeColor());
                    // clipping render modes are drawn in grey
                    if ((mode & 4) != 0) {
                        drawText = true;
                        color = 0x7f7f7f;
                        strokeColor = 0x7f7f7f;
                    }

                    item = this.pendingGlyphs = new DrawItem(bounds, color, drawText, drawOutline, strokeColor, gs.getStrokeWidth(), scale, m1,
                            m2, m3, m4, angle2, (char) direction, f, this.renderer);

                    if ((mode & 4) != 0) {
                        item.setFlag('\u0002');
                    }

                    if (gs.getFillOverprint().isSet()) {
                        item.setFlag('\u0004');
                    }

                    if (gs.getStrokeOverprint().isSet()) {
                        item.setFlag('\b');
                    }

                    if (gs.getFillAlpha() < 1.0) {
                        item.setAlpha(gs.getFillAlpha());
                    }
                }

                this.addElement(item);
                this.pageRef = f.getRef();
                this.lastMatrixA = m1;
                this.lastMatrixB = m2;
                this.lastMatrixC = m3;
                this.lastMatrixD = m4;
                this.lastStyle = mode;
                if (angle2 == 0 || angle2 == 180) {
                    this.lastX = startX;
                    this.lastY = startY;
                } else {
                    this.lastX = startY;
                    this.lastY = startX;
                }
            }
        }

        this.pendingGlyphs.addGlyph(uni, code, startX, startY);
    }

    @Override
    void drawGlyphCell(final GraphicsState gs, final float x, final float y, final float wx, final float wy, final char code, final char uni,
            final float[] wtm) {
        // invisible text
        if (gs.getRenderMode() == 3) {
            return;
        }

        // coords
        final IntPair2 start = gs.transformPoint(x, y);
        final IntPair2 end = gs.transformEnd(wx, wy);
        if (this.pendingGlyphs == null) {
            // can we join it?
            final int color;
            if ((gs.getRenderMode() & 3) == 1) {
                color = this.toRgb(gs.getStrokeColor());
            } else {
                color = this.toRgb(gs.getFillColor());
            }

            final PDFFont f = gs.getFont();
            float scaleF = f.fontBBox[3] - f.fontBBox[1];
            if (scaleF == 0 && f.fontMatrix[3] > 0) {
                scaleF = 1.0f / f.fontMatrix[3];
            }

            int m1, m2, m3, m4, angle, scale;

            if (Math.abs(wtm[3]) > Math.abs(wtm[2])) {
                scale = Math.max((int) (Math.abs(scaleF * wtm[3]) + 0.5), 1);
                m1 = (int) (100 * wtm[0] / Math.abs(wtm[3]));
                m2 = (int) (100 * wtm[1] / Math.abs(wtm[3]));
                m3 = (int) (100 * (wtm[2]) / wtm[3]);
                m4 = (wtm[3] < 0) ? 100 : -100;
            } else {
                scale = Math.max((int) (Math.abs(scaleF * wtm[2]) + 0.5), 1);
                m1 = (int) (100 * wtm[0] / Math.abs(wtm[2]));
                m2 = (int) (100 * wtm[1] / Math.abs(wtm[2]));
                m3 = (wtm[2] < 0) ? 100 : -100;
                m4 = (int) (100 * wtm[3] / wtm[2]);
            }
            angle = computeAngle(m1, m2, m3, m4);

            int direction = 0;

            if (end.first > 0) {
                if (end.second == 0) {
                    direction = 0;
                } else if (end.second > 0) {
                    direction = 315;
                } else {
                    direction = 45;
                }
            } else if (end.first == 0) {
                if (end.second > 0) {
                    direction = 90;
                } else if (end.second < 0) {
                    direction = 270;
                }
            } else {
                if (end.second == 0) {
                    direction = 180;
                } else if (end.second > 0) {
                    direction = 225;
                } else {
                    direction = 135;
                }
            }

            final DrawItem last = this.pendingRun;
            if (last != null && f.getRef().sameAs(this.pageRef) && scale == last.key.scale
                    && color == last.color && start.first > this.lastX && start.second == this.lastY) {

                this.pendingGlyphs = last;
                this.lastX = start.first;
            }

            if (this.pendingGlyphs == null) {
                // not joining so create new GlyphRun
                final DrawItem item;

                // bbox based on font scale
                final XYRect bounds = new XYRect((start.first - scale), (start.second - scale), (scale << 1), (scale << 1));
                item = this.pendingGlyphs = new DrawItem(bounds, color, true, false, 0, 0.0f, scale, m1, m2, m3, m4, angle, (char) direction, f,
                        this.renderer);

                this.addElement(item);
                this.pageRef = f.getRef();
                this.lastMatrixA = m1;
                this.lastMatrixB = m2;
                this.lastMatrixC = m3;
                this.lastMatrixD = m4;
                this.lastY = start.second;
                this.lastX = start.first;
            }
        }

        this.pendingGlyphs.addGlyph(uni, code, start.first, start.second);
    }

    @Override
    void drawGlyphRunArray(final GraphicsState gs, final char[] text, final char[] mapped, final float[] widths, final float ty, final int count) {
        final IntPair2 start = gs.transformPoint(widths[0], ty);

        final int mode = gs.getRenderMode();

        final int color;

        if ((mode & 3) == 1) {
            color = this.toRgb(gs.getStrokeColor());
        } else {
            color = this.toRgb(gs.getFillColor());
        }

        final PDFFont f = gs.getFont();
        final float fontSize = gs.getFontSize();

        final int m1, m2, m3, m4, angle;
        int scale = gs.getFontScale();
        if (scale <= 0) {
            scale = 1;
        }

        final int[] fontTransform = gs.getFontTransform();
        m1 = fontTransform[0] * 100 / scale;
        m2 = fontTransform[1] * 100 / scale;
        m3 = -fontTransform[2] * 100 / scale;
        m4 = -fontTransform[3] * 100 / scale;
        angle = computeAngle(m1, m2, m3, m4);

        // fix ascent and descent to be in same scale as user units
        float ascent = f.getAscent();
        float descent = f.getDescent();
        if (ascent < 500 && f.glyphScale < 500 && f.glyphScale > 100) {
            ascent = (ascent * 1000) / f.glyphScale;
            descent = (descent * 1000) / f.glyphScale;
        }

        final float ascentSpace = gs.toDeviceHeight(ascent * fontSize / 1000);
        final float descentSpace = gs.toDeviceHeight(descent * fontSize / 1000);

        IntPair2 end, end2;

        if (angle == 0) {
            end = gs.transformPoint(widths[0], ascentSpace + ty);
            end2 = gs.transformPoint(widths[count], descentSpace + ty);
        } else {
            end = gs.transformPoint(widths[count], descentSpace + ty);
            end2 = gs.transformPoint(widths[0], ascentSpace + ty);
        }

        // get bounds for run
        if (end.first >= end2.first) {
            float minX = widths[0], maxX = widths[0];
            for (int i = 1; i <= count; i++) {
                if (widths[i] < minX) {
                    minX = widths[i];
                }

                if (widths[i] > maxX) {
                    maxX = widths[i];
                }
            }

            end.first = gs.transformPoint(minX, ty).first;
            end2.first = gs.transformPoint(scale + maxX, ty).first;
        }

        final int width = end2.first - end.first + 1;
        final int height = end2.second - end.second + 1;
        final XYRect bounds = new XYRect(end.first, end.second, width, height);

        final DrawItem item;

        this.pendingGlyphs = item = new DrawItem(bounds, color, true, false, 0, 0.0f, scale, m1, m2, m3, m4, angle, (char) 0, f, this.renderer);
        this.addElement(item);

        // reinterpret widths as x and y coordinates
        final int[] cids = new int[count << 1];
        int p = 0;

        final int y1 = gs.toDeviceY(ty);
        for (int i = 0; i < count; i++) {
            cids[p++] = gs.toDeviceX(widths[i]);
            cids[p++] = y1;
        }

        // transfer values to run
        final DrawItem glyphRun = this.pendingGlyphs;
        final int len = glyphRun.mappedCount << 1;

        if (glyphRun.charCount + count > glyphRun.capacity || glyphRun.mappedCount + count > glyphRun.capacity) {

            glyphRun.capacity = (glyphRun.charCount >= glyphRun.mappedCount) ? (glyphRun.charCount + count) : (glyphRun.mappedCount + count);

            char[] mappedNew = new char[glyphRun.capacity];
            System.arraycopy(glyphRun.chars, 0, mappedNew, 0, glyphRun.charCount);
            glyphRun.chars = mappedNew;

            mappedNew = new char[glyphRun.capacity];
            System.arraycopy(glyphRun.mappedChars, 0, mappedNew, 0, glyphRun.mappedCount);
            glyphRun.mappedChars = mappedNew;

            int[] sizesNew = new int[glyphRun.capacity << 1];
            System.arraycopy(glyphRun.coords, 0, sizesNew, 0, len);
            glyphRun.coords = sizesNew;
        }

        // Add text
        System.arraycopy(text, 0, glyphRun.chars, glyphRun.charCount, count);
        glyphRun.charCount += count;

        System.arraycopy(mapped, 0, glyphRun.mappedChars, glyphRun.mappedCount, count);

        System.arraycopy(cids, 0, glyphRun.coords, len, count << 1);
        glyphRun.mappedCount += count;

        // save end position and state
        this.pageRef = f.getRef();
        this.lastMatrixA = m1;
        this.lastMatrixB = m2;
        this.lastMatrixC = m3;
        this.lastMatrixD = m4;
        this.lastY = start.second;
        this.lastX = end2.first;
    }

    /**
     * Maps a text matrix to 0, 90, 180 or 270 degrees, or 45 for any other rotation.
     */
    private static int computeAngle(final int m1, final int m2, final int m3, final int m4) {
        int angle;
        if (m2 == 0 && m3 == 0) {
            if (m1 > 0 && m4 > 0) {
                angle = 0;
            } else if (m1 < 0 && m4 < 0) {
                angle = 180;
            } else {
                angle = -1;
            }
        } else if (m1 == 0 && m4 == 0) {
            if (m2 > 0 && m3 < 0) {
                angle = 90;
            } else if (m2 < 0 && m3 > 0) {
                angle = 270;
            } else {
                angle = -1;
            }
        } else {
            angle = -1;
        }

        return angle == -1 ? 45 : angle;
    }

    @Override
    boolean supportsTransparency() {
        return true;
    }

    private int toRgb(final RgbColor c) {
        return (FixedVector.fixedToByte(c.red) & 255) << 16 | (FixedVector.fixedToByte(c.green) & 255) << 8 | FixedVector.fixedToByte(c.blue) & 255;
    }

    private XYRect copyClip() {
        return new XYRect(this.state.clipRect);
    }

    final XYRect intersectClip(final XYRect other) {
        XYRect rect = null;
        if (this.state.clipRect != null && !this.state.clipRect.containsRect(other)) {
            rect = new XYRect(other);
            rect.intersectWith(this.state.clipRect);
        }

        return rect;
    }

    final void setClip(final XYRect rect) {
        this.state.clipRect = rect;
    }

    final Path[] getClipPaths() {
        return this.state.clipPaths;
    }

    final void setClipPaths(final Path[] clipPaths) {
        this.state.clipPaths = clipPaths;
    }

    @Override
    void beginGroup(final boolean isolated, final boolean knockout, boolean blend) {
        final GroupState gs = new GroupState();
        gs.savedElements = this.elements;
        gs.elements = new Vector<RenderObject>(5);
        this.setElements(gs.elements);

        gs.parent = this.groupStack;
        this.groupStack = gs;

        gs.active = true;

        final XYRect rect = this.copyClip();

        if (!blend) { /* begin group object */
            gs.group = new GroupObject(rect, 0, isolated, knockout, rect, this.state.getPaths(), null);
        }

    }

    @Override
    void endGroup() {
        this.flushTempRuns();
        this.setElements(this.groupStack.savedElements);
        this.groupStack.active = false;
    }

    @Override
    void popGroup(final GraphicsState gs) {
        final GroupState stackTop = this.groupStack;
        if (stackTop.elements.size() > 0) { /* attach elements to group */
            final GroupObject group = stackTop.group;
            group.setSoftMask(this.state.groupElements);
            group.setAlpha(gs.getFillAlpha());
            group.setBlendMode(gs.getBlendMode());

            // transparency groups should be blendmode normal
            if (group.needsSoftMask() && group.getOpacityMode() != 0 && PdfAnnotManager.isEnabled()) {
                group.setBlendMode(0);
            }

            group.children = stackTop.elements;
            this.addElement(group);
        }

        this.groupStack = this.groupStack.parent;
    }

    @Override
    void restoreGroup() {
        if (this.groupStack.elements.size() > 0) { /* save softmask group */
            this.state.groupElements = this.groupStack.elements;
        }

        this.groupStack = this.groupStack.parent;
    }

    @Override
    void clearSoftMask() {
        this.state.groupElements = null;
    }

    @Override
    void saveState() {
        final ClipState top = new ClipState();
        top.clipRect = new XYRect(this.state.clipRect);
        top.clipPaths = this.state.clipPaths;
        top.flags = this.state.flags;
        top.parent = this.state;
        this.state = top;
    }

    @Override
    void restoreState() {
        final ClipState top = this.state;
        this.state = this.state.parent;
        top.parent = null;
        top.clipRect = null;
        top.clipPaths = null;
        top.groupElements = null;
    }

    @Override
    boolean hasNoStateFlags() {
        return this.state.flags == 0;
    }

    @Override
    void updateAxisFlag(final GraphicsState gs) {
        final int[] ctm = gs.getCtm();

        if (ctm[1] != 0 || ctm[2] != 0 || gs.getAxisFlag() != 0) {
            this.state.flags |= 1;
        } else {
            this.state.flags &= ~1;
        }
    }

    @Override
    void setTransparencyFlag(final GraphicsState gs) {
        if (gs.getFillOverprint().isSet()) {
            this.state.flags |= 0x100;
        } else {
            this.state.flags &= ~0x100;
        }
    }

    @Override
    void setOverprintFlag(final GraphicsState gs) {
        if (gs.getStrokeOverprint().isSet()) {
            this.state.flags |= 0x200;
        } else {
            this.state.flags &= ~0x200;
        }
    }

    @Override
    void setStrokeAdjustFlag(final GraphicsState gs) {
        final PDFFont oldFont = gs.getFont();
        if (oldFont instanceof Type3Font && oldFont.fontIndex != 3) {
            this.state.flags &= ~2;
        } else {
            this.state.flags |= 2;
        }
    }

    @Override
    void updateFlatnessFlag(final GraphicsState gs) {
        final float[] currentTM = gs.getTextMatrix();
        if (currentTM[1] != 0 || currentTM[2] != 0 || currentTM[0] < 0 || currentTM[3] < 0) {
            this.state.flags |= 8;
        } else {
            this.state.flags &= ~8;
        }
    }

    @Override
    void updateLineWidthFlag(final GraphicsState gs) {
        if (gs.getTextRise() != 0) {
            this.state.flags |= 4;
        } else {
            this.state.flags &= ~4;
        }
    }

    @Override
    void updateDashFlag(final GraphicsState gs) {
        if (gs.getRenderMode() != 0) {
            this.state.flags |= 0x10;
        } else {
            this.state.flags &= ~0x10;
        }
    }

    @Override
    void updateMiterFlag(final GraphicsState gs) {
        if (gs.getCharSpacing() != 0) {
            this.state.flags |= 0x20;
        } else {
            this.state.flags &= ~0x20;
        }
    }

    @Override
    void updateLineCapFlag(final GraphicsState gs) {
        if (gs.getWordSpacing() != 0) {
            this.state.flags |= 0x40;
        } else {
            this.state.flags &= ~0x40;
        }
    }

    @Override
    void updateAlphaFlag(final GraphicsState gs) {
        if (gs.getHorizontalScale() != 1f) {
            this.state.flags |= 0x80;
        } else {
            this.state.flags &= ~0x80;
        }
    }

    final void beginMarkedSection(final int type, final int y) {
        if (PdfAnnotManager.isEnabled()) {
            this.flushTempRuns();
            this.markMode = 1;
            this.clipMarkerY = y;
        }
    }

    final void endMarkedSection() {
        if (PdfAnnotManager.isEnabled()) {
            this.flushTempRuns();
            this.markMode = 0;
        }
    }

    public Vector<RenderObject> getElements() {
        return this.elements;
    }

    // clear pending text element and all buffers

    public void setElements(final Vector<RenderObject> elements) {
        this.pendingRun = null;
        this.pendingImages = null;
        this.elements = elements;
    }

    // Add element to processed display list that needs no joining
    // Caches text until later to allow joining of compatible runs

    public void addElement(final RenderObject item) {
        Vector<RenderObject> elements = this.elements;
        if (this.markMode == 1 && PdfAnnotManager.isEnabled()) {
            item.setZIndex(this.clipMarkerY);
            if (this.groupStack == null || !this.groupStack.active) {
                elements = this.tempPages;
            }
        }

        // Add pending items to vector
        if (this.pendingRun != null) {
            elements.addElement(this.pendingRun);
        }

        // Flush pending small images
        if (this.pendingImages != null) {
            this.flushImageBatch();
        }

        // If we are keeping this as pending text element then save it...
        // Else add to vector
        if (item instanceof DrawItem) {
            this.pendingRun = (DrawItem) item;
        } else {
            this.pendingRun = null;
            // if it cant be joined there is
            // no need to keep it for flushing later
            elements.addElement(item);
        }
    }

    final void flushTempRuns() {
        if (this.pendingRun != null) {
            final boolean optional = this.groupStack != null && this.groupStack.active;

            if (this.markMode == 1 && !optional && PdfAnnotManager.isEnabled()) {
                this.tempPages.addElement(this.pendingRun);
            } else {
                this.elements.addElement(this.pendingRun);
            }
            // reset for new data
            this.pendingRun = null;
        }

        if (this.pendingImages != null) {
            this.flushImageBatch();
        }
    }

    /**
     * Batch-render consecutive small images as a single composite tile.
     */
    private void flushImageBatch() {
        final int len = this.pendingImages.size();
        int pos = 0;

        while (pos < len) {
            try {
                PdfImageItem line = this.pendingImages.get(pos);
                final XYRect clip = line.clipBounds;
                final Path[] paths = line.getClipPaths();

                float scale = ((float) line.image.getWidth()) / line.bounds.width;
                XYRect lineBounds = new XYRect(line.bounds);

                int last = pos;
                int dir = 0;
                boolean cont = true;

                while (cont && last < len - 1) {
                    final PdfImageItem next = this.pendingImages.get(last + 1);
                    final int nextDirection = (next.bounds.y > line.bounds.y) ? 1 : (next.bounds.y < line.bounds.y) ? -1 : 0;

                    cont &= (clip == next.clipBounds && paths == next.getClipPaths());
                    cont &= (next.bounds.y <= line.bounds.y + lineBounds.height);
                    cont &= !(next.bounds.y + next.bounds.height < line.bounds.y);
                    cont &= (nextDirection == dir || dir == 0 || nextDirection == 0);

                    if (cont) {
                        scale = Math.min(scale, ((float) next.image.getWidth()) / next.bounds.width);
                        lineBounds.union(next.bounds);
                        last++;
                        if (nextDirection != 0) {
                            dir = nextDirection;
                        }
                        line = next;
                    }
                }

                if (last != pos) {
                    int[] lineIndex = new int[last - pos + 1];
                    int lineCount = 1;

                    line = this.pendingImages.get(pos);
                    for (int i = pos + 1; i <= last; i++) {
                        final PdfImageItem current = this.pendingImages.get(i);
                        if (dir >= 0) {
                            if (current.bounds.y > line.bounds.y) {
                                lineCount++;
                            }
                            lineIndex[i - pos] = lineCount - 1;
                        } else {
                            if (current.bounds.y < line.bounds.y) {
                                lineCount++;
                            }
                            lineIndex[i - pos] = lineCount - 1;
                        }
                        line = current;
                    }

                    if (dir == -1) {
                        for (int i = pos; i <= last; i++) {
                            lineIndex[i - pos] = lineCount - lineIndex[i - pos] - 1;
                        }
                    }

                    final int lineWidth = (int) (lineBounds.width * scale + 0.5f);
                    final int[] lineData = new int[lineWidth];
                    final Bitmap combo = Bitmap.createBitmap(lineWidth, lineCount, Bitmap.Config.ARGB_8888);
                    combo.eraseColor(0);

                    for (int i = pos; i <= last; i++) {
                        final PdfImageItem current = this.pendingImages.get(i);
                        final PdfImage image = current.image;
                        if (image != null && image.getRenderedImage() == null) {
                            image.setRenderedImage(image.render(this.progressListener, current.bounds.width, current.bounds.height, 1, 1, 0, 0));
                            final Bitmap bm = image.getBitmap();

                            if (bm != null) {
                                final int width = image.getWidth();
                                final int destX = (int) ((current.bounds.x - lineBounds.x) * scale + 0.5f);
                                final int destY = lineIndex[i - pos];
                                int destWidth = (int) (current.bounds.width * scale + 0.5f);
                                destWidth = destWidth > 0 ? destWidth : 1;

                                if (width == destWidth) {
                                    if (destX + width > lineWidth) {
                                        destWidth = lineWidth - destX;
                                    } else {
                                        destWidth = width;
                                    }

                                    bm.getPixels(lineData, 0, destWidth, 0, 0, destWidth, 1);
                                } else {
                                    if (destX + destWidth > lineWidth) {
                                        destWidth = lineWidth - destX;
                                    }

                                    Bitmap bmScale = Bitmap.createScaledBitmap(bm, destWidth, 1, false);

                                    bmScale.getPixels(lineData, 0, destWidth, 0, 0, destWidth, 1);
                                }

                                combo.setPixels(lineData, 0, lineWidth, destX, destY, destWidth, 1);
                            }
                        }
                    }

                    final CachedBitmap comboBm = new CachedBitmap(combo, Bitmap.CompressFormat.PNG, 100, combo.getWidth(), combo.getHeight(), 1, 1, true);

                    final RgbColorSpace rgb = new RgbColorSpace();
                    final int[] matrix = new int[6];
                    matrix[0] = lineBounds.width;
                    matrix[3] = lineBounds.height;
                    matrix[4] = lineBounds.x;
                    matrix[5] = lineBounds.y;
                    final ColorLookupTable cen = new ColorLookupTable(8, null, rgb);

                    final PdfImage image = new PdfImage(null, lineBounds.width, lineBounds.height, cen, null, false, false, 0, null, 0, 0);
                    image.setRenderedImage(comboBm);

                    final PdfImageItem item = new PdfImageItem(lineBounds, lineBounds.x, lineBounds.y, image, matrix, clip, paths, null);
                    if (this.renderer != null) {
                        this.renderer.renderObjects(item, this.progressListener);
                    }
                    this.elements.addElement(item);

                    // clear remaining image references to allow GC
                    for (int i = pos; i <= last; i++) {
                        final PdfImageItem item2 = this.pendingImages.get(i);
                        final PdfImage img = item2.image;
                        if (img != null) {
                            img.recycle();
                            item2.image = null;
                        }
                    }
                } else {
                    final PdfImageItem single = this.pendingImages.get(pos);
                    if (this.renderer != null) {
                        this.renderer.renderObjects(single, this.progressListener);
                    }
                    this.elements.addElement(single);
                }

                pos = last + 1;
                continue;
            } catch (Exception e) { // In case of any error add the remaining images one by one
                for (; pos < len; pos++) {
                    PdfImageItem item2 = this.pendingImages.get(pos);
                    if (this.renderer != null) {
                        this.renderer.renderObjects(item2, this.progressListener);
                    }
                    this.elements.addElement(item2);
                }
                this.pendingImages = null;
            }
            break;
        }

        this.pendingImages = null;
    }

}
