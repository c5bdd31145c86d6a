/*
 * Draws a paragraph's bullet or list number in the leading margin of its first line, and reserves
 * room for it. Two public constructors build the two kinds. Text bullets load a typeface and turn
 * a first code point in the 0xF000 range into a plain character. Numbered bullets format their
 * text from autoSchema and their position. autoSchema -1 marks a text bullet and picks the branch
 * in clone, equals, hashCode and toString. drawLeadingMargin sets drawnWidth as it draws, and
 * getLeadingMargin returns it plus 6, so the reserved margin follows the most recent draw.
 */
package com.qo.android.quickpoint.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;

import com.google.android.apps.docs.lormelio.text.FontRegistry;
import com.qo.android.quickpoint.QPUtils;

public class QPBulletSpan extends RelativeSizeSpan implements LeadingMarginSpan, Cloneable {
    /**
     * -1 for text bullets; any other value is a numbering schema passed to
     * QPUtils.formatNumbering.
     */
    private final int autoSchema;
    private final int startsWith;
    private final int numberStyle;
    private final float fontSize;
    private final int color;
    private final boolean symbol;
    private final boolean hanging;
    private final float bulletSize;
    private final int indentWidth;
    
    private int level;
    private int position;
    
    private String text;
    private final String fontName;
    private final Typeface typeface;
    
    private int startIndex;
    
    private final boolean sizeIsPercent;
    
    /** Value different than -1 means auto numbering.
     */
    private int autoNumber = -1;
    
    private boolean fixedWidth = false;
    
    /**
     * Before any draw, getLeadingMargin reports 4 + 6 = 10.
     */
    private int drawnWidth = 4;
    
    @Override
    public Object clone() {
        // The text form is rebuilt from the current text. The numbered form recomputes its text
        // from the schema, so RTL text stored by a draw is replaced with the non-RTL form.
        if (autoSchema == -1) {
          return new QPBulletSpan(autoNumber, fixedWidth, 
              color, symbol, text, startIndex, 
              (int)fontSize, sizeIsPercent, level, indentWidth, (int)bulletSize, fontName, hanging);
        }
        else {
          return new QPBulletSpan(autoNumber, fixedWidth, 
              color, symbol, autoSchema, startsWith, 
              numberStyle, level, position, startIndex, 
              (int)fontSize, sizeIsPercent, indentWidth, fontName, (int)bulletSize, hanging);
        }
    }
    
    public QPBulletSpan(int color, boolean symbol, int autoSchema, int startsWith, int numberStyle, int level,
            int position, int fontSize, boolean sizeIsPercent,  int indentWidth, String fontName, int bulletSize, boolean hanging)
    {
      super(1.0f);
      this.fontSize = fontSize;
      this.sizeIsPercent = sizeIsPercent;
      this.color = color;
      this.symbol = symbol;
      
      this.autoSchema = autoSchema;
      this.startsWith = startsWith;
      this.numberStyle = numberStyle;
      
      this.level = level;
      // -1 asks for a default of 15 per level, so level 3 indents by 45.
      this.indentWidth = indentWidth != -1 ? indentWidth : level * 15;
      this.bulletSize = bulletSize;
      this.hanging = hanging;
      this.position = position;
      this.fontName = fontName;
      // No typeface is loaded for numbered bullets, so they draw with the paint's own typeface.
      this.typeface = null;
      
      if (this.autoSchema != -1) {
          // Formats item startsWith + position - 1: startsWith 1 and position 3 give item 3. The
          // last argument is false here and true on the RTL drawing path.
          text = QPUtils.formatNumbering(this.autoSchema, this.startsWith + this.position - 1, false);
      }
    }

