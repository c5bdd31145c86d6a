/*
 * Plays metafile drawing records onto an Android Picture through a Canvas. setViewportRect starts
 * the recording and supplies the canvas; the callbacks then draw, clip or change state on it, and
 * flattenPath restores the canvas and ends the recording that getPicture hands out. Window and
 * viewport origins and extents plus worldMatrix make up the canvas matrix, which updateTransform
 * rebuilds on top of the level kept in saveCount whenever one of them changes. The selected pen,
 * brush and font, with the colour, raster-operation and fill-mode fields, become Paints for each
 * shape; while widenPath has opened a path, shape calls add geometry to currentPath instead of
 * drawing, and later calls fill, stroke or clip with it. strokePath pushes a snapshot of these
 * settings that selectObject pops back, and apart from restoreState, which checks for it, calls
 * that touch the canvas need setViewportRect to have run first.
 */
package com.qo.android.metafile.gdi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.qo.android.metafile.player.EmptyDrawable;
import com.qo.android.metafile.player.MetafilePlayer;
import com.qo.android.metafile.core.Point;
import com.qo.android.metafile.wmf.WmfReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.logging.Logger;

/**
 * Keeps one playback's drawing state in instance fields and records into a single final Picture.
 */
public final class GdiRenderer implements MetafilePlayer {

    /**
     * Logs under the WmfReader class name, so these messages share that reader's logger.
     */
    private static final Logger logger = Logger.getLogger(WmfReader.class.getName());
    /**
     * Null until setViewportRect assigns the Picture's recording canvas; the drawing methods
     * dereference it without a check.
     */
    private Canvas canvas;
    /**
     * Save level returned by the save made after the base translation; updateTransform,
     * drawBezier, drawBezierMode and restoreState restore to it and save again, so each new matrix
     * replaces the previous one instead of stacking, and anything clipped since that save is
     * dropped as well.
     */
    private int saveCount;
    /**
     * Window origin in logical units; updateTransform subtracts it, scaled, from the viewport
     * origin to get the translation.
     */
    int windowOrgX = 0;
    int windowOrgY = 0;
    /**
     * Extents start at 1 so a transform rebuilt before any extent is set uses a scale of 1 instead
     * of dividing by zero.
     */
    int windowExtX = 1;
    int windowExtY = 1;
    /**
     * Viewport origin and extents are set by setViewportRect, the offset and scale callbacks, and
     * in map modes 7 and 8 also by setMiterLimit and setBkColor.
     */
    int viewportOrgX = 0;
    int viewportOrgY = 0;
    int viewportExtX = 1;
    int viewportExtY = 1;
    /**
     * Current position, read as the start of moveTo lines, drawChord, drawPolygon, fillPolyline
     * and drawPolyPolyline paths and by text drawn with alignment bit 1; several of these also
     * move it.
     */
    private float penX = 0;
    private float penY = 0;
    /**
     * Default pen, brush and font until setPaintBrush selects another object of the same class.
     */
    StrokePaint pen = new StrokePaint(0, 0, 0, false);
    BrushPaint brush = new BrushPaint(0, 0, 0);
    FontPaint font = new FontPaint(0, 0, 0, 0, 0, false, false, false, 0, 0, 0, 0, 0, "Arial".getBytes());
    /**
     * Bit field read by drawText: bit 1 uses and advances the current position, the bits under
     * mask 6 choose horizontal and those under 0x18 vertical alignment.
     */
    int textAlign = 0;
    /**
     * Set by setStrokeSetting and put on every Paint built here as a PorterDuffXfermode.
     */
    PorterDuff.Mode rasterOp = PorterDuff.Mode.SRC;
    /** EVEN_ODD/WINDING */
    Path.FillType fillType = Path.FillType.EVEN_ODD;
    /**
     * Opaque ARGB text colour, converted from the record's colour by setCharSpacing.
     */
    int textColor = Color.BLACK;
    /**
     * World transform set by drawBezier and drawBezierMode; it is concatenated after deviceMatrix,
     * so it acts on coordinates first.
     */
    Matrix worldMatrix = new Matrix();
    /**
     * Rebuilt from the window and viewport fields in updateTransform; the initial identity is only
     * in use before the first rebuild.
     */
    Matrix deviceMatrix = new Matrix();

    /**
     * Stored by restoreState; setMiterLimit and setBkColor act only when it is 7 or 8.
     */
    int mapMode = 1;
    int penWidth = 1;
    /**
     * Starts as -1, which as an ARGB int is opaque white; selectPen replaces it with the swapped
     * record colour, and drawText also paints the clipped background with it.
     */
    int penColor = -1;
    /**
     * The value -1 means createPenPaint applies no miter limit.
     */
    int miterLimit = -1;
    /**
     * Value 2 negates computed sweep angles; value 1 picks counter-clockwise contours for ovals,
     * rectangles and rounded rectangles, any other value clockwise.
     */
    int arcDirection = 1;

    /**
     * Path collected between widenPath and selectClipPath; while pathOpen is true, shape methods
     * append here instead of drawing. After selectClipPath it stays set, with pathOpen false, for
     * endDocument, begin, closeFigure and setLayout.
     */
    private Path currentPath = null;
    private boolean pathOpen = false;
    /** 0 for left right, any other value for right left */
    int layoutMode = 0;

    /**
     * Snapshots pushed by strokePath and popped by selectObject, last in first out.
     */
    private final Stack<SavedState> savedStates = new Stack<SavedState>();
    /**
     * Recording target; setViewportRect begins it, flattenPath ends it and getPicture returns it.
     */
    private final Picture picture = new Picture();


    /**
     * Only writes a log line; no drawing state changes.
     */
    @Override
    public void beginPath() {
        logger.info("GDI: animatePalette not supported");
    }

    /**
     * Strokes an elliptic arc inside the bounding box, from the angle of (xStart, yStart) to that
     * of (xEnd, yEnd) as seen from the box centre. The arc is not filled here, and inside an open
     * path arcTo adds a connecting line from the path's last point to the arc start.
     */
    @Override
    public void drawText(final int left, final int top, final int right, final int bottom,
        final int xStart, final int yStart, final int xEnd, final int yEnd,
        final boolean counterClockwise) {

        final RectF rect = new RectF(left, top, right, bottom);

        // Calculate the center of the oval and the semi-major/minor axes
        final float cx = rect.left + (rect.width() / 2f);
        final float cy = rect.top + (rect.height() / 2f);
        final float a = rect.width() / 2f;
        final float b = rect.height() / 2f;

        // Calculate the start and end angles
        float startAngle = (float) Math.toDegrees(Math.atan2((yStart - cy) / b, (xStart - cx) / a));
        // Dividing by the semi-axes puts both points on a unit circle first. Example: box
        // 0,0,100,50 and point (100,25) give atan2(0, 1) = 0 degrees; point (50,0) gives atan2(-1,
        // 0) = -90, which the next step turns into 270.
        float endAngle = (float) Math.toDegrees(Math.atan2((yEnd - cy) / b, (xEnd - cx) / a));

        // Make sure the values are positive
        if (startAngle < 0) {
            startAngle = 360.0f + startAngle;
        }

        if (endAngle < 0) {
            endAngle = 360.0f + endAngle;
        }

        // Calculate the sweep angle
        float sweepAngle = endAngle - startAngle;
        // Any positive difference is replaced by its negative complement, so before the direction
        // flip the sweep is zero or negative. Example: start 0, end 270 gives 270, which becomes
        // -90; start 270, end 0 gives -270 and stays. Equal angles leave a sweep of 0.
        if (sweepAngle > 0) {
            sweepAngle = sweepAngle - 360;
        }

        // Arc direction 2 inverts the sweep angle
        if (arcDirection == 2) {
            sweepAngle = -sweepAngle;
        }

        // Inside an open path the arc is only added to currentPath; otherwise it is stroked with
        // the pen paint unless pen.isFilled() is true.
        if (currentPath != null && pathOpen) {
            currentPath.arcTo(rect, startAngle, sweepAngle);
        } else if (!pen.isFilled()) {
            canvas.drawArc(rect, startAngle, sweepAngle, false, createPenPaint());
        }

        // With counterClockwise set, the current position jumps to the box's bottom-right corner
        // rather than to the arc's end point.
        if (counterClockwise) {
            penX = right;
            penY = bottom;
        }
    }

    /**
     * Builds a circular arc of radius chordWidth around (cx, cy), preceded by a line from the
     * current position to the arc start, and strokes it; inside an open path only the arc is
     * appended. The current position then moves to the arc's end.
     */
    @Override
    public void drawChord(final int cx, final int cy, final int chordWidth, final int startAngle, final int sweepAngle) {

        int sweepAngle2 = sweepAngle;
        if (arcDirection == 2) {
            sweepAngle2 = -sweepAngle;
        }

        // It isn't the same as drawpie
        final Path path = new Path();
        path.moveTo(penX, penY);
        // Square bounds, so the arc is circular with chordWidth as its radius.
        RectF rect = new RectF(cx - chordWidth, cy - chordWidth, cx + chordWidth, cy + chordWidth);
        path.arcTo(rect, startAngle, sweepAngle2);

        if (currentPath != null && pathOpen) {
            // todo check this one
            currentPath.arcTo(rect, startAngle, sweepAngle2);
        } else if (!pen.isFilled()) {
            canvas.drawPath(path, createPenPaint());
        }

        // End point on the circle at startAngle + sweep. Example: centre (0,0), radius 10, start
        // 0, sweep 90 gives a pen near (0, 10), which is below the centre in Android's y-down
        // coordinates.
        penX = (float) (cx + chordWidth * Math.cos(Math.toRadians(startAngle + sweepAngle2)));
        penY = (float) (cy + chordWidth * Math.sin(Math.toRadians(startAngle + sweepAngle2)));
    }

