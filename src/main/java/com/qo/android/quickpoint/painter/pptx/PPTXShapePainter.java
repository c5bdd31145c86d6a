/*
 * Paints slide content (shapes, empty placeholders, paragraph text with cursor, selection and
 * underline, cropped pictures, tables, OLE previews and charts) onto an Android Canvas. For a
 * shape, drawShape saves the canvas and moves it into shape space with applyShapeTransform. It
 * then optionally draws shadow and reflection effects, then the blip fill and either drawFills
 * plus drawOutline or the picture path in drawImageFill, and restores before drawText lays out
 * paragraphs on its own terms. An optional "bloom" Shader is threaded through most methods;
 * colours are composed into it with SRC_IN, so the shader's alpha masks each colour. The static
 * Paints, the ColorMatrix and its value array are shared by every call and mutated in place, and
 * each method scopes its canvas changes with save/restore pairs.
 */
package com.qo.android.quickpoint.painter.pptx;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ComposeShader;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.a;
import android.text.TextPaint;

import com.google.android.apps.accessibility.TextBoundsCanvas;
import com.qo.android.drawingml.shapes.PresetGeometry;
import com.qo.android.quickpoint.ColorTextPainter;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.ShaderTextPainter;
import com.qo.android.quickpoint.animation.ShapeTransformState;
import com.qo.android.quickpoint.edittext.TextEditor;
import com.qo.android.quickpoint.painter.BlipFillRenderer;
import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.painter.geometry.Bounds;
import com.qo.android.quicksheet.chart.renderer.ChartPainter;
import com.qo.android.text.TextLayout;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.Line$Side;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Chart;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.GraphicFrame;
import org.apache.poi.xslf.usermodel.OleObject;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.Table;
import org.apache.poi.xslf.usermodel.TableCell;

/**
 * All members are static; the class keeps only the shared paints, the colour-matrix buffers and
 * the chart renderer below.
 */
public final class PPTXShapePainter
{
  /** The part of a shape that a painting pass draws. */
  public enum DrawingElement
  {
    /**
     * Only PLACEHOLDER changes applyShapeTransform here. drawText branches on whether
     * ShapeEffectPainter classes the value as a shadow element, and only SHAPE_OUTER_SHADOW also
     * repositions the paragraph shader in that branch.
     */
    SHAPE, SHAPE_OUTER_SHADOW, SHAPE_REFLECTION, SHAPE_REFLECTION_OUTER_SHADOW, PLACEHOLDER, PICTURE
  }

  /**
   * One chart renderer, built with a null argument, reused by every drawChart call.
   */
  private static final ChartPainter chartRenderer = new ChartPainter(null);
  /**
   * Used only by drawPlaceholders; configured once in the static block.
   */
  private static final Paint dashedPaint = new Paint();
  /**
   * Paint for the caret line in drawText; its shader is cleared after each paragraph.
   */
  private static final TextPaint textPaint = new TextPaint(129);
  /**
   * Highlight paint for drawSelection, which draws it over the already painted text.
   */
  private static final Paint selectionPaint = new Paint();
  /**
   * Paint for the lines drawUnderline puts under dirty text.
   */
  private static final Paint underlinePaint = new Paint();
  private static final Paint blackPaint = new Paint();
  /**
   * 4x5 row-major colour matrix; drawImageFill overwrites indices 4, 9 and 14 (the R, G and B
   * offsets) before each use, so leftover values from an earlier picture never leak into the next
   * one.
   */
  private static final float[] colorMatrixValues;
  /**
   * Loaded from colorMatrixValues in drawImageFill just before a filter is built from it.
   */
  private static final ColorMatrix colorMatrix;
  
