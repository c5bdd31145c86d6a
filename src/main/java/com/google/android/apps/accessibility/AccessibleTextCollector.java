package com.google.android.apps.accessibility;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Collects text from Canvas operations and groups it into words, lines and paragraphs.
 * Text is added with {@link #addText(float, float, String, Paint, Matrix)};
 * {@link #moveToWord(int, Rect)} and {@link #moveToLine(int)} close the current word or line,
 * and {@link #nextParagraph()} returns the finished paragraph, or <code>null</code> if there is none.
 */
public final class AccessibleTextCollector {

  private final ItemCollector<WordItem, WordGroup> wordCollector;
  private final ItemCollector<WordGroup, LineGroup> lineCollector;
  private final ItemCollector<LineGroup, ParagraphGroup> paragraphCollector;

  public AccessibleTextCollector() {
    wordCollector = new WordGroupBuilder(this);
    lineCollector = new LineGroupBuilder(this);
    paragraphCollector = new ParagraphGroupBuilder(this);
  }

  /**
   * Adds the specified text to the word.
   */
  final void addText(float x, float y, String text, Paint paint, Matrix mat) {
    // Bounds run from x to x plus the summed glyph widths, and from ascent to descent around
    // baseline y, before mapping through mat. With x 10, widths {5, 7}, ascent -12, descent 3 and
    // y 40 this gives (10, 28, 22, 43).
    ItemCollector<WordItem, WordGroup> collector = wordCollector;
    Paint.FontMetrics metrics = paint.getFontMetrics();
    float[] widths = new float[text.length()];
    paint.getTextWidths(text, widths);
    final float offset = x;
    for (int j = 0; j < widths.length; j++) {
      x += widths[j];
    }
    RectF bounds = new RectF(offset, metrics.ascent + y,
        x, metrics.descent + y);
    mat.mapRect(bounds);
    // Casting truncates toward zero, so fractional edges are cut; 22.9 becomes 22.
    Rect intBounds = new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right,
        (int) bounds.bottom);
    collector.add(new WordItem(intBounds, y, text, 0, widths));
  }

  /**
   * Moves the word builder to the next word.  If bounds is not <code>null</code>,
   * the bounds will be overridden.
   */
  final void moveToWord(int priority, Rect bounds) {
    // An empty word is never flushed, so a bounds override passed with no text added is dropped.
    if (!wordCollector.isEmpty()) {
      if (bounds != null) {
        wordCollector.setBounds(bounds);
      }
      lineCollector.add(wordCollector.flush(priority));
    }
  }

  /**
   * Moves the line builder to the next line, flushing the
   * word if necessary.  The priority is the priority of the line.
   */
  final void moveToLine(int priority) {
    // Closing a line first closes any pending word, so no text is left behind between levels.
    moveToWord(Integer.MAX_VALUE, null);
    if (!lineCollector.isEmpty()) {
      paragraphCollector.add(lineCollector.flush(priority));
    }
  }

  /**
   * Gets the next paragraph if one has been started.
   */
  final ParagraphGroup nextParagraph() {
    // Closes the pending word and line first; returns null when no line was ever closed.
    moveToLine(Integer.MAX_VALUE);
    if (!paragraphCollector.isEmpty()) {
      return paragraphCollector.flush(0);
    }
    return null;
  }
}
