/*
 * Paints shape and table effects onto an Android Canvas for slides read through the Apache POI
 * XSLF model: outer shadows, inner shadows, reflections, and reflections of outer shadows. Outer
 * and table shadows are drawn by transforming the canvas in place (offset along the shadow
 * direction, anchoring to the alignment, scale and skew) and then filling geometry with a flat
 * color or with a supplied shader masked to that color. Reflections are rendered into an offscreen
 * ARGB_8888 bitmap, faded by createReflectionBitmap, and stored in PointImageUtil's cache under
 * the frame name plus a per-effect postfix. Later calls draw from that cache, rebuilding only when
 * no bitmap matches the target bounds or the frame reports the effect as modified. The reflection
 * builders call drawOuterShadow, drawTableShadow and drawInnerShadow on the offscreen canvas, and
 * those methods restore the canvas they are given before returning.
 */
package com.qo.android.quickpoint.painter.pptx;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;

import com.qo.android.drawingml.shapes.PresetGeometry;
import com.qo.android.quickpoint.PointImageUtil;
import com.qo.android.quickpoint.edittext.TextEditor;
import com.qo.android.quickpoint.painter.geometry.Bounds;
import com.qo.android.quickpoint.painter.pptx.PPTXPainterUtil.RectAlignment;
import com.qo.android.quickpoint.painter.pptx.PPTXShapePainter.DrawingElement;
import com.qo.android.quickpoint.resizer.Point3F;
import com.qo.android.quickpoint.resizer.ViewRect;

import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.effect.InnerShdw;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.model.effect.Reflection;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.GraphicFrame;

/**
 * Holds only static methods and one static constant, so no per-shape state survives between calls;
 * all reuse of rendered effects goes through PointImageUtil's cache.
 */
public final class ShapeEffectPainter
{

