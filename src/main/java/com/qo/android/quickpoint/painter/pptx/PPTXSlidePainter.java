/*
 * Draws a presentation slide onto an Android Canvas and can overlay a highlight region. paintSlide
 * scales the canvas from points to pixels and fills it white. It then paints the background fill,
 * the master's own master shape tree, the master shape tree, optional placeholders and finally the
 * slide's shape tree, so later layers cover earlier ones. drawFrame walks each shape tree
 * recursively, wrapping group and graphic-frame transforms in canvas save/restore and handing
 * shapes, tables, OLE objects and charts to PPTXShapePainter and ShapeEffectPainter. The gradient
 * background cache and both highlight paints are static and shared by all instances, while
 * clipPath belongs to one instance.
 */
package com.qo.android.quickpoint.painter.pptx;

import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.google.android.gms.maps.c;
import com.qo.android.quickpoint.edittext.TextEditor;
import com.qo.android.quickpoint.painter.BlipFillRenderer;
import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.utils.ColorUtils;
import com.qo.logger.Logger2;

import java.util.List;
import java.util.Vector;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractShapeGroup;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.GraphicFrame;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.FrameTransform;
import org.apache.poi.xssf.usermodel.chart.XPOISpPr;

public final class PPTXSlidePainter
{
  private static final float HIGHLIGHT_STROKE_WIDTH = 4.0F;
  /**
   * Single-entry cache: mShader and mShaderPathBuffer hold what was built for this fill, and they
   * are rebuilt only when a fill that is not equal to it arrives, so repeated paints of the same
   * background skip the rebuild.
   */
  private static GradientFill lastGradientFill;
  private static Vector<Shader> mShader;
  private static Vector<Path> mShaderPathBuffer;
  /**
   * Reused for every gradient rebuild instead of allocating a new Rect each call.
   */
  private static Rect scratch = new Rect();
  private static final Paint highlightFillPaint = new Paint();
  private static final Paint highlightStrokePaint;
  /**
   * Reused by drawHighlight on every call and reset before each use.
   */
  private final Path clipPath = new Path();
  
  static
  {
    // Translucent fill (alpha 70 of 255) painted under the highlight stroke.
    highlightFillPaint.setARGB(70, 244, 210, 22);
  }
  