    /**
     * With no bitmap bytes the call becomes a brush fill through patternBlt using the same four
     * numbers; otherwise the whole bitmap is the source, since -1 sizes are replaced by the
     * bitmap's own width and height.
     */
    @Override
    public void drawDibScaled(final byte[] information, final int width, final int height, final int destX,
        final int destY, final int flag, final int leftTopRightBottom, final long rop) {
        if (information == null || information.length == 0) {
            patternBlt(width, height, destX, destY, rop);
            return;
        }
        // By position in drawDib, width and height are the destination origin, destX and destY its
        // size, and flag and leftTopRightBottom the source origin.
        drawDib(information, width, height, destX, destY, flag, leftTopRightBottom, -1,
            -1, rop, -1, -1);
    }

    /**
     * Draws a chord: the elliptic arc between the two points' angles, closed by a straight line
     * back to its start. Outside a path it is filled with the brush and then outlined with the
     * pen, so the outline lies on top.
     */
    @Override
    public void drawRectangle(final int left, final int top, final int right, final int bottom, final int startX,
        final int startY, final int endX, final int endY) {
        final RectF rect = new RectF(left, top, right, bottom);

        // Calculate the center of the oval and the semi-major/minor axes
        float cx = rect.left + (rect.width() / 2f);
        float cy = rect.top + (rect.height() / 2f);
        float a = rect.width() / 2f;
        float b = rect.height() / 2f;

        // Calculate the start and end angles
        float startAngle = (float) Math.toDegrees(Math.atan2((startY - cy) / b, (startX - cx) / a));
        float endAngle = (float) Math.toDegrees(Math.atan2((endY - cy) / b, (endX - cx) / a));

        // Make sure the values are positive
        if (startAngle < 0) {
            startAngle = 360.0f + startAngle;
        }

        if (endAngle < 0) {
            endAngle = 360.0f + endAngle;
        }

        // Calculate the sweep angle
        float sweepAngle = endAngle - startAngle;
        if (sweepAngle > 0) {
            sweepAngle = sweepAngle - 360;
        }

        // Arc direction 2 inverts the sweep angle
        if (arcDirection == 2) {
            sweepAngle = -sweepAngle;
        }

        Path path = new Path();
        // On an empty path arcTo begins at the arc's first point, and close then adds the straight
        // chord line.
        path.arcTo(rect, startAngle, sweepAngle, false);
        path.close();

        if (currentPath != null && pathOpen) {
            currentPath.arcTo(rect, startAngle, sweepAngle, false);
            currentPath.close();
        } else {
            if (!brush.isPatterned()) {
                canvas.drawPath(path, createBrushPaint());
            }
            if (!pen.isFilled()) {
                canvas.drawPath(path, createPenPaint());
            }
        }
    }

    /**
     * Factories only build objects; nothing is in use until setPaintBrush selects them, after
     * which each shape builds its Paint from the selected object.
     */
    @Override
    public android.support.v4.content.g createSolidBrush(int width, int color, int pattern) {
        return new BrushPaint(width, color, pattern);
    }

    /**
     * Both font factories build identical FontPaint objects; the font's charset name later picks
     * the text decoder in drawPolyPolygon and setPixelData, and its escapement sets the text
     * rotation.
     */
    @Override
    public android.support.v4.content.g createFont(int width, int height, int escapement, int orientation,
        int weight, boolean italic, boolean underline, boolean strikeOut, int charSet,
        int outputPrecision, int clipPrecision, int quality, int pitchAndFamily,
        byte[] fontName) {

        return new FontPaint(width, height, escapement, orientation, weight, italic, underline,
            strikeOut, charSet, outputPrecision, clipPrecision, quality, pitchAndFamily, fontName);
    }

    @Override
    public android.support.v4.content.g createFontIndirect(int width, int height, int escapement, int orientation,
        int weight, boolean italic, boolean underline, boolean strikeOut, int charSet,
        int outputPrecision, int clipPrecision, int quality, int pitchAndFamily,
        byte[] fontName) {

        return new FontPaint(width, height, escapement, orientation, weight, italic, underline,
            strikeOut, charSet, outputPrecision, clipPrecision, quality, pitchAndFamily, fontName);
    }

    /**
     * Returns EmptyDrawable; setPaintBrush keeps a selected object only if it is a BasePaint, and
     * otherwise logs and leaves the selection as it was.
     */
    @Override
    public android.support.v4.content.g createNullBrush() {
        return new EmptyDrawable();
    }

    /**
     * Logs and returns EmptyDrawable rather than a FontPaint, so selecting it cannot reach the
     * FontPaint branch of setPaintBrush.
     */
    @Override
    public android.support.v4.content.g createDefaultFont() {
        logger.info("GDI: createPatternBrush not implemented");
        return new EmptyDrawable();
    }

    /**
     * Produces a StrokePaint, which setPaintBrush installs as the pen that createPenPaint reads.
     */
    @Override
    public android.support.v4.content.g createPatternBrush(int penStyle, int width, int penColor, boolean shadingOrForegroundColor) {
        return new StrokePaint(penStyle, width, penColor, shadingOrForegroundColor);
    }

    /**
     * Produces a PathObject; its Path is what setObjects, selectBrush, deleteObject, releaseObject
     * and setBrushOrigin fill, stroke or clip with.
     */
    @Override
    public android.support.v4.content.g createPen(int penStyle, int width, int height, int color) {
        return new PathObject(penStyle, width, height, color);
    }

    /**
     * Same argument mapping as drawDibScaled, but an empty bitmap is only logged instead of
     * falling back to a brush fill.
     */
    @Override
    public void drawDibWithSource(byte[] information, int width, int height, int destX,
        int destY, int flag, int leftTopRightBottom, long rop) {
        if (information != null && information.length != 0) {
            drawDib(information, width, height, destX, destY, flag, leftTopRightBottom,
                -1, -1, rop, -1, -1);
        } else {
            logger.info("GDI: dibBitBlt without bitmap not implemented");
        }
    }

    /**
     * decodeDib returns null for short or undecodable data, and the BitmapPaint is then built
     * around that null.
     */
    @Override
    public android.support.v4.content.g createImage(byte[] information) {
        return new BitmapPaint(decodeDib(information, -1, -1));
    }

    /**
     * Passes the numbers straight through, so (width, height) is the destination origin, (left,
     * top) its size, (destX, destY) the source origin and (srcWidth, srcHeight) the source size.
     */
    @Override
    public void drawDibBits(byte[] information, int width, int height, int left, int top,
        int destX, int destY, int srcWidth, int srcHeight,
        long rop) {

        if (information != null && information.length != 0) {
            drawDib(information, width, height, left, top, destX, destY, srcWidth, srcHeight, rop, -1, -1);
            return;
        }
        logger.info("GDI: dibStretchBlt without bitmap not implemented");
    }

    /**
     * Draws an ellipse in the box: filled by the brush, then outlined by the pen, or added to the
     * open path with the contour direction chosen by arcDirection.
     */
    @Override
    public void setStretchMode(final int left, final int top, final int right, final int bottom) {

        RectF rectange = new RectF(left, top, right, bottom);

        Path path = new Path();
        path.addOval(rectange, (arcDirection == 1) ? Path.Direction.CCW
            : Path.Direction.CW);
        path.close();

        if (currentPath != null && pathOpen) {
            currentPath.addOval(rectange, (arcDirection == 1) ? Path.Direction.CCW
                : Path.Direction.CW);
            currentPath.close();
        } else {
            if (!brush.isPatterned()) {
                canvas.drawPath(path, createBrushPaint());
            }
            if (!pen.isFilled()) {
                canvas.drawPath(path, createPenPaint());
            }
        }
    }

    /**
     * Only logs; snapshots are taken by strokePath.
     */
    @Override
    public void saveState() {
        logger.info("GDI: escape not supported");
    }

    /**
     * Removes the rectangle from the clip area, but only when it overlaps the current clip bounds;
     * a rectangle outside them leaves the clip unchanged.
     */
    @Override
    public void setClipRect(final int left, final int top, final int right, final int bottom) {
        Rect lClipBounds = canvas.getClipBounds();

        Rect rect = new Rect(left, top, right, bottom);

        // Working with clip rect
        if (Rect.intersects(lClipBounds, rect)) {
            canvas.clipRect(rect, Region.Op.DIFFERENCE);
        }
    }

    @Override
    public void endPath() {
        logger.info("GDI: extFloodFill not supported");
    }

    /**
     * Draws text decoded with the font's charset. Option bit 0x2000 switches spacing to x/y pairs,
     * rect clips and fills the background under option bits 2 and 4, and a ratio of 1 enables
     * mirroring for flipped mappings.
     */
    @Override
    public void drawPolyPolygon(int x, int y, int options, int[] rect, int size, byte[] data, int[] spacing,
        int ratio) {
        drawText(x, y, size, data, font.getCharsetName(), spacing, ((options & 0x2000) > 0),
            rect, options, ratio);
    }

    /**
     * Same as drawPolyPolygon, except the bytes are decoded as UTF-16LE instead of by the font's
     * charset.
     */
    @Override
    public void drawPolyBezier(int x, int y, int options, int[] rect, int size, byte[] data, int[] spacing , int ratio) {
        drawText(x, y, size, data, "UTF-16LE", spacing, ((options & 0x2000) > 0),
            rect, options, ratio);
    }

    /**
     * Fills a PathObject's path with a paint from the given BrushPaint and the current raster op,
     * skipping brushes whose style is 1. The fill type is set on the shared path object itself, so
     * it keeps the current mode afterwards.
     */
    @Override
    public void setObjects(android.support.v4.content.g item, android.support.v4.content.g item2) {
        if (item instanceof PathObject) {
            if (item2 instanceof BrushPaint) {
                Path path = ((PathObject) item).getPath();
                path.setFillType(fillType);
                BrushPaint brush = (BrushPaint) item2;
                Paint paint = brush.getPaint(penColor, penWidth, textColor);
                paint.setXfermode(new PorterDuffXfermode(rasterOp));
                if (brush.getStyle() == 1) {
                    return;
                }
                canvas.drawPath(path, paint);
            }
        }
    }

