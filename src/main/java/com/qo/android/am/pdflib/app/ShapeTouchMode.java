/*
 * Lets the user drag out a rectangle, oval or line on the current page and previews it. Touches
 * become page points through toPagePoint: the first point inside the page is the start and the
 * latest inside point is the end. The listener is told when the finger lifts with both set, and
 * onTouch intercepts while bit 2 of the inherited state is set.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.render.XYRect;

public final class ShapeTouchMode extends ViewTool {
  private Point startPoint;

  private Point endPoint;

  /**
   * 0 and 1 are drawn as filled and stroked rectangles and ovals, 2 and 3 as a straight line; any
   * other value draws nothing.
   */
  private int shapeType;

  private float strokeSize;

  private int strokeColor;

  private int fillColor;

  private PointF touchStart;

  private Point maxPoint;

  private ShapeListener listener;

  ShapeTouchMode(RenderView viewer, int shapeType, float strokeSize, int strokeColor, int fillColor,
          ShapeListener listener) {
    super(viewer);
    this.shapeType = shapeType;
    this.strokeSize = strokeSize;
    this.strokeColor = strokeColor;
    this.fillColor = fillColor;
    this.maxPoint = getPageCorner();
    this.listener = listener;
  }

  @Override
  public final int getType() {
    return 2;
  }

  final XYRect getBounds() {
    XYRect rect = getShapeRect();
    // Compensate coordinates for stroke width of rectangles (0) and ovals (1)
    if (shapeType == 0 || shapeType == 1) {
      // Pads by half the scaled stroke on every side; with strokeSize 2, adjust = (int)(2 *
      // 4.1666665 / 2) = 4, so x 10 with width 11 becomes x 6 with width 19.
      int adjust = (int) (strokeSize * 4.1666665f / 2f);
      if (rect.width >= 0) {
        rect.x -= adjust;
        rect.width += 2 * adjust;
      } else {
        rect.x += adjust;
        rect.width -= 2 * adjust;
      }
      if (rect.height >= 0) {
        rect.y -= adjust;
        rect.height += 2 * adjust;
      } else {
        rect.y += adjust;
        rect.height -= 2 * adjust;
      }
    }
    return rect;
  }

  @Override
  public final boolean isIdle() {
    return (startPoint == null || endPoint == null);
  }

  @Override
  public final boolean onTouch(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Capture first touch if it was inside page
      if (startPoint == null) {
        touchStart = new PointF(event.getX(), event.getY());
        Point point = view.toPagePoint(view.getDocState().pageIndex, event);
        if (isInside(point)) {
          startPoint = point;
        }
        state = 3;
      } else {
        // A down after the shape has started sets state 4, which clears bit 2 and makes the up
        // below skip the shape.
        state = 4;
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // Process continuous drag
      if (isBeyondSlop(touchStart.x, touchStart.y, event.getX(), event.getY())) {
        touchStart.set(event.getX(), event.getY());
        Point point = view.toPagePoint(view.getDocState().pageIndex, event);
        if (isInside(point)) {
          // Capture first point if it was inside page
          if (startPoint == null) {
            startPoint = point;
          }
          endPoint = point;
        }
        view.invalidate();
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // The final point replaces endPoint only when inside; otherwise the last inside move point
      // stays the end.
      if (state != 4 && startPoint != null) {
        Point point = view.toPagePoint(view.getDocState().pageIndex, event);
        if (isInside(point)) {
          endPoint = point;
        }
        // Notify listener that the shape is complete
        if (listener != null && endPoint != null) {
          listener.onShapeFinished();
        }
      }
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      // Cancel drops interception by clearing bit 2; the points are kept.
      state = 4;
    }
    // Intercept while the drag bit is set
    return (state & 2) != 0;
  }

  private boolean isInside(Point pagePoint) {
    return pagePoint.x >= 0 && pagePoint.x <= maxPoint.x && pagePoint.y >= 0 && pagePoint.y <= maxPoint.y;
  }

  @Override
  public final void draw(Canvas canvas) {
    if (startPoint == null || endPoint == null) {
      return;
    }
    RenderState state = view.getDocState();
    Paint paint = new Paint();
    // Stroke width scales with the page layout and is never under one pixel; strokeSize 2, scaleX
    // 160 and baseDpiX 160 give about 8.33.
    paint.setStrokeWidth(Math.max(1, strokeSize * 4.1666665f * state.pageLayout.scaleX / state.pageLayout.baseDpiX));
    int pageIndex = view.getDocState().pageIndex;
    if (shapeType == 0 || shapeType == 1) {
      XYRect pageRect = getShapeRect();
      Rect screenRect = view.toScreenRect(pageIndex, pageRect);
      if (fillColor != 0) {
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        if (shapeType == 0) {
          canvas.drawRect(screenRect, paint);
        } else {
          canvas.drawOval(new RectF(screenRect), paint);
        }
      }
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(strokeColor);
      if (shapeType == 0) {
        canvas.drawRect(screenRect, paint);
      } else {
        canvas.drawOval(new RectF(screenRect), paint);
      }
    } else if (shapeType == 2 || shapeType == 3) {
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(strokeColor);
      Point start = view.toScreenPoint(pageIndex, startPoint.x, startPoint.y);
      Point end = view.toScreenPoint(pageIndex, endPoint.x, endPoint.y);
      canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }
  }

  /**
   * Width and height are end minus start plus one, negative when dragged up or left: start (10,10)
   * to end (20,5) gives width 11, height -4.
   */
  private XYRect getShapeRect() {
    return new XYRect(startPoint.x, startPoint.y, endPoint.x - startPoint.x + 1, endPoint.y
            - startPoint.y + 1);
  }
}