  /**
   * paramFloat is the points-to-pixels scale, and paramBoolean turns on table effects; every
   * argument is passed unchanged to children, so nested groups draw with the same settings, and a
   * null or hidden frame draws nothing.
   */
  private static void drawFrame(Frame paramFrame1, Canvas paramCanvas, float paramFloat, Frame paramFrame2, TextEditor paramTextEditor, boolean paramBoolean, int paramInt)
  {
    Object localObject;
    if ((paramFrame1 != null) && (!paramFrame1.isHidden()))
    {
      // Groups are drawn only when both getFrameTransform().isVisible() and the group's getShapeTransform().isVisible() are true.
      if (((paramFrame1 instanceof AbstractShapeGroup)) && (paramFrame1.getFrameTransform().isVisible()))
      {
        AbstractShapeGroup localAbstractShapeGroup = (AbstractShapeGroup)paramFrame1;
        int i = paramCanvas.save();
        org.apache.poi.xslf.usermodel.b localFrameTransform1 = localAbstractShapeGroup.getShapeTransform();
        if (localFrameTransform1.isVisible())
        {
          org.apache.poi.xslf.usermodel.b localFrameTransform2;
          // Only ShapeGroup frames get the rotation, flip and scale below; other
          // AbstractShapeGroup kinds draw their children in the parent's coordinates.
          if ((localAbstractShapeGroup instanceof ShapeGroup))
          {
            localFrameTransform2 = localAbstractShapeGroup.getShapeTransform();
            localObject = localFrameTransform2.getDrawnBounds();
            // The pivot is the center of the drawn bounds: bounds (100,50)-(300,150) give
            // (200,100), used for the drawn rotation, both flips and the animated scale.
            float f1 = (((RectF)localObject).left + ((RectF)localObject).width() / 2.0F);
            float f2 = (((RectF)localObject).top + ((RectF)localObject).height() / 2.0F);
            float f3 = localFrameTransform2.getAnimatedRotation();
            // Later canvas calls act first on child coordinates. Points are therefore scaled by
            // getAnimatedScaleX()/getAnimatedScaleY() first, then flipped and rotated by getDrawnRotation() about
            // the center, then rotated by getAnimatedRotation() about the center of the geometry bounds.
            if (f3 != 0.0F)
            {
              RectF localRectF = localAbstractShapeGroup.getGeometryBounds();
              paramCanvas.rotate(f3, localRectF.centerX(), localRectF.centerY());
            }
            // flips and inner rotation are applied around the group's center
            paramCanvas.translate(f1, f2);
            f3 = localFrameTransform2.getDrawnRotation();
            if (f3 != 0.0F) {
              paramCanvas.rotate(f3);
            }
            // When isFlippedVertically() is true, the y axis is mirrored around the center.
            if (localFrameTransform2.isFlippedVertically()) {
              paramCanvas.scale(1.0F, -1.0F);
            }
            if (localFrameTransform2.isFlippedHorizontally()) {
              paramCanvas.scale(-1.0F, 1.0F);
            }
            // Translating back after the flips makes them mirror about the group's center rather
            // than the canvas origin.
            paramCanvas.translate(-f1, -f2);
            float f4 = localFrameTransform2.getAnimatedScaleX();
            float f5 = localFrameTransform2.getAnimatedScaleY();
            if ((f4 != 1.0F) || (f5 != 1.0F)) {
              // Scaling about the same center keeps that point fixed; a scale of 2 about (200,100)
              // moves (300,100) to (400,100).
              paramCanvas.scale(f4, f5, f1, f2);
            }
          }
          List<Frame> list = localAbstractShapeGroup.getFrames();
          int j = 0;
          for (int k = list.size(); j < k; j++) {
            // Children are drawn in list order, so later frames paint over earlier ones.
            drawFrame((Frame)list.get(j), paramCanvas, paramFloat, paramFrame2, paramTextEditor, paramBoolean, paramInt);
          }
          // Drops the group's transforms so siblings drawn after this group are not affected by
          // them.
          paramCanvas.restoreToCount(i);
        }
      }
      else if ((paramFrame1 instanceof AbstractShape))
      {
        AbstractShape localAbstractShape = (AbstractShape)paramFrame1;
        // Shapes whose isStyleInfoDefault() is false are skipped, with no drawing and no log.
        if (localAbstractShape.isStyleInfoDefault()) {
          PPTXShapePainter.drawShape(localAbstractShape, paramCanvas, paramFloat, paramFrame2, paramTextEditor, paramBoolean, paramInt);
        }
      }
      else if (((paramFrame1 instanceof GraphicFrame)) && (paramFrame1.getFrameTransform().isVisible()))
      {
        localObject = (GraphicFrame)paramFrame1;
        FrameTransform localFrameTransform3 = ((GraphicFrame)localObject).getFrameTransform();
        if (localFrameTransform3.isVisible())
        {
          paramCanvas.save();
          float f7 = localFrameTransform3.getAnimatedRotation();
          float f8 = localFrameTransform3.getAnimatedScaleX();
          float f9 = localFrameTransform3.getAnimatedScaleY();
          // Rotation and scale are applied about the center of getDrawnBounds(), and only when they differ from
          // identity.
          if ((f7 != 0.0F) || (f8 != 1.0F) || (f9 != 1.0F))
          {
            RectF localRectF1 = localFrameTransform3.getDrawnBounds();
            float f10 = localRectF1.centerX();
            float f11 = localRectF1.centerY();
            // Rotation is issued before scale, so on the frame's own points the scale acts first
            // and the rotation second.
            if (f7 != 0.0F) {
              paramCanvas.rotate(f7, f10, f11);
            }
            if ((f8 != 1.0F) || (f9 != 1.0F)) {
              paramCanvas.scale(f8, f9, f10, f11);
            }
          }
          if (((GraphicFrame)localObject).hasTable())
          {
            Paint localPaint;
            // Shadow reflection, reflection and shadow are drawn before the table so the table
            // covers them, while the inner shadow is drawn after it so it lies on top.
            if (paramBoolean)
            {
              ShapeEffectPainter.drawTableShadowReflection(paramCanvas, (GraphicFrame)localObject, new Paint());
              localPaint = new Paint();
              ShapeEffectPainter.drawTableReflection(paramCanvas, (GraphicFrame)localObject, localPaint, paramFloat);
              ShapeEffectPainter.drawTableShadow(paramCanvas, (GraphicFrame)localObject, new Paint(), localFrameTransform3.getShader());
            }
            PPTXShapePainter.drawTable((GraphicFrame)localObject, paramCanvas, true);
            if (paramBoolean)
            {
              localPaint = new Paint();
              ShapeEffectPainter.drawInnerShadow(paramCanvas, (Frame)localObject, localPaint, paramFloat);
            }
          }
          else if (((GraphicFrame)localObject).hasOleObject())
          {
            // The OLE drawing gets its own save/restore, so canvas changes it makes are undone
            // before the branch's final restore.
            int m = paramCanvas.save();
            PPTXShapePainter.drawOleObject((GraphicFrame)localObject, paramCanvas, paramFloat);
            paramCanvas.restoreToCount(m);
          }
          else if (((GraphicFrame)localObject).hasChart())
          {
            PPTXShapePainter.drawChart((GraphicFrame)localObject, paramCanvas);
          }
          // Matches the save at the start of this branch, undoing its rotation and scale.
          paramCanvas.restore();
        }
      }
      else
      {
        // The extra capacity of 25 is the length of the "PPTX: Unsupported frame: " prefix, so the
        // builder never has to grow.
        localObject = String.valueOf(String.valueOf(paramFrame1));Logger2.debug(new StringBuilder(((String)localObject).length() + 25).append("PPTX: Unsupported frame: ").append((String)localObject).toString());
      }
    }
  }
  
