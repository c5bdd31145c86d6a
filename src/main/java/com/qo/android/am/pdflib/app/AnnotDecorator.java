/*
 * Wraps one PdfAnnot while it is selected. It keeps a working copy of the annotation's device
 * rectangle in bounds and a list of ResizeHandle objects placed around it. A touch runs through
 * beginDrag, which picks a handle with findHandleAt, then drag, which clamps the point to the view
 * and passes it to applyDrag, then endDrag or cancelDrag, which clear the active handle. applyDrag
 * moves or resizes bounds according to the handle's position and index, repositions the handles
 * and writes bounds back to the annotation at once. drawSelection and drawOverlay paint the frame
 * and the handles in screen coordinates through the RenderView.
 */
package com.qo.android.am.pdflib.app;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.resource.ResourceHelper;

import java.util.ArrayList;
import java.util.Iterator;

class AnnotDecorator
{
    private AnnotationTouchMode editor;
    protected RenderView view;
    protected PdfAnnot annot;
    protected ArrayList<ResizeHandle> handles;
    /**
     * Working copy of the annotation's device rectangle; applyDrag edits it and commitRect copies
     * it to the annotation after every drag step. Right and bottom are treated as inclusive, at x
     * + width - 1 and y + height - 1.
     */
    protected XYRect bounds;
    /**
     * View size read once at construction; drag and the clamping code keep bounds within
     * 0..viewSize.
     */
    protected Point viewSize;
    protected boolean simpleStyle;
    /**
     * Handle grabbed by beginDrag, or null when no drag is in progress; a handle with position 0
     * can be stored here but is never dragged.
     */
    protected ResizeHandle activeHandle;
    /**
     * Set by each drag step and cleared by endDrag and cancelDrag; endDrag saves only when it is
     * set.
     */
    protected boolean moved;
    /**
     * Last raw MotionEvent coordinates, read through getTouchX and getTouchY, unlike lastPoint,
     * which uses the same coordinates as bounds.
     */
    protected PointF lastTouch;
    /**
     * Previous drag point, used for move deltas; findHandleAt sets it whenever it can return a
     * handle, so applyDrag finds it set whenever activeHandle is non-null.
     */
    protected Point lastPoint;
    
    AnnotDecorator(final AnnotationTouchMode editor, final RenderView view, final PdfAnnot annot) {
        this.editor = editor;
        this.annot = annot;
        this.view = view;
        this.simpleStyle = true;
        this.simpleStyle = false;
        Log.d("AnnotDecorator", "ctor: devRect.y=" + annot.getDevRect().y);
        this.bounds = new XYRect(annot.getDevRect());
        this.viewSize = editor.getViewSize();
        this.lastTouch = new PointF();
        // Handles are built last because createHandles reads simpleStyle, bounds and the view's
        // resources.
        this.handles = this.createHandles();
        this.activeHandle = null;
    }
    
    /**
     * Each ResizeHandle gets an index and a position code: position 0 cannot be dragged, 1 resizes
     * by index, 2 moves the whole rectangle, and 3 deletes on release. Simple style makes index 0
     * a move handle and adds resize handles 1 to 8; the other style adds a body handle, top-left
     * and bottom-right resize points, a delete point and a move point, all placed on the
     * normalized rectangle.
     */
    protected ArrayList<ResizeHandle> createHandles() {
        final ArrayList<ResizeHandle> list = new ArrayList<ResizeHandle>();
        if (this.simpleStyle) {
            list.add(new ResizeHandle(this.editor, this.view, 0, 2, this.bounds, null));
            for (int i = 1; i < 9; ++i) {
                list.add(new ResizeHandle(this.editor, this.view, i, 1, this.bounds, null));
            }
        }
        else {
            final XYRect normalizeRect = PdfAnnot.normalizeRect(this.bounds);
            list.add(new ResizeHandle(this.editor, this.view, 0, 0, normalizeRect, null));
            final Bitmap decodeResource = BitmapFactory.decodeResource(this.view.getResources(), ResourceHelper.getDrawable("drag_point"));
            // The same drag_point bitmap serves both resize corners, indexes 1 and 2.
            list.add(new ResizeHandle(this.editor, this.view, 1, 1, normalizeRect, decodeResource));
            final Bitmap decodeResource2 = BitmapFactory.decodeResource(this.view.getResources(), ResourceHelper.getDrawable("delete_point"));
            list.add(new ResizeHandle(this.editor, this.view, 3, 3, normalizeRect, decodeResource2));
            list.add(new ResizeHandle(this.editor, this.view, 2, 1, normalizeRect, decodeResource));
            final Bitmap decodeResource3 = BitmapFactory.decodeResource(this.view.getResources(), ResourceHelper.getDrawable("move_point"));
            list.add(new ResizeHandle(this.editor, this.view, 6, 2, normalizeRect, decodeResource3));
        }
        return list;
    }
    
