/*
 * Paints characters with a linear gradient shader built from a GradientFill, placed at the top of
 * the line being drawn. drawLeadingMargin reserves no margin and draws nothing. It only records
 * the line's top, which updateDrawState reads to position the gradient. The shader is cached and
 * rebuilt only when ascent, descent or that line top change. Fills that are not a GradientFill
 * leave the paint unchanged.
 */
package com.qo.android.quickpoint.spans;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

import com.qo.android.spans.QOAbstractPlainSpan;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;

/**
 * This class provides gradient shader for spannable character
 * Used in shapes with gradient fill.
 */
public class QPGradientFillSpan extends QOAbstractPlainSpan implements LeadingMarginSpan {
  
  private final Fill fill;
  
  private Shader shader;
  private float ascent;
  private float descent;
  /**
   * The line top used for the cached shader, compared with offset to detect a move to another
   * line.
   */
  private int prevOffset;
  private int offset;
  
  public QPGradientFillSpan(Fill fill)
  {
    this.fill = fill;
  }

  @Override
  public int getLeadingMargin(boolean first) {
    return 0;
  }

  @Override
  public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
    offset = top; 
  }

  @Override
  public void updateDrawState(TextPaint tp) {
    if (fill instanceof GradientFill) {
      if (shader == null || tp.ascent() != ascent || tp.descent() != descent || prevOffset != offset) {
        prevOffset = offset;
        ascent = tp.ascent();
        descent = tp.descent();
        int height = (int)(descent - ascent);
        GradientFill gradientFill = (GradientFill) fill;
        int width = 0;
        // The gradient covers the text height plus 4 and starts 4 below the line top.
        height += 4;
        int y = offset + 4;
        int count = gradientFill.getStopCount();
        int[] colorStops = new int[count];
        float[] stops = new float[count];
        for (int i = 0; i < count; i++) {
          // Stop positions are in thousandths of a percent: 50000 maps to 0.5.
          stops[i] = (float)gradientFill.getStop(i).getPos() / (float)100000;
          colorStops[i] = gradientFill.getStop(i).getColor().getValue();
        }
        
        // Integer division drops fractions: 5400000 becomes 90 before conversion to radians.
        double angle = Math.toRadians(gradientFill.getLinearAngle()!=null ? gradientFill.getLinearAngle().intValue() / 60000 : 0);
        // Width starts at 0 and stays 0, so the gradient runs vertically. Its height scales by
        // sin(angle).
        width = angle == 0 ? width : (int) (width * Math.cos(angle));
        height = angle == 0 ? height : (int) (height * Math.sin(angle));
        int xLeft = 0;
        int yTop = 0;
        if (width < 0) {
          xLeft = -width;
          width = 0;
        }
        // A negative height (270 degrees gives -h) moves the start to h and the end to 0, so the
        // gradient runs bottom to top.
        if (height < 0) {
          yTop = -height;
          height = 0;
        }
        LinearGradient linearGradient = new LinearGradient(xLeft, yTop, width, height, colorStops, stops, gradientFill.getTileMode());
        
        Matrix matrix = new Matrix();
        // Angles that are not multiples of 90 stretch the gradient by 1/|cos| and 1/|sin|. At 45
        // degrees, both factors are about 1.414.
        if (gradientFill.getLinearAngle() != null && (gradientFill.getLinearAngle().intValue() / 60000 % 90 != 0)) {
          matrix.setScale((float)Math.abs(1 / Math.cos(angle)), (float)Math.abs(1 / Math.sin(angle)));
        }
        
        // Moves the gradient down to the recorded line top, so each line gets its own band.
        matrix.postTranslate(0, y);
        linearGradient.setLocalMatrix(matrix);
        shader = linearGradient;
      }
      tp.setShader(shader);
    }
  }

  @Override
  public Object clone() {
    return new QPGradientFillSpan(fill);
  }
}
