/*
 * Holds the paints header views draw with and draws the shared header background; subclasses draw
 * the labels in drawContent and decide per index which labels are highlighted. Label text size is
 * the header control's zoom-scaled font height, set on the first getTextPaint call and again on
 * each updateTextSize call, so a zoom change needs updateTextSize. getTextPaint returns one shared
 * Paint whose color it rewrites per index, so a caller should finish drawing one label before
 * asking for another index.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lormelio.android.R;

/**
 * Renders a header view using data provided by the header control.
 *
 * @see HeaderControl
 */
public abstract class HeaderRenderer {

  protected HeaderControl headerControl;
  protected final Context context;

  protected Paint shadowPaint;

  private Paint backgroundPaint;
  private Paint borderPaint;
  private Paint selectedPaint;
  private Paint textPaint;
  private int highlightColor;
  /**
   * True until the first getTextPaint call sets the text size.
   */
  private boolean firstDraw = true;

  public HeaderRenderer(Context context, HeaderControl headerControl) {
    this.context = context;
    this.headerControl = headerControl;

    // Color for highlighted labels, read once from resources.
    highlightColor = this.context.getResources().getColor(R.color.QS_hide_unhide_header_label);

    backgroundPaint = new Paint();
    backgroundPaint.setAntiAlias(false);
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setColor(0xffeeeeee);

    borderPaint = new Paint();
    borderPaint.setAntiAlias(false);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setColor(0xff000000);

    selectedPaint = new Paint();
    selectedPaint.setAntiAlias(false);
    selectedPaint.setStyle(Paint.Style.FILL);
    selectedPaint.setColor(0xffcccccc);

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setColor(0xff000000);
    textPaint.setTextAlign(Paint.Align.LEFT);

    shadowPaint = new Paint();
    shadowPaint.setAntiAlias(false);
    shadowPaint.setStyle(Paint.Style.FILL);
    shadowPaint.setColor(this.context.getResources().getColor(R.color.QS_hide_unhide_header_shadow));
  }

  public final void drawBackground(Canvas canvas, int width, int height) {
    canvas.drawRect(0, 0, width, height, backgroundPaint);
    // Only the top and bottom edges get a border line.
    canvas.drawLine(0, 0, width, 0, borderPaint);
    canvas.drawLine(0, height, width, height, borderPaint);
  }

  public abstract void drawContent(Canvas canvas);

  protected abstract boolean isHighlighted(int index);

  public final void updateTextSize() {
    textPaint.setTextSize(headerControl.calculateLabelFontHeight());
  }

  protected final Paint getBackgroundPaint() {
    return backgroundPaint;
  }

  protected final Paint getBorderPaint() {
    return borderPaint;
  }

  protected final Paint getSelectedPaint() {
    return selectedPaint;
  }

  protected final Paint getTextPaint(int index) {
    if (firstDraw) {
      textPaint.setTextSize(headerControl.calculateLabelFontHeight());
      firstDraw = false;
    }
    // Black is set back explicitly because the shared Paint may still hold the highlight color
    // from the previous index.
    if (isHighlighted(index)) {
      textPaint.setColor(highlightColor);
    } else {
      textPaint.setColor(0xff000000);
    }

    return textPaint;
  }
}