    protected void onDetach() {
    }
    
    /**
     * Called after every change to bounds so the handles follow the rectangle; each handle is
     * refreshed from the normalized copy, not from bounds itself.
     */
    protected void updateHandles() {
        final XYRect normalizeRect = PdfAnnot.normalizeRect(this.bounds);
        final Iterator<ResizeHandle> iterator = this.handles.iterator();
        while (iterator.hasNext()) {
            iterator.next().refresh(normalizeRect);
        }
    }
    
    /**
     * Returns true only when the touch lands on a draggable handle; a hit on a position-0 handle
     * is still stored, so isHandleActive reports true, but drag ignores it.
     */
    protected boolean beginDrag(final Point point, final MotionEvent motionEvent) {
        this.activeHandle = this.findHandleAt(point.x, point.y);
        this.lastTouch = new PointF(motionEvent.getX(), motionEvent.getY());
        return this.activeHandle != null && this.activeHandle.getPosition() != 0;
    }
    
    protected boolean drag(final Point point, final MotionEvent motionEvent) {
        // The point is clamped in place to 0..viewSize, so the caller's Point changes too; x -12
        // in a 480-wide view becomes 0.
        if (this.activeHandle == null || this.activeHandle.getPosition() == 0) {
            return false;
        }
        this.moved = true;
        if (point.x < 0) {
            point.x = 0;
        }
        if (point.y < 0) {
            point.y = 0;
        }
        if (point.x > this.viewSize.x) {
            point.x = this.viewSize.x;
        }
        if (point.y > this.viewSize.y) {
            point.y = this.viewSize.y;
        }
        this.applyDrag(point);
        this.lastTouch.set(motionEvent.getX(), motionEvent.getY());
        return true;
    }
    
    /**
     * A delete handle (position 3) asks the view to confirm deletion, whether or not it moved; any
     * other draggable handle passes the annotation's group number to view.asr.save only if a drag
     * step happened. State is reset in every case.
     */
    protected boolean endDrag(final Point point) {
        final boolean b = this.activeHandle != null && this.activeHandle.getPosition() != 0;
        if (b) {
            if (this.activeHandle.getPosition() == 3) {
                this.view.confirmDeleteAnnot(this.annot);
            }
            else if (this.moved) {
                this.view.asr.save(this.annot.getGroupNum(), 0);
            }
        }
        this.activeHandle = null;
        this.moved = false;
        return b;
    }
    
    /**
     * Like endDrag but neither deletes nor saves; rectangles already committed by earlier drag
     * steps stay on the annotation.
     */
    protected boolean cancelDrag() {
        final boolean b = this.activeHandle != null && this.activeHandle.getPosition() != 0;
        this.activeHandle = null;
        this.moved = false;
        return b;
    }
    
    protected void onInit() {
    }
    
    public boolean isEditable() {
        return false;
    }
    
    protected final boolean isHandleActive() {
        return this.activeHandle != null;
    }
    
    final float getTouchX() {
        return this.lastTouch.x;
    }
    
    final float getTouchY() {
        return this.lastTouch.y;
    }
    
    protected int getScrollMargin() {
        return 0;
    }
    
    void resetState() {
        // Returns the owning AnnotationTouchMode to state 0.
        this.editor.state = 0;
    }
    
    protected void onConfigChanged(final Configuration configuration) {
    }
    
    /**
     * Returns null when (x, y) lies outside bounds grown by twice the largest handle size. Inside
     * that area the index-0 handle, first in the list, is the fallback, and any other handle whose
     * distanceTo is within the margin takes over; the nearest one wins, and a later handle wins a
     * tie. With a largest size of 24 the margin is 48.
     */
    protected ResizeHandle findHandleAt(final int x, final int y) {
        int maxSize = 0;
        ResizeHandle resizeHandle = null;
        for (final ResizeHandle resizeHandle2 : this.handles) {
            final int measureSize = resizeHandle2.measureSize(this.bounds, false);
            if (maxSize < measureSize) {
                maxSize = measureSize;
            }
        }
        final int margin = maxSize << 1;
        if (this.isInside(x, y, margin)) {
            this.lastPoint = new Point(x, y);
            // Starting at margin means a handle farther away than margin never replaces the
            // fallback.
            int bestDistance = margin;
            for (final ResizeHandle resizeHandle3 : this.handles) {
                if (resizeHandle == null && resizeHandle3.getIndex() == 0) {
                    resizeHandle = resizeHandle3;
                }
                else {
                    final int distanceTo = resizeHandle3.distanceTo(x, y);
                    if (bestDistance < distanceTo) {
                        continue;
                    }
                    bestDistance = distanceTo;
                    resizeHandle = resizeHandle3;
                }
            }
        }
        return resizeHandle;
    }
    