    @Override
    public void closePath() {
        logger.info("GDI: floodFill not supported");
    }

    /** no more entries for the object */
    @Override
    public void flattenPath() {

        canvas.restoreToCount(saveCount);
        picture.endRecording();

        logger.info("GDI: parsing finished.");
    }

    /**
     * Strokes a PathObject's path with the current pen after giving the shared path the current
     * fill mode; other objects are ignored.
     */
    @Override
    public void selectBrush(final android.support.v4.content.g item) {
        if (item instanceof PathObject) {
            Path path = ((PathObject) item).getPath();
            path.setFillType(fillType);
            if (!pen.isFilled()) {
                canvas.drawPath(path, createPenPaint());
            }
        }
    }

    /**
     * Maps window coordinates to viewport coordinates: scale = viewport extent / window extent,
     * translation = viewport origin - window origin * scale. Example: window origin 0 and extent
     * 1000 with viewport origin 100 and extent 500 give sx 0.5 and dx 100, so logical x 200 lands
     * at 200. Device then world matrix are concatenated, so worldMatrix transforms coordinates
     * first.
     */
    private void updateTransform() {
        deviceMatrix = new Matrix();
        final float sx = (float) viewportExtX / (float) windowExtX;
        final float sy = (float) viewportExtY / (float) windowExtY;
        final float dx = viewportOrgX - (windowOrgX * sx);
        final float dy = viewportOrgY - (windowOrgY * sy);

        deviceMatrix.setValues(new float[] { sx, 0, dx, 0, sy, dy, 0, 0, 1 });
        // Restoring first removes the previous device and world matrices; without it each call
        // would multiply onto the last. Any clip set after the base save is lost here too.
        canvas.restoreToCount(saveCount);
        saveCount = canvas.save();
        canvas.concat(deviceMatrix);
        canvas.concat(worldMatrix);
    }

    /**
     * In map modes 7 and 8 only, sets the viewport extents to (cx, cy) and rebuilds the transform;
     * in other modes the call does nothing.
     */
    @Override
    public void setMiterLimit(final int cx, final int cy) {
        if ((mapMode == 8) || (mapMode == 7)) {
            viewportExtX = cx;
            viewportExtY = cy;
            updateTransform();
        }
    }

    /**
     * Replaces the world transform with the given affine matrix and reapplies device and world
     * matrices from the base save level.
     */
    @Override
    public void drawBezier(final float eM11, final float eM12, final float eM21, final float eM22,
        final float eDx, final float eDy) {

        logger.info("GDI: setWorldTransform, " + "Matrix: m11=" + eM11 + " m22=" + eM22 + " dx=" + eDx + " dy=" + eDy);
        Matrix matrix = new Matrix();
        // Android's row-major 3x3 layout: eM11, eM12 and eDx form the first row and eM21, eM22 and
        // eDy the second, so x' = eM11*x + eM12*y + eDx.
        matrix.setValues(new float[] { eM11, eM12, eDx, eM21, eM22, eDy, 0, 0, 1 });
        worldMatrix.set(matrix);
        canvas.restoreToCount(saveCount);
        saveCount = canvas.save();
        canvas.concat(deviceMatrix);
        canvas.concat(worldMatrix);
    }

    /**
     * Combines the given matrix with the world transform according to the mode, then reapplies the
     * transforms from the base save level; unknown modes keep the world matrix but still reapply.
     */
    @Override
    public void drawBezierMode(final float eM11, final float eM12, final float eM21,
        final float eM22, final float eDx, final float eDy, final int iMode) {

        logger.info("GDI: modifyWorldTransform, " + "Matrix: m11=" + eM11 + " m22="
            + eM22 + " dx=" + eDx + " dy=" + eDy + " mode=" + iMode);

        Matrix matrix = new Matrix();
        matrix.setValues(new float[] { eM11, eM12, eDx, eM21, eM22, eDy, 0, 0, 1 });

        // Mode 1 resets to identity, since Matrix.set(null) resets; mode 2 gives matrix × world so
        // the old world transform acts on points first; mode 3 gives world × matrix so the new
        // matrix acts first; mode 4 replaces.
        switch (iMode) {
            case 1:
                worldMatrix.set(null);
                break;
            case 2:
                worldMatrix.setConcat(matrix, worldMatrix);
                break;
            case 3:
                worldMatrix.setConcat(worldMatrix, matrix);
                break;
            case 4:
                worldMatrix.set(matrix);
                break;
            default:
                break;
        }

        canvas.restoreToCount(saveCount);
        saveCount = canvas.save();
        canvas.concat(deviceMatrix);
        canvas.concat(worldMatrix);
    }

    /**
     * Narrows the clip to the rectangle by intersection; it lasts until a transform change
     * restores the canvas to the base save level.
     */
    @Override
    public void drawRect(final int left, final int top, final int right, final int bottom) {
        Rect rect = new Rect(left, top, right, bottom);
        canvas.clipRect(rect, Region.Op.INTERSECT);
    }

    @Override
    public void fillPath() {
        logger.info("GDI: invertRgn not implemented");
    }

    /**
     * Draws a pen line from the current position to (x, y), or adds a lineTo inside an open path,
     * then makes (x, y) the current position.
     */
    @Override
    public void moveTo(final int x, final int y) {
        if (currentPath != null && pathOpen) {
            currentPath.lineTo(x, y);
        } else if (!pen.isFilled()) {
            canvas.drawLine(penX, penY, x, y, createPenPaint());
        }

        penX = x;
        penY = y;
    }

    /**
     * Moves the current position without drawing; inside an open path it also starts a new subpath
     * there.
     */
    @Override
    public void setWindowOrigin(final int x, final int y) {
        if (currentPath != null && pathOpen) {
            currentPath.moveTo(x, y);
        }

        penX = x;
        penY = y;
    }

    /**
     * Shifts the current clip bounds by (dx, dy) and intersects the clip with the shifted
     * rectangle, so the result is their overlap. Example: bounds 0,0,100,100 moved by (10, 0)
     * leave 10,0,100,100.
     */
    @Override
    public void setBackgroundMode(final int dx, final int dy) {
        logger.info("GDI: offsetClipRgn");
        Rect rect = canvas.getClipBounds();
        rect.offset(dx, dy);
        canvas.clipRect(rect);
    }

    /**
     * Adds the offsets to the viewport origin and rebuilds the transform.
     */
    @Override
    public void addPoint(final int xOffset, final int yOffset, final Point newPoint) {
        logger.info("GDI: offsetViewportOrgEx (x=" + xOffset + ",y=" + yOffset + "point=null)");
        viewportOrgX += xOffset;
        viewportOrgY += yOffset;
        updateTransform();
    }

    /**
     * Adds the offsets to the window origin; because the translation subtracts windowOrg * scale,
     * output moves by -offset * scale, e.g. scale 2 and offset 5 shift it by -10.
     */
    @Override
    public void moveToPoint(final int xOffset, final int yOffset, final Point newPoint) {
        logger.info("GDI: offsetWindowOrgEx (x=" + xOffset + ",y=" + yOffset + "point=null)");
        windowOrgX += xOffset;
        windowOrgY += yOffset;
        updateTransform();
    }

    /**
     * Fills a PathObject's path with the selected brush, whereas setObjects uses a brush passed
     * in.
     */
    @Override
    public void deleteObject(final android.support.v4.content.g item) {
        if (item instanceof PathObject) {
            Path path = ((PathObject) item).getPath();
            path.setFillType(fillType);
            if (!brush.isPatterned()) {
                canvas.drawPath(path, createBrushPaint());
            }
        }
    }

    /**
     * Forwards in the same order, so (top, left) become the rectangle origin in patternBlt and
     * (xSrc, ySrc) its size.
     */
    @Override
    public void drawDibWithOffset(final int top, final int left, final int xSrc, final int ySrc, final long rop) {
        patternBlt(top, left, xSrc, ySrc, rop);
    }

    /**
     * Draws a pie: the arc between the two points' angles joined to the box centre. Outside a path
     * drawArc with useCenter true does this; inside one, moveTo the centre plus arcTo and close
     * builds the same wedge.
     */
    @Override
    public void drawArcRect(final int xStart, final int yStart, final int xEnd, final int yEnd, final int left,
        final int top, final int right, final int bottom) {
        RectF rectange = new RectF(left, top, right, bottom);

        // Calculate the center of the oval and the semi-major/minor axes
        float cx = rectange.left + (rectange.width() / 2f);
        float cy = rectange.top + (rectange.height() / 2f);
        float a = rectange.width() / 2f;
        float b = rectange.height() / 2f;

        // Calculate the start and end angles
        float startAngle = (float) Math.toDegrees(Math.atan2((yStart - cy) / b, (xStart - cx) / a));
        float endAngle = (float) Math.toDegrees(Math.atan2((yEnd - cy) / b, (xEnd - cx) / a));

        // Make sure the values are positive
        if (startAngle < 0) {
            startAngle = 360.0f + startAngle;
        }

        if (endAngle < 0) {
            endAngle = 360.0f + endAngle;
        }

        // Calculate the sweep angle
        float sweepAngle = endAngle - startAngle;
        if (sweepAngle > 0) {
            sweepAngle = sweepAngle - 360;
        }

        // Arc direction 2 inverts the sweep angle
        if (arcDirection == 2) {
            sweepAngle = -sweepAngle;
        }

        if (currentPath != null && pathOpen) {
            currentPath.moveTo(cx, cy);
            currentPath.arcTo(rectange, startAngle, sweepAngle, false);
            currentPath.close();
        } else {
            if (!brush.isPatterned()) {
                canvas.drawArc(rectange, startAngle, sweepAngle, true, createBrushPaint());
            }
            if (!pen.isFilled()) {
                canvas.drawArc(rectange, startAngle, sweepAngle, true, createPenPaint());
            }
        }
    }

