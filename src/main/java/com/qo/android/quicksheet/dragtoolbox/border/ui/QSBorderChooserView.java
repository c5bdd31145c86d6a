/*
 * Draws an interactive preview of cell borders: the outer edges and, when lineCount is 1, one
 * inner horizontal and one inner vertical line. Each line is held as a BorderSpec with bounds, a
 * side id, a style and a color. createEdges builds the specs from BorderRects, and the draw
 * methods render every spec. Touches, applyOuterStyle and applyInnerStyle toggle specs toward the
 * style and color set through setSelectedStyle and setSelectedColor, and touched sides are
 * reported to the BorderChooserCallback by side id. Values from the sheet arrive through
 * setBorders, which defers the work to the UI queue.
 */
package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.Map;

public class QSBorderChooserView extends View {
  private BorderChooserCallback listener;

  private BorderRects geometry;

  private int lineCount = 1; // 1 adds the inner horizontal and vertical lines
  private BorderSpec[] horizontalLines;
  private BorderSpec[] verticalLines;

  private Drawable undefinedHorizontal;
  private Drawable undefinedVertical;

  /**
   * The style and color that a touch or an apply call writes; the defaults are style 1 and opaque
   * black.
   */
  private int selectedStyle = 1;
  private int selectedColor = 0xFF000000;

  private boolean hasTouched = false;

