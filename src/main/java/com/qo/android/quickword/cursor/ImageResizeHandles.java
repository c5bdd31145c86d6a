/*
 * Shows a selection overlay on an inline picture and lets the user resize or rotate it by dragging
 * handles. select() looks up the image span at a text position, and draw() paints a black frame
 * with corner handles, edge-midpoint handles and a rotation handle. onTouchEvent() turns a drag on
 * one of those handles into a new span carrying a scale and a rotation, then rebuilds the
 * paragraph with that span. getHandlePoints() applies the same translate-and-rotate as draw(), so
 * hit tests match what is painted. The drag state (active handle, start point and running delta)
 * is shared by onTouchEvent, draw, getScale and computeRotation, and all of them read the span
 * that select() stored.
 */
package com.qo.android.quickword.cursor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.MotionEvent;

import com.qo.android.quickword.QWImageSpan;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.images.PictureLoader;
import com.qo.android.quickword.layout.ParagraphItem;
import com.lormelio.android.R;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ImageResizeHandles {
    private final Paint paint;
    private Bitmap rotateBitmap;
    /**
     * Set to true only when select() found a ready, non-VML span whose drawable loaded.
     */
    private boolean selected;
    /**
     * True from a DOWN event that lands on a handle until the matching UP or CANCEL; MOVE, UP and
     * draw's preview all depend on it.
     */
    private boolean dragging;
    /**
     * Screen coordinates of the DOWN event; deltaX and deltaY hold the latest MOVE offset from
     * this point and are reset to zero at the start of each drag.
     */
    private int dragStartX;
    private int dragStartY;
    private int deltaX;
    private int deltaY;
    /**
     * Handle index: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, 4 top-middle, 5
     * right-middle, 6 bottom-middle, 7 left-middle, 8 rotation. Index i reads its point from
     * entries 2i and 2i+1 of getHandlePoints().
     */
    private int activeHandle;
    private TextPosition position;
    private PageDrawDelegate host;
    private QWImageSpan span;
    /**
     * The drawable used for the translucent drag preview, which may be a bitmap conversion;
     * originalDrawable keeps the unconverted one that is handed to the new span on commit.
     */
    private Drawable drawable;
    private Drawable originalDrawable;
    private Bitmap cornerBitmap;
    private Bitmap edgeBitmap;

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    ImageResizeHandles(PageDrawDelegate page, byte unused) {
        this(page);
    }

    private ImageResizeHandles(PageDrawDelegate page) {
        this.host = page;
        this.selected = false;
        this.dragging = false;
        this.paint = new Paint();
        try {
            // The rotation handle reuses the same resource as the corner handles.
            this.cornerBitmap = BitmapFactory.decodeResource(Quickword.getInstance().getResources(), R.drawable.drag_point_small_qw);
            this.edgeBitmap = BitmapFactory.decodeResource(Quickword.getInstance().getResources(), R.drawable.color_unselected);
            this.rotateBitmap = BitmapFactory.decodeResource(Quickword.getInstance().getResources(), R.drawable.drag_point_small_qw);
        } catch (Exception e) {
        }
    }

    /**
     * Used only to gate the rotation handle, for both drawing and hit-testing, so a picture
     * holding a chart gets no rotation handle.
     */
    private boolean isResizable() {
        return !this.span.getXPicture().hasChartObject();
    }

    public final void select(TextPosition pos) {
        this.position = pos;
        this.span = this.host.pageView.getImageSpanAt(this.position);
        // Nothing is selected unless the span exists, its drawable is ready and the picture is not
        // a VML object; otherwise the previous selection fields stay as they were.
        if (this.span != null && this.span.isDrawableReady() && !this.span.getXPicture().isVmlObject()) {
            this.drawable = this.span.loadDrawable();
            if (this.drawable != null) {
                this.originalDrawable = this.drawable;
                this.selected = true;
                // A PictureDrawable is rasterised into a bitmap drawable sized to the base size
                // scaled by zoom, with its bottom-left at the caret's bottom-left. The inner
                // ratios are not applied here, unlike getBounds().
                if (this.drawable instanceof PictureDrawable) {
                    float[] pos2 = this.host.getCaretRect(this.position, false, true);
                    Rect r = new Rect();
                    r.left = (int) pos2[0];
                    r.bottom = (int) (pos2[1] + pos2[2]);
                    int height = (int) this.span.getBaseHeightScaled(this.host.getZoom());
                    int width = (int) this.span.getBaseWidthScaled(this.host.getZoom());
                    r.top = r.bottom - height;
                    r.right = r.left + width;
                    this.drawable = PictureLoader.toBitmapDrawable((PictureDrawable) this.drawable, r);
                }
                // draw() uses this paint for both the frame and the rotation-handle stem.
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setColor(0xFF000000);
                this.paint.setAntiAlias(true);
            }
        }
    }

    public final void deselect() {
        this.selected = false;
        this.span = null;
        this.drawable = null;
        this.originalDrawable = null;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * Returns true when the event belongs to a handle drag, so the caller can stop further
     * handling of that event.
     */
    public final boolean onTouchEvent(MotionEvent me) {
        int newActiveHandle = -1;
        // Codes 0, 1, 2 and 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL. Cancel
        // ends a drag without committing. Any other action returns false and leaves dragging as it was.
        switch (me.getAction()) {
            case 0:
                int x = (int) me.getX();
                int y = (int) me.getY();
                RectF bounds = getBounds();
                float[] points = getHandlePoints();
                // isInsideHandle treats its last argument as a half-size, and twice the half-width
                // is passed. A 20 px corner bitmap therefore gives a 40 x 40 hit box centred on
                // the corner.
                int hs = this.cornerBitmap.getWidth() / 2;
                // Corners are tested first (0, 2, 1, 3), so a corner wins where its box overlaps
                // an edge box. Edge handles are tested only when there is room for them, which
                // matches what draw() shows.
                if (isInsideHandle(x, y, points[0], points[1], hs << 1)) {
                    newActiveHandle = 0;
                } else {
                    if (isInsideHandle(x, y, points[4], points[5], hs << 1)) {
                        newActiveHandle = 2;
                    } else {
                        if (isInsideHandle(x, y, points[2], points[3], hs << 1)) {
                            newActiveHandle = 1;
                        } else {
                            if (isInsideHandle(x, y, points[6], points[7], hs << 1)) {
                                newActiveHandle = 3;
                            } else {
                                int hs2 = this.edgeBitmap.getWidth() / 2;
                                if (!hasRoomForHorizontalHandles(bounds) || !isInsideHandle(x, y, points[8], points[9], hs2 << 1)) {
                                    if (hasRoomForHorizontalHandles(bounds) && isInsideHandle(x, y, points[12], points[13], hs2 << 1)) {
                                        newActiveHandle = 6;
                                    } else {
                                        if (!hasRoomForVerticalHandles(bounds) || !isInsideHandle(x, y, points[14], points[15], hs2 << 1)) {
                                            if (hasRoomForVerticalHandles(bounds) && isInsideHandle(x, y, points[10], points[11], hs2 << 1)) {
                                                newActiveHandle = 5;
                                            } else {
                                                // The rotation hit box uses the full rotate-bitmap
                                                // width as its half-size, so it is twice the
                                                // bitmap's width on each side.
                                                if (hasRoomForHorizontalHandles(bounds) && isResizable() && isInsideHandle(x, y, points[16], points[17], this.rotateBitmap.getWidth())) {
                                                    newActiveHandle = 8;
                                                }
                                            }
                                        } else {
                                            newActiveHandle = 7;
                                        }
                                    }
                                } else {
                                    newActiveHandle = 4;
                                }
                            }
                        }
                    }
                }
                // A hit starts a new drag with a zero delta; a miss returns false and leaves any
                // drag state untouched.
                if (newActiveHandle != -1) {
                    this.dragStartX = (int) me.getX();
                    this.dragStartY = (int) me.getY();
                    this.deltaX = 0;
                    this.deltaY = 0;
                    this.dragging = true;
                    this.activeHandle = newActiveHandle;
                    return true;
                }
                return false;
            case 1:
                if (!this.dragging) {
                    return false;
                }
                getBounds();
                // For corners the same factor goes into both scale arguments. Left and right edges
                // (7, 5) keep the second factor at 1, and top and bottom edges (4, 6) keep the
                // first at 1. Rotation (8) sets both to 1.
                float scale = getScale();
                float horizontalScale = (this.activeHandle == 7 || this.activeHandle == 5 || this.activeHandle == 8) ? 1.0f : scale;
                if (this.activeHandle == 4 || this.activeHandle == 6 || this.activeHandle == 8) {
                    scale = 1.0f;
                }
                int thetaDegrees = this.span.getRotation();
                // Only the rotation handle changes the angle, for example stored 350 plus drag 20
                // gives (350 + 20) % 360 = 10.
                if (this.activeHandle == 8) {
                    thetaDegrees = ((thetaDegrees % 360) + computeRotation()) % 360;
                }
                QWImageSpan newSpan = new QWImageSpan(this.span, scale, horizontalScale, thetaDegrees, this.originalDrawable);
                // The undo edit is opened at the image position before the paragraph is replaced,
                // so the replacement can be undone.
                Quickword.getUndoRedoManager().beginEdit(this.position);
                TextPosition pos = this.position;
                XParagraph paragraph = PositionNode.getParagraph(pos);
                Object[] oldRuns = paragraph.getTextAndRuns();
                XCharacterProperties attr = Quickword.getInstance().getPageControl().getTextEditor().getCurrentStyle().toCharacterProperties();
                attr.transientFirst = newSpan;
                XCharacterRun ssi = new XCharacterRun(attr);
                ssi.setStartAt(0);
                ssi.wrapInternalObject(newSpan.getXPicture());
                // the image is stored as a single placeholder character carrying the picture run
                Object[] replaceChar = {new char[]{1}, new XCharacterRun[]{ssi}};
                // The image occupies the single character at cursorPos. The new paragraph is the
                // text before it, then one new character holding the picture run, then the text
                // after it. When that character is the paragraph's last, there is no tail to
                // append.
                Object[] fp1 = MVBaseEditor.subsequence(0, pos.getCursorPos(), oldRuns);
                Object[] afterCurPos = MVBaseEditor.joinContent(fp1, replaceChar);
                XParagraph paraAfter = pos.getCursorPos() != paragraph.getTextLength() - 1 ? MVBaseEditor.rebuildParagraphFromParts(MVBaseEditor.joinContent(afterCurPos, MVBaseEditor.subsequenceFrom(pos.getCursorPos() + 1, oldRuns)), paragraph) : MVBaseEditor.rebuildParagraphFromParts(afterCurPos, paragraph);
                MVBaseEditor.replaceParagraph2(this.position, paraAfter, this.position);
                // The old span's cache is dropped and the new span replaces it, so later draws and
                // drags measure the new size. relayout() then reflows the page around the new
                // size.
                this.span.evictCache();
                this.span = newSpan;
                this.host.relayout();
                this.dragging = false;
                return true;
            case 2:
                if (!this.dragging) {
                    return false;
                }
                // The delta is measured from the DOWN point, not from the previous MOVE, so it is
                // the total drag so far.
                this.deltaX = ((int) me.getX()) - this.dragStartX;
                this.deltaY = ((int) me.getY()) - this.dragStartY;
                return true;
            case 3:
                boolean wasDragging = this.dragging;
                this.dragging = false;
                return wasDragging;
            default:
                return false;
        }
    }

    /**
     * Everything is drawn in a frame local to the image's top-left, inside save/restoreToCount so
     * the translation, rotation and clip do not leak to later drawing.
     */
    public final void draw(Canvas canvas) {
        int count = canvas.save();
        RectF bounds = getBounds();
        canvas.translate(bounds.left, bounds.top);
        RectF frame = new RectF(0.0f, 0.0f, bounds.width(), bounds.height());
        // For a rotated picture, the frame is shifted right and up by half the growth of the
        // rotated extent over the natural one, then rotated about its natural centre.
        // getHandlePoints() applies the same transform.
        if (this.span.getRotation() != 0) {
            int naturalWidth = (int) (this.span.getBaseWidthScaled(this.host.getZoom()) * this.span.getInnerWidthRatio());
            int naturalHeight = (int) (this.span.getBaseHeightScaled(this.host.getZoom()) * this.span.getInnerHeightRatio());
            int rotatedWidth = this.span.getScaledRotatedWidth(this.host.getZoom());
            int rotatedHeight = this.span.getScaledRotatedHeight(this.host.getZoom());
            canvas.translate((rotatedWidth - naturalWidth) / 2, -((rotatedHeight - naturalHeight) / 2));
            canvas.rotate(this.span.getRotation(), naturalWidth / 2, naturalHeight / 2);
        }
        canvas.drawRect(frame, this.paint);
        float hs = this.cornerBitmap.getWidth() / 2.0f;
        canvas.drawBitmap(this.cornerBitmap, frame.left - hs, frame.top - hs, null);
        canvas.drawBitmap(this.cornerBitmap, frame.right - hs, frame.top - hs, null);
        canvas.drawBitmap(this.cornerBitmap, frame.left - hs, frame.bottom - hs, null);
        canvas.drawBitmap(this.cornerBitmap, frame.right - hs, frame.bottom - hs, null);
        float hs2 = this.edgeBitmap.getWidth() / 2.0f;
        // Edge handles and the rotation handle are drawn only when hasRoom* allows, using the same
        // tests as onTouchEvent's hit checks.
        if (hasRoomForHorizontalHandles(frame)) {
            canvas.drawBitmap(this.edgeBitmap, (frame.left + (frame.width() / 2.0f)) - hs2, frame.top - hs2, null);
            canvas.drawBitmap(this.edgeBitmap, (frame.left + (frame.width() / 2.0f)) - hs2, frame.bottom - hs2, null);
        }
        if (hasRoomForVerticalHandles(frame)) {
            canvas.drawBitmap(this.edgeBitmap, frame.left - hs2, (frame.top + (frame.height() / 2.0f)) - hs2, null);
            canvas.drawBitmap(this.edgeBitmap, frame.right - hs2, (frame.top + (frame.height() / 2.0f)) - hs2, null);
        }
        if (hasRoomForHorizontalHandles(frame) && isResizable()) {
            float topCenterX = frame.centerX();
            float topCenterY = frame.top;
            // The rotation handle sits 40 px above the top-middle point; getHandlePoints() uses
            // the same 40 px offset.
            canvas.drawLine(topCenterX, topCenterY, topCenterX, topCenterY - 40.0f, this.paint);
            canvas.drawBitmap(this.rotateBitmap, topCenterX - (this.rotateBitmap.getWidth() / 2), (topCenterY - 40.0f) - (this.rotateBitmap.getWidth() / 2), null);
        }
        if (this.dragging) {
            // Each case keeps the anchor side fixed and moves the dragged sides by the current
            // scale. For handle 0 with a 100 x 50 frame at scale 1.2, left becomes 100 - 120 = -20
            // and top becomes 50 - 60 = -10.
            Rect dragRect = new Rect((int) frame.left, (int) frame.top, (int) frame.right, (int) frame.bottom);
            float scale = getScale();
            switch (this.activeHandle) {
                case 0:
                    dragRect.left = (int) (frame.right - (frame.width() * scale));
                    dragRect.top = (int) (frame.bottom - (frame.height() * scale));
                    break;
                case 1:
                    dragRect.right = (int) (frame.left + (frame.width() * scale));
                    dragRect.top = (int) (frame.bottom - (frame.height() * scale));
                    break;
                case 2:
                    dragRect.left = (int) (frame.right - (frame.width() * scale));
                    dragRect.bottom = (int) (frame.top + (frame.height() * scale));
                    break;
                case 3:
                    dragRect.right = (int) (frame.left + (frame.width() * scale));
                    dragRect.bottom = (int) (frame.top + (frame.height() * scale));
                    break;
                case 4:
                    dragRect.top = (int) (frame.bottom - (frame.height() * scale));
                    break;
                case 5:
                    dragRect.right = (int) (frame.left + (frame.width() * scale));
                    break;
                case 6:
                    dragRect.bottom = (int) (frame.top + (frame.height() * scale));
                    break;
                case 7:
                    dragRect.left = (int) (frame.right - (frame.width() * scale));
                    break;
                case 8:
                    // The rotation preview rotates the whole preview about the frame centre by the
                    // pending angle and leaves the rect unchanged.
                    canvas.rotate(computeRotation(), frame.centerX(), frame.centerY());
                    break;
            }
            Rect wrapRect = new Rect(dragRect);
            // Each wrap margin is scaled by the preview size divided by the inner ratio, so the
            // drawable's full extent is laid out and then clipped back to dragRect.
            wrapRect.left = (int) (wrapRect.left - ((dragRect.width() / this.span.getInnerWidthRatio()) * this.span.getWrapLeft()));
            wrapRect.top = (int) (wrapRect.top - ((dragRect.height() / this.span.getInnerHeightRatio()) * this.span.getWrapTop()));
            wrapRect.right = (int) (wrapRect.right + ((dragRect.width() / this.span.getInnerWidthRatio()) * this.span.getWrapRight()));
            wrapRect.bottom = (int) (wrapRect.bottom + ((dragRect.height() / this.span.getInnerHeightRatio()) * this.span.getWrapBottom()));
            if (this.drawable != null) {
                // The drawable's bounds and alpha are changed only for this ghost preview at alpha
                // 100, then put back so other draws of the same drawable are unaffected.
                Rect prevBounds = new Rect(this.drawable.getBounds());
                this.drawable.setAlpha(100);
                canvas.clipRect(dragRect);
                this.drawable.setBounds(wrapRect);
                this.drawable.draw(canvas);
                this.drawable.setBounds(prevBounds);
                this.drawable.setAlpha(255);
            }
        }
        canvas.restoreToCount(count);
    }

    /**
     * Puts the image's bottom-left at the caret rect's x and its bottom (y plus height), with its
     * size taken from the base size at current zoom times the inner ratios.
     */
    private RectF getBounds() {
        float[] pos = this.host.getCaretRect(this.position, false, true);
        RectF rectF = new RectF();
        rectF.left = pos[0];
        rectF.bottom = pos[1] + pos[2];
        float width = this.span.getBaseWidthScaled(this.host.getZoom()) * this.span.getInnerWidthRatio();
        float height = this.span.getBaseHeightScaled(this.host.getZoom()) * this.span.getInnerHeightRatio();
        rectF.top = rectF.bottom - height;
        rectF.right = width + rectF.left;
        return rectF;
    }

    // Corners, edge midpoints and the rotation handle, mapped through the image's rotation.
    private float[] getHandlePoints() {
        float[] points = new float[18];
        RectF r = getBounds();
        RectF r2 = new RectF(0.0f, 0.0f, r.width(), r.height());
        Matrix m = new Matrix();
        m.preTranslate(r.left, r.top);
        if (this.span.getRotation() != 0) {
            float naturalWidth = this.span.getBaseWidthScaled(this.host.getZoom()) * this.span.getInnerWidthRatio();
            float naturalHeight = this.span.getBaseHeightScaled(this.host.getZoom()) * this.span.getInnerHeightRatio();
            float rotatedWidth = this.span.getScaledRotatedWidth(this.host.getZoom());
            float rotatedHeight = this.span.getScaledRotatedHeight(this.host.getZoom());
            m.preTranslate((rotatedWidth - naturalWidth) / 2.0f, -((rotatedHeight - naturalHeight) / 2.0f));
            m.preRotate(this.span.getRotation(), naturalWidth / 2.0f, naturalHeight / 2.0f);
        }
        // Entry pairs follow the activeHandle numbering: the corners come first, then the top,
        // right, bottom and left midpoints, then the rotation point 40 px above the top.
        points[0] = r2.left;
        points[1] = r2.top;
        points[4] = r2.left;
        points[5] = r2.bottom;
        points[2] = r2.right;
        points[3] = r2.top;
        points[6] = r2.right;
        points[7] = r2.bottom;
        points[8] = r2.centerX();
        points[9] = r2.top;
        points[12] = r2.centerX();
        points[13] = r2.bottom;
        points[14] = r2.left;
        points[15] = r2.centerY();
        points[10] = r2.right;
        points[11] = r2.centerY();
        points[16] = r2.centerX();
        points[17] = r2.top - 40.0f;
        // Maps the local points into page coordinates through the same translate-and-rotate as
        // draw(), so touches are compared with where handles appear.
        m.mapPoints(points);
        return points;
    }

    /**
     * There is room for edge handles when the side minus one corner-bitmap width exceeds two
     * edge-bitmap widths. With a 20 px corner and a 16 px edge bitmap, the side must be longer
     * than 52 px.
     */
    private boolean hasRoomForHorizontalHandles(RectF r) {
        return r.width() - ((float) this.cornerBitmap.getWidth()) > ((float) this.edgeBitmap.getWidth()) * 2.0f;
    }

    private boolean hasRoomForVerticalHandles(RectF r) {
        return r.height() - ((float) this.cornerBitmap.getWidth()) > ((float) this.edgeBitmap.getWidth()) * 2.0f;
    }

    /**
     * Bounds are inclusive, giving a square of side 2 x hs around the handle point.
     */
    private static boolean isInsideHandle(int touchX, int touchY, float handleX, float handleY, int hs) {
        return touchX >= handleX - ((float) hs) && touchX <= handleX + ((float) hs) && touchY >= handleY - ((float) hs) && touchY <= handleY + ((float) hs);
    }

    /**
     * Returns the clockwise angle on screen, from 0 to 359 degrees, between the rotation handle's
     * start point and its dragged point, measured around the image centre. Dragging from straight
     * up to straight right gives 90, and dragging from up to left gives 270.
     */
    private int computeRotation() {
        float[] points = getHandlePoints();
        int dragX = ((int) points[16]) + this.deltaX;
        int dragY = ((int) points[17]) + this.deltaY;
        // The midpoint of the mapped top-left and bottom-right corners is the image centre,
        // whatever the rotation.
        int centerX = (int) ((points[0] + points[6]) / 2.0f);
        int centerY = (int) ((points[1] + points[7]) / 2.0f);
        int origX = (int) points[16];
        int origY = (int) points[17];
        double dragDx = dragX - centerX;
        double dragDy = dragY - centerY;
        double origDx = origX - centerX;
        double origDy = origY - centerY;
        // The product of both vector lengths. If either vector is zero, the divisor below becomes
        // 1, dot becomes 0 and the angle comes out as 90.
        double distance = Math.sqrt((dragDx * dragDx + dragDy * dragDy) * (origDx * origDx + origDy * origDy));
        double dot = (dragDx * origDx + dragDy * origDy) / (distance == 0.0d ? 1.0d : distance);
        // keep the cosine inside the domain of acos
        if (Math.abs(dot) > 0.999999999999d) {
            dot = dot > 0.0d ? 1.0d : -1.0d;
        }
        double theta = Math.acos(dot);
        // A negative cross product means the drag turned counter-clockwise on screen (y grows
        // downward), so the angle is taken from the full circle instead.
        double angle = (origDx * dragDy - origDy * dragDx) < 0.0d ? 6.283185307179586d - theta : theta;
        int rotationAmount = (int) Math.toDegrees(angle);
        // Snapping is tested on the total angle, but only the increment is adjusted. With a stored
        // angle of 0, a drag of 87 snaps up by 3 to 90, and a drag of 93 snaps down by 3 to 90.
        int rotationAmount2 = ((this.span.getRotation() % 360) + rotationAmount) % 360;
        // snap to a multiple of 90 degrees when close to it
        if (rotationAmount2 % 90 < 5) {
            rotationAmount -= rotationAmount2 % 90;
        } else if (rotationAmount2 % 90 > 85) {
            rotationAmount += 90 - (rotationAmount2 % 90);
        }
        return rotationAmount;
    }

    /**
     * The scale is the ratio of the dragged handle's distance from its fixed opposite handle after
     * and before the drag. For example, a corner 111.8 px from its anchor that is moved to 134.2
     * px gives 1.2.
     */
    private float getScale() {
        float scale;
        float[] points = getHandlePoints();
        float oldX = points[this.activeHandle << 1];
        float oldY = points[(this.activeHandle << 1) + 1];
        float newX = points[this.activeHandle << 1] + this.deltaX;
        float newY = points[(this.activeHandle << 1) + 1] + this.deltaY;
        // the opposite handle stays fixed while resizing
        int anchorHandle = 0;
        // Handle 3 and the rotation handle 8 have no case and use the default anchor 0, which is
        // the opposite corner for 3.
        switch (this.activeHandle) {
            case 0:
                anchorHandle = 3;
                break;
            case 1:
                anchorHandle = 2;
                break;
            case 2:
                anchorHandle = 1;
                break;
            case 4:
                anchorHandle = 6;
                break;
            case 5:
                anchorHandle = 7;
                break;
            case 6:
                anchorHandle = 4;
                break;
            case 7:
                anchorHandle = 5;
                break;
        }
        float anchorX = points[anchorHandle << 1];
        float anchorY = points[(anchorHandle << 1) + 1];
        double origDistance = Math.sqrt((oldX - anchorX) * (oldX - anchorX) + (oldY - anchorY) * (oldY - anchorY));
        double newDistance = Math.sqrt((newY - anchorY) * (newY - anchorY) + (newX - anchorX) * (newX - anchorX));
        float size = (float) (newDistance / origDistance);
        // Clamped at 0.01 so a drag onto the anchor cannot collapse the picture to zero size.
        if (size < 0.01f) {
            scale = 0.01f;
        } else {
            scale = size;
        }
        return scale;
    }
}