    /**
     * Starts recording with width |vex - vsx| and height |vey - vsy| and gives window and viewport
     * the same origin and extent, so the device matrix starts as identity. Example: vsx 10 and vex
     * 110 record a 100-wide picture and translate by -10 so x 10 lands on 0.
     */
    @Override
    public void setViewportRect(final float vsx, final float vsy, final float vex, final float vey) {
        logger.info("GDI: start recording vsx=" + vsx + " vsy=" + vsy + " vex=" + vex + " vey=" + vey);

        canvas = picture.beginRecording((int) Math.abs(vex - vsx), (int) Math.abs(vey - vsy));

        viewportOrgX = (int) vsx;
        viewportOrgY = (int) vsy;
        viewportExtX = (int) (vex - vsx);
        viewportExtY = (int) (vey - vsy);

        windowOrgX = viewportOrgX;
        windowOrgY = viewportOrgY;
        windowExtX = viewportExtX;
        windowExtY = viewportExtY;

        // Move the picture origin to 0,0
        canvas.translate(-vsx, -vsy);

        // The base save comes after the translate, so restoring to saveCount keeps the translation
        // while dropping later transforms.
        saveCount = canvas.save();
        updateTransform();
    }

    /**
     * Builds one path from all sub-polygons, each closed; sub-arrays with fewer than two points
     * are skipped. Outside a path it is filled in the current fill mode, which decides how
     * overlapping polygons combine, then outlined; inside a path it is only appended.
     */
    @Override
    public void drawPolyPolygons(final Point[][] points) {
        Path path = new Path();

        for (int i = 0; i < points.length; i++) {
            if (points[i].length >= 2) {
                path.moveTo(points[i][0].x, points[i][0].y);
                for (int j = 1; j < points[i].length; j++) {
                    path.lineTo(points[i][j].x, points[i][j].y);
                }
                path.close();
            }
        }

        if (currentPath != null && pathOpen) {
            currentPath.addPath(path);
        } else {
            path.setFillType(fillType);
            if (!brush.isPatterned()) {
                canvas.drawPath(path, createBrushPaint());
            }
            if (!pen.isFilled()) {
                canvas.drawPath(path, createPenPaint());
            }
        }
    }

    /**
     * Closes the point list into a polygon, fills it with the brush and outlines it with the pen;
     * inside an open path the closed shape is appended, and fewer than two points draw nothing.
     */
    @Override
    public void drawPolyline(final Point[] points) {
        if (points.length >= 2) {
            Path path = new Path();

            path.moveTo(points[0].x, points[0].y);
            for (int pointIndex = 1; pointIndex < points.length; pointIndex++) {
                path.lineTo(points[pointIndex].x, points[pointIndex].y);
            }

            path.close();

            if (currentPath != null && pathOpen) {
                currentPath.addPath(path);
            } else {
                path.setFillType(fillType);
                if (!brush.isPatterned()) {
                    canvas.drawPath(path, createBrushPaint());
                }
                if (!pen.isFilled()) {
                    canvas.drawPath(path, createPenPaint());
                }
            }

        }
    }

    /**
     * Strokes an open polyline without closing it; the current position is neither used nor
     * changed.
     */
    @Override
    public void drawLines(final Point[] points) {
        if (points.length >= 2) {

            // Canvas.drawLines takes separate segments, so interior points appear twice. Example:
            // points A, B, C give an array of 4 * 2 = 8 values holding A, B, B, C, i.e. segments
            // A-B and B-C.
            float[] array = new float[4 * (points.length - 1)];

            array[0] = points[0].x;
            array[1] = points[0].y;
            array[array.length - 2] = points[points.length - 1].x;
            array[array.length - 1] = points[points.length - 1].y;

            int j = 2;
            for (int pointIndex = 1; pointIndex < points.length - 1; pointIndex++) {
                array[j] = points[pointIndex].x;
                array[j + 1] = points[pointIndex].y;
                array[j + 2] = points[pointIndex].x;
                array[j + 3] = points[pointIndex].y;
                j += 4;
            }

            // In a path the points become one connected subpath starting at the first point.
            if (currentPath != null && pathOpen) {
                currentPath.moveTo(points[0].x, points[0].y);
                for (int pointIndex = 1; pointIndex < points.length; pointIndex++) {
                    currentPath.lineTo(points[pointIndex].x, points[pointIndex].y);
                }
            } else if (!pen.isFilled()) {
                canvas.drawLines(array, createPenPaint());
            }
        }
    }

    /**
     * Draws a rectangle, filled then outlined, or adds it to the open path with the contour
     * direction from arcDirection.
     */
    @Override
    public void drawEllipseRect(final int left, final int top, final int right, final int bottom) {
        if (currentPath != null && pathOpen) {
            currentPath.addRect(left, top, right, bottom,
                (arcDirection == 1) ? Path.Direction.CCW : Path.Direction.CW);
        } else {
            if (!brush.isPatterned()) {
                canvas.drawRect(left, top, right, bottom, createBrushPaint());
            }
            if (!pen.isFilled()) {
                canvas.drawRect(left, top, right, bottom, createPenPaint());
            }
        }
    }

    /**
     * Pops snapshots while the count is negative, one per step, so -2 ends on the state pushed by
     * the second-to-last strokePath and discards the newer one. Zero or positive values pop
     * nothing. The current position and path are not among the restored settings; updateTransform
     * then reapplies the restored window, viewport and world values.
     */
    @Override
    public void selectObject(final int nSavedDC) {
        if (nSavedDC >= 0 || savedStates.size() == 0) {
            logger.info("!!! restore DC stack empty or illegal argument.");
        }
        // Restore DC as needed
        int nSavedDC1 = nSavedDC;
        while (nSavedDC1 < 0) {
            try {
                // Each pop writes its fields into the renderer recorded in the snapshot; a later
                // pop overwrites an earlier one, so only the last one popped remains in effect.
                final SavedState savedState = savedStates.pop();
                savedState.renderer.worldMatrix = savedState.worldMatrix;
                savedState.renderer.deviceMatrix = savedState.deviceMatrix;
                savedState.renderer.viewportOrgX = savedState.viewportOrgX;
                savedState.renderer.viewportOrgY = savedState.viewportOrgY;
                savedState.renderer.viewportExtX = savedState.viewportExtX;
                savedState.renderer.viewportExtY = savedState.viewportExtY;
                savedState.renderer.windowOrgX = savedState.windowOrgX;
                savedState.renderer.windowOrgY = savedState.windowOrgY;
                savedState.renderer.windowExtX = savedState.windowExtX;
                savedState.renderer.windowExtY = savedState.windowExtY;
                savedState.renderer.mapMode = savedState.mapMode;
                savedState.renderer.penWidth = savedState.penWidth;
                savedState.renderer.penColor = savedState.penColor;
                savedState.renderer.rasterOp = savedState.rasterOp;
                savedState.renderer.fillType = savedState.fillType;
                savedState.renderer.textColor = savedState.textColor;
                savedState.renderer.textAlign = savedState.textAlign;
                savedState.renderer.pen = savedState.pen;
                savedState.renderer.brush = savedState.brush;
                savedState.renderer.font = savedState.font;
                savedState.renderer.miterLimit = savedState.miterLimit;
                savedState.renderer.arcDirection = savedState.arcDirection;
                savedState.renderer.layoutMode = savedState.layoutMode;
                nSavedDC1++;
            } catch (EmptyStackException e) {
                // Underflow ends the loop and keeps whatever the pops so far restored.
                logger.info("!!! restore DC stack underflow.");
                break;
            }
        }
        updateTransform();
    }

    /**
     * x and y are used directly as the corner radii of Android's rounded rectangle.
     */
    @Override
    public void drawRoundRect(final int left, final int top, final int right, final int bottom, final int x, final int y) {
        RectF rectange = new RectF(left, top, right, bottom);
        if (currentPath != null && pathOpen) {
            currentPath.addRoundRect(rectange, x, y, (arcDirection == 1) ? Path.Direction.CCW
                : Path.Direction.CW);
        } else {
            if (!brush.isPatterned()) {
                canvas.drawRoundRect(rectange, x, y, createBrushPaint());
            }
            if (!pen.isFilled()) {
                canvas.drawRoundRect(rectange, x, y, createPenPaint());
            }
        }
    }

    /**
     * Multiplies the viewport extents by nXNum/nXDenom and nYNum/nYDenom in integer arithmetic, so
     * results truncate: extent 1000 with 2/3 becomes 666. Any zero argument rejects the whole
     * call.
     */
    @Override
    public void fillRectColor(final int nXNum, final int nXDenom, final int nYNum, final int nYDenom) {
        if ((nXNum != 0) && (nXDenom != 0) && (nYNum != 0) && (nYDenom != 0)) {
            viewportExtX = (viewportExtX * nXNum) / nXDenom;
            viewportExtY = (viewportExtY * nYNum) / nYDenom;
            updateTransform();
        } else {
            logger.info("GDI: scaleViewportExtEx: args should be non zero!");
        }
    }

    /**
     * Applies the same scaling to the window extents; since the scale is viewport over window, a
     * larger window extent shrinks the output.
     */
    @Override
    public void drawArcRect(final int nXNum, final int nXDenom, final int nYNum, final int nYDenom) {
        if ((nXNum != 0) && (nXDenom != 0) && (nYNum != 0) && (nYDenom != 0)) {
            windowExtX = (windowExtX * nXNum) / nXDenom;
            windowExtY = (windowExtY * nYNum) / nYDenom;
            updateTransform();
        } else {
            logger.info("GDI: scaleWindowExtEx: args should be non zero!");
        }
    }