    /**
     * Draws a shape's outer shadow by transforming canvas to the shadow's placement and drawing
     * the shape's fillable geometry paths. It also draws the text in the shadow color when
     * isShadow is true and the shadow is unscaled. A non-null dominantShadowShader supplies the
     * shadow's pattern, masked to the shadow color. Its local matrix is replaced through
     * buildShadowMatrix and stays changed after the call. The canvas is restored before returning,
     * but the paint keeps the style, stroke and path effect set here.
     */
    public static void drawOuterShadow(Canvas canvas, AbstractShape shape, Paint paint, float drawingScale, boolean isShadow,
            Shader dominantShadowShader, DrawingElement element)
    {
        OuterShdw shadow = shape.getOuterShadow();
        // Without an outer shadow nothing is drawn. When shape.hasPictureFill() is true, the fill must also be
        // opaque.
        if (shadow != null && (!shape.hasPictureFill() || isFillOpaque(shape, drawingScale)))
        {

            // Shapes whose group-child bounds fail isUpright get no outer shadow at all.
            if (!isUpright(shape))
            {
                return;
            }
            int color = shadow.getColor().getValue();
            org.apache.poi.xslf.usermodel.b transform = shape.getShapeTransform();
            PresetGeometry presetGeometry = transform.getGeometry();
            boolean flipX = transform.isFlippedHorizontally();
            boolean flipY = transform.isFlippedVertically();
            float rotate = transform.getDrawnRotation();
            float direction = shadow.getDirection();
            RectAlignment alignment = android.support.v4.content.a.f(shadow.getAlignment());
            float scaleX = shadow.getScaleX();
            float scaleY = shadow.getScaleY();
            // Each skew is divided by the matching scale factor and then by 55; e.g. a skewX of
            // 110 with scaleX 2 gives a canvas skew of 110 / 2 / 55 = 1.
            float skewX = shadow.getSkewX() / scaleX / 55f;
            float skewY = shadow.getSkewY() / scaleY / 55f;

            // Only the difference between the horizontal centers of these two rectangles is used
            // below, as the distance to move along the shadow direction.
            RectF frameBounds = shape.getRenderedBounds();
            RectF shadowBounds = shape.getShadowBounds();
            int saveCount = canvas.save();

            // The shape's own flips and counter-rotation are applied first, and the rotation and
            // flips again after the skew. The offset, alignment, scale and skew in between
            // therefore act in axes free of the shape's orientation.
            if (flipX)
            {
                canvas.scale(-1, 1);
            }
            if (flipY)
            {
                canvas.scale(1, -1);
            }
            if (rotate != 0)
            {
                canvas.rotate(-rotate);
            }
            // Rotating by the direction, translating along x and rotating back moves the origin by
            // that distance at the direction's angle without leaving the axes turned. E.g.
            // direction 90 with a center difference of 10 moves the origin 10 units down the
            // screen, because Android rotates clockwise.
            if (direction != 0)
            {
                canvas.rotate(direction);
            }

            canvas.translate(shadowBounds.centerX() - frameBounds.centerX(), 0);

            if (direction != 0)
            {
                canvas.rotate(-direction);
            }
            // The origin is moved to the alignment anchor on shadowBounds so the scale and skew
            // that follow act relative to that anchor; the returned offset is applied afterward to
            // move back.
            PointF translation = translateToAlignment(canvas, alignment, shadowBounds);

            // Because scale and skew sit between the two alignment translations, the anchor stays
            // fixed. E.g. BOTTOM alignment with scaleY 0.5 halves the height about the bottom edge
            // instead of the center.
            canvas.scale(scaleX, scaleY);
            canvas.skew(skewX, skewY);
            canvas.translate(translation.x, translation.y);

            if (rotate != 0)
            {
                canvas.rotate(rotate);
            }
            if (flipX)
            {
                canvas.scale(-1, 1);
            }
            if (flipY)
            {
                canvas.scale(1, -1);
            }

            // The shared paint may carry a shader, path effect or stroke settings from an earlier
            // draw, so it is reset before use.
            paint.reset();
            paint.setAntiAlias(true);

            if (dominantShadowShader != null)
            {
                // Both gradient ends use the same color, so this is a flat shadow color. In the
                // compose the dominant shader is the destination, and SRC_IN keeps the shadow
                // color only where that shader has alpha.
                LinearGradient alphaMatteShader = new LinearGradient(0f, 0f, presetGeometry.getRectWidth(), 0f, color, color,
                        TileMode.CLAMP);
                Matrix shadowMatrix = new Matrix();
                dominantShadowShader.getLocalMatrix(shadowMatrix);
                // The caller's shader has its local matrix overwritten with the shadow-adjusted
                // one, and it is not put back afterward.
                dominantShadowShader.setLocalMatrix(buildShadowMatrix(shadowMatrix, shape));
                ComposeShader compositeShader = new ComposeShader(dominantShadowShader, alphaMatteShader, PorterDuff.Mode.SRC_IN);
                paint.setShader(compositeShader);
            }
            else
            {
                paint.setColor(color);
            }

            // A line fill counts only when it is non-null and not NoFill. The fill also counts
            // whenever shape.hasPictureFill() is true.
            boolean stroke = (!(shape.getShapeTransform().getLineFill() instanceof NoFill) && shape.getShapeTransform().getLineFill() != null) ? true : false;
            boolean fill = ((!(shape.getShapeTransform().getFill() instanceof NoFill) && shape.getShapeTransform().getFill() != null) || shape.hasPictureFill());

            paint.setStyle(Style.FILL);
            boolean isDrawPath = false;
            if (stroke)
            {
                // A stroked outline with a fill uses FILL_AND_STROKE, and a stroke alone uses
                // STROKE; the style stays FILL when only a fill exists.
                paint.setStyle(fill ? Style.FILL_AND_STROKE : Style.STROKE);

                isDrawPath = true;

                // Despite its name this holds the dash type. 0 keeps a solid line; any other value
                // installs a DashPathEffect built from the dash type and the line width, with butt
                // caps and miter joins.
                int lineJoin = shape.getShapeTransform().getDashType();
                float lineWidth = shape.getShapeTransform().getLineWidth();
                paint.setStrokeWidth(lineWidth);
                if (lineJoin != 0)
                {
                    float[] intervals = android.support.v4.content.a.a(lineJoin, lineWidth);
                    paint.setPathEffect(new DashPathEffect(intervals, 0f));
                    paint.setStrokeCap(Cap.BUTT);
                    paint.setStrokeJoin(Join.MITER);
                    paint.setStrokeMiter(10f);
                }
            }
            else if (fill)
                isDrawPath = true;

            if (isDrawPath)
            {
                // By precedence this reads (!hasIdOne && !isAutoFit) || fill. Filled shapes always
                // draw their geometry; unfilled, stroked ones draw it only when neither hasIdOne
                // nor isAutoFit holds.
                if (!shape.hasIdOne() && !shape.getShapeTransform().isAutoFit() || fill)
                {
                    Path shadowPath = new Path();
                    for (int i = 0; i < presetGeometry.getPathCount(); i++)
                    {
                        // Only paths whose fill mode is not -1 join the shadow outline, so
                        // sub-paths marked -1 cast no shadow.
                        if (presetGeometry.getFillMode(i) != -1)
                        {
                            shadowPath.addPath(presetGeometry.getPath(i));
                        }
                    }
                    canvas.drawPath(shadowPath, paint);
                }

                if (flipX)
                {
                    canvas.scale(-1, 1);
                }
                if (flipY)
                    canvas.scale(1, -1);
                if (flipY)
                {
                    canvas.scale(-1, -1);
                }

            }


            // The text shadow is drawn on the already transformed canvas in the shadow color, and
            // only when neither scale factor differs from 1.
            if (scaleX == 1.0 && scaleY == 1.0 && isShadow)
            {

                PPTXShapePainter.drawText(shape, canvas, null, element, shape.getShapeTransform().getTextBox(), shadow.getColor().getValue(), -1);
            }
            paint.setShader(null);
            // Restoring to the saved count undoes every translate, rotate, scale and skew applied
            // since the save.
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Returns a copy of rootMatrix shifted by the negated shadow offset and then scaled by the
     * inverse shadow scale. The offset starts as the shadow distance rotated to the shadow
     * direction. It is then shifted by the alignment correction and rotated back by the frame's
     * drawn rotation. frame must have an outer shadow, since its values are read without a null
     * check.
     */
    public static Matrix buildShadowMatrix(Matrix rootMatrix, Frame frame)
    {
        // Copying leaves the caller's rootMatrix untouched.
        Matrix matrix = new Matrix(rootMatrix);

        OuterShdw shadow = frame.getOuterShadow();
        float distance = shadow.getDistance();
        float direction = shadow.getDirection();
        float scaleX = shadow.getScaleX();
        float scaleY = shadow.getScaleY();

        Point3F shadowCenter = new Point3F(0, 0);
        // The offset starts as a point at the shadow distance along x and is rotated about the
        // origin by the shadow direction, giving the raw shadow displacement.
        Point3F offset = new Point3F(distance, 0);

        offset.rotate(direction, shadowCenter);

        RectF bounds = frame.getFrameTransform().getDrawnBounds();
        float width = bounds.width() * scaleX;
        float height = bounds.height() * scaleY;

        RectAlignment alignment = android.support.v4.content.a.f(shadow.getAlignment());
        // Each case shifts the offset by half the difference between the frame size and the scaled
        // shadow size, toward the aligned edges. E.g. BOTTOM_RIGHT with width 100 and scaleX 0.5
        // adds 50 - 25 = 25 to x. An alignment without a case leaves the offset unchanged.
        switch (alignment)
        {
            case BOTTOM_RIGHT:
                offset.x = offset.x + bounds.width() / 2 - width / 2;
                offset.y = offset.y + bounds.height() / 2 - height / 2;
                break;
            case BOTTOM_LEFT:
                offset.x = offset.x - bounds.width() / 2 + width / 2;
                offset.y = offset.y + bounds.height() / 2 - height / 2;
                break;
            case BOTTOM:
                offset.y = offset.y + bounds.height() / 2 - height / 2;
                break;
            case LEFT:
                offset.x = offset.x - bounds.width() / 2 + width / 2;
                break;
            case RIGHT:
                offset.x = offset.x + bounds.width() / 2 - width / 2;
                break;
            case TOP:
                offset.y = offset.y - bounds.height() / 2 + height / 2;
                break;
            case TOP_LEFT:
                offset.x = offset.x - bounds.width() / 2 + width / 2;
                offset.y = offset.y - bounds.height() / 2 + height / 2;
                break;
            case TOP_RIGHT:
                offset.x = offset.x + bounds.width() / 2 - width / 2;
                offset.y = offset.y - bounds.height() / 2 + height / 2;
                break;
        }

        // Rotating by the negated drawn rotation expresses the offset in the frame's own unrotated
        // axes.
        offset.rotate(-frame.getFrameTransform().getDrawnRotation(), shadowCenter);

        // The translation comes before the inverse scale, so the offset is divided by the scale
        // too; e.g. an offset x of 20 with scaleX 2 ends up as a shader shift of -10.
        matrix.postTranslate(-offset.x, -offset.y);
        matrix.postScale(1 / scaleX, 1 / scaleY);

        return matrix;
    }

    /**
     * Reports whether the picture fill, requested at the size of the uncropped image, is fully
     * opaque. Crop fractions enlarge the geometry size. E.g. width 100 with left and right crops
     * of 0.25 gives wScale 0.5, startX 100 * 0.25 / 0.5 + 50 = 100 and endX -50 - 50 = -100. That
     * is a requested width of 200, then multiplied by drawingScale, which is capped at 1.
     */
    private static boolean isFillOpaque(AbstractShape shape, float drawingScale)
    {
        RectF bounds = new RectF();
        shape.getShapeTransform().getGeometry().getBounds(bounds);
        float width = bounds.width();
        float height = bounds.height();
        float left = shape.getShapeTransform().getCropLeft();
        float right = shape.getShapeTransform().getCropRight();
        float up = shape.getShapeTransform().getCropTop();
        float down = shape.getShapeTransform().getCropBottom();
        float wScale = 1f - left - right;
        float hScale = 1f - up - down;
        drawingScale = Math.min(1.0f, drawingScale);

        int startX = (int) (width * right / wScale + width / 2);
        int endX = (int) (-width / 2 - left * width / wScale);
        int startY = (int) (height * down / hScale + height / 2);
        int endY = (int) (-height / 2 - up * height / hScale);
        Drawable fill = shape.getShapeTransform().getPictureDrawable((int) ((startX - endX) * drawingScale), (int) ((startY - endY) * drawingScale));
        // Opacity comes from Drawable.getOpacity, so a null drawable and any format other than
        // PixelFormat.OPAQUE both count as not opaque.
        return (fill != null && fill.getOpacity() == PixelFormat.OPAQUE);
    }

    // Moves the canvas to the alignment anchor and returns the offset leading back from it.
    private static PointF translateToAlignment(Canvas canvas, RectAlignment alignment, RectF shadowBounds)
    {
        // An alignment without a case leaves the canvas where it is and returns (0, 0).
        PointF result = new PointF();
        switch (alignment)
        {
            // E.g. a 200 x 100 shadow with BOTTOM_RIGHT moves the origin by (100, 50) and returns
            // (-100, -50); every other case follows the same half-size pattern.
            case BOTTOM_RIGHT:
                float w1 = shadowBounds.width() / 2;
                float h2 = shadowBounds.height() / 2;
                canvas.translate(w1, h2);
                result = new PointF(-w1, -h2);
                break;
            case BOTTOM_LEFT:
                float w8 = shadowBounds.width() / 2;
                float h7 = shadowBounds.height() / 2;
                canvas.translate(-w8, h7);
                result = new PointF(w8, -h7);
                break;
            case BOTTOM:
                float h1 = shadowBounds.height() / 2;
                canvas.translate(0, h1);
                result = new PointF(0, -h1);
                break;
            case LEFT:
                float w2 = shadowBounds.width() / 2;
                canvas.translate(-w2, 0);
                result = new PointF(w2, 0);
                break;
            case RIGHT:
                float w5 = shadowBounds.width() / 2;
                canvas.translate(w5, 0);
                result = new PointF(-w5, 0);
                break;
            case TOP:
                float h3 = shadowBounds.height() / 2;
                canvas.translate(0, -h3);
                result = new PointF(0, h3);
                break;
            case TOP_LEFT:
                float h4 = shadowBounds.height() / 2;
                float w6 = shadowBounds.width() / 2;
                canvas.translate(-w6, -h4);
                result = new PointF(w6, h4);
                break;
            case TOP_RIGHT:
                float h5 = shadowBounds.height() / 2;
                float w7 = shadowBounds.width() / 2;
                canvas.translate(w7, -h5);
                result = new PointF(-w7, h5);
                break;
        }
        return result;
    }

    /**
     * Draws a table frame's outer shadow as one filled rectangle of the shadow bounds' size. The
     * origin is first moved to the center of the frame's drawn bounds. Unlike drawOuterShadow, no
     * flip or frame rotation is applied; the direction offset, alignment, scale and skew follow
     * the same steps. The canvas is restored before returning, and a non-null dominantShadowShader
     * keeps the local matrix set by buildShadowMatrix.
     */
    public static void drawTableShadow(Canvas canvas, GraphicFrame gFrame, Paint paint, Shader dominantShadowShader)
    {

        OuterShdw shadow = gFrame.getOuterShadow();
        if (shadow == null)
        {
            return;
        }
        int color = shadow.getColor().getValue();
        float direction = shadow.getDirection();
        RectAlignment alignment = android.support.v4.content.a.f(shadow.getAlignment());
        float scaleX = shadow.getScaleX();
        float scaleY = shadow.getScaleY();
        float skewX = shadow.getSkewX() / scaleX / 55f;
        float skewY = shadow.getSkewY() / scaleY / 55f;

        RectF frameBounds = gFrame.getFrameTransform().getDrawnBounds();
        RectF shadowBounds = gFrame.getShadowBounds();
        int saveCount = canvas.save();

        // The rectangle below is built around (0, 0), so moving the origin to the frame center
        // first centers the shadow on the frame before the offset.
        canvas.translate(frameBounds.centerX(), frameBounds.centerY());

        if (direction != 0)
        {
            canvas.rotate(direction);
        }

        canvas.translate(shadowBounds.centerX() - frameBounds.centerX(), 0);

        if (direction != 0)
        {
            canvas.rotate(-direction);
        }
        PointF translation = translateToAlignment(canvas, alignment, shadowBounds);
        canvas.scale(scaleX, scaleY);
        canvas.skew(skewX, skewY);
        canvas.translate(translation.x, translation.y);

        // E.g. a 300 x 120 shadow bounds gives the rectangle (-150, -60, 150, 60) around the
        // current origin.
        float w2 = shadowBounds.width() / 2;
        float h2 = shadowBounds.height() / 2;
        RectF rect = new RectF();
        rect.left = -w2;
        rect.top = -h2;
        rect.right = w2;
        rect.bottom = h2;

        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);

        if (dominantShadowShader != null)
        {
            // As in drawOuterShadow, the equal-colored gradient is a flat shadow color, and SRC_IN
            // limits it to where the dominant shader has alpha; here the gradient's length does
            // not matter.
            LinearGradient alphaMatteShader = new LinearGradient(0f, 0f, 1f, 0f, color, color, TileMode.CLAMP);
            Matrix shadowMatrix = new Matrix();
            dominantShadowShader.getLocalMatrix(shadowMatrix);
            dominantShadowShader.setLocalMatrix(ShapeEffectPainter.buildShadowMatrix(shadowMatrix, gFrame));
            ComposeShader compositeShader = new ComposeShader(dominantShadowShader, alphaMatteShader, PorterDuff.Mode.SRC_IN);
            paint.setShader(compositeShader);
        }
        else
        {
            paint.setColor(color);
        }
        canvas.drawRect(rect, paint);
        canvas.restoreToCount(saveCount);

    }

    /**
     * Draws an inner shadow: clip to the frame's outline, cut out a copy of that outline shifted
     * against the shadow offset, then fill the outline so only the remaining band is painted.
     * Frames whose picture fill is not opaque, and shapes with neither a fill nor a picture fill,
     * get nothing. The canvas is restored, and the paint is reset and left without a shader.
     */
    public static void drawInnerShadow(Canvas canvas, Frame frame, Paint paint, float drawingScale)
    {
        InnerShdw shadow = frame.getInnerShadow();
        if (shadow == null || (frame.hasPictureFill() && !isFillOpaque((AbstractShape) frame, drawingScale)))
        {
            return;
        }
        if (frame instanceof AbstractShape)
        {
            AbstractShape shape = (AbstractShape) frame;
            if ((shape.getShapeTransform().getFill() instanceof NoFill || shape.getShapeTransform().getFill() == null) && !shape.hasPictureFill())
            {
                return;
            }
        }
        int color = shadow.getColor().getValue();
        // The direction is taken relative to the frame's drawn rotation; e.g. a direction of 45 on
        // a frame rotated by 45 gives 0.
        float direction = shadow.getDirection() - frame.getFrameTransform().getDrawnRotation();
        float distance = shadow.getDistance();

        ViewRect viewRect = new ViewRect(frame.getFrameTransform().getDrawnBounds());

        Point3F center = viewRect.center;
        // farPos is the point at the shadow distance to the right of the center, rotated about the
        // center by the direction. dx and dy form the vector from it back to the center, the
        // negated offset.
        Point3F farPos = new Point3F(distance + center.x, center.y);
        farPos.rotate(direction, center);

        float dx = center.x - farPos.x;
        float dy = center.y - farPos.y;
        Path boudary = new Path();
        // Shapes use their preset paths except those with fill mode -1; other frames use the four
        // corners of a ViewRect built from the drawn bounds.
        if (frame instanceof AbstractShape)
        {
            PresetGeometry presetGeometry = ((AbstractShape) frame).getShapeTransform().getGeometry();
            for (int i = 0; i < presetGeometry.getPathCount(); i++)
            {
                if (presetGeometry.getFillMode(i) != -1)
                {
                    boudary.addPath(presetGeometry.getPath(i));
                }
            }
        }
        else
        {
            boudary = new Path();
            boudary.moveTo(viewRect.a.x, viewRect.a.y);
            boudary.lineTo(viewRect.b.x, viewRect.b.y);
            boudary.lineTo(viewRect.c.x, viewRect.c.y);
            boudary.lineTo(viewRect.d.x, viewRect.d.y);
            boudary.close();
        }

        int saveCount = canvas.save();
        // After both clips only the part of the outline outside the shifted copy stays drawable.
        // E.g. distance 5 at direction 0 on an unrotated frame moves the copy 5 units left,
        // leaving a 5-unit band along the right edge.
        canvas.clipPath(boudary);
        Matrix matrix = new Matrix();
        matrix.preTranslate(dx, dy);
        Path path1 = new Path(boudary);
        path1.transform(matrix);
        canvas.clipPath(path1, Op.DIFFERENCE);

        // The frame's own shader is masked to the shadow color with SRC_IN, using its local matrix
        // as it stands; no shadow matrix is built here.
        Shader dominantShadowShader = frame.getFrameTransform().getShader();

        paint.reset();
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);
        if (dominantShadowShader == null)
        {
            paint.setColor(color);
        }
        else
        {
            LinearGradient alphaMatteShader = new LinearGradient(0f, 0f, 1f, 0f, color, color, TileMode.CLAMP);
            ComposeShader compositeShader = new ComposeShader(dominantShadowShader, alphaMatteShader, PorterDuff.Mode.SRC_IN);
            paint.setShader(compositeShader);
        }
        canvas.drawPath(boudary, paint);

        canvas.restoreToCount(saveCount);
        paint.setShader(null);
    }

