/*
 * Adjusts the font metrics of each line in a paragraph to apply line spacing and the space before
 * and after the paragraph, as a LineHeightSpan that paints nothing. The multiline mode decides how
 * between rescales a line. before is then added above the paragraph's first line and after below
 * its last, each in a unit chosen by the percent flags and the mode. The span's own start and end
 * in the text mark the paragraph, so it has to cover exactly the paragraph's range. chooseHeight
 * reads the percent flags, so the enable methods must be called before layout.
 */
package com.qo.android.quickpoint.spans;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.LineHeightSpan;
import android.text.style.ParagraphStyle;

import com.qo.android.quickpoint.ZeroRelativeSizeSpan;
import com.qo.android.utils.QOSpannableStringBuilder;

/**
 * Base and "down to earth" class for the line spacings.
 */
public class LineSpacingSpan extends CharacterStyle implements LineHeightSpan,
        ParagraphStyle {

    private final int after;
    private final int before;
    /**
     * A value of -1 means the default of 100, which leaves the line unchanged in mode 100.
     */
    private final int between;

    private boolean beforeInPercent;
    private boolean afterInPercent;
    private boolean spacingInPercent;

    /**
     * Only 100 and 200 have a branch in chooseHeight; any other value skips both, so only before
     * and after spacing apply. Mode 100 also switches non-percent before and after to a percent of
     * line height.
     */
    private final int multiline;

    /**
     * Coefficient applied to the spacing before and after the paragraph.
     */
    private float scale;

    public LineSpacingSpan(int before, int after, int between, int multiline, float scale) {
        this.before = before;
        this.after = after;
        this.between = between;
        this.multiline = multiline;
        this.scale = scale;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(String.valueOf(String.valueOf(
                super.toString())).length() + 175);
        builder.append("<").append(String.valueOf(super.toString())).append(
                " isAfterInPercent=").append(afterInPercent).append(" isBeforeInPercent=").append(
                beforeInPercent).append(" isSpacingInPercent=").append(spacingInPercent).append(
                " before=").append(before).append(" after=").append(after).append(" between=")
                .append(between).append(" multiline=").append(multiline).append(" scale=").append(
                        scale).append(">");
        return builder.toString();
    }

    @Override
    public void updateDrawState(TextPaint p) {
    }

    public final void enableSpacingInPercent(boolean enable) {
        spacingInPercent = enable;
    }

    public final void enableBeforeInPercent(boolean enable) {
        beforeInPercent = enable;
    }

    public final void enableAfterInPercent(boolean enable) {
        afterInPercent = enable;
    }

    /**
     * Called once per line by the layout. It rescales fm for between, then grows bottom and
     * descent on the paragraph's last line and top and ascent on its first line.
     */
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv,
            int lineHeight, Paint.FontMetricsInt fm) {

        float changeSize = 1.0f;
        // Captured before fm is changed, so every percentage below is taken from the unmodified
        // line height.
        final int origHeight = fm.bottom - fm.top;
        int newHeight;
        if (between == -1) {
          newHeight = 100;
        } else {
          newHeight = between;
        }

        // Multiplies the size changes of all ZeroRelativeSizeSpans on the line. For example, 0.5
        // and 0.8 give 0.4. The result only scales before and after in the non-percent units.
        if (text instanceof Spannable) {
            final ZeroRelativeSizeSpan[] zeroRelativeSpans = ((Spannable) text).getSpans(start,
                    end, ZeroRelativeSizeSpan.class);
            for (final ZeroRelativeSizeSpan sizeSpan : zeroRelativeSpans) {
                changeSize *= sizeSpan.getSizeChange();
            }
        }

        // Mode 100: a non-negative between is a percent of the current metrics, and a negative one
        // is an absolute height in eighths.
        if (multiline == 100) {
            int overallHeightShifting;
            if (newHeight >= 0) {
                overallHeightShifting = newHeight * origHeight / 100;
            } else {
                overallHeightShifting = newHeight / 8;
            }
            // For example, between -160 gives -20, so top becomes bottom - 20 and ascent keeps its
            // original gap below top.
            if (newHeight < 0) {
                final int descentToAscentShift = fm.top - fm.ascent;
                fm.top = fm.bottom + overallHeightShifting;
                fm.ascent = fm.top - descentToAscentShift;
            } else {
                // All four metrics scale by between/100. With between 150, top -20, ascent -16,
                // descent 4 and bottom 6, they become -30, -24, 6 and 9.
                final int newBottom = fm.bottom * newHeight / 100;
                final int newAscent = fm.ascent * newHeight / 100;
                final int newTop = fm.top * newHeight / 100;
                final int newDescent = newHeight * fm.descent / 100;
                fm.bottom = newBottom;
                fm.descent = newDescent;
                fm.ascent = newAscent;
                fm.top = newTop;
            }
        } else if (multiline == 200) {
            int oldAscent, newAscent;
            final int oldBottom = fm.bottom;
            final int oldTop = fm.top;
            final int oldDescent = fm.descent;
            oldAscent = fm.ascent;
            int spaceAdded;
            // In percent mode, spaceAdded is a share of the line height; otherwise it is
            // between/100, truncated, so between 50 gives 0.
            if (spacingInPercent) {
                spaceAdded = origHeight * newHeight / 100;
            } else {
              spaceAdded = newHeight / 100;
            }

            // A between of 0 leaves the metrics untouched in this mode.
            if (newHeight != 0) {
                int oldHeightWithSpacings = origHeight + spaceAdded;
                if(newHeight < 0) {
                    fm.top = fm.bottom + newHeight;
                    fm.ascent = fm.top;
                } else if(oldHeightWithSpacings > origHeight) {
                    int newBottom;
                    int newDescent;
                    int newTop;
                    if (spacingInPercent) {
                        newBottom = oldBottom * newHeight / 100;
                        newAscent = oldAscent * newHeight / 100;
                        newTop = oldTop * newHeight / 100;
                        newDescent = oldDescent * newHeight / 100;
                    } else {
                        // Integer division: between 2400 with bottom 6 and ascent -16 gives
                        // proportion 2400/22 = 109, then bottom 109*6/100 = 6. The new top is then
                        // set from bottom minus spaceAdded.
                        int proportion = newHeight / (oldBottom - oldAscent);
                        newBottom = proportion * oldBottom / 100;
                        newAscent = proportion * oldAscent / 100;
                        newTop = newBottom - spaceAdded;
                        newDescent = proportion * oldDescent / 100;
                    }
                    fm.bottom = newBottom;
                    fm.descent = newDescent;
                    fm.ascent = newAscent;
                    fm.top = newTop;
                } else {
                    // With spaceAdded 0 (for example, between 50 without percent), top and ascent
                    // both move to bottom.
                    fm.top = fm.bottom - spaceAdded;
                    fm.ascent = fm.top;
                }
            }
        }

        int paragraphEnd = -1;
        int paragraphStart = -1;
        boolean isFirstLine = false;
        boolean isLastLine = false;

        // Any other CharSequence leaves both ends at -1. Then no space after is added, and
        // isFirstLine stays false, so space before is still applied on matching lines.
        if (text instanceof QOSpannableStringBuilder) {
            paragraphEnd = ((QOSpannableStringBuilder) text).getSpanEnd(this);
            paragraphStart = ((QOSpannableStringBuilder) text).getSpanStart(this);
        } else if (text instanceof SpannableStringBuilder) {
            paragraphEnd = ((SpannableStringBuilder) text).getSpanEnd(this);
            paragraphStart = ((SpannableStringBuilder) text).getSpanStart(this);
        }

        // A paragraph starting at offset 0 is the first in the text and gets no space before.
        if(paragraphStart == 0) {
            isFirstLine = true;
        }

        if(paragraphEnd == text.length() - 1) { // Exclude new line character from count.
            isLastLine = true;
        }

        // Space after goes only on the line that reaches the span's end, and only when that end is
        // not the text's final newline.
        if (paragraphEnd != -1 && end >= paragraphEnd && !isLastLine) {
            if (afterInPercent) {
                // Units of tenths of line height: after 5 with origHeight 20 adds 10.
                fm.bottom += after * origHeight / 10;
                fm.descent += after * origHeight / 10;
            } else if (multiline == 100) {
                // Subtracting the negative product grows bottom by its magnitude. For example,
                // after -10 with changeSize 1 adds 10.
                if (after < 0) {
                    int newMargin = (int) (after * changeSize);
                    fm.bottom -= newMargin;
                    fm.descent -= newMargin;
                } else {
                    // A percent of line height: after 50, changeSize 1 and origHeight 20 add 10.
                    int newMargin = (int) (after * changeSize * origHeight / 100f);
                    fm.bottom += newMargin;
                    fm.descent += newMargin;
                }
            } else {
                int newMargin = (int) (after * scale * changeSize);
                fm.bottom += newMargin;
                fm.descent += newMargin;
            }
        }

        // Per the LineHeightSpan contract, spanstartv equals the line's top only on the span's
        // first line, so space before is added once per paragraph.
        if (spanstartv == lineHeight && !isFirstLine) {
            if (beforeInPercent) {
                fm.top -= before * origHeight / 10;
                fm.ascent -= before * origHeight / 10;
            } else if (multiline == 100) {
                if (before < 0) {
                    // The negative value moves top and ascent up by its magnitude, just as a
                    // positive value does below.
                    int beforeChange = (int) (before * changeSize);
                    fm.top += beforeChange;
                    fm.ascent += beforeChange;
                } else {
                    int beforeChange = (int) (before * changeSize * origHeight / 100f);
                    fm.top -= beforeChange;
                    fm.ascent -= beforeChange;
                }
            } else {
                int beforeChange = (int) (before * scale * changeSize);
                fm.top -= beforeChange;
                fm.ascent -= beforeChange;
            }
        }
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        }

        // The getClass comparison means an instance of a subclass never equals a plain
        // LineSpacingSpan.
        if ((object == null) || (object.getClass() != this.getClass())) {
            return false;
        }

        LineSpacingSpan ls = (LineSpacingSpan) object;

      return (after == ls.after) && (before == ls.before) && (between == ls.between)
              && (multiline == ls.multiline) && (Float.compare(scale, ls.scale) == 0);
    }

    @Override
    public int hashCode() {
        // Equal spans hash alike, since equals also compares multiline and scale.
        int result = 7;

        result = 31 * result + before;
        result = 31 * result + after;
        result = 31 * result+ multiline;
        result = 31 * result + (int) scale;
        return result;
    }

    public final int getBefore() {
      return before;
    }

    public final int getAfter() {
      return after;
    }

    public final int getBetween() {
      return between;
    }
}
