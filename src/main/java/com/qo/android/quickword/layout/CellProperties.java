/*
 * Resolves one table cell's borders, margins, vertical alignment and shading from the document
 * model into the pixel values that TableCellRenderer reads. load fills the border fields in
 * layers: first the table-level borders chosen by the cell's row and column position, then the
 * passed aTableBorders, then the cell's own properties. Each later apply overrides the earlier one
 * for that edge. Margins follow the same table-then-cell precedence and are converted by
 * cellSizeToPixel. load does not touch paraProps or charProps; they are set through their setters.
 */
package com.qo.android.quickword.layout;

import com.qo.android.quickword.QuickwordDrawUtils;

import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TypedWidth;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTableRow;

public final class CellProperties {
  /**
   * Evaluates to 5, because 115/20 is 5.75 and the int cast truncates it. This is the left and
   * right margin when neither the table nor the cell sets one.
   */
  private static final int DEFAULT_BORDER = (int) (115.0F / 20.0F);

  /**
   * startIndex and endIndex are inclusive column positions. TableCellRenderer.setSpans sums the
   * spans between them to get the cell width.
   */
  int startIndex;

  int endIndex;

  BorderStyle left;

  BorderStyle right;

  BorderStyle top;

  BorderStyle bottom;

  int leftMargin;

  int rightMargin;

  int topMargin;

  int cellSpacing;

  boolean hMerged;

  boolean vMerged;

  /**
   * TableCellRenderer compares this against TableCellProperties constants to shift content
   * vertically. It is only assigned when load receives a non-null aTextProps.
   */
  String verticalAlign;

  /**
   * Null when no shading was given, in which case getShadingColor reports 0.
   */
  HighlightPainter shading;

  XParagraphProperties paraProps;

  XCharacterProperties charProps;