  static
  {
    // Dotted outline used for empty placeholders
    dashedPaint.setColor(-12303292);
    // A stroke width of 0 makes Android draw a one-pixel hairline whatever the canvas scale.
    dashedPaint.setStrokeWidth(0.0F);
    dashedPaint.setStyle(Paint.Style.STROKE);
    // Dash pattern of 1 unit on, 2 units off, starting at phase 0.
    dashedPaint.setPathEffect(new DashPathEffect(new float[] { 1.0F, 2.0F }, 0.0F));
    selectionPaint.setColor(-2005029166);
    underlinePaint.setColor(-16777216);
    blackPaint.setColor(-16777216);
    colorMatrix = new ColorMatrix();
    // Identity matrix; the translation entries are replaced by the picture brightness
    colorMatrixValues = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F };
    new ColorMatrixColorFilter(colorMatrix);
  }
  
  /**
   * Draws one shape in slide coordinates. When pause is true, shadow, reflection and outer shadow
   * are painted before the fill and the inner shadow after it; when false, only fill, outline and
   * text are drawn. The cursor reaches drawText only when sh is the selected frame, so only that
   * shape shows a caret or selection. compatibilityFlag is passed unchanged to paragraph layout.
   */
  public static void drawShape(AbstractShape sh, Canvas canvas, float scaleFactor, Frame selectedFrame, TextEditor cursor, boolean pause, int compatibilityFlag)
  {
    // A single Paint is reused by the effects, fills and outline; drawFills and drawOutline reset
    // it before each path.
    Paint placeholderPaint = new Paint();
    org.apache.poi.xslf.usermodel.b sht = sh.getShapeTransform();
    // Picture-filled shapes take a separate route: drawImageFill draws their fill, picture and
    // outline, and no text is drawn for them.
    if (sh.hasPictureFill())
    {
      if (sht.isVisible())
      {
        int saveCount = canvas.save();
        // Pictures always receive the group transform, unlike plain shapes, which skip it while
        // they are the selected frame.
        applyShapeTransform(canvas, sh, DrawingElement.PICTURE, true);
        if (pause)
        {
          ShapeEffectPainter.drawShapeShadowReflection(canvas, sh, placeholderPaint, scaleFactor);
          ShapeEffectPainter.drawShapeReflection(canvas, sh, placeholderPaint, scaleFactor, selectedFrame, cursor);
          ShapeEffectPainter.drawOuterShadow(canvas, sh, placeholderPaint, scaleFactor, true, sht.getShader(), DrawingElement.SHAPE_OUTER_SHADOW);
        }
        // drawBlipFill paints only when the fill is an XBlipFill and does nothing otherwise, so
        // calling it before the other fill routines is harmless.
        drawBlipFill(canvas, sh, scaleFactor);
        drawImageFill(sh, canvas, scaleFactor, sht.getShader());
        if (pause) {
          ShapeEffectPainter.drawInnerShadow(canvas, sh, placeholderPaint, scaleFactor);
        }
        // Restoring to the saved count also drops the clips and transforms pushed by the effect
        // painters.
        canvas.restoreToCount(saveCount);
      }
    }
    else
    {
      // A shape with no geometry name gets no fill or outline, but still reaches the text step
      // below.
      if ((sht.getGeometryName() != null) && (sht.isVisible()))
      {
        int saveCount = canvas.save();
        applyShapeTransform(canvas, sh, DrawingElement.SHAPE, sh != selectedFrame);
        if (pause)
        {
          ShapeEffectPainter.drawShapeShadowReflection(canvas, sh, placeholderPaint, scaleFactor);
          ShapeEffectPainter.drawShapeReflection(canvas, sh, placeholderPaint, scaleFactor, selectedFrame, cursor);
          ShapeEffectPainter.drawOuterShadow(canvas, sh, placeholderPaint, scaleFactor, true, sht.getShader(), DrawingElement.SHAPE_OUTER_SHADOW);
        }
        drawBlipFill(canvas, sh, scaleFactor);
        drawFills(canvas, sh, placeholderPaint, sht.getShader());
        drawOutline(sh, canvas, placeholderPaint, sht.getShader());
        if (pause) {
          ShapeEffectPainter.drawInnerShadow(canvas, sh, placeholderPaint, scaleFactor);
        }
        canvas.restoreToCount(saveCount);
      }
      // Text is drawn outside the visibility check and from an untransformed canvas, because
      // drawText applies the rotation, insets and animation state itself.
      int saveCount = canvas.save();
      drawText(sh, canvas, selectedFrame == sh ? cursor : null, DrawingElement.SHAPE, sh.getShapeTransform().getTextBox(), null, compatibilityFlag);
      
      canvas.restoreToCount(saveCount);
    }
  }
  
  /**
   * Draws a dashed rectangle around every auto-fit shape in the tree that has no text; other
   * frames and shapes are skipped.
   */
  public static void drawPlaceholders(ShapeTree shapeTree, Canvas canvas, float scaleFactor)
  {
    for (Frame shape : shapeTree.getFrames()) {
      if ((shape instanceof AbstractShape))
      {
        AbstractShape s = (AbstractShape)shape;
        if ((s.getShapeTransform().isAutoFit()) && (!s.hasText()))
        {
          RectF srcRect = s.getShapeTransform().getDrawnBounds();
          int saveCount = canvas.save();
          // The PLACEHOLDER element makes applyShapeTransform move the origin back, so srcRect can
          // be drawn in its own slide coordinates while still rotated and flipped about its
          // centre.
          applyShapeTransform(canvas, s, DrawingElement.PLACEHOLDER, true);
          
          // Draw in device pixels so the dotted line keeps its width at any zoom
          canvas.scale(1.0F / scaleFactor, 1.0F / scaleFactor);
          
          // Coordinates are multiplied back by scaleFactor to cancel the 1/scaleFactor scale. With
          // scaleFactor 2, a left edge at 10 is drawn at 20 in the shrunk space, landing at 10
          // again. Only the dash intervals therefore change size.
          canvas.drawRect(srcRect.left * scaleFactor, srcRect.top * scaleFactor, srcRect.right * scaleFactor, srcRect.bottom * scaleFactor, dashedPaint);
          
          canvas.restoreToCount(saveCount);
        }
      }
    }
  }
  
  /**
   * Moves the canvas into shape space. Canvas calls pre-concatenate, so the animated rotation and
   * scale set first act last on the drawn content. Next come a translation to the drawn-bounds
   * centre, the drawn rotation, the optional group-child matrix and the flips, all about that
   * centre. Except for PLACEHOLDER, the origin is left at the centre of the drawn bounds when the
   * method returns.
   */
  private static void applyShapeTransform(Canvas canvas, AbstractShape shape, DrawingElement element, boolean applyGroupTransform)
  {
    org.apache.poi.xslf.usermodel.b shapeTransform = shape.getShapeTransform();
    RectF rect = shapeTransform.getDrawnBounds();
    float angle = shapeTransform.getDrawnRotation();
    Bounds childCoordinates = shapeTransform.getGroupChildBounds();
    float angleChange = shapeTransform.getAnimatedRotation();
    float scaleChangeX = shapeTransform.getAnimatedScaleX();
    float scaleChangeY = shapeTransform.getAnimatedScaleY();
    // The animation rotation and scale are applied first, about the centre of the geometry bounds, so they wrap
    // every later step.
    if ((angleChange != 0.0F) || (scaleChangeX != 1.0F) || (scaleChangeY != 1.0F))
    {
      RectF bound = shape.getGeometryBounds();
      float cx = bound.centerX();
      float cy = bound.centerY();
      if (angleChange != 0.0F) {
        // Rotates about the geometry centre, not the drawn-bounds centre used below.
        canvas.rotate(angleChange, cx, cy);
      }
      if ((scaleChangeX != 1.0F) || (scaleChangeY != 1.0F)) {
        canvas.scale(scaleChangeX, scaleChangeY, cx, cy);
      }
    }
    // Placing the origin at the centre makes the rotation and the flips below pivot on the shape's
    // middle.
    canvas.translate(rect.centerX(), rect.centerY());
    

    if (angle != 0.0F) {
      canvas.rotate(angle);
    }
    // The group matrix is skipped when the caller passes false, as drawShape does for the selected
    // frame, or when the shape has no group child bounds.
    if ((applyGroupTransform) && (childCoordinates != null)) {
      canvas.concat(a.a(shape.getShapeTransform().getDrawnRect(), childCoordinates));
    }
    // Each flip is a scale of -1 about the current origin, the drawn-bounds centre, so a flipped
    // shape stays in place.
    if (shapeTransform.isFlippedVertically()) {
      canvas.scale(1.0F, -1.0F);
    }
    if (shapeTransform.isFlippedHorizontally()) {
      canvas.scale(-1.0F, 1.0F);
    }
    // Undoes the centre translation for placeholders only, after the rotation and flips, so the
    // rectangle is turned about its centre but drawn in slide coordinates.
    if (DrawingElement.PLACEHOLDER == element) {
      canvas.translate(-rect.centerX(), -rect.centerY());
    }
  }
  
  /**
   * Mutates and returns the matrix it is given. Each set flip flag post-scales it by -1 on the x
   * axis, so when both flags are set the two scalings cancel.
   */
  private static Matrix mirrorMatrix(Matrix matrix, AbstractShape shape)
  {
    if (shape.getShapeTransform().isFlippedHorizontally()) {
      matrix.postScale(-1.0F, 1.0F);
    }
    if (shape.getShapeTransform().isFlippedVertically()) {
      matrix.postScale(-1.0F, 1.0F);
    }
    return matrix;
  }
  
  /**
   * Strokes every stroked path of the preset geometry whose line fill is present and not NoFill.
   * The stroke is drawn with the arrow-head areas clipped out, and the heads are then drawn over
   * it. The paint is reset per path, so the fill style set for heads doesn't carry into the next
   * path. The colour stays -1 for any line fill that isn't solid, such as a gradient.
   */
  public static void drawOutline(AbstractShape sh, Canvas canvas, Paint paint, Shader shader)
  {
    PresetGeometry pg = sh.getShapeTransform().getGeometry();
    for (int i = 0; i < pg.getPathCount(); i++)
    {
      Fill fill = sh.getShapeTransform().getLineFill();
      if ((pg.isStroked(i)) && (fill != null) && (!(fill instanceof NoFill)))
      {
        paint.reset();
        int color = -1;
        fill = sh.getShapeTransform().getLineFill();
        if ((fill != null) && ((fill instanceof SolidFill))) {
          color = ((SolidFill)fill).getColor().getValue();
        }
        int dash = sh.getShapeTransform().getDashType();
        float width = sh.getShapeTransform().getLineWidth();
        // The dash intervals are computed from the dash type and the stroke width, but they are
        // used only when dash is non-zero.
        float[] dashes = a.a(dash, width);
        
        paint.setAntiAlias(true);
        if (shader != null)
        {
          // A LinearGradient with the same colour at both ends acts as a flat-colour shader.
          // Composing it over the bloom shader with SRC_IN keeps that colour only where the bloom
          // shader is opaque.
          LinearGradient primitiveShader = new LinearGradient(0.0F, 0.0F, pg.getRectWidth(), 0.0F, color, color, Shader.TileMode.CLAMP);
          paint.setShader(new ComposeShader(shader, primitiveShader, PorterDuff.Mode.SRC_IN));
        }
        else
        {
          paint.setColor(color);
        }
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        // Dashed lines get butt caps and miter joins so the dash lengths stay exact; solid lines
        // keep the defaults that paint.reset restored.
        if (dash != 0)
        {
          paint.setPathEffect(new DashPathEffect(dashes, 0.0F));
          paint.setStrokeCap(Paint.Cap.BUTT);
          paint.setStrokeJoin(Paint.Join.MITER);
          paint.setStrokeMiter(10.0F);
        }
        Path clipPath = null;
        // The arrow-head clips are pushed after this save and popped by the restoreToCount after
        // drawPath, before the heads themselves are drawn.
        int saveCount = canvas.save();
        
        float s1 = 1.0F;
        int stroke;
        // Keep the line from being drawn under the arrow heads
        if (pg.getHandleStart() != null)
        {
          // This extra save is unwound by the restoreToCount(saveCount) below along with the outer
          // one.
          canvas.save();
          Point pt = pg.getHandleStart();
          stroke = sh.getShapeTransform().getHeadEndType();
          float widthStart = sh.getShapeTransform().getHeadEndWidth();
          float lengthStart = sh.getShapeTransform().getHeadEndLength();
          // The geometry's getWidth value serves as the head's direction; it is used below as a
          // rotation angle in degrees.
          int dir = pg.getWidth();
          // The size factor scales both the head width and its length. For example, line width 5
          // with type 3 gives 1.25.
          s1 = arrowSize(width, stroke);
          float scaleWidth = s1;
          float scaleLength = s1;
          widthStart *= scaleWidth;
          lengthStart *= scaleLength;
          clipPath = a.a(stroke, pt.x, pt.y, dir, widthStart, lengthStart, width);
          
          // DIFFERENCE removes the head outline from the clip, so the line stroke stops where the
          // head begins.
          canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        }
        if (pg.getHandleEnd() != null)
        {
          Point pt = pg.getHandleEnd();
          stroke = sh.getShapeTransform().getTailEndType();
          float widthEnd = sh.getShapeTransform().getTailEndWidth();
          float lengthEnd = sh.getShapeTransform().getTailEndLength();
          int dir = pg.getHeight();
          s1 = arrowSize(width, stroke);
          float scaleWidth = s1;
          float scaleLength = s1;
          widthEnd *= scaleWidth;
          lengthEnd *= scaleLength;
          clipPath = a.a(stroke, pt.x, pt.y, dir, widthEnd, lengthEnd, width);
          
          canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        }
        // Draws path i with both head areas excluded from the clip.
        canvas.drawPath(pg.getPath(i), paint);
        canvas.restoreToCount(saveCount);
        // Each head gets its own save/restore. Its outline is built unrotated at the handle point,
        // and the canvas is then rotated by dir about that point.
        if (pg.getHandleStart() != null)
        {
          canvas.save();
          
          Point pt = pg.getHandleStart();
          stroke = sh.getShapeTransform().getHeadEndType();
          float widthStart = sh.getShapeTransform().getHeadEndWidth();
          float lengthStart = sh.getShapeTransform().getHeadEndLength();
          int dir = pg.getWidth();
          
          s1 = arrowSize(width, stroke);
          float scaleWidth = s1;
          float scaleLength = s1;
          
          clipPath = a.a(stroke, pt.x, pt.y, widthStart *= scaleWidth, lengthStart *= scaleLength, width);
          canvas.rotate(dir, pt.x, pt.y);
          // applyEndStyle removes any dash effect, and for head types 1 to 5 it switches to FILL
          // so the head is solid.
          applyEndStyle(stroke, paint);
          // Width 0 gives the head a hairline edge; the line width is set back afterwards because
          // the same paint draws the tail head next.
          paint.setStrokeWidth(0.0F);
          canvas.drawPath(clipPath, paint);
          canvas.clipPath(clipPath);
          paint.setStrokeWidth(width);
          canvas.restore();
        }
        if (pg.getHandleEnd() != null)
        {
          canvas.save();
          
          Point pt = pg.getHandleEnd();
          stroke = sh.getShapeTransform().getTailEndType();
          float widthEnd = sh.getShapeTransform().getTailEndWidth();
          float lengthEnd = sh.getShapeTransform().getTailEndLength();
          int dir = pg.getHeight();
          
          s1 = arrowSize(width, stroke);
          float scaleWidth = s1;
          float scaleLength = s1;
          
          clipPath = a.a(stroke, pt.x, pt.y, widthEnd *= scaleWidth, lengthEnd *= scaleLength, width);
          
          canvas.rotate(dir, pt.x, pt.y);
          applyEndStyle(stroke, paint);
          paint.setStrokeWidth(0.0F);
          canvas.drawPath(clipPath, paint);
          canvas.clipPath(clipPath);
          paint.setStrokeWidth(width);
          canvas.restore();
        }
      }
    }
  }
  
  /**
   * Scale factor for arrow heads. Widths below 1 count as 1. Below 3 the factor is a constant: 0.5
   * for type 4, otherwise 0.4. From 3 up it grows with the width: 0.25 × width for type 3,
   * otherwise 0.2 × width. For example, width 2 with type 1 gives 0.4, while width 3 with type 1
   * jumps to 0.6.
   */
  private static float arrowSize(float lineWidth, int arrowType)
  {
    float arrowScale = lineWidth < 1.0D ? 1.0F : lineWidth;
    return arrowScale < 3.0F ? arrowType == 4 ? 0.5F : 0.4F : arrowType == 3 ? arrowScale * 0.25F : arrowScale * 0.2F;
  }
  
  /**
   * Always clears the path effect so heads are never dashed. Types 1 to 5 are filled; every other
   * type keeps the paint's current style.
   */
  private static void applyEndStyle(int arrowType, Paint paint)
  {
    paint.setPathEffect(null);
    if ((arrowType == 3) || (arrowType == 4) || (arrowType == 2) || (arrowType == 1) || (arrowType == 5)) {
      paint.setStyle(Paint.Style.FILL);
    }
  }
  
  /**
   * Paints an XBlipFill inside the union of the filled geometry paths and returns the renderer's
   * result. For any other fill type nothing is drawn and the method returns true.
   */
  public static boolean drawBlipFill(Canvas canvas, AbstractShape sh, float scaleFactor)
  {
    Fill fill = sh.getShapeTransform().getFill();
    boolean needStopRecording = true;
    if ((fill instanceof XBlipFill))
    {
      XBlipFill blip = (XBlipFill)fill;
      RectF bounds = new RectF();
      PresetGeometry pg = sh.getShapeTransform().getGeometry();
      pg.getBounds(bounds);
      Rect rect = new Rect();
      // The renderer takes integer bounds, so the float geometry bounds are rounded.
      bounds.round(rect);
      
      int saveCount2 = canvas.save();
      
      Path clipPath = new Path();
      for (int i = 0; i < pg.getPathCount(); i++) {
        // A fill mode of -1 marks a path without fill, as in drawFills, so such paths don't widen
        // the clip.
        if (pg.getFillMode(i) != -1) {
          clipPath.addPath(pg.getPath(i));
        }
      }
      canvas.clipPath(clipPath);
      // When the image shouldn't rotate with the shape, the drawn rotation that
      // applyShapeTransform applied is cancelled here, keeping the picture upright inside the
      // rotated clip.
      if (!blip.isRotWithShape()) {
        canvas.rotate(-sh.getShapeTransform().getDrawnRotation());
      }
      needStopRecording = BlipFillRenderer.drawBlipFill(blip, canvas, rect, scaleFactor, sh.getShapeTransform().getShader());
      

      canvas.restoreToCount(saveCount2);
    }
    return needStopRecording;
  }
  
  /**
   * Fills each geometry path whose fill mode isn't -1. Solid fills are drawn per path, with the
   * colour faded by that path's scale. Gradient fills are drawn either band by band when the path
   * type is "rect", or as one shader over the clipped path. Any other fill type draws nothing
   * here.
   */
  static void drawFills(Canvas canvas, AbstractShape sh, Paint paint, Shader shader)
  {
    PresetGeometry pg = sh.getShapeTransform().getGeometry();
    Path clipPath = null;
    for (int i = 0; i < pg.getPathCount(); i++)
    {
      int fillMode = pg.getFillMode(i);
      if (fillMode != -1)
      {
        paint.reset();
        Fill fill = sh.getShapeTransform().getFill();
        if ((fill instanceof SolidFill))
        {
          int baseColor = ((SolidFill) fill).getColorValue();
          
          // Each path of the geometry may lighten or darken the fill colour
          float fade = pg.getScale(i);
          int alpha = Color.alpha(baseColor);
          int blue = Math.min(255, (int)(Color.blue(baseColor) * fade));
          int green = Math.min(255, (int)(Color.green(baseColor) * fade));
          int red = Math.min(255, (int)(Color.red(baseColor) * fade));
          int color = Color.argb(alpha, red, green, blue);
          
          // The test is made on the faded ARGB value, alpha included, so it depends on the path's
          // scale as well as the base colour.
          boolean isNotStandartColor = (color != 0) && (color != 16777215);
          if (isNotStandartColor)
          {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            if (shader == null)
            {
              paint.setColor(color);
            }
            else
            {
              // Same flat-colour trick as in drawOutline: the colour is kept only where the bloom
              // shader is opaque.
              LinearGradient primitiveShader = new LinearGradient(0.0F, 0.0F, pg.getRectWidth(), 0.0F, color, color, Shader.TileMode.CLAMP);
              paint.setShader(new ComposeShader(shader, primitiveShader, PorterDuff.Mode.SRC_IN));
            }
            clipPath = pg.getPath(i);
            canvas.drawPath(clipPath, paint);
          }
        }
        else if ((fill instanceof GradientFill))
        {
          paint.setAntiAlias(true);
          paint.setStyle(Paint.Style.FILL);
          GradientFill gr = (GradientFill)fill;
          // One shader per band of the gradient, built from the shape's drawn rect.
          Vector<Shader> shaders = a.a(gr, sh.getShapeTransform().getDrawnRect(), false);
          Vector<Path> paths = null;
          
          String fillToRect = gr.getPathType();
          if ((fillToRect != null) && (fillToRect.equals("rect")))
          {
            Rect boundsFrame = sh.getShapeTransform().getDrawnRect();
            // For "rect" gradients the band clip paths come from the same gradient and rect. Each
            // band is drawn by clipping to its path and drawing the geometry's ShapeDrawable for
            // path i.
            paths = a.a(gr, boundsFrame.width(), boundsFrame.height(), boundsFrame.left, boundsFrame.top, false);
            
            int size = paths.size();
            ShapeDrawable primitiveDrawable = pg.getDrawable(i);
            for (int j = 0; j < size; j++)
            {
              // The drawable's own Paint is borrowed for the band and its shader is cleared after
              // each draw.
              Paint shapePaint = primitiveDrawable.getPaint();
              shapePaint.setAntiAlias(true);
              if (shaders.size() >= j - 1) {
                if (shader == null) {
                  shapePaint.setShader((Shader)shaders.get(j));
                } else {
                  shapePaint.setShader(new ComposeShader(shader, (Shader)shaders.get(j), PorterDuff.Mode.SRC_IN));
                }
              }
              int saveCount = canvas.save();
              Path p = (Path)paths.get(j);
              canvas.clipPath(p);
              primitiveDrawable.draw(canvas);
              canvas.restoreToCount(saveCount);
              shapePaint.setShader(null);
            }
          }
          else
          {
            // Other gradient path types use only the first shader and flood the clip region with
            // drawPaint.
            if (shaders.size() > 0) {
              if (shader == null) {
                paint.setShader((Shader)shaders.get(0));
              } else {
                paint.setShader(new ComposeShader(shader, (Shader)shaders.get(0), PorterDuff.Mode.SRC_IN));
              }
            }
            int saveCount = canvas.save();
            clipPath = pg.getPath(i);
            canvas.clipPath(clipPath);
            
            canvas.drawPaint(paint);
            canvas.restoreToCount(saveCount);
            
            paint.setShader(null);
          }
          paint.setShader(null);
        }
      }
    }
  }
  
  /**
   * Draws each paragraph of the text body. Per paragraph it saves the canvas and skips hidden ones
   * unless this is a shadow pass. It finds the paragraph origin from pvtTextBounds, the insets,
   * the vertical text mode, the alignment and the heights of the paragraphs above. It then applies
   * shadow or animation transforms and a paragraph shader, draws the lines, and adds underline,
   * selection or caret when a cursor is given. The transforms are undone by restore, and a
   * TextBoundsCanvas, when present, records each paragraph index.
   */
  public static void drawText(AbstractShape shape, Canvas canvas, TextEditor cursor, DrawingElement drawingElement, Rect pvtTextBounds, Integer forceStyleColor, int compatibilityFlag)
  {
    if (shape.getTextBody() != null)
    {
      Paragraph para = null;
      
      // A forced colour replaces the shared default painter with a fixed-colour painter for this
      // call only.
      ShaderTextPainter textPainter = forceStyleColor != null ? new ColorTextPainter(forceStyleColor.intValue()) : QPUtils.defaultTextStyle;
      // fromCanvas may give null, and every recording call below is guarded for that case.
      TextBoundsCanvas d = TextBoundsCanvas.fromCanvas(canvas);
      if (d != null) {
        d.startRecording();
      }
      for (int i = 0; i < shape.j().size(); i++)
      {
        para = shape.a(i);
        final ShapeTransformState paragraphTransformState = shape.getShapeTransform().getParagraphState(para.uid);
        canvas.save();
        // Hidden paragraphs are only drawn for shadows
        if ((paragraphTransformState != null) && (paragraphTransformState.visible != null) && (!paragraphTransformState.visible.booleanValue()) && (!ShapeEffectPainter.isShadowElement(drawingElement))) {
          // Hidden paragraphs are still recorded, so recorded indices stay aligned with paragraph
          // indices.
          if (d != null) {
            d.recordState(i);
          }
          canvas.restore();
          continue;
        }
        // True when no cursor is passed, meaning the shape isn't being edited; only then can the
        // group shader matrix below be applied.
        boolean isLinked = cursor == null;
        int indentationLeft = shape.getShapeTransform().getLeftInset();
        // Insets are in EMU, and 12700 EMU make one point; integer division truncates, so 91440
        // gives 7.
        indentationLeft /= 12700;
        int topInset = shape.getShapeTransform().getTopInset();
        topInset /= 12700;
        int rot = shape.getShapeTransform().getVerticalTextMode();
        int dx = pvtTextBounds.left;
        int dy = pvtTextBounds.top;
        int w = pvtTextBounds.width();
        int h = pvtTextBounds.height();
        float angle = shape.getShapeTransform().getDrawnRotation();
        
        int dh = 0;
        // For vertical text, dh = w - h shifts the aligned position; a 200 by 100 box gives dh
        // 100.
        if (rot != 0) {
          dh = w - h;
        }
        // Mode 1 swaps the box origin's axes and turns the text by +90 degrees. Any other non-zero
        // mode starts from the bottom and right edges and turns it by -90.
        if (rot == 1)
        {
          dx = pvtTextBounds.top;
          dy = pvtTextBounds.left;
          angle += 90.0F;
        }
        else if (rot != 0)
        {
          dx = pvtTextBounds.bottom - h;
          dy = pvtTextBounds.right - w;
          angle -= 90.0F;
        }
        if (w < 0) {
          w = 0;
        }
        // The name notwithstanding, this is the width used for alignment: the box width whenever w
        // is non-zero, otherwise topInset for vertical text or indentationLeft.
        int leftInset = w != 0 ? w : rot != 0 ? topInset : indentationLeft;
        float inchScale = shape.getShapeTransform().getLeftInset();
        // Compares the raw EMU insets. The right inset is added in points when it exceeds a tenth
        // of the left one; with equal 91440 insets the ratio is 1, so 7 is added. A zero left
        // inset makes the float ratio infinite for a positive right inset.
        if (shape.getShapeTransform().getRightInset() / inchScale > 0.1F) {
          leftInset += shape.getShapeTransform().getRightInset() / 12700;
        }
        int verticalOffset = QPUtils.getVerticalOffset(shape);
        float dtextY = 0.0F;
        // Height of the paragraphs above this one
        for (int d2 = 0; d2 < i; d2++)
        {
          Paragraph p = shape.a(d2);
          
          TextLayout tl = shape.getShapeTransform().getParagraphLayout(p.uid, shape);
          
          dtextY += tl.getHeight();
        }
        final ShapeTransformState state = shape.getShapeTransform().getParagraphState(shape.a(i).uid);
        
        float x = dx;
        float y = dy;
        
        TextLayout tl = shape.getShapeTransform().getParagraphLayoutAt(i, shape);
        int txtAlign = tl.getAlignment();
        float tp;
        // Alignment 2 centres and 1 right-aligns within leftInset; any other value leaves x at the
        // box edge. With x 10, leftInset 200, width 80 and dh 0, centring gives 10 + 100 - 40 = 70
        // and right alignment gives 130.
        switch (txtAlign)
        {
        case 2: 
          tp = x + leftInset / 2 - tl.getWidth() / 2 - dh / 2;
          x = tp;
          break;
        case 1: 
          tp = x + leftInset - tl.getWidth() - dh;
          x = tp;
        }
        // Shadow pass: only the difference between the text angle and the shape rotation is
        // applied, so horizontal text gets no extra turn. Then the canvas moves to the paragraph
        // origin.
        if (ShapeEffectPainter.isShadowElement(drawingElement))
        {
          RectF bounds = shape.getShapeTransform().getDrawnBounds();
          canvas.rotate(angle - shape.getShapeTransform().getDrawnRotation(), bounds.centerX(), bounds.centerY());
          canvas.translate(x, y + verticalOffset + dtextY);
          
          Paragraph p = shape.a(i);
          
          Shader s = null;
          // Only the outer-shadow pass keeps a paragraph shader, moved into paragraph space and
          // through the shadow matrix when the shape has an outer shadow. Other shadow passes draw
          // with no shader.
          if ((DrawingElement.SHAPE_OUTER_SHADOW == drawingElement) && (shape.getShapeTransform().getParagraphShader(p.uid) != null) && (state.shader != null))
          {
            s = shape.getShapeTransform().getParagraphShader(p.uid);
            
            Matrix paragraphMatrix = new Matrix();
            s.getLocalMatrix(paragraphMatrix);
            
            Matrix offsetMatrix = mirrorMatrix(paragraphMatrix, shape);
            
            // Centres the shader on the paragraph horizontally and cancels the vertical offset of
            // the translation above.
            offsetMatrix.postTranslate(tl.getWidth() / 2, -dy - (verticalOffset + dtextY));
            
            if (shape.getOuterShadow() != null) {
              offsetMatrix = ShapeEffectPainter.buildShadowMatrix(offsetMatrix, shape);
            }
            s.setLocalMatrix(offsetMatrix);
          }
          textPainter.setShader(s);
        }
        else
        {
          // Leftmost line start and widest line of the paragraph
          float baseline = 0.0F;
          float actualWidth = tl.getHorizontal(0);
          // Scans every line for its start position and its span to the horizontal position of the
          // last character. For starts 5 and 12 with a widest span of 100, actualWidth is 5 and
          // xMin is 55.
          for (int line = 0; line < tl.getLineCount(); line++)
          {
            float start = tl.getHorizontal(tl.getLineStart(line));
            float end = tl.getHorizontal(tl.getLineEnd(line) - 1);
            if (actualWidth > start) {
              actualWidth = start;
            }
            if (end - start > baseline) {
              baseline = end - start;
            }
          }
          float xMin = actualWidth + baseline / 2.0F;
          
          float sx0 = 1.0F;
          float sx1 = 1.0F;
          
          float sy0 = 1.0F;
          float sy1 = 1.0F;
          float txtRotate = 0.0F;
          // Without an animation state the paragraph gets no extra rotation or scale. A reversed
          // state scales relative to the paragraph's own size; otherwise the scale is relative to
          // the laid-out bounds.
          if (state != null)
          {
            txtRotate = shape.getShapeTransform().getParagraphRotation(shape.a(i).uid);
            if (state.reversed)
            {
              sx1 = state.scaleX(baseline);
              sy1 = state.scaleY(tl.getHeight());
            }
            else
            {
              sx0 = state.scaleX(shape.getShapeTransform().getLaidOutBounds().width());
              sy0 = state.scaleY(shape.getShapeTransform().getLaidOutBounds().height());
            }
          }
          float offsetX;
          float offsetY;
          float xmin = 0.0F;
          float ymin;
          boolean shouldLocaltrans;
          RectF oldbound = shape.getGeometryBounds();
          // Reversed states pivot the paragraph rotation and scale on the state's position, or on
          // the laid-out centre, after moving to the paragraph origin. Otherwise the pivot is the
          // geometry centre, applied before the shape rotation.
          if ((state != null) && (state.reversed))
          {
            // Transform around the paragraph's own pivot
            shouldLocaltrans = false;
            offsetX = state.xPosition != null ? state.xPosition.intValue() : shape.getShapeTransform().getLaidOutBounds().centerX();
            offsetY = state.yPosition != null ? state.yPosition.intValue() : shape.getShapeTransform().getLaidOutBounds().centerY();
            ymin = tl.getHeight() / 2.0F;
          }
          else
          {
            RectF textBounds;
            if (state == null) {
              textBounds = shape.getShapeTransform().getLaidOutBounds();
            } else {
              textBounds = shape.getShapeTransform().getDrawnBounds();
            }
            offsetX = textBounds.centerX();
            offsetY = textBounds.centerY();
            xmin = oldbound.centerX();
            ymin = oldbound.centerY();
            shouldLocaltrans = true;
          }
          Bounds bs0 = shape.getShapeTransform().getGroupChildBounds();
          boolean txtFlip = false;
          if ((shape.getTextBody() != null) && (shape.getTextBody().getProperties() != null)) {
            txtFlip = shape.getTextBody().getProperties().hasFlatText();
          }
          // For a shape that isn't being edited, sits in a group and has no flat text, the shader
          // matrix is applied in the rotated frame about the drawn-bounds centre. The rotate and
          // translate pairs around it cancel, leaving only that matrix.
          if ((isLinked) && (bs0 != null) && (!txtFlip))
          {
            canvas.translate(shape.getShapeTransform().getDrawnBounds().centerX(), shape.getShapeTransform().getDrawnBounds().centerY());
            
            canvas.rotate(angle);
            
            canvas.concat(shape.getShapeTransform().getShaderMatrix());
            canvas.rotate(-angle);
            canvas.translate(-shape.getShapeTransform().getDrawnBounds().centerX(), -shape.getShapeTransform().getDrawnBounds().centerY());
          }
          if (shouldLocaltrans)
          {
            canvas.rotate(txtRotate, xmin, ymin);
            if ((sx0 != 1.0F) || (sy0 != 1.0F)) {
              canvas.scale(sx0, sy0, xmin, ymin);
            }
          }
          // The shape rotation turns the text about the centre of its text bounds in both
          // branches.
          canvas.rotate(angle, offsetX, offsetY);
          
          canvas.translate(x, y + verticalOffset + dtextY);
          if (!shouldLocaltrans) {
            canvas.rotate(txtRotate, xMin, ymin);
          }
          if (((sx1 != 1.0F) || (sy1 != 1.0F)) && (!shouldLocaltrans)) {
            canvas.scale(sx1, sy1, xMin, ymin);
          }
          // A vertical flip becomes a 180-degree turn, which is a scale of (-1, -1), about the
          // text-bounds centre converted into the paragraph's translated frame.
          if (shape.getShapeTransform().isFlippedVertically()) {
            canvas.scale(-1.0F, -1.0F, offsetX - x, offsetY - (y + verticalOffset + dtextY));
          }
          Shader shader = null;
          Paragraph p = shape.a(i);
          if ((shape.getShapeTransform().getParagraphShader(p.uid) != null) && (state.shader != null))
          {
            shader = shape.getShapeTransform().getParagraphShader(p.uid);
            Matrix paragraphMatrix = new Matrix();
            shader.getLocalMatrix(paragraphMatrix);
            Matrix mirroredMatrix = mirrorMatrix(paragraphMatrix, shape);
            // Reversed paragraphs centre the shader on their own middle; the others use the same
            // offset as the shadow branch.
            if (state.reversed) {
              mirroredMatrix.postTranslate(xMin, tl.getHeight() / 2.0F);
            } else {
              mirroredMatrix.postTranslate(tl.getWidth() / 2, -dy - (verticalOffset + dtextY));
            }
            shader.setLocalMatrix(mirroredMatrix);
          }
          textPainter.setShader(shader);
        }
        if (para.containsTextField()) {
          shape.getShapeTransform().a(para.uid);
        }
        // The layout is fetched with compatibilityFlag and drawn with the painter whose shader was
        // just set.
        final TextLayout tln = shape.getShapeTransform().a(para.uid, shape, compatibilityFlag);
        
        // Tells the transform whether this paragraph holds the cursor, so its layout can show the
        // editing state.
        shape.getShapeTransform().setCursorParagraph(i, (cursor != null) && (cursor.getCursor().paragraph == i), shape);
        tln.drawVisibleLines(canvas, textPainter);
        if (cursor != null)
        {
          // Dirty text is underlined in shadow passes as well; selection and caret are drawn only
          // outside them.
          if (cursor.isTextDirty()) {
            drawUnderline(canvas, i, shape, cursor.getStartPosition(), cursor.getEndPosition());
          }
          if (!ShapeEffectPainter.isShadowElement(drawingElement)) {
            // A selection takes precedence: the caret is drawn only when nothing is selected and
            // an update is pending.
            if (cursor.hasSelection()) {
              drawSelection(canvas, i, shape, cursor);
            } else if (cursor.isPendingUpdate()) {
              // Caret line
              final TextPaint p = textPaint;
              ParagraphPosition cp = cursor.getCursor();
              if (cp.paragraph == i)
              {
                ArrayList<Paragraph> paragraphs = (ArrayList)shape.j();
                if ((cp.paragraph < 0) || (cp.paragraph > paragraphs.size())) {
                  throw new IllegalArgumentException("Cursor position " + cp.paragraph + " is invalid");
                }
                TextLayout layout = shape.getShapeTransform().getParagraphLayoutAt(cp.paragraph, shape);
                // The caret spans the full height of its line at the cursor offset, drawn in the
                // paragraph's translated coordinates.
                int line = layout.getLineForOffset(cp.offset);
                float xc = layout.getHorizontal(cp.offset);
                float yTop = layout.getLineTop(line);
                float yBottom = layout.getLineBottom(line);
                canvas.drawLine(xc, yTop, xc, yBottom, p);
              }
            }
          }
        }
        if (d != null) {
          d.recordState(i);
        }
        canvas.restore();
        textPaint.setShader(null);
      }
      // Stopped once after the loop, so one recording covers all paragraphs.
      if (d != null) {
        d.stopRecording();
      }
    }
  }
  
  /**
   * Highlights the part of paragraph i inside the selection. Paragraphs between the ends are
   * covered whole, the first paragraph from the selection start offset and the last up to the end
   * offset. For a selection from paragraph 1 offset 4 to paragraph 2 offset 3, paragraph 1 is
   * highlighted from offset 4 to its end.
   */
  private static void drawSelection(Canvas canvas, int i, AbstractShape shape, TextEditor cursor)
  {
    ParagraphPosition selectionMin = cursor.getSelectionMin();
    ParagraphPosition selectionMax = cursor.getSelectionMax();
    if ((i <= selectionMax.paragraph) && (i >= selectionMin.paragraph))
    {
      TextLayout layout = shape.getShapeTransform().getParagraphLayoutAt(i, shape);
      
      int min = layout.getLineStart(0);
      if (i == selectionMin.paragraph) {
        min = selectionMin.offset;
      }
      int max = layout.getLineEnd(layout.getLineCount() - 1);
      if (i == selectionMax.paragraph) {
        max = selectionMax.offset;
      }
      int startLine = layout.getLineForOffset(min);
      
      int endLine = layout.getLineForOffset(max);
      // Every line takes its full line bounds; only the left edge is moved to the range start, and
      // only the last line is cut at the end offset.
      for (int line = startLine; line <= endLine; line++)
      {
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line) - 1;
        if (line == startLine) {
          lineStart = min;
        }
        if (line == endLine) {
          lineEnd = max;
        }
        Rect lineRect = new Rect();
        layout.getLineBounds(line, lineRect);
        lineRect.left = ((int)layout.getHorizontal(lineStart));
        if (line == endLine) {
          lineRect.right = ((int)layout.getHorizontal(lineEnd));
        }
        canvas.drawRect(lineRect, selectionPaint);
      }
    }
  }
  
  /**
   * Draws lines under the range from startPos to endPos inside paragraph i, one line segment per
   * text line. Each segment is trimmed the same way as in drawSelection and placed at the line
   * bottom minus the line descent, which is the baseline.
   */
  private static void drawUnderline(Canvas canvas, int i, AbstractShape shape, ParagraphPosition startPos, ParagraphPosition endPos)
  {
    if ((i <= endPos.paragraph) && (i >= startPos.paragraph))
    {
      shape.a(i);
      
      TextLayout layout = shape.getShapeTransform().getParagraphLayoutAt(i, shape);
      
      int min = layout.getLineStart(0);
      if (i == startPos.paragraph) {
        min = startPos.offset;
      }
      int max = layout.getLineEnd(layout.getLineCount() - 1);
      if (i == endPos.paragraph) {
        max = endPos.offset;
      }
      int startLine = layout.getLineForOffset(min);
      
      int endLine = layout.getLineForOffset(max);
      // One Rect is reused for every line; getLineBounds rewrites it before each use.
      Rect lineRect = new Rect();
      for (int line = startLine; line <= endLine; line++)
      {
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line) - 1;
        if (line == startLine) {
          lineStart = min;
        }
        if (line == endLine) {
          lineEnd = max;
        }
        layout.getLineBounds(line, lineRect);
        lineRect.left = ((int)layout.getHorizontal(lineStart));
        if (line == endLine) {
          lineRect.right = ((int)layout.getHorizontal(lineEnd));
        }
        float baseline = layout.getLineDescent(line);
        canvas.drawLine(lineRect.left, lineRect.bottom - baseline, lineRect.right, lineRect.bottom - baseline, underlinePaint);
      }
    }
  }
  
  /**
   * Draws a cropped picture inside the shape geometry. It requests a drawable sized to the
   * uncropped image, stretches it over the geometry bounds widened by the crop fractions, and
   * clips to the filled paths so only the visible part shows. Fills are drawn under the picture
   * and the outline over it. Returns false when the crop leaves no width or height, or no drawable
   * is available.
   */
  public static boolean drawImageFill(AbstractShape shape, Canvas canvas, float scaleFactor, Shader bloomShader)
  {
    Paint newPaint = new Paint(1);
    Paint fillPaint = new Paint();
    
    RectF bounds = new RectF();
    Rect rect = new Rect();
    PresetGeometry pg = shape.getShapeTransform().getGeometry();
    pg.getBounds(bounds);
    
    float bWidth = bounds.width();
    float bHeight = bounds.height();
    
    // Crop insets of the picture, as fractions of its size
    float left = shape.getShapeTransform().getCropLeft();
    float right = shape.getShapeTransform().getCropRight();
    float top = shape.getShapeTransform().getCropTop();
    float bottom = shape.getShapeTransform().getCropBottom();
    
    float wWidth = 1.0F - left - right;
    float wHeight = 1.0F - top - bottom;
    
    // Checked exactly, before the divisions below. Crops of 0.5 on the left and 0.5 on the right
    // give 0 and return false.
    if ((wWidth == 0.0F) || (wHeight == 0.0F)) {
      return false;
    }
    
    // Full image width before the crop. For bounds 100 wide with 0.1 cropped on each side, wWidth
    // is 0.8, each side gains 12.5, and (int)62.5 minus (int)-62.5 gives 124.
    float targetWidth = (int)(bWidth / 2.0F + bWidth * right / wWidth) - (int)(-bWidth / 2.0F - bWidth * left / wWidth);
    float targetHeight = (int)(bHeight / 2.0F + bHeight * bottom / wHeight) - (int)(-bHeight / 2.0F - bHeight * top / wHeight);
    // The scale is capped at 1, so the requested bitmap can shrink when zoomed out but never
    // exceeds the slide-unit size.
    scaleFactor = Math.min(1.0F, scaleFactor);
    targetWidth = (int)(targetWidth * scaleFactor);
    targetHeight = (int)(targetHeight * scaleFactor);
    
    Drawable bitmapDrawable = shape.getShapeTransform().getPictureDrawable((int)targetWidth, (int)targetHeight);
    if (bitmapDrawable == null) {
      return false;
    }
    int saveCount = canvas.save();
    
    drawFills(canvas, shape, fillPaint, bloomShader);
    
    float alpha = shape.getShapeTransform().getBrightness();
    // A non-zero brightness is added to R, G and B of every pixel through the shared matrix
    // offsets.
    if (alpha != 0.0F)
    {
      colorMatrixValues[4] = alpha;
      colorMatrixValues[9] = alpha;
      colorMatrixValues[14] = alpha;
      colorMatrix.set(colorMatrixValues);
      ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
      newPaint.setColorFilter(colorFilter);
    }
    if ((bitmapDrawable instanceof BitmapDrawable))
    {
      BitmapDrawable bitmap = (BitmapDrawable)bitmapDrawable;
      // Copying newPaint replaces the drawable's paint settings, including its earlier filter. For
      // grayscale pictures, setColorFilter then replaces the brightness filter, so those are drawn
      // without the offset.
      bitmap.getPaint().set(newPaint);
      if (shape.getPictureBlipFill().getBlip().isGrayscale())
      {
        // Grayscale
        ColorMatrix grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0.0F);
        bitmap.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
      }
    }
    // The destination is the geometry bounds pushed out by each crop fraction, matching the target
    // size; with the numbers above, the left edge moves from -50 to -62.
    rect.set((int)(bounds.left - bWidth * left / wWidth), (int)(bounds.top - bHeight * top / wHeight), (int)(bWidth * right / wWidth + bounds.right), (int)(bounds.bottom + bHeight * bottom / wHeight));
    
    Path clipPath = new Path();
    for (int i = 0; i < pg.getPathCount(); i++) {
      if (pg.getFillMode(i) != -1) {
        clipPath.addPath(pg.getPath(i));
      }
    }
    // Same clip as drawBlipFill, so the widened picture shows only inside the filled paths.
    canvas.clipPath(clipPath);
    
    BlipFillRenderer.drawDrawable(canvas, bitmapDrawable, rect, bloomShader);
    
    // Drawn before the restore, so the outline is still clipped to the fill paths.
    drawOutline(shape, canvas, fillPaint, bloomShader);
    canvas.restoreToCount(saveCount);
    
    return true;
  }
  
  /**
   * Draws a table frame in two passes. The first finds each row's bottom edge, growing rows to fit
   * horizontal cell text. The second fills every cell that isn't merged, draws its text for export
   * only, and draws its borders. Throws IllegalArgumentException when the frame has no table.
   */
  public static void drawTable(GraphicFrame frame, Canvas canvas, boolean isForExport)
  {
    if (!frame.hasTable()) {
      throw new IllegalArgumentException("Frame should contain table");
    }
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    new TextPaint(1);
    
    Table table = frame.getTable();
    float left = frame.getFrameTransform().getDrawnBounds().left;
    float top = frame.getFrameTransform().getDrawnBounds().top;
    
    // Bottom edge of each row, grown to fit the cell text
    float[] rowBoundsY = new float[table.getRowCount()];
    rowBoundsY[0] = top;
    float rowTop = top;
    // A cell spanning rows pushes the bottom of its last row. With top 100 and a two-row cell 70
    // high starting in row 0 beside a 30-high cell, row 0 ends at 130. Row 1 then ends at max(170,
    // 130 + its own cell height).
    for (int rowIndex = 0; rowIndex < rowBoundsY.length; rowIndex++)
    {
      List<TableCell> cells = table.getRow(rowIndex).getCells();
      for (TableCell rowCell : cells) {
        if (!rowCell.isMerged())
        {
          rowCell.initTableStyle();
          
          int endRow = rowCell.getRowSpan() + rowIndex - 1;
          int cellHeight = cellTextHeight(rowCell);
          
          rowBoundsY[endRow] = Math.max(rowBoundsY[endRow], rowTop + cellHeight);
        }
      }
      rowTop = rowBoundsY[rowIndex];
    }
    // The bloom shader is moved to the table centre: half the width (EMU converted to points) past
    // the left edge, and the middle of the row span.
    Shader sh = frame.getFrameTransform().getShader();
    if (sh != null)
    {
      Matrix m = new Matrix();
      sh.getLocalMatrix(m);
      m.postTranslate(table.getWidth() / 12700 / 2.0F + left, (rowBoundsY[(table.getRowCount() - 1)] - top) / 2.0F + top);
      sh.setLocalMatrix(m);
    }
    float cellLeft = 0.0F;
    for (int rowIndex = 0; rowIndex < rowBoundsY.length; rowIndex++)
    {
      cellLeft = left;
      List<TableCell> rowCells = table.getRow(rowIndex).getCells();
      for (TableCell rowCell : rowCells)
      {
        if (!rowCell.isMerged())
        {
          float cellRight = cellLeft + rowCell.getSpannedWidth() / 12700;
          float cellBottom = rowBoundsY[(rowCell.getRowSpan() + rowIndex - 1)];
          drawCellFill(canvas, paint, cellLeft, top, cellRight, cellBottom, rowCell.getFill(), sh);
          if (isForExport) {
            drawCellText(canvas, cellLeft, top, cellRight, cellBottom, rowCell, sh);
          }
          drawCellBorder(canvas, paint, cellLeft, top, cellLeft, cellBottom, rowCell.getLine(Line$Side.left), sh);
          

          drawCellBorder(canvas, paint, cellLeft, top, cellRight, top, rowCell.getLine(Line$Side.top), sh);
          // Left and top borders are drawn for every cell, right borders only on the last column
          // and bottom borders only on the last row, so shared edges aren't drawn twice.
          if (rowCell.getColumnIndex() + rowCell.getGridSpan() == table.getColumnCount()) {
            drawCellBorder(canvas, paint, cellRight, top, cellRight, cellBottom, rowCell.getLine(Line$Side.right), sh);
          }
          if (rowCell.getRowIndex() + rowCell.getRowSpan() == table.getRowCount()) {
            drawCellBorder(canvas, paint, cellLeft, cellBottom, cellRight, cellBottom, rowCell.getLine(Line$Side.bottom), sh);
          }
        }
        // Merged cells still advance cellLeft, keeping the following cells on their grid columns.
        cellLeft += rowCell.getColumnWidth() / 12700;
      }
      top = rowBoundsY[rowIndex];
    }
  }
  
  /**
   * Draws a cell's paragraphs stacked inside its margins and clipped to the cell. The canvas is
   * turned for orientation 1 (90 degrees) or 2 (270 degrees). nonRotationMatrix tracks the inverse
   * of each canvas move, so the bloom shader stays fixed in table space while the text moves. The
   * shader's original matrix is put back at the end.
   */
  private static void drawCellText(Canvas canvas, float left, float top, float right, float bottom, TableCell cell, Shader bloomShader)
  {
    if (cell.getTextBody() == null) {
      return;
    }
    canvas.save();
    
    canvas.clipRect(left, top, right, bottom);
    
    float marginLeft = cell.getMarginLeft() / 12700;
    float marginTop = cell.getMarginTop() / 12700;
    float marginRight = cell.getMarginRight() / 12700;
    float marginBottom = cell.getMarginBottom() / 12700;
    
    float baseline = 0.0F;
    
    ShaderTextPainter textPainter = QPUtils.defaultTextStyle;
    Matrix nonRotationMatrix = new Matrix();
    Matrix resourceMatrix = null;
    if (bloomShader != null)
    {
      bloomShader.getLocalMatrix(nonRotationMatrix);
      resourceMatrix = new Matrix(nonRotationMatrix);
    }
    // Vertical text directions
    if (cell.getOrientation() == 2)
    {
      canvas.translate(left + marginLeft, bottom - marginBottom);
      canvas.rotate(270.0F);
      nonRotationMatrix.postTranslate(-left - marginLeft, -bottom + marginBottom);
      nonRotationMatrix.postRotate(-270.0F);
    }
    else if (cell.getOrientation() == 1)
    {
      canvas.translate(right - marginRight, top + marginTop);
      canvas.rotate(90.0F);
      nonRotationMatrix.postTranslate(-right + marginRight, -top - marginTop);
      nonRotationMatrix.postRotate(-90.0F);
    }
    else
    {
      canvas.translate(left + marginLeft, top + marginTop);
      nonRotationMatrix.postTranslate(-left - marginLeft, -top - marginTop);
    }
    float verticalOffset = QPUtils.getCellVerticalOffset(cell);
    
    Matrix currentParagraphMatrix = new Matrix(nonRotationMatrix);
    for (int i = 0; i < cell.getParagraphs().size(); i++)
    {
      Paragraph p = (Paragraph)cell.getParagraphs().get(i);
      canvas.save();
      // Reset from the cell-level matrix for each paragraph, then offset by that paragraph's
      // indent and vertical position.
      currentParagraphMatrix.set(nonRotationMatrix);
      canvas.translate(cell.getParagraphIndent(p), baseline + verticalOffset);
      currentParagraphMatrix.postTranslate(-cell.getParagraphIndent(p), -verticalOffset - baseline);
      TextLayout layout = cell.getLayout(p.uid);
      if (bloomShader != null) {
        bloomShader.setLocalMatrix(currentParagraphMatrix);
      }
      textPainter.setShader(bloomShader);
      layout.drawVisibleLines(canvas, textPainter);
      // The running offset is truncated to whole points after each paragraph.
      baseline = (int)(baseline + layout.getHeight());
      canvas.restore();
    }
    textPainter.setShader(null);
    if (bloomShader != null) {
      bloomShader.setLocalMatrix(resourceMatrix);
    }
    canvas.restore();
  }
  
  /**
   * Row height needed by a cell in points: its spanned height, raised for horizontal cells with
   * text to the margins plus all paragraph heights. For example, 381000 EMU gives 30; margins of 3
   * and 3 plus two 14.5-point paragraphs give (int)20.5 = 20, then (int)34.5 = 34, so the result
   * is 34.
   */
  private static int cellTextHeight(TableCell rowCell)
  {
    int height = rowCell.getSpannedHeight();
    height /= 12700;
    if ((rowCell.getOrientation() == 0) && (rowCell.getTextBody() != null))
    {
      int textHeight = rowCell.getMarginTop() / 12700;
      textHeight += rowCell.getMarginBottom() / 12700;
      List<Paragraph> paragraphs = rowCell.getTextBody().getParagraphs();
      for (Paragraph p : paragraphs) {
        textHeight = (int)(textHeight + rowCell.getLayout(p.uid).getHeight());
      }
      height = Math.max(height, textHeight);
    }
    return height;
  }
  
  /**
   * Floods the cell rectangle, truncated to integers, with the fill: a flat colour, a gradient,
   * colour 0 for NoFill, or -1 for other fill types. A null fill draws nothing.
   */
  private static void drawCellFill(Canvas canvas, Paint paint, float left, float top, float right, float bottom, Fill fill, Shader bloomShader)
  {
    if (fill == null) {
      return;
    }
    paint.reset();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    if ((fill instanceof SolidFill))
    {
      int color = ((SolidFill)fill).getColor().getValue();
      if (bloomShader == null)
      {
        paint.setColor(color);
      }
      else
      {
        // A flat-colour shader composed into the bloom shader, as for shape fills.
        LinearGradient primitiveShader = new LinearGradient(0.0F, 0.0F, 1.0F, 0.0F, color, color, Shader.TileMode.CLAMP);
        
        paint.setShader(new ComposeShader(bloomShader, primitiveShader, PorterDuff.Mode.SRC_IN));
      }
    }
    else if ((fill instanceof GradientFill))
    {
      RectF tableCellRect = new RectF(left, top, right, bottom);
      Rect rect = new Rect((int)tableCellRect.left, (int)tableCellRect.top, (int)tableCellRect.right, (int)tableCellRect.bottom);
      
      Vector<Shader> shaders = a.a((GradientFill)fill, rect, false);
      
      paint.setAntiAlias(true);
      // Each iteration replaces the paint's shader, so only the last gradient shader in the list
      // is painted.
      for (int j = 0; j < shaders.size(); j++) {
        if (bloomShader == null) {
          paint.setShader((Shader)shaders.get(j));
        } else {
          paint.setShader(new ComposeShader(bloomShader, (Shader)shaders.get(j), PorterDuff.Mode.SRC_IN));
        }
      }
    }
    else if ((fill instanceof NoFill))
    {
      paint.setColor(0);
    }
    else
    {
      paint.setColor(-1);
    }
    Rect rect = new Rect((int)left, (int)top, (int)right, (int)bottom);
    canvas.save();
    canvas.clipRect(rect);
    canvas.drawPaint(paint);
    canvas.restore();
    
    paint.setShader(null);
  }
  
  /**
   * Strokes one border segment with the border's width converted from EMU to points and its dash
   * pattern, in its solid colour or a default colour. A null border, or one with NoFill, draws
   * nothing.
   */
  private static void drawCellBorder(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY, Line border, Shader bloomShader)
  {
    if (border == null) {
      return;
    }
    paint.reset();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(border.getWidth() / 12700.0F);
    if (border.getDashType() != 0)
    {
      float[] dashInfo = a.a(border.getDashType(), border.getWidth() / 12700.0F);
      
      paint.setPathEffect(new DashPathEffect(dashInfo, 0.0F));
    }
    else
    {
      paint.setPathEffect(null);
    }
    int color = -16777216;
    if ((border.getFill() instanceof SolidFill))
    {
      SolidFill solidFill = (SolidFill)border.getFill();
      // A solid fill without a colour keeps the default colour set above.
      if (solidFill.getColor() != null) {
        color = solidFill.getColor().getValue();
      }
    }
    if (bloomShader == null)
    {
      paint.setColor(color);
    }
    else
    {
      LinearGradient primitiveShader = new LinearGradient(0.0F, 0.0F, 1.0F, 0.0F, color, color, Shader.TileMode.CLAMP);
      
      paint.setShader(new ComposeShader(bloomShader, primitiveShader, PorterDuff.Mode.SRC_IN));
    }
    if (!(border.getFill() instanceof NoFill)) {
      canvas.drawLine(startX, startY, endX, endY, paint);
    }
  }
  
  /**
   * Draws an OLE object's preview at its drawn bounds, requested at the scaled size. With no
   * preview and a fallback present, the fallback picture shape is resized to the bounds and drawn
   * through drawShape without effects, selection or cursor. Otherwise optional fill and stroke
   * rectangles are drawn under the preview. Throws IllegalArgumentException when the frame has no
   * OLE object.
   */
  public static void drawOleObject(GraphicFrame frame, Canvas canvas, float scaleFactor)
  {
    if (!frame.hasOleObject()) {
      throw new IllegalArgumentException("Frame should contain OleObject");
    }
    OleObject oleObject = frame.getOleObject();
    
    RectF rect = frame.getFrameTransform().getDrawnBounds();
    Rect androidRect = new Rect();
    rect.round(androidRect);
    
    Shader bloomShader = frame.getFrameTransform().getShader();
    
    Drawable bitmapDrawable = null;
    bitmapDrawable = oleObject.getPictureDrawable((int)(rect.width() * scaleFactor), (int)(rect.height() * scaleFactor));
    if ((bitmapDrawable == null) && (frame.getFallbackOleObject() != null))
    {
      // No preview picture: draw the fallback shape instead
      AbstractShape dummyShape = frame.getFallbackOleObject().getPictureShape();
      if (dummyShape != null)
      {
        dummyShape.setBounds(rect);
        drawShape(dummyShape, canvas, scaleFactor, null, null, false, -1);
      }
    }
    else if (bitmapDrawable != null)
    {
      bitmapDrawable.setBounds(androidRect);
      if (bloomShader != null)
      {
        Matrix m = new Matrix();
        bloomShader.getLocalMatrix(m);
        // Centres the bloom shader on the frame.
        m.postTranslate(rect.width() / 2.0F, rect.height() / 2.0F);
        bloomShader.setLocalMatrix(m);
      }
      Integer endColor = oleObject.getFontScale();
      Paint paint;
      // When the object supplies these colours, they fill and then outline the frame behind the
      // preview, both masked by the bloom shader.
      if (endColor != null)
      {
        paint = new Paint();
        paint.setColor(endColor.intValue());
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(bloomShader);
        canvas.drawRect(androidRect, paint);
        paint.setShader(null);
      }
      Integer startColor = oleObject.getLineSpacingReduction();
      if (startColor != null)
      {
        paint = new Paint();
        paint.setColor(startColor.intValue());
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(bloomShader);
        if (oleObject.getScale() != null) {
          paint.setStrokeWidth(oleObject.getScale());
        }
        canvas.drawRect(androidRect, paint);
        paint.setShader(null);
      }
      // The cast selects the PictureDrawable overload of drawDrawable; other drawables use the
      // general one.
      if ((bitmapDrawable instanceof PictureDrawable)) {
        BlipFillRenderer.drawDrawable(canvas, (PictureDrawable)bitmapDrawable, androidRect, bloomShader);
      } else {
        BlipFillRenderer.drawDrawable(canvas, bitmapDrawable, androidRect, bloomShader);
      }
    }
  }
  
  /**
   * Draws the frame's chart with the shared renderer at the rounded drawn bounds. A frame without
   * a chart throws IllegalArgumentException, and missing chart data only logs a warning.
   */
  public static void drawChart(GraphicFrame frame, Canvas canvas)
  {
    if (!frame.hasChart()) {
      throw new IllegalArgumentException("Frame should contain Chart");
    }
    Chart chart = frame.getChart();
    
    org.apache.poi.ssf.a.g chartData = chart.getChartData();
    if (chartData == null)
    {
      String message = "PPTXChartPainter.draw() Chart is null for Chart object. id=";
      String id = String.valueOf(chart.getId());
      Logger2.warning(id.length() != 0 ? message.concat(id) : new String(message));
      return;
    }
    Rect rect = new Rect();
    
    RectF rectf = frame.getFrameTransform().getDrawnBounds();
    rectf.round(rect);
    
    // The chart data receives the pixel width and height before drawing.
    chartData.a(rect.width());
    chartData.b(rect.height());
    
    Shader bloomShader = frame.getFrameTransform().getShader();
    if (bloomShader != null)
    {
      Matrix m = new Matrix();
      bloomShader.getLocalMatrix(m);
      // Centres the bloom shader on the chart frame, as drawOleObject does.
      m.postTranslate(rectf.width() / 2.0F, rectf.height() / 2.0F);
      bloomShader.setLocalMatrix(m);
    }
    chartRenderer.drawChart(chartData, canvas, rect, bloomShader);
  }
}
