/*
 * Lays out, measures and draws one table cell whose content is the blocks fetched with cell.a(i);
 * each block becomes a LayoutItem through view.getOrCreateLayout. Start and end LayoutNodes can
 * limit the work to part of the cell: a node's column picks the block and its child 0 the position
 * inside it. layout must run first, because it stores the zoom in scale, which the padding and
 * margin helpers read. setSpans fixes the width, and setBaseHeight, pushHeight and popHeight set
 * the height used for drawing and alignment.
 */
package com.qo.android.quickword.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qo.android.quickword.BaseTextStyle;
import com.qo.android.quickword.ImageSpanCollector;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.cursor.DocumentView;
import com.qo.android.quickword.cursor.PageDrawDelegate;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTableCell;

public final class TableCellRenderer extends LayoutItem {
  private final CellProperties props;

  private final XTableCell cell;

  /**
   * Row height set by setBaseHeight or pushHeight. getHeight never reports less than this, and
   * draw uses it for shading, clipping and borders.
   */
  private float height;

  /**
   * Saved by pushHeight and restored by popHeight. Only one level is kept, so a second push before
   * a pop overwrites it.
   */
  private float baseHeight;

  /**
   * The zoom recorded by layout; it multiplies border widths and margins.
   */
  private float scale = 1.0F;

  /**
   * The top padding uses the larger of this value and the scaled left border.
   */
  private float margin = 0.0F;

  /**
   * Sum of the column spans from setSpans; it stays 0 until setSpans is called.
   */
  private float width = 0.0F;

  private final DocumentView view;

  // reused to read the canvas clip bounds
  private final Rect clip = new Rect();

  public TableCellRenderer(CellProperties aProps, XTableCell aCell, DocumentView aView) {
    this.props = aProps;
    this.cell = aCell;
    this.view = aView;
  }