  /**
   * aTableBorders must hold at least four entries, read as left, right, top and bottom. A null
   * entry leaves that edge as the table properties set it.
   */
  public final void load(XTable aTable, int aRow, int aCol, XTableProperties aTableProps, TableCellProperties aTextProps,
      BorderProperties[] aTableBorders, final int aStartIndex, final int aEndIndex) {
    XTableCell cell = aTable.getCell(aRow, aCol);
    startIndex = aStartIndex;
    endIndex = aEndIndex;

    // vMerged is only assigned when hMerged is false; otherwise it keeps its current value, which
    // is false on a fresh instance.
    hMerged = aTable.isVerticalMergeRestart(aRow, aCol);
    if (!hMerged) {
      vMerged = aTable.hasVerticalMerge(aRow, aCol);
    }
    TableCellProperties props = cell.getProperties();

    // Fresh BorderStyle objects mean no border carries over from an earlier load. Each starts with
    // width 0 and color 0, which draws nothing.
    left = new BorderStyle();
    right = new BorderStyle();
    top = new BorderStyle();
    bottom = new BorderStyle();
    // The row position picks the table-level source for left and right: the first and last rows
    // have their own getters, and inner rows share u(). The column position does the same for top
    // and bottom. In a one-row table, row 0 takes q() for left and t() for right.
    if (aRow == 0) {
      left.apply(aTableProps.q());
    } else {
      left.apply(aTableProps.u());
    }
    if (aRow == aTable.getRows().size() - 1) {
      right.apply(aTableProps.t());
    } else {
      right.apply(aTableProps.u());
    }
    if (aCol == 0) {
      top.apply(aTableProps.r());
    } else {
      top.apply(aTableProps.v());
    }
    if (aCol == ((XTableRow) aTable.getRows().get(aRow)).getCells().size() - 1) {
      bottom.apply(aTableProps.s());
    } else {
      bottom.apply(aTableProps.v());
    }
    if (aTableBorders[0] != null) {
      left.apply(aTableBorders[0]);
    }
    if (aTableBorders[1] != null) {
      right.apply(aTableBorders[1]);
    }
    if (aTableBorders[2] != null) {
      top.apply(aTableBorders[2]);
    }
    if (aTableBorders[3] != null) {
      bottom.apply(aTableBorders[3]);
    }
    // Cell-level borders are applied last, so they win over both table-level sources. apply
    // ignores null, so an edge the cell does not set keeps its earlier value.
    if (props != null) {
      left.apply(props.l());
      right.apply(props.o());
      top.apply(props.m());
      bottom.apply(props.n());
    }

    props = cell.getProperties();
    leftMargin = DEFAULT_BORDER;
    rightMargin = DEFAULT_BORDER;

    // Table-wide margins come first, and the cell-level values below replace them. topMargin and
    // cellSpacing keep whatever they held, which is 0 on a fresh instance, when neither level sets
    // them.
    if (aTableProps.getLeftCellMargin() != null) {
      leftMargin = cellSizeToPixel(aTableProps.getLeftCellMargin());
    }
    if (aTableProps.getRightCellMargin() != null) {
      rightMargin = cellSizeToPixel(aTableProps.getRightCellMargin());
    }
    if (aTableProps.getTopCellMargin() != null) {
      topMargin = cellSizeToPixel(aTableProps.getTopCellMargin());
    }
    if (aTableProps.getBottomCellMargin() != null) {
      // The bottom cell margin is stored in cellSpacing, which TableCellRenderer adds, scaled, to
      // the cell's vertical padding.
      cellSpacing = cellSizeToPixel(aTableProps.getBottomCellMargin());
    }
    if (props != null) {
      if (props.getLeftMargin() != null) {
        leftMargin = cellSizeToPixel(props.getLeftMargin());
      }
      if (props.getRightMargin() != null) {
        rightMargin = cellSizeToPixel(props.getRightMargin());
      }
      if (props.getTopMargin() != null) {
        topMargin = cellSizeToPixel(props.getTopMargin());
      }
      if (props.getBottomMargin() != null) {
        cellSpacing = cellSizeToPixel(props.getBottomMargin());
      }
    }

    if (aTextProps != null) {
      verticalAlign = aTextProps.getVAlign();
    }

    if (aTextProps != null && aTextProps.getShading() != null) {
      shading = new HighlightPainter();
      Shading cellShading = aTextProps.getShading();
      if ("solid".equals(cellShading.getVal())) {
        // A solid fill whose color is auto keeps opaque black.
        int colorVal = 0xFF000000;

        // Otherwise the fill is parsed as hex: FF0000 decodes as 0xFF0000, which is 16711680,
        // before toOpaqueColor. A null fill becomes the text null, and that or any other
        // unparsable fill throws NumberFormatException, which leaves colorVal at 0.
        if (!"auto".equals(cellShading.getColor())) {
          colorVal = 0;
          try {
            String color = String.valueOf(cellShading.getFill());
            int colorHex = Integer.decode("0x" + color).intValue();
            colorVal = QuickwordDrawUtils.toOpaqueColor(colorHex);
          } catch (NumberFormatException e) {
          }
        }

        shading.setShading(colorVal);
      } else {
        // Any shading value other than solid uses the cell fill color, made opaque.
        int bgColor = QuickwordDrawUtils.toOpaqueColor(aTextProps.getCellFillColor());
        shading.setShading(bgColor);
      }

    }
  }

  /**
   * Divides the value from b() by 20 and truncates the result: 115 gives 5 and 19 gives 0. A null
   * width gives 0.
   */
  private static int cellSizeToPixel(final TypedWidth aWidth) {
    return ((aWidth == null) ? 0 : (int) (aWidth.b().intValue() / 20.0F));
  }

  public final XParagraphProperties getParaProps() {
    return paraProps;
  }

  public final void setParaProps(final XParagraphProperties aParaProps) {
    paraProps = aParaProps;
  }

  public final XCharacterProperties getCharProps() {
    return charProps;
  }

  public final void setCharProps(final XCharacterProperties aCharProps) {
    charProps = aCharProps;
  }

  /**
   * Returns 0 when load found no shading; otherwise returns the color stored by setShading.
   */
  public final int getShadingColor() {
    return (shading == null) ? 0 : shading.getShading();
  }
}