  public QSBorderChooserView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    createEdges();
  }

  public QSBorderChooserView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
    createEdges();
  }

  /**
   * Looks up each edge's style and color by its side id, which is stored in the thickness field; a
   * side missing from a map passes null to update.
   */
  final void applyBorders(final Map<Integer, Integer> styles, final Map<Integer, Integer> colors) {
    for (final BorderSpec edge : horizontalLines) {
      edge.update(styles.get(edge.thickness), colors.get(edge.thickness));
    }
    for (final BorderSpec edge : verticalLines) {
      edge.update(styles.get(edge.thickness), colors.get(edge.thickness));
    }
  }

  /**
   * Posts a BorderUpdateTask to the view's message queue, so the maps are applied on the UI thread
   * after this returns rather than immediately.
   */
  public final void setBorders(final int outerColor, final Map<Integer, Integer> styles, final Map<Integer, Integer> colors) {
    post(new BorderUpdateTask(this, outerColor, styles, colors));
  }

  /**
   * Redraw requests are posted only on non-tablet screens; on tablets this does nothing.
   */
  final void invalidateSafely() {
    if (!ScreenSizeUtils.isTablet(getContext().getResources())) {
      postInvalidate();
    }
  }

  /**
   * Array length follows lineCount at call time. With inner lines there are 3 slots (top, inner
   * horizontal, bottom; left, inner vertical, right); otherwise there are 2, holding the outer
   * edges only. Outer edges go at index 0 and at the last index, so they land correctly for either
   * size.
   */
  final void createEdges() {
    geometry = new BorderRects(this);

    int toLimit = 2;
    if (lineCount == 1) {
      toLimit++;
    }

    horizontalLines = new BorderSpec[toLimit];
    verticalLines = new BorderSpec[toLimit];

    // Side ids: 7 top, 11 bottom, 13 left, 17 right, 23 inner horizontal, 29 inner vertical
    BorderSpec temp;
    horizontalLines[0] = new BorderSpec();
    horizontalLines[0].bounds = geometry.topEdgeRect(getMeasuredWidth());
    horizontalLines[0].thickness = 7;

    horizontalLines[horizontalLines.length - 1] = new BorderSpec();
    horizontalLines[horizontalLines.length - 1].bounds = geometry.bottomEdgeRect(getMeasuredHeight(), getMeasuredWidth());
    horizontalLines[horizontalLines.length - 1].thickness = 11;

    verticalLines[0] = new BorderSpec();
    verticalLines[0].bounds = geometry.leftEdgeRect(getMeasuredHeight());
    verticalLines[0].thickness = 13;

    verticalLines[verticalLines.length - 1] = new BorderSpec();
    verticalLines[verticalLines.length - 1].bounds = geometry.rightEdgeRect(getMeasuredHeight(), getMeasuredWidth());
    verticalLines[verticalLines.length - 1].thickness = 17;

    if (lineCount == 1) {
      temp = new BorderSpec();
      temp.bounds = geometry.middleRect(getMeasuredHeight(), getMeasuredWidth());
      temp.thickness = 23;
      horizontalLines[1] = temp;

      temp = new BorderSpec();
      temp.bounds = geometry.bottomCenterRect(getMeasuredHeight(), getMeasuredWidth());
      temp.thickness = 29;
      verticalLines[1] = temp;
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Loaded after inflation, because the style -1 branches of the draw methods need them.
    undefinedHorizontal = getResources().getDrawable(R.drawable.brd_line_undefined_hor);
    undefinedVertical = getResources().getDrawable(R.drawable.brd_line_undefined_ver);
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    Paint dashedPaint = new Paint();
    dashedPaint.setColor(0x6600FF00);

    drawHorizontalEdges(canvas, dashedPaint);

    drawVerticalEdges(canvas, dashedPaint);
  }

  private void drawHorizontalEdges(final Canvas canvas, final Paint dashedPaint) {
    for (final BorderSpec edge : horizontalLines) {
      // Lines are drawn along the centre of each edge's touch band: y is the band top plus half
      // the handle size.
      int y_pos = edge.bounds.top + geometry.getHandleSize() / 2;
      // Style 0 means no border, and only the grey end stubs are drawn.
      if (edge.style != 0) {
        final Rect bounds = new Rect(edge.bounds);
        // The coloured line is inset by half a handle at each end. For example, bounds 0..200 with
        // handle size 20 draw it from 10 to 190, and the grey stubs cover 0..10 and 190..200.
        bounds.left += geometry.getHandleSize() / 2;
        bounds.right -= geometry.getHandleSize() / 2;
        if (edge.style != -1) {
          BorderPainter.drawStyledLine(canvas, edge.style, bounds.left, y_pos, bounds.right, y_pos, 2, edge.color);
        }
        else {
          // Style -1 tiles the undefined-line drawable, tinted with the edge color, across the
          // inset bounds instead of drawing a styled line.
          final Bitmap tintedLine = BorderPainter.createTintedBitmap(edge.color, undefinedHorizontal.getMinimumWidth(), undefinedHorizontal.getMinimumHeight(), undefinedHorizontal);
          BorderPainter.tileHorizontally(new BitmapDrawable(tintedLine), bounds, canvas);
          // The tinted bitmap is rebuilt on every draw, so on a software canvas it is released straight after use.
          if (!canvas.isHardwareAccelerated()) {
            tintedLine.recycle();
          }
        }
      }
      BorderPainter.drawStyledLine(canvas, 1, edge.bounds.left, y_pos, edge.bounds.left + geometry.getHandleSize() / 2, y_pos, 2, 0xffbbbbbb);
      BorderPainter.drawStyledLine(canvas, 1, edge.bounds.right - geometry.getHandleSize() / 2, y_pos, edge.bounds.right, y_pos, 2, 0xffbbbbbb);
      // When inner lines are shown, an empty edge also gets a grey stub at the view's horizontal
      // centre, where the inner vertical line meets it.
      if (lineCount == 1 && edge.style == 0) {
        BorderPainter.drawStyledLine(canvas, 1, getWidth() / 2 - geometry.getHandleSize() / 2, y_pos, getWidth() / 2 + geometry.getHandleSize() / 2, y_pos, 2, 0xffbbbbbb);
      }
    }
  }

  private void drawVerticalEdges(final Canvas canvas, final Paint dashedPaint) {
    for (final BorderSpec edge : verticalLines) {
      // Vertical counterpart: x is the band's left plus half the handle size, and the coloured
      // line is inset at the top and bottom.
      int x_pos = edge.bounds.left + geometry.getHandleSize() / 2;
      if (edge.style != 0) {
        final Rect bounds = new Rect(edge.bounds);
        bounds.top += geometry.getHandleSize() / 2;
        bounds.bottom -= geometry.getHandleSize() / 2;

        if (edge.style != -1) {
          BorderPainter.drawStyledLine(canvas, edge.style, x_pos, bounds.top, x_pos, bounds.bottom, 0, edge.color);
        }
        else {
          final Bitmap tintedLine = BorderPainter.createTintedBitmap(edge.color, undefinedVertical.getMinimumWidth(), undefinedVertical.getMinimumHeight(), undefinedVertical);
          BorderPainter.tileVertically(new BitmapDrawable(tintedLine), bounds, canvas);
          if (!canvas.isHardwareAccelerated()) {
            tintedLine.recycle();
          }
        }
      }
      BorderPainter.drawStyledLine(canvas, 1, x_pos, edge.bounds.top, x_pos, edge.bounds.top + geometry.getHandleSize() / 2, 0, 0xffbbbbbb);
      BorderPainter.drawStyledLine(canvas, 1, x_pos, edge.bounds.bottom - geometry.getHandleSize() / 2, x_pos, edge.bounds.bottom, 0, 0xffbbbbbb);

      // Grey stub at the vertical centre for empty edges when inner lines exist.
      if (lineCount == 1 && edge.style == 0) {
        BorderPainter.drawStyledLine(canvas, 1, x_pos, getHeight() / 2 - geometry.getHandleSize() / 2, x_pos, getHeight() / 2 + geometry.getHandleSize() / 2, 0, 0xffbbbbbb);
      }
    }
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // Only ACTION_DOWN changes state, but every event is consumed by returning true, so later
    // events of the gesture keep arriving here.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Holds every edge whose bounds contain the touch point; where bounds overlap, one tap can
      // hit several edges.
      final ArrayList<BorderSpec> failedTests = new ArrayList<BorderSpec>();
      for (final BorderSpec spec : verticalLines) {
        if (hitTest(event, spec)) {
          failedTests.add(spec);
        }
      }
      for (final BorderSpec spec : horizontalLines) {
        if (hitTest(event, spec)) {
          failedTests.add(spec);
        }
      }

      if (failedTests.size() > 0) {
        for (final BorderSpec spec : failedTests) {
          // Toggle: an edge already in the selected style and color is cleared to style 0 and
          // color 0, and any other edge takes the selected style and color.
          if (spec.style == selectedStyle && spec.color == selectedColor) {
            spec.update(0, 0);
          }
          else {
            spec.update(selectedStyle, selectedColor);
          }

          // The listener gets the side id once per hit edge, after that edge is updated.
          final int sideSelected = spec.thickness;
          if (listener != null) {
            listener.onStyleSelected(sideSelected);
          }
        }
        invalidateSafely();
      }
    }

    return true;
  }

  private static boolean hitTest(final MotionEvent event, final BorderSpec edge) {
    return edge.bounds.contains((int) event.getX(), (int) event.getY());
  }

  /**
   * Sets every edge's style to 0, which the draw methods treat as no border; colors are left as
   * they were.
   */
  public final void clearSelection() {
    for (final BorderSpec spec : horizontalLines) {
      spec.style = 0;
    }
    for (final BorderSpec spec : verticalLines) {
      spec.style = 0;
    }
    invalidateSafely();
  }

  public final void applyOuterStyle() {
    // Toggle over the outer edges. If all four already have the selected style and color, they are
    // cleared to style 0; otherwise all four get the selected style and color. For example, with
    // selected style 2, four outer edges at style 2 in the selected color are cleared, but one
    // edge at style 1 sets all four to style 2.
    boolean deselect = true;
    final int checkStyle = selectedStyle;
    for (final BorderSpec spec : horizontalLines) {
      if (isOuterLine(spec) && spec.style != checkStyle) {
        deselect = false;
        break;
      }
    }
    for (final BorderSpec spec : verticalLines) {
      if (isOuterLine(spec) && spec.style != checkStyle) {
        deselect = false;
        break;
      }
    }

    int style = selectedStyle;

    if (deselect) {
      deselect = true;
      final int checkColor = selectedColor;
      for (final BorderSpec spec : horizontalLines) {
        if (isOuterLine(spec) && spec.color != checkColor) {
          deselect = false;
          break;
        }
      }
      for (final BorderSpec spec : verticalLines) {
        if (isOuterLine(spec) && spec.color != checkColor) {
          deselect = false;
          break;
        }
      }
      if (deselect) {
        style = 0;
      }
    }

    for (final BorderSpec spec : horizontalLines) {
      if (isOuterLine(spec)) {
        // The selected color is passed even when clearing, unlike a touch, which passes color 0.
        spec.update(style, selectedColor);
      }
    }
    for (final BorderSpec spec : verticalLines) {
      if (isOuterLine(spec)) {
        spec.update(style, selectedColor);
      }
    }
    invalidateSafely();
  }

  /**
   * Same toggle as applyOuterStyle, applied to the inner lines with side ids 23 and 29. When the
   * arrays hold only two lines there are no inner lines, so the call only requests a redraw.
   */
  public final void applyInnerStyle() {
    boolean deselect = true;
    final int checkStyle = selectedStyle;
    for (final BorderSpec spec : horizontalLines) {
      if (isInnerLine(spec) && spec.style != checkStyle) {
        deselect = false;
        break;
      }
    }
    for (final BorderSpec spec : verticalLines) {
      if (isInnerLine(spec) && spec.style != checkStyle) {
        deselect = false;
        break;
      }
    }

    int style = selectedStyle;

    if (deselect) {
      deselect = true;
      final int checkColor = selectedColor;
      for (final BorderSpec spec : horizontalLines) {
        if (isInnerLine(spec) && spec.color != checkColor) {
          deselect = false;
          break;
        }
      }
      for (final BorderSpec spec : verticalLines) {
        if (isInnerLine(spec) && spec.color != checkColor) {
          deselect = false;
          break;
        }
      }
      if (deselect) {
        style = 0;
      }
    }

    for (final BorderSpec spec : horizontalLines) {
      if (isInnerLine(spec)) {
        spec.update(style, selectedColor);
      }
    }
    for (final BorderSpec spec : verticalLines) {
      if (isInnerLine(spec)) {
        spec.update(style, selectedColor);
      }
    }
    invalidateSafely();
  }

  /**
   * Inner lines are recognised by side id, which is stored in the thickness field, not by array
   * position.
   */
  private static boolean isInnerLine(final BorderSpec line) {
    return line.thickness == 23 || line.thickness == 29;
  }

  private boolean isOuterLine(final BorderSpec line) {
    return !isInnerLine(line);
  }

  public final void setSelectedStyle(final int selectedStyle) {
    this.selectedStyle = selectedStyle;
  }

  public final void setSelectedColor(final int rgb) {
    this.selectedColor = rgb;
  }

  /**
   * Only stores the value; the arrays keep the size createEdges gave them until it runs again.
   */
  public final void setLineCount(final int lineCount) {
    this.lineCount = lineCount;
  }

  public final void setListener(final BorderChooserCallback selectionChangeListener) {
    this.listener = selectionChangeListener;
  }
}