  /**
   * Returns the summed height of the drawn block range, without padding. When the cell lies wholly
   * outside the clip, nothing is drawn and the stored height is returned instead. The paint's
   * style, color and stroke width are restored before returning.
   */
  @Override
  public final float draw(Canvas aCanvas, float aX, float aY, Paint aPaint, BaseTextStyle aBaseTextStyle,
      LayoutNode aCellStart, LayoutNode aCellEnd) {
    float imageWidth = width;
    float imageHeight = height;

    // getClipBounds returns false for an empty clip, which also skips drawing.
    if (!aCanvas.getClipBounds(clip) || aX > clip.right || (aX + imageWidth) < clip.left || aY > clip.bottom
        || (aY + imageHeight) < clip.top) {
      return imageHeight;
    }

    // This save lets the content clip below be undone before the borders are drawn. Strokes are
    // centred on the cell edge, so keeping the clip would cut off their outer half.
    int oldCount = aCanvas.save();

    if (props.shading != null) {
      props.shading.draw(aCanvas, aX, aY, imageWidth, imageHeight, aPaint, aBaseTextStyle);
    }

    float contentHeight = 0.0F;
    // Without a start node, drawing begins at block 0. The end index is inclusive; see
    // lastBlockIndex.
    int i = startIndexOf(aCellStart);
    if (i < cell.a()) {
      final int toIndex = lastBlockIndex(aCellEnd);
      aCanvas.clipRect(aX, aY, aX + imageWidth, aY + imageHeight);

      float iY = aY + computeStartX(aCellStart, aCellEnd);
      float iX = aX + scaledLeftMargin(scale);

      for (; i <= toIndex; i++) {
        XPOIBlock block = cell.a(i);
        if (QuickwordDrawUtils.isBlockSkipped(block)) {
          continue;
        }

        LayoutItem li = view.getOrCreateLayout(block, true, props.paraProps, props.charProps);
        LayoutNode start = LayoutNode.resolve(aCellStart, i, 0);
        LayoutNode end = LayoutNode.findChild(aCellEnd, i, 0);

        // With a blank start and no end, the whole block is drawn and its full height counts;
        // otherwise only the range's height counts.
        float childHeight =
            LayoutNode.isBlankPair(start, end) ? li.getHeight() : li.measureRangeHeight(start, end);

        float childWidth = li.getIntWidth();
        float cY = iY + contentHeight;
        // Only blocks that intersect the clip are drawn, but every block in range still adds to
        // contentHeight, so later blocks stay in place.
        if (clip.left <= iX + childWidth && iX <= clip.right && clip.top <= cY + childHeight && cY <= clip.bottom) {
          li.draw(aCanvas, iX, cY, aPaint, aBaseTextStyle, start, end);
        }
        // Spell-error marks are drawn for every block in range, whether or not it is visible.
        Quickword.getInstance().getSpellChecker().drawSpellErrors(li, iX, iY + contentHeight, aCanvas, scale, start, end);

        contentHeight += childHeight;
      }
    }

    aCanvas.restoreToCount(oldCount);

    // Drawing borders
    float endX = aX + width;
    float endY = aY + height;

    Paint.Style style = aPaint.getStyle();
    int oldColor = aPaint.getColor();
    float oldWidth = aPaint.getStrokeWidth();
    if (style != Paint.Style.STROKE) {
      aPaint.setStyle(Paint.Style.STROKE);
    }

    float topWidth = scaledWidth(props.top, scale);
    float leftWidth = scaledWidth(props.left, scale);
    float bottomWidth = scaledWidth(props.bottom, scale);
    float rightWidth = scaledWidth(props.right, scale);

    int topColor = borderColor(props.top);
    int leftColor = borderColor(props.left);
    int bottomColor = borderColor(props.bottom);
    int rightColor = borderColor(props.right);

    // When all four edges match, one rectangle is stroked; four black edges of width 1.0 give a
    // single drawRect.
    boolean same =
        topWidth == leftWidth && topWidth == bottomWidth && topWidth == rightWidth && topColor == leftColor
            && topColor == bottomColor && topColor == rightColor;

    if (same) {
      // A color of 0, from a nil or none style or from no style at all, draws nothing.
      if (topColor != 0) {
        applyBorderPaint(aPaint, aBaseTextStyle, topWidth, topColor, oldWidth, oldColor);
        aCanvas.drawRect(aX, aY, endX, endY, aPaint);
      }
    } else {
      // The top style is stroked as the vertical line at aX and the left style as the horizontal
      // line at aY. The bottom and right styles take endX and endY. Each line is extended by half
      // the widths of the crossing edges, so the corners close.
      if (topColor != 0) {
        applyBorderPaint(aPaint, aBaseTextStyle, topWidth, topColor, oldWidth, oldColor);
        aCanvas.drawLine(aX, aY - leftWidth / 2.0F, aX, endY + rightWidth / 2.0F, aPaint);
      }

      if (leftColor != 0) {
        applyBorderPaint(aPaint, aBaseTextStyle, leftWidth, leftColor, oldWidth, oldColor);
        aCanvas.drawLine(aX - topWidth / 2.0F, aY, endX + bottomWidth / 2.0F, aY, aPaint);
      }

      if (bottomColor != 0) {
        applyBorderPaint(aPaint, aBaseTextStyle, bottomWidth, bottomColor, oldWidth, oldColor);
        aCanvas.drawLine(endX, aY - leftWidth / 2.0F, endX, endY + rightWidth / 2.0F, aPaint);
      }

      if (rightColor != 0) {
        applyBorderPaint(aPaint, aBaseTextStyle, rightWidth, rightColor, oldWidth, oldColor);
        aCanvas.drawLine(aX - topWidth / 2.0F, endY, endX + bottomWidth / 2.0F, endY, aPaint);
      }
    }

    aPaint.setStyle(style);
    aPaint.setColor(oldColor);
    aPaint.setStrokeWidth(oldWidth);

    return contentHeight;
  }

  public static int startIndexOf(LayoutNode aNode) {
    return (aNode != null ? aNode.column : 0);
  }

  /**
   * Gives the inclusive last block to visit. When aNode is null, this is cell.a() minus 1.
   * Otherwise it is aNode.column, one less when that node has an empty child, so column 4 with no
   * children stops at 3.
   */
  private int lastBlockIndex(LayoutNode aNode) {
    int result = aNode != null ? aNode.column : cell.a();

    if (aNode == null || aNode.hasEmptyChild()) {
      result--;
    }
    return result;
  }