    /**
     * Tests the point against bounds widened by margin on every side, reading a negative width or
     * height as extending left or up from x or y. With x 100 and width 50 the x range is 100 -
     * margin to 149 + margin; with width -50 it is 51 - margin to 100 + margin.
     */
    protected boolean isInside(final int x, final int y, final int margin) {
        return ((this.bounds.width >= 0) ? (x >= this.bounds.x - margin && x <= this.bounds.x + this.bounds.width - 1 + margin) : (x >= this.bounds.x + this.bounds.width + 1 - margin && x <= this.bounds.x + margin)) && ((this.bounds.height >= 0) ? (y >= this.bounds.y - margin && y <= this.bounds.y + this.bounds.height - 1 + margin) : (y >= this.bounds.y + this.bounds.height + 1 - margin && y <= this.bounds.y + margin));
    }
    
    /**
     * Re-reads the annotation's rectangle and grows any side shorter than getMinSize around its
     * centre, the odd pixel going right or down: width 13 with minimum 20 gives v 7, so x moves
     * left by 3 and width becomes 20.
     */
    protected void enforceMinSize() {
        this.bounds = new XYRect(this.annot.getDevRect());
        if (this.bounds.width < this.getMinSize()) {
            final int v = this.getMinSize() - this.bounds.width;
            final XYRect bounds = this.bounds;
            bounds.x -= v / 2;
            final XYRect bounds2 = this.bounds;
            bounds2.width += v;
        }
        if (this.bounds.height < this.getMinSize()) {
            final int v2 = this.getMinSize() - this.bounds.height;
            final XYRect bounds3 = this.bounds;
            bounds3.y -= v2 / 2;
            final XYRect bounds4 = this.bounds;
            bounds4.height += v2;
        }
    }
    
    /**
     * Resize handles (position 1) keep the opposite edge fixed and stop the moving edge getMinSize
     * short of it and inside 0..viewSize. Move handles (position 2) shift bounds by the change
     * since lastPoint and then clamp. Other positions leave bounds alone, but the handles,
     * lastPoint and the annotation are still refreshed.
     */
    protected void applyDrag(final Point point) {
        if (this.activeHandle != null) {
            if (this.activeHandle.getPosition() == 1) {
                switch (this.activeHandle.getIndex()) {
                    case 0: {
                        final XYRect bounds = this.bounds;
                        bounds.x += point.x - this.lastPoint.x;
                        final XYRect bounds2 = this.bounds;
                        bounds2.y += point.y - this.lastPoint.y;
                        this.clampRect(this.bounds);
                        break;
                    }
                    case 1: {
                        // Top-left corner, with right and bottom fixed: with x 100, width 100 and
                        // minimum 20, right is 199, so a drag to x 190 stops at x 179, giving
                        // width 21.
                        final int right = this.bounds.x + this.bounds.width - 1;
                        final int bottom = this.bounds.y + this.bounds.height - 1;
                        this.bounds.x = Math.max(0, Math.min(right - this.getMinSize(), point.x));
                        this.bounds.y = Math.max(0, Math.min(bottom - this.getMinSize(), point.y));
                        this.bounds.width = right - this.bounds.x + 1;
                        this.bounds.height = bottom - this.bounds.y + 1;
                        break;
                    }
                    case 2: {
                        // Bottom-right corner, with x and y fixed: with x 100 and minimum 20, a
                        // drag to x 110 is raised to 120, giving width 21; a drag past viewSize.x
                        // is cut back to viewSize.x.
                        this.bounds.width = Math.min(this.viewSize.x, Math.max(this.bounds.x + this.getMinSize(), point.x)) - this.bounds.x + 1;
                        this.bounds.height = Math.min(this.viewSize.y, Math.max(this.bounds.y + this.getMinSize(), point.y)) - this.bounds.y + 1;
                        break;
                    }
                    case 3: {
                        // Top-right corner: the right edge follows x as in case 2 and the top edge
                        // follows y as in case 1.
                        final int bottom = this.bounds.y + this.bounds.height - 1;
                        this.bounds.width = Math.min(this.viewSize.x, Math.max(this.bounds.x + this.getMinSize(), point.x)) - this.bounds.x + 1;
                        this.bounds.y = Math.max(0, Math.min(bottom - this.getMinSize(), point.y));
                        this.bounds.height = bottom - this.bounds.y + 1;
                        break;
                    }
                    case 4: {
                        // Bottom-left corner: the left edge follows x as in case 1 and the bottom
                        // edge follows y as in case 2.
                        final int right = this.bounds.x + this.bounds.width - 1;
                        this.bounds.x = Math.max(0, Math.min(right - this.getMinSize(), point.x));
                        this.bounds.height = Math.min(this.viewSize.y, Math.max(this.bounds.y + this.getMinSize(), point.y)) - this.bounds.y + 1;
                        this.bounds.width = right - this.bounds.x + 1;
                        break;
                    }
                    case 5: {
                        // Cases 5 to 8 move only the top, bottom, left or right edge, under the
                        // same limits as the corners.
                        final int bottom = this.bounds.y + this.bounds.height - 1;
                        this.bounds.y = Math.max(0, Math.min(bottom - this.getMinSize(), point.y));
                        this.bounds.height = bottom - this.bounds.y + 1;
                        break;
                    }
                    case 6: {
                        this.bounds.height = Math.min(this.viewSize.y, Math.max(this.bounds.y + this.getMinSize(), point.y)) - this.bounds.y + 1;
                        break;
                    }
                    case 7: {
                        final int right = this.bounds.x + this.bounds.width - 1;
                        this.bounds.x = Math.max(0, Math.min(right - this.getMinSize(), point.x));
                        this.bounds.width = right - this.bounds.x + 1;
                        break;
                    }
                    case 8: {
                        this.bounds.width = Math.min(this.viewSize.x, Math.max(this.bounds.x + this.getMinSize(), point.x)) - this.bounds.x + 1;
                        break;
                    }
                }
            }
            else if (this.activeHandle.getPosition() == 2) {
                final XYRect bounds3 = this.bounds;
                bounds3.x += point.x - this.lastPoint.x;
                final XYRect bounds4 = this.bounds;
                bounds4.y += point.y - this.lastPoint.y;
                this.clampRect(this.bounds);
            }
        }
        this.updateHandles();
        // lastPoint advances only after bounds is updated, so the next move delta is measured from
        // this step's point.
        this.lastPoint.x = point.x;
        this.lastPoint.y = point.y;
        XYRect bounds5 = this.bounds;
        // Each drag step is written straight to the annotation, not only on release.
        this.commitRect();
    }
    