    /**
     * Constructor for direct text.
     * @param color color of bullet
     * @param text bullet text
     * @param fontSize font size, in points or in percent depending on sizeIsPercent
     * @param level level of paragraph to determine default indentation
     * @param indentWidth paragraph text indentation, -1 for the default one
     * @param bulletSize size of the bullet text in percents
     */
    public QPBulletSpan(int color, boolean symbol, String text, int fontSize, boolean sizeIsPercent, int level, 
            int indentWidth, int bulletSize, String fontName, boolean isHanging) 
    {
        super(1.0f);
        this.fontSize = fontSize;
        this.sizeIsPercent = sizeIsPercent;
        this.color = color;
        this.symbol = symbol;
        this.text = text;
        this.indentWidth = indentWidth != -1 ? indentWidth : (level * 15);
        this.bulletSize = bulletSize;
        this.hanging = isHanging;
        this.fontName = fontName;
        this.typeface = FontRegistry.fontFor(fontName).loadTypeface();
        
        // A non-null text must be non-empty, since codePointAt(0) is read. When the first code
        // point has all of 0xF000 set, only its low 12 bits are kept as a single char (U+F0B7
        // becomes U+00B7), and the rest of the text is dropped.
        if (this.text != null && (this.text.codePointAt(0) & 0xF000) == 0xF000) {
            int intValue = this.text.codePointAt(0) & 0x0FFF;
            char charValue = (char) intValue;
            this.text = new StringBuilder(1).append(charValue).toString();
        }
        
        this.autoSchema = -1;
        this.startsWith = -1;
        this.numberStyle = -1;
        
        this.level = level;
    }

    private QPBulletSpan(Integer autoNumber, boolean fixedWidth, int color, boolean symbol, String text, 
            int start, int fontSize, boolean isPercent, int level, int indentWidth, 
            int bulletSize, String fontName, boolean hanging) 
    {
        // Runs the public text constructor again, so the typeface is reloaded and the symbol
        // mapping is re-checked on text that was already mapped.
        this(color, symbol, text, fontSize, isPercent, level, indentWidth, bulletSize, fontName, hanging);
        this.autoNumber = autoNumber;
        this.fixedWidth = fixedWidth;
        this.level = level;
        this.startIndex = start;
    }