  /**
   * When view.getZoom() times the width, divided by scale, is 2 or less, the stroke falls back to
   * width 0, which Android draws as a one-pixel hairline. If the zoom equals scale, a width of 1.5
   * becomes a hairline.
   */
  private final void applyBorderPaint(Paint aPaint, BaseTextStyle aBaseTextStyle, float aTypeWidth, int aTypeColor,
      float aPaintWidth, int aPaintColor) {
    if (view.getZoom() * aTypeWidth / scale <= 2.0F) {
      aTypeWidth = 0.0F;
    }

    if (aTypeWidth != aPaint.getStrokeWidth()) {
      aPaint.setStrokeWidth(aTypeWidth);
    }
    if (aTypeColor != aPaint.getColor()) {
      aPaint.setColor(aTypeColor);
    }
    aBaseTextStyle.applyBaseStyle(aPaint);
  }

  /**
   * Side codes 0 to 3 are left, right, top and bottom; any other code gives 0. Widths are
   * multiplied by aScale2, not by the stored scale.
   */
  public final float getBorderWidth(byte aSide, float aScale2) {
    float result = 0.0F;

    switch (aSide) {
      case 0:
        result = scaledWidth(props.left, aScale2);
        break;
      case 1:
        result = scaledWidth(props.right, aScale2);
        break;
      case 2:
        result = scaledWidth(props.top, aScale2);
        break;
      case 3:
        result = scaledWidth(props.bottom, aScale2);
        break;
      default:
        result = 0.0F;
        break;
    }

    return result;
  }

  private static final float scaledWidth(BorderStyle aBorder, float aScale) {
    return ((aBorder != null) ? aBorder.width * aScale : 0.0F);
  }

  private static final int borderColor(BorderStyle aBorder) {
    return ((aBorder != null) ? aBorder.color : 0);
  }

  /**
   * Returns props.topMargin times the given factor; callers pass scale.
   */
  private float scaledMargin(float topMargin) {
    return props.topMargin * topMargin;
  }

  /**
   * Returns the left margin times the given factor, which serves as the content's horizontal
   * indent.
   */
  public final float scaledLeftMargin(float leftMargin) {
    return props.leftMargin * leftMargin;
  }

  /**
   * Returns the unscaled right margin; the argument does not change the result.
   */
  public final float cellSpacing(float rightMargin) {
    return props.rightMargin;
  }

  @Override
  public final int getIntWidth() {
    return Math.round(width);
  }

  public final float getWidth() {
    return width;
  }

  /**
   * Width left for block layout after the left and right margins, both scaled by the field scale,
   * with a floor of 5. Width 100, margins 5 and 5 and scale 2 give 100 - 20 = 80; width 12 gives
   * -8, which becomes 5.
   */
  public final int contentLayoutWidth(final float aScale2) {
    float marginSum = (props.leftMargin + props.rightMargin) * scale;
    float minHeight = width - marginSum;

    return (minHeight < 5.0F) ? 5 : Math.round(minHeight);
  }

  /**
   * Sums the heights of the non-skipped blocks in range, the same way draw does, without padding.
   * It is 0 when the start column is at or past cell.a().
   */
  float contentHeight(LayoutNode aStart, LayoutNode aEnd) {
    float contentWidth;
    int index = startIndexOf(aStart);
    if (index < cell.a()) {
      int to = lastBlockIndex(aEnd);

      contentWidth = 0;
      for (; index <= to; index++) {
        XPOIBlock block = cell.a(index);
        if (QuickwordDrawUtils.isBlockSkipped(block)) {
          continue;
        }
        LayoutItem li = view.getOrCreateLayout(block, true, props.paraProps, props.charProps);
        LayoutNode start = LayoutNode.resolve(aStart, index, 0);
        LayoutNode end = LayoutNode.findChild(aEnd, index, 0);

        contentWidth += LayoutNode.isBlankPair(start, end) ? li.getHeight() : li.measureRangeHeight(start, end);
      }
    } else {
      contentWidth = 0.0F;
    }

    return contentWidth;
  }

  @Override
  public final float getHeight() {
    // Full content plus padding, or the stored row height when that is larger, so a row set taller
    // than its content keeps its height.
    return Math.max(measureRangeHeight(null, null), height);
  }

