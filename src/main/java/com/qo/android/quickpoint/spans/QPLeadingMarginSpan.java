/*
 * Paragraph span that indents the first line by one amount and later lines by another, drawing
 * nothing in the margin. It extends RelativeSizeSpan at scale 1.0, so measuring leaves the text
 * size unchanged.
 */
package com.qo.android.quickpoint.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.text.style.RelativeSizeSpan;

public class QPLeadingMarginSpan  extends RelativeSizeSpan  implements LeadingMarginSpan, ParagraphStyle
  {
    /**
     * Stored and returned by getIndent only; it plays no part in the margin that getLeadingMargin
     * reports.
     */
    private int indent;
    private int firstLineIndent;
    private int restLineIndent;
    
    public QPLeadingMarginSpan(int indent, int firstLineIndent, int restLineIndent)
    {
      super(1.0F);
      this.indent = indent;
      this.firstLineIndent = firstLineIndent;
      this.restLineIndent = restLineIndent;
    }
    
    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {}
    
    @Override
    public int getLeadingMargin(boolean first)
    {
      // For example, new QPLeadingMarginSpan(0, 40, 20) gives 40 for the paragraph's first line
      // and 20 for each later line.
      return first ? this.firstLineIndent : this.restLineIndent;
    }
    
    @Override
    public void updateMeasureState(TextPaint ds)
    {
      super.updateMeasureState(ds);
    }
    
    public final int getIndent()
    {
      return this.indent;
    }
  }
