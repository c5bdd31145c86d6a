/*
 * Gives a paragraph a leading margin that differs between its first line and the lines after it,
 * without drawing anything in the margin. The relative size is fixed at 1.0, so text size is left
 * as it is, and the level is only stored for getLevel.
 */
package com.qo.android.quickpoint.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.text.style.RelativeSizeSpan;

/**
 * Span implementing indentation of paragraph, with separate indents for the first
 * and the following lines.
 */
public class IndentSpan extends RelativeSizeSpan implements LeadingMarginSpan, ParagraphStyle {

    private int level;
    private int firstIndent;
    private int restIndent;

    public IndentSpan(int level, int firstIndent, int restIndent) {
        super(1.0f);
        this.level = level;
        this.firstIndent = firstIndent;
        this.restIndent = restIndent;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
            CharSequence text, int start, int end, boolean first, Layout layout) {
        // nothing to draw
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Layout passes first=true for the paragraph's opening line: firstIndent 20 and restIndent
        // 40 indent line one by 20 and every later line by 40.
        return first ? firstIndent : restIndent;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        super.updateMeasureState(p);
    }

  public final int getLevel() {
    return level;
  }
}