    /**
     * All offscreen effect bitmaps use 32-bit ARGB so the faded reflection keeps per-pixel alpha.
     */
    private final static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Draws a shape's reflection from a cached bitmap, rebuilding it first when no bitmap matches
     * the reflection bounds or the shape reports a modified reflection. The rebuild renders the
     * shape into an offscreen bitmap the size of its text bounds, scaled by the reflection's scale
     * factors, then fades it. Picture-filled shapes get the picture; others get fills, outline and
     * text, with an inner shadow in both cases. editor reaches the text drawing only when frame is
     * this shape.
     */
    public static void drawShapeReflection(Canvas canvas, AbstractShape shape, Paint paint, float drawingScale, Frame frame,
            TextEditor editor)
    {

        Reflection reflection = shape.getReflection();

        if (reflection == null)
        {
            return;
        }
        // Shapes failing isUpright get no reflection and the cache is not consulted.
        if (!isUpright(shape))
        {
            return;
        }

        Bitmap bmp = null;
        // The key joins the frame name with the effect postfix, so each frame name has its own
        // slot per effect.
        String key = shape.getFrameName() + PointImageUtil.CacheKeyPostfix.SHAPE_REFLECTION.name();

        RectF rect = shape.getReflectionBounds();
        boolean isExist = PointImageUtil.hasMatchingBitmap(key, rect);
        if (!isExist || shape.isModifyReflection())
        {


            // With a matching bitmap the key is passed so that bitmap can be drawn into again.
            // Otherwise null is passed, and a fresh bitmap is created when nothing comes back.
            String bitmapKey = isExist ? key : null;
            RectF resizeFrameBounds = shape.getTextBounds();
            // Sizes are truncated and clamped to at least 1 pixel; e.g. text bounds of 0.4 x 30
            // give a 1 x 30 bitmap.
            int width = Math.max(1, (int) resizeFrameBounds.width());
            int height = Math.max(1, (int) resizeFrameBounds.height());
            bmp = PointImageUtil.getCachedBitmap(bitmapKey);
            if (bmp == null)
            {
                bmp = PointImageUtil.createBitmap2(width, height, BITMAP_CONFIG);
            }
            if (bmp != null)
            {
                Canvas canvas1 = new Canvas(bmp);
                // CLEAR mode wipes a reused bitmap to fully transparent, so nothing from the
                // previous rendering shows through.
                canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                RectF frameBounds = shape.getRenderedBounds();
                // E.g. rendered bounds from (100, 50) to (300, 150) give dx = 100 - 200 = -100 and
                // a vertical move of 100 + 50 = 150.
                float dx = frameBounds.width() / 2 - frameBounds.centerX();
                float dy = frameBounds.height() / 2;
                canvas1.translate(dx, frameBounds.centerY() + dy);

                org.apache.poi.xslf.usermodel.b transform = shape.getShapeTransform();
                boolean flipX = transform.isFlippedHorizontally();
                boolean flipY = transform.isFlippedVertically();
                float rotate = transform.getDrawnRotation();
                canvas1.scale(reflection.getScaleX(), reflection.getScaleY());

                if (flipX)
                {
                    canvas1.scale(-1, 1);
                }
                if (flipY)
                {
                    canvas1.scale(1, -1);
                }

                if (rotate != 0)
                {
                    // When exactly one flip applies, the mirror reverses the sense of rotation, so
                    // 360 - rotate is used instead; e.g. rotate 30 with only flipX turns by 330.
                    canvas1.rotate(flipX ^ flipY ? 360f - rotate : rotate);
                }

                boolean isImageDrawn = false;
                // A picture fill is drawn only if drawBlipFill reports success, and the inner
                // shadow follows only when the image itself was drawn.
                if (shape.hasPictureFill())
                {
                    if (PPTXShapePainter.drawBlipFill(canvas1, shape, 1f))
                    {
                        isImageDrawn = PPTXShapePainter.drawImageFill(shape, canvas1, 1f, null);
                    }
                    if (isImageDrawn)
                    {
                        drawInnerShadow(canvas1, (Frame) shape, paint, drawingScale);
                    }

                }
                else
                {
                    // Here drawBlipFill's result gates the fills, outline, inner shadow and text;
                    // if it returns false nothing is drawn and the bitmap is discarded below.
                    isImageDrawn = PPTXShapePainter.drawBlipFill(canvas1, shape, 1f);
                    if (isImageDrawn)
                    {
                        PPTXShapePainter.drawFills(canvas1, shape, paint, null);
                        PPTXShapePainter.drawOutline(shape, canvas1, paint, null);
                        drawInnerShadow(canvas1, (Frame) shape, paint, drawingScale);

                        // With exactly one flip active, the canvas is mirrored horizontally once
                        // more before the text is drawn.
                        if (flipX ^ flipY)
                            canvas1.scale(-1, 1);
                        PPTXShapePainter
                                .drawText(shape, canvas1, frame == shape ? editor : null, DrawingElement.SHAPE_REFLECTION, shape.getShapeTransform().getTextBox(), null, -1);
                    }
                }

                if (isImageDrawn)
                {
                    // bmp is replaced by a faded copy of the same width and height; if that copy
                    // cannot be allocated bmp becomes null and nothing is cached.
                    bmp = createReflectionBitmap(bmp, reflection, width, height);
                }
                else
                {
                    // Nothing was drawn, so the cache entry named by bitmapKey is removed and the
                    // bitmap is recycled and dropped.
                    PointImageUtil.removeFromCache(bitmapKey);
                    bmp.recycle();
                    bmp = null;
                }
            }

            if (bmp != null)
            {
                PointImageUtil.putInCache(key, bmp, rect);
                shape.g(false);
            }

        }

        // This draws whichever matching bitmap the cache holds, whether just rebuilt or left from
        // an earlier call.
        if (PointImageUtil.hasMatchingBitmap(key, rect))
        {
            int saveCount = canvas.save();


            org.apache.poi.xslf.usermodel.b transform = shape.getShapeTransform();
            boolean flipX = transform.isFlippedHorizontally();
            boolean flipY = transform.isFlippedVertically();
            float rotate = transform.getDrawnRotation();

            // The canvas gets the shape's flips and counter-rotation, while the shader's local
            // matrix below gets the rotation and flips added.
            if (flipX)
            {
                canvas.scale(-1, 1);
            }
            if (flipY)
            {
                canvas.scale(1, -1);
            }
            if (rotate != 0)
            {
                canvas.rotate(-rotate);
            }

            paint.reset();
            paint.setAntiAlias(true);
            bmp = PointImageUtil.getCachedBitmap(key);
            Shader drawShader;
            // With a shader, the cached bitmap is stretched over rect by createBitmapShader. In
            // the compose the bitmap is the source, so SRC_IN shows its pixels only where the
            // shape's shader has alpha.
            if ((drawShader = transform.getShader()) != null)
            {
                Matrix lMatrix = new Matrix();
                drawShader.getLocalMatrix(lMatrix);

                lMatrix.postRotate(rotate);

                if (transform.isFlippedHorizontally())
                    lMatrix.postScale(-1, 1);

                if (transform.isFlippedVertically())
                    lMatrix.postScale(1, -1);

                drawShader.setLocalMatrix(lMatrix);

                BitmapShader bmpShader = createBitmapShader(bmp, rect);
                ComposeShader composeShader = new ComposeShader(drawShader, bmpShader, PorterDuff.Mode.SRC_IN);
                paint.setStyle(Style.FILL);
                paint.setShader(composeShader);
                canvas.drawRect(rect, paint);
                paint.setShader(null);
            }
            else
            {
                // Without a shader the bitmap is drawn at its own pixel size with its top-left at
                // the rect's corner.
                canvas.drawBitmap(bmp, rect.left, rect.top, paint);
            }

            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Draws the reflection of a shape's outer shadow. It is cached like drawShapeReflection but
     * under the shadow-reflection postfix, sized by the shadow bounds, and rebuilt when no bitmap
     * matches or the shape reports a modified shadow. The rebuild calls drawOuterShadow on a
     * vertically mirrored offscreen canvas, then fades the result with createReflectionBitmap.
     * Both a reflection and an outer shadow are required.
     */
    public static void drawShapeShadowReflection(Canvas canvas, AbstractShape shape, Paint paint, float drawingScale)
    {
        Reflection reflection = shape.getReflection();
        OuterShdw outerShadow = shape.getOuterShadow();
        if (reflection == null || outerShadow == null)
        {
            return;
        }
        if (!isUpright(shape))
        {
            return;
        }

        // As in drawOuterShadow, a picture fill must be opaque for any shadow to appear.
        if (shape.hasPictureFill() && !isFillOpaque(shape, drawingScale))
        {
            return;
        }
        if (!isUpright(shape))
        {
            return;
        }

        Bitmap bmp = null;
        String key = shape.getFrameName() + PointImageUtil.CacheKeyPostfix.SHAPE_SHADOW_REFLECTION.name();

        RectF rect = shape.getShadowBounds();
        boolean isExist = PointImageUtil.hasMatchingBitmap(key, rect);
        if (!isExist || shape.isModifyShadow())
        {


            String bitmapKey = isExist ? key : null;
            int width = (int) shape.getShadowBounds().width();
            int height = (int) shape.getShadowBounds().height();

            bmp = PointImageUtil.getCachedBitmap(bitmapKey);
            if (bmp == null)
            {
                bmp = PointImageUtil.createBitmap2(width, height, BITMAP_CONFIG);
            }
            if (bmp != null)
            {
                Canvas canvas1 = new Canvas(bmp);
                canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                RectF frameBounds = shape.getReflectionBounds();
                RectF shadowBounds = shape.getShadowBounds();
                float dx = shadowBounds.width() / 2 - shadowBounds.centerX();
                // dy is the reflection top minus the gap between the shadow top and the reflection
                // top; e.g. reflection top 200 and shadow top 210 give 200 - 10 = 190.
                float dy = (frameBounds.top - (shadowBounds.top - frameBounds.top));
                canvas1.translate(dx, dy);

                org.apache.poi.xslf.usermodel.b transform = shape.getShapeTransform();
                boolean flipX = transform.isFlippedHorizontally();
                boolean flipY = transform.isFlippedVertically();
                float rotate = transform.getDrawnRotation();

                if (flipX)
                    canvas1.scale(-1, 1);
                // The vertical mirror is applied only when the shape is not already flipped
                // vertically.
                if (!flipY)
                    canvas1.scale(1, -1);
                if (rotate != 0)
                {
                    canvas1.rotate(flipX ^ flipY ? 360f - rotate : rotate);
                }

                // A null shader makes the shadow a flat color. isShadow, and with it the shadow
                // text, holds only when the shape has a fill that is neither null nor NoFill.
                drawOuterShadow(canvas1, shape, paint, drawingScale, (!(shape.getShapeTransform().getFill() instanceof NoFill) && shape.getShapeTransform().getFill() != null), null,
                        DrawingElement.SHAPE_REFLECTION_OUTER_SHADOW);

                if (!shape.hasPictureFill() && flipX ^ flipY)
                    canvas1.scale(-1, 1);

                bmp = createReflectionBitmap(bmp, shape.getReflection(), width, height);
            }

            if (bmp != null)
            {
                PointImageUtil.putInCache(key, bmp, rect);
                shape.f(false);
            }

        }

        if (PointImageUtil.hasMatchingBitmap(key, rect))
        {
            int saveCount = canvas.save();

            org.apache.poi.xslf.usermodel.b transform = shape.getShapeTransform();
            boolean flipX = transform.isFlippedHorizontally();
            boolean flipY = transform.isFlippedVertically();
            float rotate = transform.getDrawnRotation();
            if (flipX)
            {
                canvas.scale(-1, 1);
            }
            if (flipY)
            {
                canvas.scale(1, -1);
            }
            if (rotate != 0)
            {
                canvas.rotate(-rotate);
            }

            paint.reset();
            paint.setAntiAlias(true);
            bmp = PointImageUtil.getCachedBitmap(key);
            Shader drawShader = null;
            // Masking matches drawShapeReflection: the cached bitmap is stretched over the shadow
            // bounds and shows only where the shape's shader has alpha.
            if ((drawShader = transform.getShader()) != null)
            {
                Matrix lMatrix = new Matrix();
                drawShader.getLocalMatrix(lMatrix);

                lMatrix.postRotate(rotate);

                if (transform.isFlippedHorizontally())
                    lMatrix.postScale(-1, 1);

                if (transform.isFlippedVertically())
                    lMatrix.postScale(1, -1);

                drawShader.setLocalMatrix(lMatrix);

                BitmapShader bmpShader = createBitmapShader(bmp, rect);
                ComposeShader composeShader = new ComposeShader(drawShader, bmpShader, PorterDuff.Mode.SRC_IN);
                paint.setStyle(Style.FILL);
                paint.setShader(composeShader);
                canvas.drawRect(rect, paint);
                paint.setShader(null);

            }
            else
            {
                canvas.drawBitmap(bmp, rect.left, rect.top, paint);

            }

            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Draws a table frame's reflection, cached under the table-reflection postfix, sized by the
     * geometry bounds, and rebuilt when no bitmap matches or the frame reports a modified
     * reflection. The rebuild draws the table and its inner shadow upside down on an offscreen
     * canvas and fades it. No flip or rotation of the frame is applied, and the final draw does
     * not save or restore the canvas.
     */
    public static void drawTableReflection(Canvas canvas, GraphicFrame gFrame, Paint paint, float drawingScale)
    {

        Reflection reflection = gFrame.getReflection();
        if (reflection == null)
        {
            return;
        }

        Bitmap bmp = null;
        String key = gFrame.getFrameName() + PointImageUtil.CacheKeyPostfix.TABLE_REFLECTION.name();

        RectF rect = gFrame.getGeometryBounds();
        boolean isExist = PointImageUtil.hasMatchingBitmap(key, rect);

        if (!isExist || gFrame.isModifyReflection())
        {


            String bitmapKey = isExist ? key : null;
            RectF f = gFrame.getGeometryBounds();
            int width = (int) f.width();
            int height = (int) f.height();
            bmp = PointImageUtil.getCachedBitmap(bitmapKey);
            if (bmp == null)
            {
                bmp = PointImageUtil.createBitmap2(width, height, BITMAP_CONFIG);
            }
            if (bmp != null)
            {
                Canvas canvas1 = new Canvas(bmp);
                canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                RectF f2 = new RectF();
                gFrame.fillBounds(f2);

                // Moving by the negated fill-bounds corner puts the table at the bitmap's origin.
                // Scaling y by -1 about the bounds' center mirrors it in place, e.g. bounds (50,
                // 20) to (250, 120) mirror about y = 70.
                canvas1.translate(-f2.left, -f2.top);
                canvas1.scale(1, -1, f2.centerX(), f2.centerY());
                PPTXShapePainter.drawTable(gFrame, canvas1, false);
                // The inner shadow is drawn on the same mirrored canvas, so it is reflected along
                // with the table.
                drawInnerShadow(canvas1, (Frame) gFrame, paint, drawingScale);

                bmp = createReflectionBitmap(bmp, reflection, width, height);
            }

            if (bmp != null)
            {
                PointImageUtil.putInCache(key, bmp, rect);
                gFrame.g(false);
            }

        }

        if (PointImageUtil.hasMatchingBitmap(key, rect))
        {
            paint.reset();
            paint.setAntiAlias(true);
            bmp = PointImageUtil.getCachedBitmap(key);
            Shader drawShader = null;
            // The shader's local matrix is moved to the center of the frame's drawn bounds before
            // it masks the stretched bitmap with SRC_IN.
            if ((drawShader = gFrame.getFrameTransform().getShader()) != null)
            {
                Matrix lMatrix = new Matrix();
                drawShader.getLocalMatrix(lMatrix);

                RectF drawingBounds = gFrame.getFrameTransform().getDrawnBounds();

                lMatrix.postTranslate(drawingBounds.centerX(), drawingBounds.centerY());

                drawShader.setLocalMatrix(lMatrix);

                BitmapShader bmpShader = createBitmapShader(bmp, rect);
                ComposeShader composeShader = new ComposeShader(drawShader, bmpShader, PorterDuff.Mode.SRC_IN);
                paint.setStyle(Style.FILL);
                paint.setShader(composeShader);
                canvas.drawRect(rect, paint);
                paint.setShader(null);
            }
            else
            {
                canvas.drawBitmap(bmp, rect.left, rect.top, paint);
            }
        }
    }

    /**
     * Draws the reflection of a table's outer shadow. drawTableShadow runs on an offscreen canvas
     * whose origin is moved to the shadow bounds' top-left. The result is faded, cached under the
     * table-shadow-reflection postfix, and drawn at the shadow bounds with paint as it stands. The
     * bitmap takes its size from the geometry bounds, while the cache match and the draw position
     * use the shadow bounds.
     */
    public static void drawTableShadowReflection(Canvas canvas, GraphicFrame gFrame, Paint paint)
    {
        Reflection reflection = gFrame.getReflection();
        if (reflection == null || gFrame.getOuterShadow() == null)
        {
            return;
        }

        Bitmap bmp = null;
        String key = gFrame.getFrameName() + PointImageUtil.CacheKeyPostfix.TABLE_SHADOW_REFLECTION.name();

        RectF rect = gFrame.getShadowBounds();
        boolean isExist = PointImageUtil.hasMatchingBitmap(key, rect);

        if (!isExist || gFrame.isModifyShadow())
        {


            String bitmapKey = isExist ? key : null;
            RectF f = gFrame.getGeometryBounds();
            int width = (int) f.width();
            int height = (int) f.height();
            bmp = PointImageUtil.getCachedBitmap(bitmapKey);
            if (bmp == null)
            {
                bmp = PointImageUtil.createBitmap2(width, height, BITMAP_CONFIG);
            }
            if (bmp != null)
            {
                Canvas canvas1 = new Canvas(bmp);
                canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                RectF shadowBoundsMatrix = gFrame.getShadowBounds();
                RectF shadowBounds = gFrame.getShadowBounds();
                float dx = -shadowBounds.left - (shadowBoundsMatrix.left - shadowBounds.left);
                float dy = -shadowBounds.top;
                canvas1.translate(dx, dy);
                // Passing a null shader gives a flat-colored shadow; drawTableShadow restores
                // canvas1 itself before returning.
                drawTableShadow(canvas1, gFrame, paint, null);

                bmp = createReflectionBitmap(bmp, reflection, width, height);
            }

            if (bmp != null)
            {
                PointImageUtil.putInCache(key, bmp, rect);
                gFrame.f(false);
            }

        }

        if (PointImageUtil.hasMatchingBitmap(key, rect))
        {
            Bitmap drawBmp = PointImageUtil.getCachedBitmap(key);

            canvas.drawBitmap(drawBmp, rect.left, rect.top, paint);
        }
    }

    /**
     * Returns a new bitmap of the given size holding originalBmp faded by a vertical alpha
     * gradient, or null if it cannot be allocated. The gradient runs from the start alpha at y 0
     * to the end alpha at endPos times the height, and only that band is drawn. E.g. height 200
     * with endPos 0.6 draws rows 0 to 120. originalBmp itself is not changed.
     */
    private static Bitmap createReflectionBitmap(Bitmap originalBmp, Reflection reflection, int originalWidth, int originalHeight)
    {
        int end = (int) (originalHeight * reflection.getEndPos());

        // Under DST_IN only the gradient's alpha counts: the bitmap is the destination, so its
        // colors are kept and its alpha is multiplied by the gradient's, making these RGB values
        // irrelevant.
        int startColor = Color.argb(reflection.getStartAlpha(), 255, 255, 255);
        int endColor = Color.argb(reflection.getEndAlpha(), 0, 0, 0);

        LinearGradient linearGradient = new LinearGradient(0, 0, 0, end, startColor, endColor, TileMode.CLAMP);

        BitmapShader bitmapShader = new BitmapShader(originalBmp, TileMode.CLAMP, TileMode.CLAMP);

        ComposeShader composeShader = new ComposeShader(bitmapShader, linearGradient, PorterDuff.Mode.DST_IN);
        Paint paintgradient = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintgradient.setShader(composeShader);

        Bitmap reflectionBmp = PointImageUtil.createBitmap2(originalWidth, originalHeight, BITMAP_CONFIG);
        if (reflectionBmp != null)
        {
            Canvas gradientCanvas = new Canvas(reflectionBmp);
            gradientCanvas.drawRect(0, 0, originalWidth, end, paintgradient);
        }
        return reflectionBmp;
    }


    /**
     * Returns false when the left or the top of the group-child bounds lies in 90 to 270
     * inclusive. E.g. left 180 gives false, while left 45 with top 300 gives true. Shapes with no
     * group-child bounds count as upright.
     */
    private static boolean isUpright(AbstractShape shape)
    {
        Bounds bounds = shape.getShapeTransform().getGroupChildBounds();

        if (bounds != null)
        {
            float x = bounds.getLeft();
            float y = bounds.getTop();
            if (x >= 90 && x <= 270 || y >= 90 && y <= 270)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a clamped shader that stretches bitmap over rect: the scale maps the bitmap's pixel
     * size onto the rect's size, then the shift moves it to the rect's top-left. E.g. a 100 x 50
     * bitmap and rect (10, 20) to (210, 120) give scale (2, 2) and origin (10, 20).
     */
    private static BitmapShader createBitmapShader(Bitmap bitmap, RectF rect)
    {
        BitmapShader bmpShader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);
        Matrix bmpMatrix = new Matrix();
        bmpMatrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        bmpMatrix.postTranslate(rect.left, rect.top);
        bmpShader.setLocalMatrix(bmpMatrix);
        return bmpShader;
    }

    /**
     * True only for SHAPE_REFLECTION, SHAPE_OUTER_SHADOW and SHAPE_REFLECTION_OUTER_SHADOW; every
     * other element, null included, gives false.
     */
    public static boolean isShadowElement(DrawingElement element)
    {
        return element == DrawingElement.SHAPE_REFLECTION || element == DrawingElement.SHAPE_OUTER_SHADOW
                || element == DrawingElement.SHAPE_REFLECTION_OUTER_SHADOW;
    }
}