  @Override
  public final float measureRangeHeight(LayoutNode aCellStart, LayoutNode aCellEnd) {
    // A vMerged cell reports 0. Otherwise the result is content plus padding, at least 20: content
    // 0 with padding 5 gives 20, and content 40 with padding 5 gives 45.
    return (props.vMerged) ? 0.0F : Math.max(contentHeight(aCellStart, aCellEnd) + computeContentWidth(), 20.0f);
  }

  /**
   * Vertical padding: the larger of the scaled left border and margin, plus the scaled topMargin
   * and the scaled cellSpacing. A left border of 1 at scale 2, margin 0, topMargin 0 and
   * cellSpacing 3 give 2 + 0 + 6 = 8.
   */
  public final float computeContentWidth() {
    float m = Math.max(scaledWidth(props.left, scale), margin);
    return m + scaledMargin(scale) + scale * props.cellSpacing;
  }

  /**
   * Lays out every block at the same content width and passes whether the view is a
   * PageDrawDelegate. Returns the resulting getHeight.
   */
  @Override
  public final float layout(int aMeasureMode, boolean aIsTable, float aViewZoom) {
    // Must be set before the loop, since contentLayoutWidth reads scale.
    scale = aViewZoom;

    for (int i = 0; i < cell.a(); i++) {
      LayoutItem li = view.getOrCreateLayout(cell.a(i), true, props.paraProps, props.charProps);
      boolean isPageView = view instanceof PageDrawDelegate;
      li.layout(contentLayoutWidth(aViewZoom), isPageView, aViewZoom);
    }

    return getHeight();

  }

  /**
   * Offset from the cell's top to its first content line: the larger of the scaled left border and
   * margin, plus the scaled topMargin. Alignment applies only when aStart is blank. With height
   * 100, padding 10 and content 50, the leftover is 40, so b_3 adds 20 and d adds 40.
   */
  private float computeStartX(LayoutNode aStart, LayoutNode aEnd) {
    float start = Math.max(scaledWidth(props.left, scale), margin);
    start += scaledMargin(scale);

    if (LayoutNode.isBlankNode(aStart)) {
      float superflous = height - computeContentWidth();
      if (TableCellProperties.b_3.equals(props.verticalAlign)) {
        start += (superflous - contentHeight(aStart, aEnd)) / 2.0F;
      } else if (TableCellProperties.d.equals(props.verticalAlign)) {
        start += (superflous - contentHeight(aStart, aEnd));
      }
    }

    return start;
  }

  /**
   * aY is measured from the cell's top, because the walk starts from the content offset alone.
   * Returns the first block whose bottom passes aY, or the inclusive end block if none does.
   * Returns cell.a() minus 1 when the start lies past the content. The walk never picks a skipped
   * block.
   */
  public final int findBlockAt(float aY, LayoutNode aCellStart, LayoutNode aCellEnd) {
    int result;

    int refIndex = startIndexOf(aCellStart);
    int toIndex = lastBlockIndex(aCellEnd);
    if (refIndex < cell.a()) {
      float iY = computeStartX(aCellStart, aCellEnd);
      result = toIndex;
      for (int index = refIndex; index <= toIndex; index++) {
        XPOIBlock block = cell.a(index);
        if (QuickwordDrawUtils.isBlockSkipped(block)) {
          continue;
        }
        LayoutItem li = view.getOrCreateLayout(block, true, props.paraProps, props.charProps);
        LayoutNode start = LayoutNode.resolve(aCellStart, index, 0);
        LayoutNode end = LayoutNode.findChild(aCellEnd, index, 0);
        float childHeight =
            LayoutNode.isBlankPair(start, end) ? li.getHeight() : (li.measureRangeHeight(start, end));

        if (iY + childHeight > aY) {
          result = index;
          break;
        }
        iY += childHeight;
      }
    } else {
      result = (cell.a() - 1);
    }

    return result;
  }

  /**
   * Returns the layout for block aIndex with this cell's paragraph and character properties, the
   * same lookup as getBlockLayout.
   */
  public final LayoutItem getBlock(int aIndex) {
    XPOIBlock block = cell.a(aIndex);

    return view.getOrCreateLayout(block, true, props.paraProps, props.charProps);
  }