    protected final void commitRect() {
        this.annot.setBounds(this.bounds);
    }
    
    /**
     * Minimum side length is 20, or twice the border width in pixels if that is larger; border 15
     * gives 30.
     */
    private int getMinSize() {
        return Math.max(20, this.annot.getBorderWidthPx() << 1);
    }
    
    /**
     * Left and top are clamped first, then any overflow past the right or bottom. A rectangle
     * larger than the view therefore ends with a negative origin. View width 500, width 100 and x
     * 450 give x 400.
     */
    protected void clampRect(final XYRect xyRect) {
        if (xyRect.x < 0) {
            xyRect.x = 0;
        }
        if (xyRect.y < 0) {
            xyRect.y = 0;
        }
        if (xyRect.x + xyRect.width > this.viewSize.x) {
            xyRect.x = this.viewSize.x - xyRect.width;
        }
        if (xyRect.y + xyRect.height > this.viewSize.y) {
            xyRect.y = this.viewSize.y - xyRect.height;
        }
    }
    
    /**
     * Simple style fills the rectangle with black at alpha 96 of 255, inset by one pixel when the
     * annotation has a border; the other style draws the object_selction nine-patch 4 px outside
     * the rectangle.
     */
    protected void drawSelection(final Canvas canvas) {
        if (this.simpleStyle) {
            final XYRect xyRect = new XYRect(this.bounds);
            // Width and height drop by one to match the inclusive right and bottom that applyDrag
            // uses.
            --xyRect.width;
            --xyRect.height;
            final Rect screenRect = this.view.toScreenRect(this.annot.getPageNum(), xyRect);
            if (this.annot.getBorderWidthPx() > 0) {
                screenRect.inset(1, 1);
            }
            final Paint paint = new Paint();
            paint.setColor(-16777216);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(96);
            canvas.drawRect(screenRect, paint);
        }
        else {
            final NinePatchDrawable ninePatchDrawable = (NinePatchDrawable)this.view.getResources().getDrawable(ResourceHelper.getDrawable("object_selction"));
            final Rect screenRect2 = this.view.toScreenRect(this.annot.getPageNum(), this.bounds);
            screenRect2.inset(-4, -4);
            ninePatchDrawable.setBounds(screenRect2);
            ninePatchDrawable.draw(canvas);
        }
    }
    
    /**
     * Handles are drawn on the screen rectangle built with the same minus-one adjustment as
     * drawSelection.
     */
    protected void drawOverlay(final Canvas canvas) {
        final XYRect bounds = new XYRect(this.bounds);
        --bounds.width;
        --bounds.height;
        this.drawHandles(canvas, this.view.toScreenRect(this.annot.getPageNum(), bounds), true);
    }
    
    protected final void drawHandles(final Canvas canvas, final Rect rect, final boolean b) {
        final Iterator<ResizeHandle> iterator = this.handles.iterator();
        while (iterator.hasNext()) {
            iterator.next().draw(canvas, rect, b);
        }
    }
}