  private static void drawMasterFrame(Frame paramFrame, Canvas paramCanvas, float paramFloat, boolean paramBoolean, int paramInt)
  {
    // Master shapes are drawn with no selected frame and no text editor.
    drawFrame(paramFrame, paramCanvas, paramFloat, null, null, paramBoolean, paramInt);
  }
  
  /**
   * Does nothing for a null argument; otherwise it fills and then strokes the same boundary path,
   * so the outline lies over the tint.
   */
  public final void drawHighlight(Canvas paramCanvas, c paramHighlightInfo)
  {
    if (paramHighlightInfo != null)
    {
      Region localRegion = paramHighlightInfo.b();
      this.clipPath.reset();
      // The shared path is reset first, so the previous call's contours are cleared before this
      // region's boundary is written into it.
      localRegion.getBoundaryPath(this.clipPath);
      paramCanvas.drawPath(this.clipPath, highlightFillPaint);
      paramCanvas.drawPath(this.clipPath, highlightStrokePaint);
    }
  }
  
  static
  {
    highlightStrokePaint = new Paint();
    highlightStrokePaint.setARGB(100, 247, 88, 2);
    highlightStrokePaint.setStyle(Paint.Style.STROKE);
    highlightStrokePaint.setAntiAlias(true);
    highlightStrokePaint.setStrokeWidth(HIGHLIGHT_STROKE_WIDTH);
    highlightStrokePaint.setStrokeJoin(Paint.Join.ROUND);
    // These color resets run once, at class load, before any slide is painted, each with a zero or
    // null argument.
    ColorUtils.setPrimaryColor(0);
    ColorUtils.setSecondaryColor(0);
    ColorUtils.clearReserved(0);
    ColorUtils.setTertiaryColor(0);
    ColorUtils.setAccentColor(0);
    XPOISpPr.resetDefaultColor((int[])null);
  }
  
  /**
   * paramRect gives the target size in pixels; paramFrame and paramTextEditor reach only the
   * slide's own shape tree, paramBoolean1 adds placeholders, and paramBoolean2 enables table
   * effects.
   */
  public static void paintSlide(AbstractSlide paramAbstractSlide, Canvas paramCanvas, Rect paramRect, Frame paramFrame, boolean paramBoolean1, TextEditor paramTextEditor, boolean paramBoolean2)
  {
    // slide size is in EMU, 12700 EMU per point
    int i = paramAbstractSlide.getWidthEmu() / 12700;
    int j = paramAbstractSlide.getHeightEmu() / 12700;
    // Example: a width of 9144000 EMU is 720 points, and a 1440-pixel rect gives f1 = 2.0; the
    // same factor serves for height, so the slide keeps its aspect ratio and the rect height is
    // never read, while integer division drops any fraction of a point.
    float f1 = (float)paramRect.width() / i;
    int k = 0; // no compatibility flag is read from the file
    int m = paramCanvas.save();
    // White paint carrying the slide's transition shader; a null shader leaves plain white.
    Paint localPaint1 = new Paint();
    localPaint1.setColor(-1);
    localPaint1.setShader(paramAbstractSlide.getTransitionShader());
    // After this scale, everything below draws in points; the final restoreToCount removes it.
    paramCanvas.scale(f1, f1);
    paramCanvas.drawRect(0.0F, 0.0F, i, j, localPaint1);
    drawBackground(paramAbstractSlide.getBackgroundFill(), paramAbstractSlide.getWidthEmu() / 12700, paramAbstractSlide.getHeightEmu() / 12700, paramCanvas, paramRect, f1, paramAbstractSlide.getTransitionShader());
    AbstractSlide localAbstractSlide;
    AbstractSlide localAbstractSlide2;
    // The deeper master draws first so the nearer master covers it, and each level is drawn only
    // when the slide above it allows master shapes.
    if (paramAbstractSlide.isShowMasterSp())
    {
      localAbstractSlide = paramAbstractSlide.getMasterSlide();
      if (localAbstractSlide != null)
      {
        if (localAbstractSlide.isShowMasterSp())
        {
          localAbstractSlide2 = localAbstractSlide.getMasterSlide();
          if (localAbstractSlide2 != null) {
            drawMasterFrame(localAbstractSlide2.getShapeTree(), paramCanvas, f1, paramBoolean2, k);
          }
        }
        Frame localFrame = localAbstractSlide.getShapeTree();
        drawMasterFrame(localFrame, paramCanvas, f1, paramBoolean2, k);
      }
    }
    // Placeholders land above the master shapes but below the slide's own shapes.
    if (paramBoolean1) {
      PPTXShapePainter.drawPlaceholders(paramAbstractSlide.getShapeTree(), paramCanvas, f1);
    }
    Frame localObject = paramAbstractSlide.getShapeTree();
    drawFrame(localObject, paramCanvas, f1, paramFrame, paramTextEditor, paramBoolean2, k);
    // Undoes the scale along with anything the children left unrestored.
    paramCanvas.restoreToCount(m);
  }
  