  public final LayoutItem getBlockLayout(int aIndex) {
    XPOIBlock block = cell.a(aIndex);

    return view.getOrCreateLayout(block, true, props.paraProps, props.charProps);
  }

  public final int getBlockCount() {
    return cell.a();
  }

  /**
   * Returns the scaled left margin and the vertical offset of the top of block aColumn. The offset
   * is the content offset plus the heights of the non-skipped blocks from the start column up to,
   * but not including, aColumn.
   */
  public final float[] computeSpans(int aColumn, LayoutNode aCellStart, LayoutNode aCellEnd) {
    float startX = computeStartX(aCellStart, aCellEnd);
    int startColumn = aCellStart != null ? aCellStart.column : 0;
    for (int i = startColumn; i < aColumn; i++) {
      XPOIBlock block = cell.a(i);
      if (QuickwordDrawUtils.isBlockSkipped(block)) {
        continue;
      }
      LayoutItem li = view.getOrCreateLayout(block, true, props.paraProps, props.charProps);
      LayoutNode start = LayoutNode.resolve(aCellStart, i, 0);
      LayoutNode end = LayoutNode.findChild(aCellEnd, i, 0);

      float offset =
          LayoutNode.isBlankPair(start, end) ? li.getHeight() : li.measureRangeHeight(start, end);
      startX += offset;
    }

    return new float[] {scaledLeftMargin(scale), startX};
  }

  public final boolean isHMerged() {
    return props.hMerged;
  }

  public final boolean isVMerged() {
    return props.vMerged;
  }

  /**
   * Width is the sum of spans from startIndex to endIndex inclusive, so spans must reach endIndex.
   * Spans {50, 30, 40} with indexes 1 and 2 give 70.
   */
  public final void setSpans(float[] spans) {
    width = 0;
    for (int i = props.startIndex; i <= props.endIndex; i++) {
      width += spans[i];
    }
  }

  public final XCharacterProperties getCharProps() {
    return (props == null) ? null : props.getCharProps();
  }

  public final XParagraphProperties getParaProps() {
    return (props == null) ? null : props.getParaProps();
  }

  public final int getFillColor() {
    return (props == null) ? 0 : props.getShadingColor();
  }

  public final int getStartIndex() {
    return props.startIndex;
  }

  public final int getEndIndex() {
    return props.endIndex;
  }

  /**
   * Visits blocks from the start column up to, but not including, the end column, or every block
   * when aCellEnd is null, and skips none. Each block's drawables are collected under a pushed
   * offset: the scaled left margin and the running vertical offset. The offset is popped
   * afterwards so offsets do not pile up. Always returns 0.
   */
  @Override
  public final float fillAbsDrawables(final ImageSpanCollector aDrawables, LayoutNode aCellStart, LayoutNode aCellEnd) {
    int startIndex = (aCellStart != null) ? aCellStart.column : 0;
    int endIndex = (aCellEnd != null) ? aCellEnd.column : cell.a();

    float startX = computeStartX(aCellStart, aCellEnd);
    float startY = scaledLeftMargin(scale);

    for (int i = startIndex; i < endIndex; i++) {
      XPOIBlock block = cell.a(i);
      LayoutItem li = view.getOrCreateLayout(block, true, props.paraProps, props.charProps);
      aDrawables.pushPosition(startY, startX);
      LayoutNode start = LayoutNode.resolve(aCellStart, i, 0);
      LayoutNode end = LayoutNode.findChild(aCellEnd, i, 0);

      float offset =
          LayoutNode.isBlankPair(start, end) ? li.getHeight() : li.measureRangeHeight(start, end);
      startX += offset;

      li.fillAbsDrawables(aDrawables, start, end);
      aDrawables.popPosition();
    }
    return 0.0F;
  }

  /**
   * Sets both heights, so a later popHeight returns to this value.
   */
  public final void setBaseHeight(float aHeight) {
    baseHeight = aHeight;
    height = aHeight;
  }

  public final float getCurrentHeight() {
    return height;
  }

  public final void pushHeight(float aHeight) {
    baseHeight = height;
    height = aHeight;
  }

  public final void popHeight() {
    height = baseHeight;
  }

  public final void setMargin(float aMargin) {
    margin = aMargin;
  }
}