    /**
     * Replaces the clip with a PathObject's path; REPLACE ignores the earlier clip.
     */
    @Override
    public void releaseObject(final android.support.v4.content.g region) {
        if (region instanceof PathObject) {
            final Path path = ((PathObject) region).getPath();
            canvas.clipPath(path, Region.Op.REPLACE);
        }
    }

    /**
     * Installs a created object as font, pen or brush according to its class; objects that are not
     * BasePaint, including null, are logged and change nothing.
     */
    @Override
    public void setPaintBrush(final android.support.v4.content.g object) {
        if (!(object instanceof BasePaint)) {
            logger.info("GDI: wrong object selected: " + object);
            return;
        }
        if (object instanceof FontPaint) {
            font = (FontPaint) object;
        }
        if (object instanceof StrokePaint) {
            pen = (StrokePaint) object;
        }
        if (object instanceof BrushPaint) {
            brush = (BrushPaint) object;
            // TODO think of penWidth for RealBrush
        }
    }

    @Override
    public void selectPen(int colorRefObjectSentFromAPI) {
        // The color is given as 0x00BBGGRR, so red and blue are swapped for Android.
        colorRefObjectSentFromAPI = Color.argb(255, Color.blue(colorRefObjectSentFromAPI), Color.green(colorRefObjectSentFromAPI), Color.red(colorRefObjectSentFromAPI));
        this.penColor = colorRefObjectSentFromAPI;
    }

    /**
     * Stores the value as the pen width handed to every getPaint call.
     */
    @Override
    public void setTextColor(int penWidth) {
        this.penWidth = penWidth;
    }

    /**
     * Reorders into drawDib: (yDest, xDest) is the destination origin, (ySrc, xSrc) its size,
     * (width, height) the source origin and (xScale, yScale) the source size, while usageSrc and
     * scanLines become decodeDib's startPos and endPos.
     */
    @Override
    public void drawBitmap(int yDest, int xDest, int ySrc, int xSrc, int width, int height, int xScale,
        int yScale, int usageSrc, int scanLines, byte[] valuesToPlay) {
        this.drawDib(valuesToPlay, yDest, xDest, ySrc, xSrc, width, height, xScale, yScale, 13369376L, usageSrc, scanLines);
    }

    /**
     * Stores the mode and, in modes 2 to 6, scales the canvas by a fixed factor with y negated,
     * which flips the y axis. The scale sits below the new base save, so later transform rebuilds
     * restore to a level that includes it. Before setViewportRect there is no canvas and only the
     * mode is stored.
     */
    @Override
    public void restoreState(final int mode) {
        logger.info("GDI: setMapMode(mode=" + mode + ")");
        mapMode = mode;
        float sx = 1f;
        float sy = 1f;

        switch (mode) {
            case 2:
                sx = 0.3543307f;
                sy = -sx;
                break;
            case 3:
                sx = 0.03543307f;
                sy = -sx;
                break;
            case 4:
                sx = 0.9f;
                sy = -sx;
                break;
            case 5:
                sx = 0.09f;
                sy = -sx;
                break;
            case 6:
                sx = 0.0625f;
                sy = -sx;
                break;
            default:
                break;
        }
        if (canvas != null) {
            canvas.restoreToCount(saveCount);
            canvas.scale(sx, sy);
            saveCount = canvas.save();
        }
    }

    @Override
    public void setDataSize(long l) {
        logger.info("GDI: setMapperFlags(flag=" + l + ") not implemented");
    }

    @Override
    public void strokeAndFillPath() {
        logger.info("GDI: setPaletteEntries not implemented");
    }