  /**
   * paramInt1 and paramInt2 are the slide width and height in points, drawn into the
   * already-scaled canvas; a null or unrecognised fill draws nothing and leaves the white base.
   */
  private static void drawBackground(Fill paramFill, int paramInt1, int paramInt2, Canvas paramCanvas, Rect paramRect, float paramFloat, Shader paramShader)
  {
    if (paramFill != null)
    {
      Paint localPaint = new Paint();
      if ((paramFill instanceof SolidFill))
      {
        int i = ((SolidFill)paramFill).getColorValue();
        if (paramShader == null)
        {
          localPaint.setColor(i);
        }
        else
        {
          // A gradient whose two end colors are equal acts as a solid-color shader, and SRC_IN
          // composition keeps that color only where the transition shader has coverage.
          LinearGradient localLinearGradient = new LinearGradient(0.0F, 0.0F, paramInt1, 0.0F, i, i, Shader.TileMode.CLAMP);
          localPaint.setShader(new ComposeShader(paramShader, localLinearGradient, PorterDuff.Mode.SRC_IN));
        }
        paramCanvas.drawRect(0.0F, 0.0F, paramInt1, paramInt2, localPaint);
      }
      else if ((paramFill instanceof XBlipFill))
      {
        int j = paramCanvas.save();
        // The image is drawn only when a drawable exists for the target pixel size, and the
        // save/restore keeps BlipFillRenderer's canvas changes local.
        if (((XBlipFill)paramFill).getDrawable(paramRect.width(), paramRect.height()) != null)
        {
          Rect localRect = new Rect(0, 0, paramInt1, paramInt2);
          BlipFillRenderer.drawBlipFill((XBlipFill)paramFill, paramCanvas, localRect, paramFloat, paramShader);
        }
        paramCanvas.restoreToCount(j);
      }
      else if ((paramFill instanceof GradientFill))
      {
        GradientFill localGradientFill = (GradientFill)paramFill;
        // A white base under the gradient makes any transparent stops show white.
        localPaint.setColor(-1);
        paramCanvas.drawRect(0.0F, 0.0F, paramInt1, paramInt2, localPaint);
        // shaders and paths are cached for the last gradient drawn
        if (!localGradientFill.equals(lastGradientFill))
        {
          scratch.set(0, 0, paramInt1, paramInt2);
          mShader = android.support.v4.content.a.a(localGradientFill, scratch, true);
          mShaderPathBuffer = android.support.v4.content.a.a(localGradientFill, paramInt1, paramInt2, 0, 0, true);
          lastGradientFill = localGradientFill;
        }
        int k = mShaderPathBuffer.size();
        // An empty path list means one shader covers the whole rectangle; otherwise shader n is
        // painted into path n, so mShader must hold at least as many shaders as there are paths.
        if (k == 0)
        {
          if (paramShader == null) {
            localPaint.setShader(mShader.get(0));
          } else {
            localPaint.setShader(new ComposeShader(paramShader, mShader.get(0), PorterDuff.Mode.SRC_IN));
          }
          paramCanvas.drawRect(0.0F, 0.0F, paramInt1, paramInt2, localPaint);
        }
        else
        {
          for (int n = 0; n < k; n++)
          {
            if (paramShader == null) {
              localPaint.setShader(mShader.get(n));
            } else {
              localPaint.setShader(new ComposeShader(paramShader, mShader.get(n), PorterDuff.Mode.SRC_IN));
            }
            paramCanvas.drawPath(mShaderPathBuffer.get(n), localPaint);
          }
        }
      }
      localPaint.setShader(null);
    }
  }
}