    /**
     * Constructor for numbered lists.
     * @param autoNumber -1 or the auto numbering value
     * @param fixedWidth whether the drawn width stays the text length
     * @param number position of the paragraph in the numbered list
     * @param start start index of the span
     */
    private QPBulletSpan(Integer autoNumber, boolean fixedWidth, int color, boolean symbol, int autoSchema, int startsWith, int numberStyle, int level,
            int number, int start, int fontSize, boolean isPercent, int indentWidth, String fontName,
            int bulletSize, boolean hanging) 
    {
      // Delegates to the public numbered constructor, which re-formats the text from schema and
      // position.
      this(color, symbol, autoSchema, startsWith, numberStyle, level, number, fontSize, isPercent, indentWidth, fontName, bulletSize, hanging);
      this.autoNumber = autoNumber;
      this.fixedWidth = fixedWidth;
      this.startIndex = start;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        boolean isEmptyLine = start == end;
        // Draws only once per paragraph, on its first non-empty line.
        if(isEmptyLine || !first) {
            return;
        }

        // Saves the paint's color, size and typeface, which are restored after drawing so the text
        // that follows is unaffected.
        int color = p.getColor();
        float textSize = p.getTextSize();
        Typeface typeFace = p.getTypeface();
        p.setColor(this.color);

        // In percent mode the size is fontSize scaled by bulletSize: 20 at 150 gives 30. In points
        // mode bulletSize is ignored here.
        if (sizeIsPercent) {
          // Size is in percent
          p.setTextSize(fontSize * bulletSize / 100.0f);
          
        }
        else {
          // Size is in points
          p.setTextSize(fontSize);
        }
        
        if (this.typeface != null) {
          p.setTypeface(this.typeface);
        }

        int lineOffset = 0;
        int index = -1;
        // Finds the layout line whose baseline matches this call's baseline, to read its alignment
        // and edges.
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (baseline == layout.getLineBaseline(i)) {
                index = i;
                break;
            }
        }
        // Lines not aligned normally start the bullet from the line's left edge rather than 0.
        if (layout.getParagraphAlignment(index) != Layout.Alignment.ALIGN_NORMAL) {
            lineOffset = (int) layout.getLineLeft(index);
        }
        drawnWidth = this.text.length();
        // Numbered width: with fixedWidth it is the character count. Otherwise it is the measured
        // width plus, above font size 170, length*(fontSize-100)/(autoNumber*20). For example,
        // "12." at 200 with autoNumber 5 adds 3.
        if (autoNumber != -1) {
            if (!fixedWidth) {
                float measured = p.measureText(this.text);
                drawnWidth = (int) (((fontSize > 170) ? 
                        drawnWidth * (fontSize - 100) / (autoNumber * 20) : 0) + measured);
            }
        } else {
            drawnWidth = (int) p.measureText(this.text);
        }
        // A hanging bullet sits left of the indent by its width plus 6: indent 30 and width 14
        // start it at 10.
        float startFrom = lineOffset + indentWidth - (hanging ? drawnWidth + 6 : 0);
        // Shifts the bullet below the baseline. In points, fontSize 40 over bulletSize 20 exceeds
        // 30, so it moves down 10; otherwise it moves down 2.
        float yValue = sizeIsPercent ? 
                baseline + (fontSize > 150 ? bulletSize / 2 : 2) :
                baseline + (fontSize > bulletSize * 1.5 ? bulletSize / 2 : 2);
        // For RTL paragraphs, numbering text is re-formatted in RTL form and stored in this.text,
        // then drawn from the line's right edge.
        if (QPUtils.containsRtlText(text)) {
            if (autoSchema != -1) {
                this.text = QPUtils.formatNumbering(this.autoSchema, this.startsWith + this.position - 1,
                        true);
            }
            c.drawText(this.text, layout.getLineRight(index), yValue, p);
        } else {
            c.drawText(this.text, startFrom, yValue, p);
        }
        p.setTextSize(textSize);
        p.setColor(color);
        p.setTypeface(typeFace);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Depends on the last drawLeadingMargin call, since that is where drawnWidth is set.
        return drawnWidth + 6;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        super.updateMeasureState(p);
    }

  public final int getAutoSchema() {
    return autoSchema;
  }

  public final int getStartsWith() {
    return startsWith;
  }

  public final int getNumberStyle() {
    return numberStyle;
  }

  public final int getLevel() {
    return level;
  }

  public final int getStartIndex() {
    return startIndex;
  }

  public final float getFontSize() {
    return fontSize;
  }

  public final int getColor() {
    return color;
  }

  public final String getText() {
    return text;
  }

  public final String getFontName() {
    return fontName;
  }

  public final boolean getSymbol() {
    return symbol;
  }

  @Override
  public boolean equals(Object object) {

    if (this == object) {
      return true;
    }

    if ((object == null) || (object.getClass() != this.getClass())) {
      return false;
    }

    QPBulletSpan ls = (QPBulletSpan) object;
    // Numbered spans match on schema, starting number and level only, so position and styling are
    // not compared.
    if (autoSchema != -1) {
      return (autoSchema == ls.autoSchema) && (startsWith == ls.startsWith)
          && (level == ls.level);
    }
    else {
      return (text == ls.text) && (level == ls.level);
    }
  }

  @Override
  public int hashCode() {
    int result = 7;

    if(autoSchema != -1) {
      result = 31 * result + autoSchema;
      result = 31 * result + startsWith;
      result = 31 * result + level;
    }
    else {
      result = 31 * result + text.hashCode();
      result = 31 * result + level;
    }
    return result;
  }

  @Override
  public String toString() {
    if (this.autoSchema != -1) {
      return "QPBulletSpan:"  + "  autoSchema:" + this.autoSchema + "; level:" + this.level + "; position:" + this.position + "; startsWith:" + this.startsWith;
    }
    else {
      return "QPBulletSpan:"  + "  text:" + this.text + "; level:" + this.level;
    }
  }
}