    /**
     * Draws one point at (x, y) in the swapped record colour with a new anti-aliased Paint,
     * without the pen or raster op.
     */
    @Override
    public void setPolyFillMode(int x, int y, int color) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The color is given as 0x00BBGGRR
        paint.setColor(Color.argb(255, Color.blue(color), Color.green(color), Color.red(color)));
        canvas.drawPoint(x, y, paint);
    }

    /**
     * Only mode 1 selects even-odd; every other value, including 0, selects winding.
     */
    @Override
    public void setTextCharacterExtra(int mode) {
        if (mode == 1) {
            fillType = Path.FillType.EVEN_ODD;
        } else {
            fillType = Path.FillType.WINDING;
        }
    }

    /**
     * Resets to SRC first, so an unsupported mode is logged and leaves SRC rather than the
     * previous operation.
     */
    @Override
    public void setStrokeSetting(int mode) {
        rasterOp = PorterDuff.Mode.SRC;
        switch (mode) {
            case 1:
                rasterOp = PorterDuff.Mode.CLEAR;
                break;
            case 7:
                rasterOp = PorterDuff.Mode.XOR;
                break;
            case 11:
                rasterOp = PorterDuff.Mode.DST;
                break;
            case 13:
                rasterOp = PorterDuff.Mode.SRC;
                break;
            default:
                logger.info("GDI: unsupported ROP2 mode=" + mode);
                break;
        }
    }

    @Override
    public void setRop2(int mode) {
        logger.info("GDI: " + "setStretchBltMode(mode=" + mode + ") ignored");
    }

    /**
     * Stores all bits, including 0x100 which is only logged; drawText reads the bits described on
     * the textAlign field.
     */
    @Override
    public void setTextAlignment(int textAlignMode) {
        if ((textAlignMode & 0x100) == 0x100) {
            logger.info("GDI: setTextAlign: TA_RTLREADING not implemented");
        }
        this.textAlign = textAlignMode;
    }

    /**
     * A non-zero value is only logged; character positions stay as they are.
     */
    @Override
    public void setWindowScale(int extra) {
        if (extra != 0) {
            logger.info("GDI: setTextCharacterExtra = " + extra + " not implemented");
        }
    }

    @Override
    public void setCharSpacing(int charSpacing) {
        // The color is given as 0x00BBGGRR, so red and blue are swapped for Android.
        charSpacing = Color.argb(255, Color.blue(charSpacing), Color.green(charSpacing), Color.red(charSpacing));
        this.textColor = charSpacing;
    }

    /**
     * Non-zero values are only logged; text is drawn without justification.
     */
    @Override
    public void setTextAlign(int isTrue, int nCount) {
        if (isTrue != 0 || nCount != 0) {
            logger.info("GDI: setTextJustification break extra = " + isTrue + " break count = " + nCount
                + " not implemented");
        }
    }

    /**
     * In map modes 7 and 8, sets the viewport origin and rebuilds the transform; otherwise the
     * call does nothing.
     */
    @Override
    public void setBkColor(int partOfCOLORREF1, int partOfCOLORREF2) {
        if ((mapMode == 8) || (mapMode == 7)) {
            viewportOrgX = partOfCOLORREF1;
            viewportOrgY = partOfCOLORREF2;
            updateTransform();
        }
    }

    /**
     * Sets the window extents, the divisors of the scale, and rebuilds the transform.
     */
    @Override
    public void setArcDirection(final int width, final int height) {
        logger.info("GDI: setWindowExtEx (width=" + width + ",height=" + height + ")");
        windowExtX = width;
        windowExtY = height;
        updateTransform();
    }

    /**
     * Sets the window origin and rebuilds the transform.
     */
    @Override
    public void setViewportOrigin(final int x, final int y) {
        logger.info("GDI: setWindowOrgEx (x=" + x + ",y=" + y + ")");
        windowOrgX = x;
        windowOrgY = y;
        updateTransform();
    }

    /**
     * Pushes a snapshot built from this renderer's current settings for selectObject to restore.
     */
    @Override
    public void strokePath() {
        SavedState savedState = new SavedState(this);
        savedStates.push(savedState);
    }

    /**
     * Empty data falls back to patternBlt with the first four numbers; otherwise (widthSrc,
     * heightSrc) is the destination origin, (leftSrc, topSrc) its size, (widthDst, heightDst) the
     * source origin and (left, top) the source size.
     */
    @Override
    public void drawDibBitsScaled(byte[] information, int widthSrc, int heightSrc, int leftSrc, int topSrc, int widthDst,
        int heightDst, int left, int top, long rop) {
        if (information == null || information.length == 0) {
            patternBlt(widthSrc, heightSrc, leftSrc, topSrc, rop);
            return;
        }
        drawDib(information, widthSrc, heightSrc, leftSrc, topSrc, widthDst, heightDst, left, top, rop, -1,
            -1);

    }

    /**
     * Same fallback; otherwise (left, top) is the destination origin, (xDest, yDest) its size,
     * (widthDest, heightDest) the source origin and (widthSrc, heightSrc) the source size.
     */
    @Override
    public void drawImageBits(int left, int top, int xDest, int yDest, int widthDest, int heightDest, int widthSrc,
        int heightSrc, byte[] information, long rop) {
        if (information == null || information.length == 0) {
            patternBlt(left, top, xDest, yDest, rop);
            return;
        }
        drawDib(information, left, top, xDest, yDest, widthDest, heightDest, widthSrc, heightSrc, rop, -1, -1);
    }

    /**
     * Draws the whole byte array as text in the font's charset, without spacing, clip or
     * background; iVer 1 enables mirroring when the mapping flips an axis.
     */
    @Override
    public void setPixelData(int x, int y, byte[] data) {
        drawText(x, y, data.length, data, font.getCharsetName(), null, false, null, 0, 1);
    }

    /**
     * Decodes and draws one text run with the current font and text colour. It saves the canvas,
     * applies clip, background, mirroring and rotation, aligns by textAlign, draws at one point or
     * at per-character positions from spacing, then restores; with alignment bit 1 the current
     * position advances by the text width.
     */
    private void drawText(final int x, final int y, final int size, final byte[] data, final String charsetName,
        final int[] spacing, final boolean pdy, final int prect[], final int optionsW , final int iVer ) {

        Rect rect = null;
        // A rect array of any length other than 4 is ignored, so clipping and background fill are
        // skipped.
        if (prect != null && prect.length == 4) {
            rect = new Rect(prect[0], prect[1], prect[2], prect[3]);
        }

        String text = decodeText(size, data, charsetName, spacing, pdy);

        // Empty decoded text draws nothing and leaves the current position alone.
        if (text.length() == 0) {
            return;
        }

        int xPdx = x;
        int yPdx = y;
        // Alignment bit 1: draw at and update the current position
        if ((textAlign & 1) == 1) {
            xPdx = (int) penX;
            yPdx = (int) penY;
        }
        // It must be for all chars
        Paint paint = font.getPaint(penColor, penWidth, textColor);
        // The font paint's own colour is overridden by textColor.
        paint.setColor(textColor);
        paint.setXfermode(new PorterDuffXfermode(rasterOp));

        float textWidth = paint.measureText(text);

        // Escapement is divided by ten with integer division before use as degrees, e.g. 455
        // becomes 45.
        int rotation = font.getEscapement() / 10;
        // Everything done to the canvas from here is undone by restoreToCount at the end, so clip,
        // mirror and rotation affect this text only.
        int saveCountText = canvas.save();

        // Apply options

        // Clip
        if ((rect != null) && ((optionsW & 6) > 0)) {
            // Option bits 2 or 4 clip to the rectangle; bit 2 also paints the clipped area with
            // penColor before the text.
            canvas.clipRect(rect);

            // Fill background
            if ((optionsW & 2) > 0) {
                canvas.drawColor(penColor);
            }
        }

        // Mirror the text when the mapping flips an axis
        if (iVer == 1) {
            // A negative product means viewport and window extents differ in sign on that axis, so
            // the mapping flips it; scaling by -1 about the text origin counters the flip, and for
            // a vertical flip the rotation sign changes too.
            if ((viewportExtX * windowExtX) < 0) {
                canvas.scale(-1, 1, xPdx, yPdx);
            }
            if ((viewportExtY * windowExtY) < 0) {
                canvas.scale(1, -1, xPdx, yPdx);
                rotation = -rotation;
            }
        }

        // Rotate
        if (rotation != 0) {
            // canvas.rotate turns clockwise on Android's y-down canvas, so -rotation turns the
            // text counter-clockwise by the escapement angle.
            canvas.rotate(-rotation, xPdx, yPdx);
        }

        // Left alignment unless the horizontal bits say otherwise
        Paint.Align textAlignPaint = Paint.Align.LEFT;

        // Masked value 6 centres and 2 right-aligns; 0 and 4 keep left alignment.
        switch (textAlign & 6) {
            case 6:
                textAlignPaint = Paint.Align.CENTER;
                break;
            case 2:
                textAlignPaint = Paint.Align.RIGHT;
                break;
        }
        paint.setTextAlign(textAlignPaint);

        // Vertical alignment bits
        switch (textAlign & 0x18) {
            // Value 0 moves the baseline down by the ascent, which is negative, so y marks the top
            // of the text; 8 moves it up by the descent so y marks the bottom; other values draw
            // with y as the baseline.
            case 0:
                yPdx = (int) (yPdx - (paint.ascent()));
                break;
            case 8:
                yPdx = (int) (yPdx - (paint.descent()));
                break;
            default:
                break;
        }

        if (spacing == null) {
            canvas.drawText(text, xPdx, yPdx, paint);
        } else {
            // Paired spacing needs an x and a y entry per character. A shorter array is logged and
            // the text drawn as one run, and only when pen.isFilled() is false.
            if (spacing.length < ((pdy) ? text.length() * 2 : text.length())) {
                logger.info("GDI: wrong character spacing size=" + spacing.length + " while text size="
                    + text.length() + " and pdy=" + pdy);
                if (!pen.isFilled()) {
                    canvas.drawText(text, xPdx, yPdx, paint);
                }
            } else {
                // x and y position of every character
                float[] drawArray = new float[text.length() * 2];

                if (pdy) {
                    drawArray[0] = xPdx;
                    drawArray[1] = yPdx;
                } else {
                    drawArray[0] = xPdx;
                    drawArray[1] = yPdx;
                }
                // Each character sits at the previous one plus the previous character's spacing.
                // Example without pdy: x 5, spacing {10, 12}, text "abc" give x 5, 15, 27 on one
                // y; with pdy the pair at 2k, 2k+1 moves both x and y.
                for (int posInDraw = 2; posInDraw < drawArray.length; posInDraw += 2) {
                    if (pdy) {
                        drawArray[posInDraw] = drawArray[posInDraw - 2] + spacing[posInDraw - 2];
                        drawArray[posInDraw + 1] = drawArray[posInDraw - 1] + spacing[posInDraw - 1];
                    } else {
                        drawArray[posInDraw] = drawArray[posInDraw - 2] + spacing[(posInDraw / 2) - 1];
                        drawArray[posInDraw + 1] = yPdx;
                    }
                }
                canvas.drawPosText(text, drawArray, paint);
                // Width for the current-position update becomes the last character's x minus the
                // start plus that character's measured width, e.g. 27 - 5 + width("c").
                textWidth = drawArray[drawArray.length - 2] - xPdx + paint.measureText(text, text.length() - 1, text.length());
            }
        }

        // Unrotated text advances x by its width; rotated text advances y instead, negated when
        // the font orientation is 16.
        if ((textAlign & 1) == 1) {
            penX += rotation == 0 ? textWidth : 0;
            penY += rotation == 0 ? 0 : textWidth * ((font.getOrientation() == 16) ? -1 : 1);
        }
        canvas.restoreToCount(saveCountText);
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * Decode text from given byte array. For multi byte charsets the spacing
     * of all bytes of a character is merged into the entry of that character.
     */
    private String decodeText(int size, byte[] data, String charsetName, int[] spacing, boolean pdy) {
        // Reads characters until the count reaches size, a character with code 0 appears, or the
        // data ends. Charset.forName throws for an unsupported name, which ends the text call. For
        // the listed multi-byte charsets the caller's spacing array is rewritten in place to one
        // entry, or x/y pair, per character.
        Charset charset = Charset.forName(charsetName);
        CharsetDecoder decoder = charset.newDecoder();
        CharsetEncoder encoder = charset.newEncoder();

        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(data), decoder);
        StringBuffer sb = new StringBuffer();
        int loopCount = 0;

        if ((spacing != null) && (charsetName.contains("EUC")
            || charsetName.contains("JIS")
            || charsetName.contains("GB")
            || charsetName.contains("Big5"))) {
            // Copy array that we can edit the values without side effects.
            final int[] copySpacing = new int[spacing.length];
            System.arraycopy(spacing, 0, copySpacing, 0, copySpacing.length);

            // One-char buffer reused to re-encode each decoded character and count its bytes.
            CharBuffer charBuffer = CharBuffer.wrap(new char[1]);

            try {
                int i = 0, j = 0, ch;
                // read() runs before the count test, so one character beyond size is read and
                // dropped.
                while ((ch = reader.read()) > 0 && loopCount++ < size) {
                    charBuffer.clear();
                    charBuffer.append((char) ch);
                    charBuffer.rewind();

                    // Handle spacing for multi byte chars.
                    int remaining = encoder.encode(charBuffer).remaining();

                    // In paired mode the x and y entries of all the character's bytes are summed
                    // into pair j. Example: byte pairs (8,0) and (8,0) of a two-byte character
                    // give pair (16, 0).
                    if (pdy) { // vertical
                        int byteCount = remaining;
                        int dx = 0;
                        int dy = 0;
                        while (remaining-- > 0) {
                            dx += copySpacing[(i + remaining) << 1];
                            dy += copySpacing[((i + remaining) << 1) + 1];
                        }
                        i += byteCount;
                        spacing[(j << 1)] = dx;
                        spacing[(j << 1) + 1] = dy;
                    } else { // horizontal
                        // The character's byte spacings add up into entry j. Example: spacing {8,
                        // 8, 16} with a two-byte character followed by a one-byte character
                        // becomes {16, 16, 16}, where the third entry keeps its old value.
                        int sum = 0;
                        while (remaining-- > 0) {
                            sum += copySpacing[i++];
                        }
                        spacing[j] = sum;
                    }
                    sb.append((char) ch);
                    j++;
                }
            } catch (IOException e) {
                // Keep the text read so far.
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    // Nothing to do.
                }
            }
        } else {
            // Read the text.
            try {
                int ch;
                while ((ch = reader.read()) > 0 && loopCount++ < size) {
                    sb.append((char) ch);
                }
            } catch (IOException e) {
                // Keep the text read so far.
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    // Nothing to do.
                }
            }
        }

        return sb.toString();
    }

    /**
     * Draws a DIB. Source and destination sizes of different sign mirror the
     * image; a source size of -1 means the size of the bitmap.
     */
    private void drawDib(final byte[] information, final int widthDest, final int heightDest, final int left,
        final int top, final int xDest, final int yDest, final int xScale, final int yScale,
        final long rop, final int startPos, final int endPos) {

        // From info
        Bitmap image = decodeDib(information, startPos, endPos);
        // By position, widthDest and heightDest are the destination's left and top, left and top
        // its width and height, xDest and yDest the source origin, and xScale and yScale the
        // source size. A bitmap that fails to decode ends the call without drawing.
        int widthSrc = xScale;

        int heightSrc = yScale;

        if (image == null) {
            return;
        }

        if (widthSrc == -1) {
            widthSrc = image.getWidth();
        }
        if (heightSrc == -1) {
            heightSrc = image.getHeight();
        }

        // Sizes enter both rectangles as absolute values; their signs only drive the mirroring
        // below.
        Rect sourceRect = new Rect(xDest, yDest, xDest + Math.abs(widthSrc), yDest + Math.abs(heightSrc));
        Rect destRect = new Rect(widthDest, heightDest, widthDest + Math.abs(left), heightDest + Math.abs(top));

        // Save current state before drawing dib
        canvas.save(Canvas.MATRIX_SAVE_FLAG);

        // Mirror the image around the center of the destination if needed
        if ((widthSrc * left) < 0) {
            // Pivot is the destination centre with integer halving: origin 10 and width 100 give
            // pivot x 60, so the flipped image stays in its rectangle.
            canvas.scale(-1, 1, Math.abs(left) / 2 + widthDest, Math.abs(top) / 2 + heightDest);
        }
        if ((heightSrc * top) < 0) {
            canvas.scale(1, -1, Math.abs(left) / 2 + widthDest, Math.abs(top) / 2 + heightDest);
        }

        // Other raster operations are only logged; the bitmap is still drawn.
        if (rop != 13369376L) {
            logger.info("GDI: drawDIB unsupported ROP=" + Long.toHexString(rop));
        }

        // Drawn with the pen paint, so the current raster op applies and nothing is drawn when
        // pen.isFilled() is true.
        if (!pen.isFilled()) {
            canvas.drawBitmap(image, sourceRect, destRect, createPenPaint());
        }

        // Restore current state
        canvas.restore();
    }

    /**
     * Decode dib by prefixing it with a bitmap file header.
     *
     * @param startPos
     *            - -1 for complete decode dib; if startPos and endPos are both
     *            set, endPos is written into the height of the header
     * @return null or decoded image
     */
    private static Bitmap decodeDib(final byte[] information, final int startPos, final int endPos) {
        // Turns a headerless DIB into an in-memory bitmap file by putting a 14-byte file header in
        // front, then decodes it with BitmapFactory, which returns null for data it cannot decode.
        if (information == null || information.length < 4) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;

        // Little-endian header size from the first four bytes; e.g. bytes 12, 0, 0, 0 give 12.
        int headerSize = information[3] << 24 | (information[2] & 0xff) << 16 | (information[1] & 0xff) << 8
            | (information[0] & 0xff);
        // Core header fields end at 12, info header fields at 16
        if (information.length < ((headerSize == 12) ? 12 : 16)) {
            // Returning null lets drawDib skip the draw and createImage wrap no bitmap.
            return null;
        }
        short bitCount;
        if (headerSize == 12) {
            // Core header: height at 6, bit count at 10
            if (startPos != -1 && endPos != -1) {
                // Only when both positions are given; either being -1 keeps the stored height.
                android.support.v4.content.a.a(information, 6, (short) endPos);
            }
            bitCount = android.support.v4.content.a.a(information, 10);
        } else {
            // Info header: height at 8, bit count at 14
            if (startPos != -1 && endPos != -1) {
                android.support.v4.content.a.a(information, 8, endPos);
            }
            bitCount = android.support.v4.content.a.a(information, 14);
        }

        // Fourteen extra bytes at the front hold the file header; the DIB is copied in after them.
        int bufferLength = information.length + 14;
        byte[] buffer = new byte[bufferLength];
        System.arraycopy(information, 0, buffer, 14, information.length);

        // Signature 0x4D42
        android.support.v4.content.a.a(buffer, 0, (short) 19778);

        /** real size of created file */
        android.support.v4.content.a.a(buffer, 2, bufferLength);

        int colorNumber;
        // Palette size from the bit count, four bytes per entry; other depths get no palette.
        // Example: an 8-bit image with a 40-byte header gets pixel offset 40 + 14 + 256 * 4 =
        // 1078.
        switch (bitCount) {
            case 1:
                colorNumber = 1 << 1;
                break;
            case 4:
                colorNumber = 1 << 4;
                break;
            case 8:
                colorNumber = 1 << 8;
                break;
            default:
                colorNumber = 0;
                break;
        }
        // offset of the pixel data from the beginning
        int offset = headerSize + 14 + (colorNumber << 2);
        android.support.v4.content.a.a(buffer, 10, offset);

        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
    }

    /**
     * Builds the pen paint from the selected pen with the current colour, width and text colour,
     * then sets the raster op and, when one was set, the miter limit.
     */
    private Paint createPenPaint() {
        Paint paint = pen.getPaint(penColor, penWidth, textColor);
        paint.setXfermode(new PorterDuffXfermode(rasterOp));
        if (miterLimit != -1) {
            paint.setStrokeMiter(miterLimit);
        }
        return paint;
    }

    /**
     * Builds the brush paint the same way, without a miter limit.
     */
    private Paint createBrushPaint() {
        Paint paint = brush.getPaint(penColor, penWidth, textColor);
        paint.setXfermode(new PorterDuffXfermode(rasterOp));
        return paint;
    }

    /**
     * Draws connected lines from the current position through every point and leaves the current
     * position on the last point.
     */
    @Override
    public void drawPolygon(Point[] points) {
        if (points.length > 0) {

            // One segment per point, the first starting at the current position. Example: points
            // P0, P1 give the array current, P0, P0, P1.
            float[] array = new float[4 * points.length];

            array[0] = penX;
            array[1] = penY;
            array[array.length - 2] = points[points.length - 1].x;
            array[array.length - 1] = points[points.length - 1].y;

            int j = 2;
            for (int pointIndex = 0; pointIndex < points.length - 1; pointIndex++) {
                array[j] = points[pointIndex].x;
                array[j + 1] = points[pointIndex].y;
                array[j + 2] = points[pointIndex].x;
                array[j + 3] = points[pointIndex].y;
                j += 4;
            }

            if (currentPath != null && pathOpen) {
                // In a path the lines start with a moveTo to the current position.
                currentPath.moveTo(penX, penY);
                for (int pointIndex = 0; pointIndex < points.length; pointIndex++) {
                    currentPath.lineTo(points[pointIndex].x, points[pointIndex].y);
                }
            } else if (!pen.isFilled()) {
                canvas.drawLines(array, createPenPaint());
            }

            penX = points[points.length - 1].x;
            penY = points[points.length - 1].y;
        }
    }

    /**
     * Each sub-list goes through drawLines on its own, so lists are not joined and the current
     * position is unchanged.
     */
    @Override
    public void drawPolyLines(Point[][] points) {
        for (int i = 0; i < points.length; i++) {
            drawLines(points[i]);
        }
    }

    /**
     * Cubic Béziers starting at points[0], three points per curve; trailing points that do not
     * complete a group are dropped, so 7 points make two curves and 6 points one. The shape is
     * closed, filled and outlined.
     */
    @Override
    public void fillPolygon(Point[] points) {
        if (points.length >= 4) {

            Path path = new Path();
            path.moveTo(points[0].x, points[0].y);
            for (int pointIndex = 1; pointIndex + 2 < points.length; pointIndex += 3) {
                path.cubicTo(points[pointIndex].x, points[pointIndex].y, points[pointIndex + 1].x, points[pointIndex + 1].y, points[pointIndex + 2].x, points[pointIndex + 2].y);
            }

            path.close();

            if (currentPath != null && pathOpen) {
                currentPath.addPath(path);
            } else {
                path.setFillType(fillType);
                if (!brush.isPatterned()) {
                    canvas.drawPath(path, createBrushPaint());
                }
                if (!pen.isFilled()) {
                    canvas.drawPath(path, createPenPaint());
                }
            }
        }
    }

    /**
     * Like fillPolygon but starting at the current position and grouping from points[0]; the
     * current position does not move to the last end point.
     */
    @Override
    public void fillPolyline(Point[] points) {
        if (points.length >= 3) {

            Path path = new Path();

            path.moveTo(penX, penY);
            for (int pointIndex = 0; pointIndex + 2 < points.length; pointIndex += 3) {
                path.cubicTo(points[pointIndex].x, points[pointIndex].y, points[pointIndex + 1].x, points[pointIndex + 1].y, points[pointIndex + 2].x, points[pointIndex + 2].y);
            }

            path.close();

            if (currentPath != null && pathOpen) {
                currentPath.addPath(path);
            } else {
                path.setFillType(fillType);
                if (!brush.isPatterned()) {
                    canvas.drawPath(path, createBrushPaint());
                }
                if (!pen.isFilled()) {
                    canvas.drawPath(path, createPenPaint());
                }
            }
        }
    }

    /**
     * Fills a rectangle with origin (width, height) and size (destX, destY) with the brush, for
     * one raster operation only; one other listed value is skipped without a log and the rest are
     * logged. Example: 10, 20, 30, 40 fill 10,20 to 40,60. Nothing is drawn when
     * brush.isPatterned() is true.
     */
    private void patternBlt(int width, int height, int destX, int destY, long rop) {
        if (!brush.isPatterned() && rop != 11141161L) {
            if (rop == 15728673L) {
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipRect(new Rect(width, height, width + destX, height + destY));
                // drawPaint covers the whole clip, which the save and clipRect limit to the
                // rectangle until restore.
                canvas.drawPaint(createBrushPaint());
                canvas.restore();
            } else {
                logger.info("GDI: patternBlt: unimplemented ROP=" + Long.toHexString(rop));
            }
        }
    }


    /**
     * The int overload stores the miter limit that createPenPaint applies.
     */
    @Override
    public void setWorldIdentity(int miterLimit) {
        this.miterLimit = miterLimit;
    }

    /**
     * Drops the collected path, so endDocument, begin, closeFigure and setLayout have nothing to
     * use until widenPath opens a new one.
     */
    @Override
    public void reset() {
        currentPath = null;
        pathOpen = false;
    }


    /**
     * Starts an empty path and opens it; any path collected earlier is discarded.
     */
    @Override
    public void widenPath() {
        currentPath = new Path();
        pathOpen = true;
    }


    /**
     * Closes the current subpath and keeps the path open for more figures.
     */
    @Override
    public void setWorldIdentity() {
        if (currentPath != null && pathOpen) {
            currentPath.close();
        }
    }


    /**
     * Closes the last subpath and stops collecting; the path stays in currentPath for a later
     * fill, stroke or clip.
     */
    @Override
    public void selectClipPath() {
        if (currentPath != null && pathOpen) {
            currentPath.close();
        }
        pathOpen = false;
    }


    /**
     * Fills the collected path with the brush in the current fill mode. The path is kept, so a
     * later call can stroke or clip with it again.
     */
    @Override
    public void endDocument() {
        if (currentPath != null) {
            currentPath.setFillType(fillType);
            currentPath.close();
            if (!brush.isPatterned()) {
                canvas.drawPath(currentPath, createBrushPaint());
            }
        }
    }

    /**
     * Strokes the collected path with the pen; the path is kept.
     */
    @Override
    public void begin() {
        if (currentPath != null) {
            currentPath.setFillType(fillType);
            currentPath.close();
            if (!pen.isFilled()) {
                canvas.drawPath(currentPath, createPenPaint());
            }
        }
    }


    /**
     * Fills then strokes the collected path, so the outline lies on top of the fill.
     */
    @Override
    public void closeFigure() {
        if (currentPath != null) {
            currentPath.setFillType(fillType);
            currentPath.close();
            if (!brush.isPatterned()) {
                canvas.drawPath(currentPath, createBrushPaint());
            }
            if (!pen.isFilled()) {
                canvas.drawPath(currentPath, createPenPaint());
            }
        }
    }


    /**
     * Walks points and types in step from the current position: types 2 and 3 add a line, 4 and 5
     * a cubic through the next three points, 6 starts a new figure, and an odd type then closes
     * the figure; other values skip their point. Example: types {6, 2, 3} with A, B, C move to A,
     * line to B, line to C and close. The current position follows the last end point.
     */
    @Override
    public void drawPolyPolyline(Point[] points, int[] types) {
        if (types.length > 0 && points.length > 0) {

            Path path = new Path();

            // Every point has its own type entry
            int index = 0;

            path.moveTo(penX, penY);

            while (index < types.length && index < points.length) {
                int currType = types[index];
                switch (currType) {
                    case 4:
                    case 5:
                        // A curve without three points left ends the walk; the close check below
                        // still runs for this type.
                        if (index + 2 >= points.length) {
                            index = types.length;
                            break;
                        }
                        penX = points[index + 2].x;
                        penY = points[index + 2].y;
                        path.cubicTo(points[index].x, points[index].y, points[index + 1].x, points[index + 1].y, penX, penY);
                        index += 3;
                        break;
                    case 2:
                    case 3:
                        penX = points[index].x;
                        penY = points[index].y;
                        path.lineTo(penX, penY);
                        index++;
                        break;
                    case 6:
                        penX = points[index].x;
                        penY = points[index].y;
                        path.moveTo(penX, penY);
                        index++;
                        break;
                    default:
                        index++;
                        break;
                }

                // Bit 1 closes the figure
                if ((currType & 1) == 1) {
                    path.close();
                }
            }

            path.close();

            if (currentPath != null && pathOpen) {
                currentPath.addPath(path);
            } else if (!pen.isFilled()) {
                canvas.drawPath(path, createPenPaint());
            }
        }
    }


    /**
     * Clips with the collected path using the mode mapped by toRegionOp; without a path nothing
     * changes.
     */
    @Override
    public void setLayout(int nContourMode) {
        if (currentPath != null) {
            canvas.clipPath(currentPath, toRegionOp(nContourMode));
        }
    }

    /**
     * 1 intersects, 2 unites, 3 xors and 4 subtracts; any other value, including 0, replaces the
     * clip.
     */
    private static Region.Op toRegionOp(int nContourMode) {
        Region.Op regionOp = Region.Op.REPLACE;
        switch (nContourMode) {
            case 1:
                regionOp = Region.Op.INTERSECT;
                break;
            case 2:
                regionOp = Region.Op.UNION;
                break;
            case 3:
                regionOp = Region.Op.XOR;
                break;
            case 4:
                regionOp = Region.Op.DIFFERENCE;
                break;
        }
        return regionOp;
    }


    /**
     * Stores the value used as arcDirection: 2 reverses arc sweeps and 1 selects counter-clockwise
     * contours.
     */
    @Override
    public void setGraphicsMode(int nRegionMode) {
        arcDirection = nRegionMode;
    }


    /**
     * Intersecting with the widest int rectangle leaves the clip area as it is.
     */
    @Override
    public void setClipRegion() {
        canvas.clipRect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }


    /**
     * Decodes the DIB bytes for the pen through decodeDib, which gives null when there are fewer
     * than four bytes.
     */
    @Override
    public android.support.v4.content.g createDashedPen(int dwStyle, int dwWidth, int dwColor, int dwEndCap, int dwJoin, int[] aDWStyle,
        byte[] image) {
        return new DashedPenPaint(dwStyle, dwWidth, dwColor, dwEndCap, dwJoin, aDWStyle, decodeDib(image, -1, -1));
    }


    /**
     * A null region behaves like setClipRegion; a PathObject clips with toRegionOp's mode; other
     * objects are ignored.
     */
    @Override
    public void setBrushOrigin(android.support.v4.content.g region, int nContourMode) {
        if (region == null) {
            canvas.clipRect(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        } else if (region instanceof PathObject) {
            Path path = ((PathObject) region).getPath();
            canvas.clipPath(path, toRegionOp(nContourMode));
        }
    }


    /**
     * Draws nothing unless both the image and the mask are non-empty; the whole bitmap is then
     * drawn from source origin (xDest, yDest) into the rectangle at (widthDest, heightDest) of
     * size (left, top).
     */
    @Override
    public void drawDibMasked(byte[] information, final int widthDest, final int heightDest, final int left,
        final int top, final int xDest, final int yDest, byte[] mask, final long rop) {
        if (information != null && information.length != 0 && mask != null && mask.length != 0) {
            drawDib(information, widthDest, heightDest, left, top, xDest, yDest, -1, -1, rop, -1, -1);
        }
    }

    /**
     * By position, (width, height) is the destination origin, (xDest, yDest) its size and (flag,
     * leftTopRightBottom) the source origin; rop 0 is logged as unsupported in drawDib and the
     * bitmap drawn anyway.
     */
    @Override
    public void drawDib(byte[] information, int width, int height, int xDest, int yDest, int flag, int leftTopRightBottom) {
        if (information != null && information.length != 0) {
            drawDib(information, width, height, xDest, yDest, flag, leftTopRightBottom, -1, -1, 0, -1, -1);
        }
    }

    /**
     * By position, (widthDest, heightDest) is the destination origin, (xSrc, ySrc) its size and
     * (xScale, yScale) the source origin, with the full bitmap size as source size.
     */
    @Override
    public void drawDibWithOffset(byte[] information, int widthDest, int heightDest, int xSrc, int ySrc,
        int xScale, int yScale) {
        if (information != null && information.length != 0) {
            drawDib(information, widthDest, heightDest, xSrc, ySrc, xScale, yScale, -1, -1, 0, -1, -1);
        }
    }

    /**
     * Stores the layout value; non-zero values are logged and drawing stays left to right.
     */
    @Override
    public void setSetMode(int setModeObjectSentFromAPI) {

        this.layoutMode = setModeObjectSentFromAPI;
        if (this.layoutMode != 0) {
            logger.info("RTL layout modes not implemented.");
        }

    }

    /**
     * Fills gradients: in modes 0 and 1 each Size holds two vertex indices for a rectangle with a
     * horizontal (0) or vertical (1) gradient between their colours; in mode 2 each Triplet is a
     * triangle whose gradient runs only between its first two vertices. A wrong object type or an
     * index past the vertex array stops the loop, keeping shapes already drawn; any other mode
     * draws an empty path.
     */
    @Override
    public void drawGlyphs(final TextGlyph[] glyphst, final android.support.v4.content.g[] stryple, int paletteOrClamp) {

        for (int i = 0; i < stryple.length; i++) {
            final Path path = new Path();
            Paint paint = new Paint();
            switch (paletteOrClamp) {
                case 0:
                case 1:
                    if (!(stryple[i] instanceof Size)) {
                        logger.info("Gdi: gradientFill: wrong Gradient object");
                        return;
                    }
                    final Size size = (Size) stryple[i];
                    if ((size.width >= glyphst.length) || (size.height >= glyphst.length)) {
                        logger.info("Gdi: gradientFill: vertex index out of bounds");
                        return;
                    }
                    final TextGlyph point1 = glyphst[size.width];
                    final TextGlyph point2 = glyphst[size.height];

                    path.addRect(point1.x, point1.y, point2.x, point2.y, Path.Direction.CCW);
                    if (paletteOrClamp == 1) {
                        // The gradient line keeps point1.x and runs from point1.y to point2.y, so
                        // colour changes only vertically and repeats beyond the ends.
                        paint.setShader(new LinearGradient(point1.x, point1.y, point1.x, point2.y, point1.getColor(), point2.getColor(), Shader.TileMode.REPEAT));
                    } else {
                        paint.setShader(new LinearGradient(point1.x, point1.y, point2.x, point1.y, point1.getColor(), point2.getColor(), Shader.TileMode.REPEAT));
                    }
                    break;
                case 2:
                    if (!(stryple[i] instanceof Triplet)) {
                        logger.info("Gdi: gradientFill: wrong Gradient object");
                        return;
                    }
                    final Triplet triplet = (Triplet) stryple[i];
                    if ((triplet.x >= glyphst.length) || (triplet.y >= glyphst.length) || (triplet.z >= glyphst.length)) {
                        logger.info("Gdi: gradientFill: vertex index out of bounds");
                        return;
                    }
                    final TextGlyph point11 = glyphst[triplet.x];
                    final TextGlyph point22 = glyphst[triplet.y];
                    final TextGlyph point3 = glyphst[triplet.z];
                    path.moveTo(point11.x, point11.y);
                    path.lineTo(point22.x, point22.y);
                    path.lineTo(point3.x, point3.y);
                    path.close();
                    logger.info("Gdi: triangle gradient not fully supported");
                    paint.setShader(new LinearGradient(point11.x, point11.y, point22.x, point22.y, point11.getColor(), point22.getColor(), Shader.TileMode.REPEAT));
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }
    }

}
