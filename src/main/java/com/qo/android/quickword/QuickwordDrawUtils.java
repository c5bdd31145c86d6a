/*
 * Builds layout items for the word-processing view from the document model's blocks. It also
 * resolves their styles, draws selection highlights and edits list numbering and indentation.
 * createDrawItems walks a block iterator, hands each block the paragraph before it, and creates
 * paragraph, table or group items. Paragraph items get a ParagraphSettings object cached in the
 * extraData of the paragraph properties; createParagraphLayout later reads it, or builds it when
 * absent, and makes the TextLayout after link styling and run styling have written display fields
 * into each run's own properties. Table items get per-cell properties resolved through the table
 * style's conditional layers, and those values are also stored on the model cells. The list and
 * indentation editors change the document model held by the Quickword singleton, register changed
 * numberings through MVBaseEditor, and load numbering templates and built-in table styles from raw
 * resources when first needed.
 */
package com.qo.android.quickword;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.apps.docs.lormelio.text.FontRegistry;
import com.google.android.apps.docs.lormelio.text.SupportedFont;
import com.qo.android.quickword.cursor.Counter;
import com.qo.android.quickword.cursor.DocumentView;
import com.qo.android.quickword.cursor.PageDrawDelegate;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.layout.CellProperties;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.quickword.layout.TableRow2;
import com.qo.android.quickword.layout.VerticalStack;
import com.qo.android.quickword.spans.LineSpacingSpan;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.text.LinkDetector;
import com.qo.android.text.LinkSpec;
import com.qo.android.text.ListBullet;
import com.qo.android.text.ParagraphSettings;
import com.qo.android.text.RunIndex;
import com.qo.android.text.TextLayout;
import com.qo.android.utils.TextPatterns;
import com.qo.logger.BaseLogger;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.interfaces.a;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.TableStyleProperties;
import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.model.XListLevel;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.model.e;
import org.apache.poi.xwpf.usermodel.XParagraph$QWFieldObject;
import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Utility methods for drawing classes.
 */
public final class QuickwordDrawUtils {

    /**
     * Builtin table styles
     */
    private static e tableStyles;

    private static final BaseLogger logger = BaseLogger.getLogger(QuickwordDrawUtils.class);

    /**
     * Fonts names
     */
    public static final String defaultSansFont = SupportedFont.CARLITO.getDisplayName();
    public static final String defaultSerifFont = SupportedFont.TINOS.getDisplayName();
    /**
     * Default line spacing and single line spacing constants.
     */
    public static int defaultLineSpacing = 240 * 115 / 100;
    /**
     * Line spacing values here use a scale where 240 is single spacing: getLineSpacing divides by
     * this value and setLineSpacing multiplies by it. defaultLineSpacing above is 240 * 115 / 100
     * = 276, or 1.15 times this value, and getLineSpacing returns that ratio for any rule other
     * than auto.
     */
    private static int singleLineSpacing = 240;
    /**
     * These are the stored alignment values that toAlignmentSpan matches exactly and
     * case-sensitively; "both" maps to the justified code 3.
     */
    private static String centerAlign = "center";
    private static String rightAlign = "right";
    private static String justifyAlign = "both";
    /**
     * Default and alternate run index.
     */
    public static final RunIndex defaultTextLayout = new RunStyleProvider(), alternateTextLayout = new ImageRunResolver();

    /**
     * Only static helpers are offered, so the constructor is private and no instance is ever
     * created.
     */
    private QuickwordDrawUtils() {}

    /**
     * Create the correct draw item depending on block type.
     * 
     * @param block Block to draw.
     * @param control Quickword control.
     * @param doc Document.
     * @param preview Flag indicating whether this is a preview.
     * @return Draw item.
     */
    public static LayoutItem createDrawItem(XPOIBlock block, PageControlHost control, a doc, boolean preview, final XParagraphProperties cumulativeParagraphProperties,
            XCharacterProperties cumulativeRunProperties, DocumentView cursorExtension) {
        LayoutItem di;
        // The test compares exact classes, so a subclass of XParagraph or XTable does not match
        // and reaches the exception.
        if (block.getClass() == XParagraph.class) {
            di = createParagraphDrawItem((XParagraph) block, control, doc, preview, cumulativeParagraphProperties, cumulativeRunProperties, cursorExtension);
        } else if (block.getClass() == XTable.class) {
            di = createTableDrawItem((XTable) block, control, doc, cursorExtension);
        } else {
            throw new IllegalArgumentException("QWDrawUtils.createDrawItem() wrong instance of block");
        }
        return di;
    }

    /**
     * Create a draw item for the specified model item.
     * 
     * @param paragraph model item
     * @param control page control host
     * @param doc document object
     * @param preview if this routine is called to create draw items for a preview
     * @param paragraphProperties cumulative paragraph properties
     * @param runProperties cumulative run properties
     * @param cursorExtension document view
     * @return a draw item as a graphical representation of the model item
     */
    public static ParagraphItem createParagraphDrawItem(XParagraph paragraph, PageControlHost control, a doc, boolean preview, XParagraphProperties paragraphProperties,
            XCharacterProperties runProperties, DocumentView cursorExtension) {
        // Create inline image extra data.
        for (int index = 0; index < paragraph.f().size(); index++) {
            XCharacterRun run = paragraph.f().get(index);
            // A span is created only when the run has a picture and its character properties hold
            // no span yet in transientFirst, so later calls reuse the first span instead of
            // building another; the span is sized with the control's zoom at creation time.
            if (run.getPicture() != null && run.e().transientFirst == null) {
                XPicture picture = (XPicture) run.getPicture();
                QWImageSpan imageDrawable = new QWImageSpan(picture, control.getZoom(), control.getPageControl().accessibilityBridge);
                // Only page-drawing views give the span a load scale taken from the page control's
                // bridge.
                if (cursorExtension instanceof PageDrawDelegate) {
                    imageDrawable.setLoadScale(control.getPageControl().createBridge());
                }
                run.e().transientFirst = imageDrawable;
            }
        }

        // Store the computed paragraph layout settings.
        boolean pageDraw = cursorExtension instanceof PageDrawDelegate;
        // The layout info is rebuilt on every call and cached in extraData, where
        // createParagraphLayout and setParagraphLayoutValue read it. Generated list indents are
        // requested only outside page drawing and preview, and scaling images to the width
        // whenever the view is not a page-drawing one.
        paragraph.c().extraData = createParagraphLayoutInfo(paragraph, doc, !pageDraw && !preview, paragraphProperties, !pageDraw);

        ParagraphItem di = new ParagraphItem(paragraph, preview, paragraphProperties, runProperties);
        // The typeface comes from the font name of the paragraph-level character properties, or
        // null when the paragraph has none.
        di.loadTypeface(paragraph.c().getCharacterProperties() != null ? paragraph.c().getCharacterProperties().getFontName() : null);
        return di;
    }

    /**
     * Create a table draw item for the specified table.
     * 
     * @param table table
     * @param control page control host
     * @param doc document instance
     * @param cursorExtension document view
     * @return a draw item as a graphical representation of the table
     */
    public static TableItem createTableDrawItem(XTable table, PageControlHost control, a doc, DocumentView cursorExtension) {
        // The table item gets the maximum zoom in continuous mode and the page control's bridge
        // otherwise.
        TableItem di = new TableItem(table, control.getPageControl().isContinuousMode() ? ZoomController.getMaxZoom2() : control.getPageControl().createBridge());

        // Calculate the properties of the table style
        e builtinStyles = doc.getStyleSheet();
        String tableStyleId = table.getTableProperties().getStyleId();

        // Each kind of property defined by the table's style is read once here. Any of them may be
        // null, and the band-size code below falls back to 1 when the style's table properties are
        // null.
        XParagraphProperties pp = builtinStyles.d(tableStyleId);
        XCharacterProperties cp = builtinStyles.c(tableStyleId);
        XTableProperties tp = builtinStyles.e(tableStyleId);
        TableRowProperties rp = builtinStyles.f(tableStyleId);
        TableCellProperties cellp = builtinStyles.g(tableStyleId);

        // Pre-load the conditional styles enabled by the table look flags
        HashMap<String, TableStyleProperties> stylePropertiesMap = new HashMap<String, TableStyleProperties>();
        int flags = table.getTableProperties().getTableLook();
        // Only the conditional parts that the table look switches on are stored; wholeTable is
        // always looked up. A tag that is absent, or whose lookup gave null, leaves get(tag) null,
        // and every later test treats that as no layer. For example, flags 0x20 | 0x80 store
        // firstRow, firstCol and nwCell, plus both band pairs because 0x200 and 0x400 are clear.
        stylePropertiesMap.put("wholeTable", builtinStyles.a(tableStyleId, "wholeTable"));
        if ((flags & 0x20) > 0) {
            stylePropertiesMap.put("firstRow", builtinStyles.a(tableStyleId, "firstRow"));
        }
        if ((flags & 0x80) > 0) {
            stylePropertiesMap.put("firstCol", builtinStyles.a(tableStyleId, "firstCol"));
        }
        if ((flags & 0x40) > 0) {
            stylePropertiesMap.put("lastRow", builtinStyles.a(tableStyleId, "lastRow"));
        }
        if ((flags & 0x100) > 0) {
            stylePropertiesMap.put("lastCol", builtinStyles.a(tableStyleId, "lastCol"));
        }
        // Banding works the other way round: a set 0x200 or 0x400 bit leaves out the horizontal or
        // vertical band entries.
        if ((flags & 0x200) == 0) {
            stylePropertiesMap.put("band1Horz", builtinStyles.a(tableStyleId, "band1Horz"));
            stylePropertiesMap.put("band2Horz", builtinStyles.a(tableStyleId, "band2Horz"));
        }
        if ((flags & 0x400) == 0) {
            stylePropertiesMap.put("band1Vert", builtinStyles.a(tableStyleId, "band1Vert"));
            stylePropertiesMap.put("band2Vert", builtinStyles.a(tableStyleId, "band2Vert"));
        }
        // A corner entry needs both of its edges enabled: neCell needs firstRow and lastCol,
        // nwCell needs firstRow and firstCol, seCell needs lastRow and lastCol, and swCell needs
        // lastRow and firstCol.
        if (((flags & 0x20) > 0) && ((flags & 0x100) > 0)) {
            stylePropertiesMap.put("neCell", builtinStyles.a(tableStyleId, "neCell"));
        }
        if (((flags & 0x20) > 0) && ((flags & 0x80) > 0)) {
            stylePropertiesMap.put("nwCell", builtinStyles.a(tableStyleId, "nwCell"));
        }
        if (((flags & 0x40) > 0) && ((flags & 0x100) > 0)) {
            stylePropertiesMap.put("seCell", builtinStyles.a(tableStyleId, "seCell"));
        }
        if (((flags & 0x40) > 0) && ((flags & 0x80) > 0)) {
            stylePropertiesMap.put("swCell", builtinStyles.a(tableStyleId, "swCell"));
        }

        ArrayList<XTableRow> rows = table.getRows();
        for (int r = 0; r < rows.size(); r++) {
            XTableRow row = rows.get(r);
            // Create table row
            TableRow2 rowItem = new TableRow2();
            // A row height of -1 means no height is set. Otherwise the stored twentieths are
            // divided by 20, so 400 becomes 20 pt, and the result is passed to setWidth.
            if (row.getRowHeight() != -1) {
                float rowHeightAtLeast = row.getRowHeight() / 20f; // in pt
                rowItem.setWidth(1.0f * rowHeightAtLeast);
            }
            // When the row starts after skipped grid columns, setWidth is called again with the
            // gridBefore count, which replaces any value set from the row height.
            if (row.getRowProperties().getGridBefore() > 0) {
                rowItem.setWidth(row.getRowProperties().getGridBefore());
            }
            // x1 and x2 track the grid columns each cell occupies: x2 starts at gridBefore and
            // grows by each cell's span. With gridBefore 1 and spans 2 and 1, the first cell
            // covers columns 1 to 2 and the second covers 3 to 3, because load receives x2 - 1 as
            // the last column.
            int x1, x2 = row.getRowProperties().getGridBefore();

            ArrayList<XTableCell> cells = row.getCells();
            for (int c = 0; c < cells.size(); c++) {
                XTableCell cell = cells.get(c);
                x1 = x2;
                x2 = x1 + cell.getSpan();
                CellProperties cellItem = new CellProperties();

                int evenRowBandSize;
                int evenColBandSize;
                // A band size of -1 on the table means it is unset, so the style's value is used
                // instead, or 1 when the style has no table properties.
                if (table.getTableProperties().getRowBandSize() == -1) {
                    evenRowBandSize = tp == null ? 1 : tp.getRowBandSize();
                } else {
                    evenRowBandSize = table.getTableProperties().getRowBandSize();
                }
                if (table.getTableProperties().getColBandSize() == -1) {
                    evenColBandSize = tp == null ? 1 : tp.getColBandSize();
                } else {
                    evenColBandSize = table.getTableProperties().getColBandSize();
                }

                // Band parity counts from the first data row when a firstRow layer exists. With
                // band size 2 and a firstRow layer, rows 1 and 2 give index 0 and are band1, and
                // row 3 gives 1 and is band2; without the layer, row 0 starts band1. Columns
                // follow the same rule with firstCol.
                boolean cellIsOddBandH = ((r - (stylePropertiesMap.get("firstRow") == null ? 0 : 1)) / evenRowBandSize % 2 == 0);
                boolean cellIsOddBandV = ((c - (stylePropertiesMap.get("firstCol") == null ? 0 : 1)) / evenColBandSize % 2 == 0);

                boolean cellIsFirstRow = (r == 0);
                // cellIsLastRow and cellIsLastCol are false for the first row or column, so when
                // layers are chosen a one-row table never counts as a last row and a one-cell row
                // never counts as a last column. The border calls below test r and c against the
                // last index directly instead.
                boolean cellIsLastRow = !cellIsFirstRow && (r == table.getRows().size() - 1);
                boolean cellIsFirstCol = (c == 0);
                boolean cellIsLastCol = !cellIsFirstCol && (c == table.getRows().get(r).getCells().size() - 1);
                boolean cellIsNwCell = cellIsFirstRow && cellIsFirstCol;
                boolean cellIsNeCell = !cellIsNwCell && cellIsFirstRow && cellIsLastCol;
                boolean cellIsSwCell = cellIsLastRow && cellIsFirstCol;
                boolean cellIsSeCell = !cellIsSwCell && cellIsLastRow && cellIsLastCol;

                boolean nwCellsStyle = stylePropertiesMap.get("nwCell") != null;
                boolean neCellsStyle = stylePropertiesMap.get("neCell") != null;
                boolean swCellsStyle = stylePropertiesMap.get("swCell") != null;
                boolean seCellsStyle = stylePropertiesMap.get("seCell") != null;

                // Banding is on unless the band size is -1. A first-row cell drops horizontal
                // banding when an nw or ne corner layer exists, and a last-row cell drops it when
                // an sw or se layer exists. Columns follow the same rule for vertical bands, so an
                // edge row or column skips the band layer whenever a corner layer on that edge is
                // defined.
                boolean cellIsBandedH = evenRowBandSize != -1;
                boolean cellIsBandedV = evenColBandSize != -1;
                if (cellIsFirstRow) {
                    if (nwCellsStyle || neCellsStyle) {
                        cellIsBandedH = false;
                    }
                } else if (cellIsLastRow && (swCellsStyle || seCellsStyle)) {
                    cellIsBandedH = false;
                }
                if (cellIsFirstCol) {
                    if (nwCellsStyle || swCellsStyle) {
                        cellIsBandedV = false;
                    }
                } else if (cellIsLastCol && (neCellsStyle || seCellsStyle)) {
                    cellIsBandedV = false;
                }

                // These four border slots are filled by applyCellBorders and
                // applyCellBordersWithDefaults as each layer is applied. A call that writes them
                // replaces all four earlier values, and a slot stays null when no layer sets it.
                BorderProperties[] outBorderProps = new BorderProperties[4];

                // The style's own cell properties set the first borders, using the table-wide
                // first and last row and column.
                applyCellBorders(outBorderProps, cellp, cellIsFirstRow, r == table.getRows().size() - 1, cellIsFirstCol, c == table.getRows().get(r).getCells().size() - 1);
                TableRowProperties rowProps;
                TableCellProperties cellProps;
                XTableProperties tableProps;
                XParagraphProperties paraProps;
                XCharacterProperties charProps;
                // The wholeTable layer is combined with the style's base values. Table, row and
                // cell values pass the running value first and the layer second, while paragraph
                // and character values pass the layer first; every later layer keeps this argument
                // order.
                if (stylePropertiesMap.get("wholeTable") != null) {
                    tableProps = Style.a(tp, ((TableStyleProperties) stylePropertiesMap.get("wholeTable")).e());
                    rowProps = Style.a(rp, ((TableStyleProperties) stylePropertiesMap.get("wholeTable")).g());
                    cellProps = Style.a(cellp, ((TableStyleProperties) stylePropertiesMap.get("wholeTable")).f());
                    paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("wholeTable")).c(), pp);
                    charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("wholeTable")).d(), cp);

                    applyCellBorders(outBorderProps, ((TableStyleProperties) stylePropertiesMap.get("wholeTable")).f(), cellIsFirstRow, r == table.getRows().size() - 1, cellIsFirstCol,
                            c == table.getRows().get(r).getCells().size() - 1);
                } else {
                    // Without a wholeTable layer, the style's base values are used unchanged.
                    cellProps = cellp;
                    rowProps = rp;
                    tableProps = tp;
                    charProps = cp;
                    paraProps = pp;
                }
                // The horizontal band layer treats each band as a block when setting borders. A
                // cell gets the first-row edge when the previous row is in the other band, and the
                // last-row edge when the next row is. With band size 2 and a firstRow layer, row 1
                // gets only the first-row edge and row 2 only the last-row edge.
                if (cellIsBandedH) {
                    String tag = cellIsOddBandH ? "band1Horz" : "band2Horz";
                    if (stylePropertiesMap.get(tag) != null) {

                        tableProps = Style.a(tableProps, ((TableStyleProperties) stylePropertiesMap.get(tag)).e());
                        cellProps = Style.a(cellProps, ((TableStyleProperties) stylePropertiesMap.get(tag)).f());
                        paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get(tag)).c(), paraProps);
                        charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get(tag)).d(), charProps);

                        boolean rowIsOddBandH = ((r + 1 - (stylePropertiesMap.get("firstRow") == null ? 0 : 1)) / evenRowBandSize % 2 == 0);
                        // A negative previous index, as for row 1 with a firstRow layer, counts as
                        // band2, so the first counted row always starts a band.
                        boolean previousRowIsOddBandH = r - 1 - (stylePropertiesMap.get("firstRow") == null ? 0 : 1) < 0 ? false : ((r - 1 - (stylePropertiesMap.get("firstRow") == null ? 0 : 1)) / evenRowBandSize % 2 == 0);

                        applyCellBorders(
                                        outBorderProps,
                                        ((TableStyleProperties) stylePropertiesMap.get(tag)).f(),
                                        (cellIsOddBandH != previousRowIsOddBandH),
                                        (cellIsOddBandH != rowIsOddBandH),
                                        cellIsFirstCol,
                                        c == table.getRows().get(r).getCells().size() - 1);

                    }
                }
                // The vertical band layer is applied after the horizontal one. The same block rule
                // picks the column edges from the neighbouring columns' bands, while the row edges
                // follow the table's first and last row.
                if (cellIsBandedV) {
                    String tag = cellIsOddBandV ? "band1Vert" : "band2Vert";
                    if (stylePropertiesMap.get(tag) != null) {

                        tableProps = Style.a(tableProps, ((TableStyleProperties) stylePropertiesMap.get(tag)).e());
                        cellProps = Style.a(cellProps, ((TableStyleProperties) stylePropertiesMap.get(tag)).f());
                        paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get(tag)).c(), paraProps);
                        charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get(tag)).d(), charProps);

                        boolean colIsOddBandV = ((c + 1 - (stylePropertiesMap.get("firstCol") == null ? 0 : 1)) / evenColBandSize % 2 == 0);
                        boolean previousColIsOddBandV = c - 1 - (stylePropertiesMap.get("firstCol") == null ? 0 : 1) < 0 ? false : ((c - 1 - (stylePropertiesMap.get("firstCol") == null ? 0 : 1)) / evenColBandSize % 2 == 0);

                        applyCellBorders(
                                        outBorderProps,
                                        ((TableStyleProperties) stylePropertiesMap.get(tag)).f(),
                                        cellIsFirstRow,
                                        r == table.getRows().size() - 1,
                                        (cellIsOddBandV != previousColIsOddBandV),
                                        (cellIsOddBandV != colIsOddBandV));

                    }
                }

                // Edge-column layers go through applyCellBordersWithDefaults with both column
                // flags true, so the layer's own two column-edge values are always used; the row
                // edges still depend on the table's first and last row.
                if (cellIsFirstCol && stylePropertiesMap.get("firstCol") != null) {
                    tableProps = Style.a(tableProps, ((TableStyleProperties) stylePropertiesMap.get("firstCol")).e());
                    cellProps = Style.a(cellProps, ((TableStyleProperties) stylePropertiesMap.get("firstCol")).f());
                    paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("firstCol")).c(), paraProps);
                    charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("firstCol")).d(), charProps);
                    applyCellBordersWithDefaults(outBorderProps, ((TableStyleProperties) stylePropertiesMap.get("firstCol")).f(), cellIsFirstRow, r == table.getRows().size() - 1, true, true);

                }
                if (cellIsLastCol && stylePropertiesMap.get("lastCol") != null) {
                    tableProps = Style.a(tableProps, ((TableStyleProperties) stylePropertiesMap.get("lastCol")).e());
                    cellProps = Style.a(cellProps, ((TableStyleProperties) stylePropertiesMap.get("lastCol")).f());
                    paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("lastCol")).c(), paraProps);
                    charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("lastCol")).d(), charProps);
                    applyCellBordersWithDefaults(outBorderProps, ((TableStyleProperties) stylePropertiesMap.get("lastCol")).f(), cellIsFirstRow, r == table.getRows().size() - 1, true, true);
                }
                // Edge-row layers pass true for both row flags, so their row-edge values win over
                // the shared inside value, and the column edges follow the cell's place in the
                // row. Rows are applied after columns, and corners after rows.
                if (cellIsFirstRow && stylePropertiesMap.get("firstRow") != null) {
                    tableProps = Style.a(tableProps, ((TableStyleProperties) stylePropertiesMap.get("firstRow")).e());
                    cellProps = Style.a(cellProps, ((TableStyleProperties) stylePropertiesMap.get("firstRow")).f());
                    paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("firstRow")).c(), paraProps);
                    charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("firstRow")).d(), charProps);

                    applyCellBorders(outBorderProps, ((TableStyleProperties) stylePropertiesMap.get("firstRow")).f(), true, true, cellIsFirstCol, c == table.getRows().get(r).getCells().size() - 1);
                }
                if (cellIsLastRow && stylePropertiesMap.get("lastRow") != null) {
                    tableProps = Style.a(tableProps, ((TableStyleProperties) stylePropertiesMap.get("lastRow")).e());
                    cellProps = Style.a(cellProps, ((TableStyleProperties) stylePropertiesMap.get("lastRow")).f());
                    paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("lastRow")).c(), paraProps);
                    charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("lastRow")).d(), charProps);

                    applyCellBorders(outBorderProps, ((TableStyleProperties) stylePropertiesMap.get("lastRow")).f(), true, true, cellIsFirstCol, c == table.getRows().get(r).getCells().size() - 1);
                }
                // Corner layers pass true for all four flags, so every border slot takes the
                // corner's edge values.
                if (cellIsNwCell && nwCellsStyle) {
                    tableProps = Style.a(tableProps, ((TableStyleProperties) stylePropertiesMap.get("nwCell")).e());
                    cellProps = Style.a(cellProps, ((TableStyleProperties) stylePropertiesMap.get("nwCell")).f());
                    paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("nwCell")).c(), paraProps);
                    charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("nwCell")).d(), charProps);

                    applyCellBorders(outBorderProps, ((TableStyleProperties) stylePropertiesMap.get("nwCell")).f(), true, true, true, true);
                }
                if (cellIsNeCell && neCellsStyle) {
                    tableProps = Style.a(tableProps, ((TableStyleProperties) stylePropertiesMap.get("neCell")).e());
                    cellProps = Style.a(cellProps, ((TableStyleProperties) stylePropertiesMap.get("neCell")).f());
                    paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("neCell")).c(), paraProps);
                    charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("neCell")).d(), charProps);

                    applyCellBorders(outBorderProps, ((TableStyleProperties) stylePropertiesMap.get("neCell")).f(), true, true, true, true);
                }
                if (cellIsSwCell && swCellsStyle) {
                    tableProps = Style.a(tableProps, ((TableStyleProperties) stylePropertiesMap.get("swCell")).e());
                    cellProps = Style.a(cellProps, ((TableStyleProperties) stylePropertiesMap.get("swCell")).f());
                    paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("swCell")).c(), paraProps);
                    charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("swCell")).d(), charProps);

                    applyCellBorders(outBorderProps, ((TableStyleProperties) stylePropertiesMap.get("swCell")).f(), true, true, true, true);
                }
                if (cellIsSeCell && seCellsStyle) {
                    tableProps = Style.a(tableProps, ((TableStyleProperties) stylePropertiesMap.get("seCell")).e());
                    cellProps = Style.a(cellProps, ((TableStyleProperties) stylePropertiesMap.get("seCell")).f());
                    paraProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("seCell")).c(), paraProps);
                    charProps = Style.a(((TableStyleProperties) stylePropertiesMap.get("seCell")).d(), charProps);

                    applyCellBorders(outBorderProps, ((TableStyleProperties) stylePropertiesMap.get("seCell")).f(), true, true, true, true);
                }

                // Apply the direct table properties after style ones
                tableProps = Style.a(tableProps, table.getTableProperties());
                Style.a(rowProps, table.getRows().get(r).getRowProperties());
                // The cell's direct properties are combined last, after every style layer.
                cellProps = Style.a(cellProps, table.getRows().get(r).getCells().get(c).getProperties());

                // Generate table cell item
                cellItem.load(table, r, c, tableProps, cellProps, outBorderProps, x1, x2 - 1);
                // The resolved character and paragraph values travel with the cell item and are
                // used when its contents are laid out.
                cellItem.setCharProps(charProps);
                cellItem.setParaProps(paraProps);
                // Cells of a styled table keep the resolved shading, borders, margins and
                // character properties on the model cell. Cells of an unstyled table have these
                // cleared, so values from an earlier call do not remain.
                if (table.getTableProperties().getStyleId() != null) {
                    // Save calculable table style properties
                    table.getCell(r, c).extractedCellShading = cellProps.getShading();
                    table.getCell(r, c).extractedBorderProperties = outBorderProps;
                    table.getCell(r, c).extractedMargins = cellProps.getCellMargins();
                    table.getCell(r, c).extractedCharacterProperties = charProps;
                } else {
                    table.getCell(r, c).extractedCellShading = null;
                    table.getCell(r, c).extractedBorderProperties = null;
                    table.getCell(r, c).extractedMargins = null;
                    table.getCell(r, c).extractedCharacterProperties = null;
                }
                // The renderer wraps the cell item together with the model cell and the view.
                rowItem.addCell(new TableCellRenderer(cellItem, cell, cursorExtension));

            }
            // Add row item
            di.addRow(rowItem);
        }
        return di;
    }

    /**
     * Writes four border slots from one layer's cell properties. Slots 0 and 1 take the layer's
     * edge values when firstRow or lastRow is true, and the shared inside value otherwise. Slots 2
     * and 3 do the same with firstCol and lastCol and a second shared value. A null cellp leaves
     * the slots as they were.
     */
    private static void applyCellBorders(BorderProperties[] outPBorder, TableCellProperties cellp, boolean firstRow, boolean lastRow, boolean firstCol, boolean lastCol) {
        if (cellp == null) {
            return;
        }
        // if there is no border properties we will not change the cell borders
        if (cellp.r()) {
            BorderProperties inside = cellp.p();
            outPBorder[0] = firstRow ? cellp.l() : inside;
            outPBorder[1] = lastRow ? cellp.o() : inside;
            outPBorder[2] = firstCol ? cellp.m() : cellp.q();
            outPBorder[3] = lastCol ? cellp.n() : cellp.q();
        }
    }

    /**
     * Works like applyCellBorders, but slots 2 and 3 always take the layer's two column-edge
     * values whatever the flags. The shared inside value used for slots 0 and 1 is dropped to null
     * when its o() is true, so those slots become null instead of copying it.
     */
    private static void applyCellBordersWithDefaults(BorderProperties[] outPBorder, TableCellProperties cellp, boolean firstRow, boolean lastRow, boolean firstCol, boolean lastCol) {
        if (cellp == null) {
            return;
        }
        // if there is no border properties we will not change the cell borders
        if (cellp.r()) {
            BorderProperties insideBp = cellp.p();
            if (insideBp != null) {
                if (insideBp.o()) {
                    insideBp = null;
                }
            }
            outPBorder[0] = firstRow ? cellp.l() : insideBp;
            outPBorder[1] = lastRow ? cellp.o() : insideBp;
            outPBorder[2] = cellp.m();
            outPBorder[3] = cellp.n();
        }
    }

    /**
     * Resolves the merged properties fp into display fields on the run's own properties pp: bold
     * and italic flags, a typeface, font size, background and text colors, underline,
     * strike-through and vertical alignment. A null pp is left alone, and fp must not be null. The
     * fontName argument is the fallback when fp names no font.
     */
    static void applyCharacterStyle(XCharacterProperties fp, XCharacterProperties pp, String fontName) {
        if (pp == null) {
            return;
        }

        pp.bold = fp.isBold();
        pp.italic = fp.isItalic();

        if (fp.getFontName() != null && fp.getFontName().length() != 0) {
            fontName = fp.getFontName();
        }

        // The typeface comes from FontRegistry for the requested name. pp keeps the requested name
        // as its font name and records the registry font's display name separately, so the two
        // differ when another font stands in.
        SupportedFont supportedFont = FontRegistry.fontFor(fontName);
        pp.transientThird = supportedFont.loadTypeface();
        pp.setFontName(fontName);
        pp.typefaceFontName = supportedFont.getDisplayName();

        // The stored size is halved, so 24 becomes 12. A value of 0 falls back to 11, and anything
        // above MAX_FONT is capped at 72.
        float val = fp.getFontSize() / 2;
        val = Math.min(val == 0 ? 11 : val, MAX_FONT);
        pp.effectiveFontSize = val > MAX_FONT ? MAX_FONT : val;
        // Calculate text background color include shading and highlight.
        boolean highlighting = (fp.T() != null && !"".equals(fp.T()));
        pp.bgColor = highlighting ? android.support.v4.content.a.v(fp.T()) : 0x0;
        boolean hasShading = (fp.aa() != null);
        if (hasShading) {
            pp.bgColor = "auto".equals(fp.aa().getFill().toLowerCase()) ? 0xFFFFFFFF : android.support.v4.content.a.g(fp.aa().getFill().toLowerCase());
        }
        // Calculate text color depend on background color
        String colorString = fp.getFontColor();
        pp.color = (colorString != null) && (colorString.length() != 0) && !"auto".equalsIgnoreCase(colorString)
                ? android.support.v4.content.a.g(colorString) : 0xFF000000;
        // Without highlighting, white text on a white background turns black and black text on
        // black turns white. A missing or automatic color means opaque black text.
        if (pp.bgColor != 0x0) {
            if (pp.color == 0xFFFFFFFF && !highlighting && 0xFFFFFFFF == pp.bgColor) {
                pp.color = 0xFF000000;
            }
            if (pp.color == 0xFF000000 && !highlighting && 0xFF000000 == pp.bgColor) {
                pp.color = 0xFFFFFFFF;
            }
        }

        // Calculate underline / strikedthru etc.
        pp.underlined = fp.o() != null && !"".equals(fp.o()) && !"none".equals(fp.o());
        // Strike-through is on when either the single or the double strike value is TRUE; a null
        // value counts as off.
        pp.strikedThru = Boolean.TRUE.equals(fp.getStrike()) || Boolean.TRUE.equals(fp.getDoubleStrike());
        
        pp.verticalAlign = fp.U();
    }

    /**
     * Clones a run, including the image span of an inline picture.
     **/
    public static XCharacterRun cloneRunWithImage(XCharacterRun run) {
        // Clone image characterrun.
        XCharacterRun clone = run.s();
        // The clone's hyperlink index, field id and field type are set to -1 instead of keeping
        // the source run's values.
        clone.setHyperlinkIndex(-1);
        clone.setFieldId(-1);
        clone.setFieldType(-1);

        XPicture picture = (XPicture) clone.getPicture();
        // When the clone has a picture and the source run holds an image span, the clone receives
        // a span built by cloneWithPicture for the clone's own picture; the source's span
        // reference itself is not placed on the clone.
        if (picture != null) {
            XCharacterProperties ro = run.e();
            if (ro != null && ro.transientFirst != null) {
                clone.e().transientFirst = ((QWImageSpan) ro.transientFirst).cloneWithPicture(picture);
            }
        }

        return clone;
    }

    /**
     * Numbers each counter run of the paragraph in order, using the caller's counter as a running
     * count, and returns a pair of footnote id and start offset for each such run. A null counter
     * gives an empty list and changes nothing. For example, if the counter stands at 2, the next
     * counter run is numbered 3, and if its drawable already shows 3 nothing is touched.
     */
    public static ArrayList<Integer[]> collectRunRanges(TextPosition pos, ParagraphItem paragraphItem, org.apache.poi.xwpf.usermodel.e doc, DocumentView ext, Counter calculated) {
        ArrayList<Integer[]> runsRanges = new ArrayList<Integer[]>();
        if (calculated != null) {
            boolean applyChanges = false;
            XCharacterRun[] arrayOfRuns = (XCharacterRun[]) paragraphItem.getParagraph().getTextAndRuns()[1];
            for (int j = 0; j < arrayOfRuns.length; j++) {
                // Update the number drawable of each counter run.
                if (arrayOfRuns[j].o()) {
                    runsRanges.add(new Integer[] { arrayOfRuns[j].getFootnoteId(), arrayOfRuns[j].startAt });
                    XCharacterProperties props = arrayOfRuns[j].e();
                    calculated.increment();
                    int fmt = calculated.getCount();
                    int code = props.transientSecond != null ? ((LineNumberDrawable) props.transientSecond).getNumber() : -1;
                    // A drawable that shows a different number is renumbered in place, and a run
                    // without one gets a new LineNumberDrawable. Only the creation of a new
                    // drawable sets applyChanges.
                    if (fmt != code) {
                        applyChanges = applyChanges || props.transientSecond == null;
                        if (props.transientSecond != null) {
                            ((LineNumberDrawable) props.transientSecond).setNumber(fmt);
                        } else {
                            props.transientSecond = new LineNumberDrawable(arrayOfRuns[j], fmt);
                        }
                    }
                }
            }
            // When any drawable was created, the paragraph item is reset and, for a position with
            // a parent, PositionNode.refresh is run for that position.
            if (applyChanges) {
                paragraphItem.reset();
                if (pos.hasParent()) {
                    PositionNode.refresh(pos, doc, ext);
                }
            }
        }

        return runsRanges;
    }

    /**
     * Builds the TextLayout for a paragraph. It makes sure the cached ParagraphSettings exist,
     * adds link styling, resolves run styles, scales image spans and supplies a dummy run for an
     * empty paragraph. scaleImagesToWidth selects alternateTextLayout as the run index and
     * defaultTextLayout otherwise. alternative halves the column width and limits image width to
     * the text width.
     */
    public static TextLayout createParagraphLayout(XParagraph paragraph, int zoomedWidth, float zoom, boolean alternative, boolean tryColumnLayout, boolean scaleImagesToWidth,
            final XParagraphProperties cumulativeParagraphProperties, XCharacterProperties cumulativeRunProperties) {
        Object[] data = paragraph.getTextAndRuns();
        char[] text = (char[]) data[0];
        RunIndex mapper = scaleImagesToWidth ? alternateTextLayout : defaultTextLayout;
        // The settings are normally stored by createParagraphDrawItem. When they are absent, they
        // are created here against the document model and stored for later calls.
        if (paragraph.c().extraData == null) {
            // create layout info if it is missing
            paragraph.c().extraData = createParagraphLayoutInfo(paragraph, Quickword.getInstance().getDocumentModel(), tryColumnLayout, cumulativeParagraphProperties, scaleImagesToWidth);
        }
        // Apply link spans. This may create a new run array that differs from the original
        // (due to the link spans that need to be displayed), so the layout is built from
        // this runs array and not from data[1].
        XCharacterRun[] runs = (XCharacterRun[]) applyLinkSpans(data, paragraph)[1];

        // Apply the styles defined.
        if (runs != (XCharacterRun[]) data[1]) {
            // When link styling produced a new array, the original runs are styled as well, so
            // both arrays hold resolved display fields.
            applyRunStyles(paragraph, (XCharacterRun[]) data[1], cumulativeRunProperties);
        }

        applyRunStyles(paragraph, runs, cumulativeRunProperties);

        // Without alternative, the width stays -1 and every image span just gets the zoom. With
        // it, the width is zoomedWidth minus the first margin value, where the margins are
        // computed with half of zoomedWidth.
        float width = -1;
        if (alternative) {
            width = zoomedWidth - ((ParagraphSettings) paragraph.c().extraData).getMargins(zoom, zoomedWidth / 2)[0];
        }
        for (int i = 0; i < runs.length; i++) {
            if (runs[i].e().transientFirst != null) {
                QWImageSpan span = (QWImageSpan) runs[i].e().transientFirst;
                // An image that is wider than that width after zoom is scaled to fit: a base width
                // of 400 with zoom 1 and a width of 300 gives a scale of 0.75.
                if (width >= 0 && span.getBaseWidthScaled(1f) * zoom > width) {
                    span.setScale(width / span.getBaseWidthScaled(1f));
                } else {
                    span.setScale(zoom);
                }
            }
        }

        // The Layout needs at least one run. Give it a dummy.
        if (runs.length == 0) {
            // The dummy run uses the paragraph's character properties, or new empty ones, starts
            // at 0 and is styled like any other run.
            XCharacterProperties props = paragraph.c().getCharacterProperties() != null ? paragraph.c().getCharacterProperties() : new XCharacterProperties();
            XCharacterRun empty = new XCharacterRun(props);
            empty.setStartAt(0);
            runs = new XCharacterRun[] { empty };
            applyRunStyles(paragraph, runs, cumulativeRunProperties);
        }

        // The column width is half the zoomed width in the alternative mode and effectively
        // unbounded otherwise.
        float columnwidth = alternative ? zoomedWidth / 2.0f : Integer.MAX_VALUE;

        // create the layout for this paragraph
        TextLayout layout = new TextLayout(text, runs, (ParagraphSettings) paragraph.c().extraData, BaseTextStyle.DEFAULT, zoomedWidth, zoom, columnwidth, mapper);
        return layout;
    }

    /**
     * For each run, combines in nested Style.a calls the caller's cumulative run properties with
     * the document defaults, then the paragraph's character style, then the run's character style
     * found by its ab() id, and last the run's own properties. The result is written into the
     * run's own properties, with the default sans font as the fallback. A run with null properties
     * gets nothing written, because applyCharacterStyle returns on a null target.
     */
    public static void applyRunStyles(XParagraph par1, XCharacterRun[] runs, XCharacterProperties runProperties) {
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        XCharacterProperties documentProperties = Style.a(runProperties, Style.b(doc));
        XCharacterProperties paragraphCharacterProperties = Style.a(Style.lookupCharacterStyleProperties(par1, doc), documentProperties);
        e css = Quickword.getInstance().getDocumentModel().getStyleSheet();

        for (int i = 0; i < runs.length; i++) {
            XCharacterProperties charProps = runs[i].e();

            XCharacterProperties cssFormatting = null;

            if (charProps != null) {
                String style = charProps.ab();
                // A null or empty style id skips the style sheet lookup, so only the paragraph
                // chain is combined with the run's own properties.
                if (style != null && style.length() > 0) {
                    cssFormatting = css.c(style);
                }
            }

            XCharacterProperties allProps = Style.a(charProps, Style.a(cssFormatting, paragraphCharacterProperties));
            applyCharacterStyle(allProps, charProps, defaultSansFont);
        }
    }

    /**
     * Applies the link style to the ranges of all links found in the paragraph.
     * 
     * @param data the text and run data to apply the link styles to
     * @param p the paragraph whose links are collected
     * @return the run data with the link styles applied
     */
    public static Object[] applyLinkSpans(Object[] data, XParagraph p) {
        a document = Quickword.getInstance().getDocumentModel();
        Object[] objects = p.getTextAndRuns();
        ArrayList<LinkSpec> resultT = new ArrayList<LinkSpec>();
        // Add Url & Emails
        String str = new String((char[]) objects[0]);
        // Auto-detected spans are kept in resultT so that explicit links found later can remove
        // the ones that start inside their ranges.
        LinkSpec[] urlsSpecs = LinkDetector.findLinks(str, 3);
        for (int i = 0; i < urlsSpecs.length; i++) {
            resultT.add(urlsSpecs[i]);
        }

        // Add Phone numbers
        LinkSpec[] phoneSpecs = LinkDetector.findLinks(str, TextPatterns.PHONE, "tel:");
        for (int i = 0; i < phoneSpecs.length; i++) {
            resultT.add(phoneSpecs[i]);
        }

        // Each run is passed to both collectors in paragraph order, and the fields and hyperlink
        // ranges they produce are read below after closeAt.
        FieldRunCollector docxLinkCollector = new FieldRunCollector();
        HyperLinkRunCollector hyperLinkCollector = new HyperLinkRunCollector(p);
        XCharacterRun[] runs = p.f().toArray(new XCharacterRun[0]);
        for (int r = 0; r < runs.length; r++) {
            final XCharacterRun run = runs[r];
            docxLinkCollector.visit(run, document);
            hyperLinkCollector.visit(run, document);
        }

        // Finish collecting up to the end of the text.
        docxLinkCollector.closeAt(str.length());
        hyperLinkCollector.closeAt(str.length());

        // The paragraph's field objects are replaced only when at least one was collected; an
        // empty result leaves the earlier value in place.
        if (docxLinkCollector.fields != null && docxLinkCollector.fields.size() != 0) {
            p.setFieldObjects((XParagraph$QWFieldObject[]) docxLinkCollector.fields.toArray(new XParagraph$QWFieldObject[docxLinkCollector.fields.size()]));
        }
        // collect all field code and values

        ArrayList<LinkSpec> field = new ArrayList<LinkSpec>();
        org.apache.poi.xwpf.usermodel.b fieldsCodesTable = document.getFieldTable();
        final ArrayList<XParagraph$QWFieldObject> collector = docxLinkCollector.fields;
        for (int r = 0; r < collector.size(); r++) {
            final XParagraph$QWFieldObject qwFieldObject = (XParagraph$QWFieldObject) collector.get(r);

            // Only field codes whose text contains HYPERLINK become links. Each one becomes a
            // LinkSpec over the field's from and to offsets when a link target is found.
            org.apache.poi.xwpf.usermodel.c code = fieldsCodesTable.a(qwFieldObject.fieldId);
            if (code != null && code.a().contains("HYPERLINK")) {
                org.apache.poi.xwpf.usermodel.c parentCode = fieldsCodesTable.a(code);
                boolean add = true;
                // links inside a table of contents are skipped
                if (parentCode != null && parentCode.a().contains("TOC "))
                {
                    add = false;
                }
                if (add) {
                    // remove auto-detected links in the range of this field
                    filterLinkSpans(resultT, qwFieldObject.from, qwFieldObject.to);
                    // A null link target still removes the auto-detected spans in the range but
                    // adds no LinkSpec.
                    String link = org.apache.poi.xwpf.usermodel.b.b(code);
                    if (link != null) {
                        field.add(new LinkSpec(link, qwFieldObject.from, qwFieldObject.to));
                    }
                }
            }
        }

        // Hyperlinks
        ArrayList<HyperLinkRange> hcollector = hyperLinkCollector.links;
        for (int r = 0; r < hcollector.size(); r++) {
            final HyperLinkRange hyperLinkRange = (HyperLinkRange) hcollector.get(r);
            org.apache.poi.xwpf.usermodel.c parentCode = document.getFieldTable().a(hyperLinkRange.link.getFieldId());
            boolean add = true;
            // links inside a table of contents are skipped
            if (parentCode != null && parentCode.a().contains("TOC "))
            {
                add = false;
            }
            if (add) {
                // remove auto-detected links in the range of this hyperlink
                filterLinkSpans(resultT, hyperLinkRange.start, hyperLinkRange.end);
                // A hyperlink range without a URL likewise clears the auto-detected spans in its
                // range but adds nothing.
                if (hyperLinkRange.link.getUrl() != null) {
                    field.add(new LinkSpec(hyperLinkRange.link.getUrl(), hyperLinkRange.start, hyperLinkRange.end));
                }
            }
        }

        // Explicit links come first, followed by the auto-detected ones that survived filtering.
        // With no links at all, the caller's data is returned as it is, and createParagraphLayout
        // detects this by comparing array identity.
        field.addAll(resultT);
        if (field == null || field.size() == 0) {
            return data;
        }

        // Set span to run
        CharStyle linkSpan = new CharStyle();
        // One CharStyle is reused for every link: underline stays on and only the color changes,
        // 0xFF800080 for visited links and 0xFF0000FF otherwise. Each call to
        // TextFormatUtils.applyStyleToRange returns the data that feeds the next call.
        linkSpan.setUnderline(true);

        CharStyle old = new CharStyle();

        for (int i = 0; i < field.size(); i++) {
            linkSpan.setColor(((LinkSpec) field.get(i)).isVisited ? 0xFF800080 : 0xFF0000FF);
            data = TextFormatUtils.applyStyleToRange(data, ((LinkSpec) field.get(i)).from, ((LinkSpec) field.get(i)).to, linkSpan, old);
        }

        // The final link list is stored on the paragraph only when at least one link exists.
        p.setLinkObjects(field);
        return data;
    }

    /**
     * Decides whether a block produces no layout item. A paragraph is skipped when all of its runs
     * are vanish or, failing that, when all of them have a non-null aD(). A run without properties
     * uses the paragraph-level value, and a paragraph with no runs uses that value alone. A table
     * is skipped when every row has a delete revision, so a table with no rows is skipped as well.
     * Any other block gives false.
     */
    public static boolean isBlockSkipped(XPOIBlock block) {
        boolean v = false;
        if (block instanceof XParagraph) {
            XParagraph p = (XParagraph) block;
            boolean paragraphDefault = p.c() != null && p.c().getCharacterProperties() != null ? p.c().getCharacterProperties().isVanish() : false;
            v = paragraphDefault;
            List<XCharacterRun> runs = p.f();
            if (runs != null && runs.size() != 0) {
                for (int i = 0; i < runs.size(); i++) {
                    XCharacterRun run = runs.get(i);
                    v = run.e() == null ? paragraphDefault : run.e().isVanish();
                    if (!v) {
                        break;
                    }
                }

            }
            // The second pass runs only when the vanish pass left v false; a true vanish result
            // goes straight to true.
            if (!v) {
                p = (XParagraph) block;
                paragraphDefault = p.c() != null && p.c().getCharacterProperties() != null ? p.c().getCharacterProperties().aD() != null : false;
                v = paragraphDefault;
                runs = p.f();
                if (runs != null && runs.size() != 0) {
                    for (int i = 0; i < runs.size(); i++) {
                        XCharacterRun run = runs.get(i);
                        v = run.e() == null ? paragraphDefault : run.e().aD() != null;
                        if (!v) {
                            break;
                        }
                    }
                }
            } else {
                v = true;
            }
        } else if (block instanceof XTable) {
            ArrayList<XTableRow> rows = ((XTable) block).getRows();
            v = true;
            for (int i = 0; i < rows.size(); i++) {
                final XTableRow xTableRow = rows.get(i);
                if (xTableRow.getRowProperties().getDelRevision() == null) {
                    v = false;
                    break;
                }
            }
        }
        return v;
    }

    /**
     * Pushes a new width into the cached line spacing span of the paragraph's ParagraphSettings; a
     * paragraph whose settings were never computed is left alone.
     */
    public static void setParagraphLayoutValue(XParagraph paragraph, int width) {
        // We need to reset the width only if the paragraph layout is already present
        if (paragraph.c().extraData != null) {
            ((LineSpacingSpan) ((ParagraphSettings) paragraph.c().extraData).spanLayout).setWidth(width);
        }
    }

    /**
     * Draws a rectangle, outlined or filled according to the paint's style, from its left, top,
     * width and height.
     */
    public static void drawRectangle(final float left, final float top, final float width, final float height, final Canvas g, final Paint paint) {
        g.drawRect(left, top, left + width, top + height, paint);
    }

    /**
     * Draws a rectangle in col by changing the paint's color only for this draw and restoring it
     * afterwards, so the caller's paint keeps its color.
     */
    public static void drawFilledRectangle(float xf, float yf, float w, float h, Canvas c, Paint p, int col) {
        int pc = p.getColor();
        p.setColor(col);
        c.drawRect(xf, yf, xf + w, yf + h, p);
        p.setColor(pc);
    }

    /**
     * Create a group tree of DrawItems from a group of model items.
     * 
     * @param control page control host
     * @param groupItem the model group item
     * @param doc document for which the DrawItems are created
     * @param cursorExtension document view
     * @return the group draw item, or null if there is no group item
     */
    public static VerticalStack createDrawItemGroup(PageControlHost control, a groupItem, a doc, DocumentView cursorExtension) {
        VerticalStack groupDrawItem = null;

        if (groupItem != null) {
            Iterator iterator = groupItem.iterator();
            // Group members are built with preview off and no cumulative paragraph or run
            // properties, whatever the caller's own settings are.
            groupDrawItem = new VerticalStack(createDrawItems(control, iterator, doc, false, null, null, cursorExtension));
        }

        return groupDrawItem;
    }

    /**
     * Creates a list of draw items.
     * 
     * @param control page control host
     * @param iterator iterator over the model items
     * @param doc document instance in which to create the draw items
     * @param preview is the document a preview
     * @return list of draw items
     */
    public static ArrayList<LayoutItem> createDrawItems(PageControlHost control, Iterator iterator, a doc, boolean preview, final XParagraphProperties pp, XCharacterProperties fp,
            DocumentView cursorExtension) {
        ArrayList<LayoutItem> drawItems = new ArrayList<LayoutItem>();
        // previousBlock is the paragraph seen just before the current block, and each block
        // receives it through b(...). It returns to null after a table or a group, so the block
        // that follows one of those receives null.
        XParagraph previousBlock = null;

        while (iterator.hasNext()) {
            Object obj = iterator.next();
            // Classes are compared exactly, so any other object, including a subclass, is skipped
            // without producing an item.
            if (obj.getClass() == XParagraph.class) {
                XParagraph p = (XParagraph) obj;
                p.b(previousBlock);
                // A skipped paragraph still becomes previousBlock for the next block.
                if (!isBlockSkipped(p)) {
                    drawItems.add(createParagraphDrawItem(p, control, doc, preview, pp, fp, cursorExtension));
                }
                previousBlock = p;
            } else if (obj.getClass() == XTable.class) {
                XTable table = (XTable) obj;
                table.b(previousBlock);
                if (!isBlockSkipped(table)) {
                    drawItems.add(createTableDrawItem(table, control, doc, cursorExtension));
                }
                previousBlock = null;
            } else if (obj.getClass() == XBlockCollection.class) {
                XBlockCollection group = (XBlockCollection) obj;
                group.b(previousBlock);
                // Groups are not tested with isBlockSkipped and always add an item.
                drawItems.add(createDrawItemGroup(control, group, doc, cursorExtension));
                previousBlock = null;
            }
        }
        
        return drawItems;
    }

    /**
     * Returns the color with its alpha forced to 255, so 0x80FF0000 becomes 0xFFFF0000.
     */
    public static int toOpaqueColor(int color) {
        int opaque = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
        int white = (opaque == 0xFFFFFFFF) ? 0xFFFFFFFF : opaque;
        return white;
    }
    
    /**
     * Returns the spacing-after of the resolved paragraph that j() gives for the table, divided by
     * 20, so 240 becomes 12. A table whose j() is not a paragraph gives 0.
     */
    public static int getTableIndent(final XTable table, final a doc) {
        int len = 0;
        if (table.j() != null && table.j() instanceof XParagraph) {
            XParagraph p = (XParagraph) table.j();
            final XParagraphProperties paragraph = Style.computeParagraphProperties(p, doc);
            len = (int) (paragraph.getSpacingAfter() / 20.0f);
        }
        return len;
    }

    /**
     * Draws the selection highlight for the layout item at drawRow, between highPosition as the
     * start and lowPosition as the end. A paragraph has its own lines highlighted, limited by the
     * columns of layoutNode1 and layoutNode2 when they are given. A table has each row index from
     * the high to the low position's last item index drawn, offset by the node's position inside
     * the table plus the table's preferred width.
     */
    public static void drawSelectionForBlock(final LayoutItem layoutItem, TextPosition highPosition, final TextPosition lowPosition, final PageControl pageControl, final int drawRow,
            final Canvas g, final float x, final float y, Paint paint, LayoutNode layoutNode1, LayoutNode layoutNode2) {
        // The item is left out when its row lies outside the two positions' first item indices, or
        // when layoutNode1 compares after the low position, or when layoutNode2 compares before
        // the high position.
        if (drawRow < highPosition.getItemIdx(0) || drawRow > lowPosition.getItemIdx(0) || (layoutNode1 != null && PositionNode.compare(layoutNode1, lowPosition, 0, layoutItem) > 0)
                || (layoutNode2 != null && PositionNode.compare(layoutNode2, highPosition, 0, layoutItem) < 0)) {
            // The item lies outside the selection.
            return;
        }

        if (layoutItem instanceof ParagraphItem) {
            TextPosition currPos = new TextPosition(drawRow, 0);
            TextLayout layout = pageControl.getLayoutManager().getTextRect(currPos);
            // The line limits passed on run from the line that holds layoutNode1's column, or 0,
            // up to the line of layoutNode2's column, or the line count; drawLineSelection treats
            // the upper limit as exclusive.
            int startPosition = layoutNode1 != null ? layout.getLineForOffset(layoutNode1.column) : 0;
            int endPosition = layoutNode2 != null ? layout.getLineForOffset(layoutNode2.column) : layout.getLineCount();
            drawLineSelection(layout, drawRow, highPosition, lowPosition, x, y, g, paint, startPosition, endPosition);
        } else {
            for (int row = highPosition.getLastItemIdx(); row <= lowPosition.getLastItemIdx(); row++) {
                TextPosition currPos = new TextPosition(highPosition, row, 0);
                TextLayout layout = pageControl.getLayoutManager().getTextRect(currPos);
                int startPosition = 0;
                int endPosition = 0;
                LayoutNode[] nodes = PositionNode.getNodeRange(currPos, layoutItem, layoutNode1, layoutNode2);
                // A row whose node range is null has nothing drawn.
                if (nodes != null) {
                    startPosition = nodes[0] != null ? layout.getLineForOffset(nodes[0].column) : 0;
                    endPosition = nodes[1] != null ? layout.getLineForOffset(nodes[1].column) : layout.getLineCount();
                    float[] point = PositionNode.getNodeOffset(currPos, layoutItem, layoutNode1, layoutNode2);
                    drawLineSelection(layout, row, highPosition, lowPosition, x + point[0] + ((TableItem) layoutItem).getPreferredWidth(), y + point[1], g, paint, startPosition,
                            endPosition);
                }
            }
        }
    }

    /**
     * Highlights the lines of one layout that fall inside both the selection and the
     * [startPosition, endPosition) line range. The lines run from the high position's line, when
     * this row holds it, or else the first line, to the low position's line, or else the last
     * line.
     */
    private static void drawLineSelection(TextLayout layout, int row, TextPosition highPosition, TextPosition lowPosition, float xi, float yi, Canvas g, Paint paint, int startPosition,
            int endPosition) {
        // Calculate which is the actual meaning of the beginning and the end.
        // It depends on the location of the position in the paragraph.
        // high - the beginning
        // low - the ending
        int from = 0;
        int to = layout.getLineCount() - 1;

        if (highPosition.getLastItemIdx() == row) {
            from = layout.getLineForOffset(highPosition.getCursorPos());
        }
        if (lowPosition.getLastItemIdx() == row) {
            to = layout.getLineForOffset(lowPosition.getCursorPos());
        }
        for (int i = from; i <= to; i++) {
            if (i < startPosition || i >= endPosition) { // lines outside the current node are not drawn
                continue;
            }

            // Each line's bounds come from the layout, and then the left edge moves to the
            // horizontal position of the line's first selected offset.
            Rect rect = new Rect();
            layout.getLineBounds(i, rect);
            // The first selected line starts at the high position when it is in this row.
            int x1 = (i == from) && (row == highPosition.getLastItemIdx()) ? highPosition.getCursorPos() : layout.getLineStart(i);
            rect.left = (int) layout.getHorizontal(x1);
            // The last selected line ends at the low position when it is in this row.
            if (i == to) {
                int x2 = row == lowPosition.getLastItemIdx() ? lowPosition.getCursorPos() : layout.getLineEnd(i);
                rect.right = (int) layout.getHorizontal(x2);
            }
            // The rectangle is moved by the item's origin xi and yi.
            float x = rect.left + xi;
            float y = rect.top + yi;
            int w = rect.width();
            int h = rect.height();
            RectF r = new RectF(x, y, x + w, y + h);
            // The same paint draws a translucent fill with alpha 70 and then an opaque outline in
            // the same color. Its color and style are saved first and restored afterwards.
            int our = paint.getColor();
            Paint.Style style = paint.getStyle();
            paint.setARGB(70, 0xF4, 0xD2, 0x16);
            g.drawRect(r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setARGB(255, 0xF4, 0xD2, 0x16);
            g.drawRect(r, paint);

            paint.setStyle(style);
            paint.setColor(our);
        }
    }
    
    /**
     * Returns a format code for the paragraph's list level. It is 0 for no list or a missing
     * level, 1 to 9 for a bullet whose text matches the first level of that template, and 10 for
     * any other bullet. It is 101 to 109 for a numbered level that matches a template, and 110 for
     * any other numbered level. Templates come from the document model, or are loaded from the
     * resource when the model has none.
     */
    public static int getListFormatCode(XParagraph pb) {
        int code = 0;
        if (pb.n() != null) {
            int numID = pb.n().a();
            int ilvl = pb.n().getLevel();

            org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
            Numbering numbering = doc.a(Integer.valueOf(numID));
            AbstractNumbering anum = doc.b(Integer.valueOf(numbering.l()));
            XListLevel level = anum.a(ilvl);

            if (level != null) {
                if ("bullet".equals(level.i())) {
                    String code1 = level.getText();
                    TreeMap<Integer, AbstractNumbering> templateNumberings = Quickword.getInstance().getDocumentModel().D();
                    if (templateNumberings == null || templateNumberings.size() == 0) {
                        templateNumberings = loadNumberingTemplates();
                    }
                    int code2 = 0;
                    // Only the first level of each template from 1 to 9 is compared, by bullet
                    // text, and the first match wins.
                    for (int i = 1; i <= 9; i++) {
                        level = templateNumberings.get(Integer.valueOf(i)).a(0);

                        if (level.getText() != null) {
                            if (level.getText().equals(code1)) {
                                code2 = i;
                                break;
                            }
                        }

                    }
                    code = code2 != 0 ? code2 : 10;

                } else if (!"bullet".equals(level.i())) {
                    String code1 = level.i();
                    String code2 = level.getText();
                    ilvl = pb.n().getLevel();

                    TreeMap<Integer, AbstractNumbering> templateNumberings = Quickword.getInstance().getDocumentModel().D();
                    if (templateNumberings == null || templateNumberings.size() == 0) {
                        templateNumberings = loadNumberingTemplates();
                    }
                    int code2_ = 0;
                    int startTemplate = 101;
                    int endTemplate = 109;
                    // A template matches when its format equals the paragraph level's format and
                    // its text, with %1 replaced by this level's placeholder, equals the level's
                    // text. At level 2 the placeholder is %3, so a template text of %1) matches a
                    // level text of %3).
                    for (int i = startTemplate; i <= endTemplate; i++) {
                        level = templateNumberings.get(Integer.valueOf(i)).a(0);

                        if (level.i().equals(code1)) {
                            String v = "%" + (ilvl + 1);
                            String str1 = level.getText().replaceAll("%1", v);
                            if (str1.equals(code2)) {
                                code2_ = i;
                                break;
                            }
                        }

                    }

                    code = code2_ != 0 ? code2_ : 110;
                } else {
                    code = level == null ? 0 : 110;
                }
            }
        }
        return code;
    }

    /**
     * Returns 201 to 207 when the paragraph's abstract numbering equals one of those templates,
     * and kFMTMulti, 210, otherwise; a paragraph without a list gives 0. The templates are read
     * from the document model as they are, without loading them from the resource.
     */
    public static int getOutlineFormatCode(XParagraph pb) {
        int code = 0;

        if (pb.n() == null) {
            return code;
        }
        AbstractNumbering anum = getParagraphNumbering(pb);
        // An abstract numbering linked to a numbering style is replaced by the abstract numbering
        // that the style's numbering points to, and that one is compared instead.
        if (anum.getNumStyleLink() != null) {
            int numID = Quickword.getInstance().getDocumentModel().getStyleSheet().a(anum.getNumStyleLink()).t().a();
            int anumID = Quickword.getInstance().getDocumentModel().a(Integer.valueOf(numID)).l();
            anum = Quickword.getInstance().getDocumentModel().b(Integer.valueOf(anumID));
        }
        TreeMap<Integer, AbstractNumbering> templateNumberings = Quickword.getInstance().getDocumentModel().D();
        for (int i = 201; i <= 207; i++) {
            AbstractNumbering template = templateNumberings.get(Integer.valueOf(i));
            if (anum != null && anum.equals(template)) {
                code = i;
                return code;
            }
        }
        return kFMTMulti;
    }

    /**
     * Follows the paragraph's numbering id to its numbering and then to that numbering's abstract
     * numbering. The paragraph must have list properties, and both ids must exist in the document
     * model.
     */
    private static AbstractNumbering getParagraphNumbering(XParagraph pb) {
        int numID = pb.n().a();
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        Numbering numbering = doc.a(Integer.valueOf(numID));
        AbstractNumbering anum = doc.b(Integer.valueOf(numbering.l()));
        return anum;
    }

    /**
     * Returns line spacing as a multiple of single spacing, from the resolved properties including
     * style and list levels. An auto rule, which is also assumed when no rule is set, gives
     * spacing / 240, so 360 gives 1.5 and a missing value gives 1.0. Any other rule gives 276 /
     * 240 = 1.15, whatever the stored value.
     */
    public static float getLineSpacing(XParagraph p1) {
        String lineSpacingRule = null;
        XParagraphProperties paragraphProperties = resolveParagraphProperties(p1, Quickword.getInstance().getDocumentModel(), null);
        if (paragraphProperties != null) {
            lineSpacingRule = paragraphProperties.getSpacingLineRule();
        }
        lineSpacingRule = lineSpacingRule == null || lineSpacingRule.length() == 0 ? "auto" : lineSpacingRule;
        // Apply line spacing.
        int spacing = paragraphProperties != null ? paragraphProperties.getSpacingLine() : -1;
        spacing = spacing < 0 ? singleLineSpacing : spacing;
        float ls = ("auto".equals(lineSpacingRule) ? spacing : defaultLineSpacing) / (float) singleLineSpacing;
        return ls;
    }

    /** Sets an auto line spacing rule with the given multiple of single line spacing. **/
    public static void setLineSpacing(XParagraph paragraph, float lineSpacing) {
        // Paragraph properties are created and attached when missing, so the paragraph always ends
        // up with its own spacing. The value is truncated to an int: 1.5 gives 360 and 2 gives
        // 480.
        XParagraphProperties paragraphProperties = paragraph.c();
        if (paragraphProperties == null) {
            paragraphProperties = new XParagraphProperties();
            paragraph.setProperties(paragraphProperties);
        }
        paragraphProperties.setSpacingLineRule("auto");
        paragraphProperties.setSpacingLine((int) (singleLineSpacing * lineSpacing));
    }

    /**
     * Unlike getLineSpacing, this reads only the paragraph's own properties, so a rule inherited
     * from a style is not seen; a missing or empty rule counts as auto.
     */
    public static boolean isAutoLineSpacing(XParagraph p1) {
        XParagraphProperties paragraphProperties = p1.c();
        String lineSpacingRule = paragraphProperties != null ? paragraphProperties.getSpacingLineRule() : null;
        lineSpacingRule = lineSpacingRule == null || lineSpacingRule.length() == 0 ? "auto" : lineSpacingRule;
        return "auto".equals(lineSpacingRule);
    }


    /**
     * Removes in place every span whose start lies in [start, end); spans that start before start,
     * or at end or later, are kept. With a range of 10 to 20, spans starting at 10 or 19 are
     * removed and spans starting at 9 or 20 are kept.
     */
    private static void filterLinkSpans(ArrayList<LinkSpec> spans, int start, int end) {
        if (spans == null || spans.size() == 0) {
            return;
        }
        ArrayList<LinkSpec> filtered = new ArrayList<LinkSpec>();

        for (int i = 0; i < spans.size(); i++) {
            LinkSpec s = spans.get(i);
            boolean isIn = s.from < start ? s.from >= start : s.from < end;
            if (!isIn) {
                filtered.add(s);
            }
        }
        spans.clear();
        spans.addAll(filtered);
    }

    /**
     * Calculate bullet color.
     *
     * @param levelProperties current list level
     * @param paragraphProperties Paragraph properties
     * @return color
     */
    private static int getBulletColor2(IListProperties levelProperties, XParagraphProperties paragraphProperties) {
        // The level's own font color is used when it is not blank, otherwise the paragraph's
        // character font color, otherwise opaque black. A failure while reading or converting a
        // color is logged and the color found so far is kept. A result of -1, which is 0xFFFFFFFF,
        // becomes opaque black.
        int color = 0xff000000;
        try {
            if (levelProperties.getFontColor() != null && levelProperties.getFontColor().trim().length() > 0) {
                color = android.support.v4.content.a.g(levelProperties.getFontColor());
            } else if (paragraphProperties.getCharacterProperties() != null && paragraphProperties.getCharacterProperties().getFontColor() != null && paragraphProperties.getCharacterProperties().getFontColor().trim().length() > 0) {
                color = android.support.v4.content.a.g(paragraphProperties.getCharacterProperties().getFontColor());
            }
        } catch (Throwable e) {
            Logger2.error("getBulletColor() ", e);
        }
        return color != (-1) ? color : 0xff000000;
    }

    /**
     * Visits the whole document model with a ListNumberingReset for the given numbering id.
     * changeListLevel and applyNumberingFormat call it after changing a paragraph's list.
     */
    public static void applyNumberingTemplate(int templateNumID) {
    	org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        PositionNode.visitDocument(doc, new ListNumberingReset(templateNumID, doc));
    }

    /**
     * Changes list indentation for a paragraph directly, or for a table by visiting it with a
     * ListCollector; any other block is ignored. The table visit starts with a ten-slot range
     * array whose first slot is 0 and a depth argument of 1.
     */
    public static void changeIndent(XPOIBlock block, TextPosition pos, boolean increment) {
        if (block instanceof XParagraph) {
            changeParagraphIndent((XParagraph) block, pos, increment);
        } else if (block instanceof XTable) {
            int[] range = new int[10];
            ArrayList<XParagraph> paragraphs = new ArrayList<XParagraph>();
            range[0] = 0;
            PositionNode.visitBlock(block, new ListCollector(paragraphs, increment), range, 1);
        }
    }

    /**
     * Does nothing for a paragraph without list properties. Otherwise it works in the outermost
     * container, climbing out of nested table cells, over the items from the paragraph's top-level
     * index to the container's end. ListStopper visits that range first, then a backward search
     * for an earlier list item picks the start, and ListRemovalVisitor visits from there to the
     * end.
     */
    private static void changeParagraphIndent(XParagraph paragraph, TextPosition pos, boolean increment) {
        XListProperties listProperties = (XListProperties) paragraph.n();
        if (listProperties != null) {
            a listContainer = paragraph.k();
            while (listContainer instanceof XTableCell) {
                listContainer = ((XTableCell) listContainer).k();
            }
            int start = pos.getItemIdx(0);
            int end = listContainer.a();

            int numID = listProperties.a();

            ListStopper stopper = new ListStopper(numID, increment);
            PositionNode.visitRange(listContainer, stopper, start, end);
            ListItemVisitor visitor = new ListItemVisitor(paragraph, numID, pos, increment, listContainer);
            // When no earlier item is found, the range starts at 0 and the list's counter restart
            // is updated with !increment for the container.
            Object obj = PositionNode.findBackward(listContainer, visitor, 0, start);
            if (obj != null) {
                // if we've found a previous list item use it
                start = ((TextPosition) obj).getItemIdx(0);
            } else {
                start = 0;
                listProperties.updateCounterRestart(null, !increment, listContainer);  
            }
            end = listContainer.a();
            org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
            // change the level for each list item from start to end
            ListRemovalVisitor removalVisitor = new ListRemovalVisitor(numID, doc, increment, paragraph);
            PositionNode.visitRange(listContainer, removalVisitor, start, end);
        }
    }

    /**
     * Returns the character properties set on the paragraph itself, or null when the paragraph has
     * no properties or no character properties of its own.
     */
    private static XCharacterProperties getParagraphRunProperties(XParagraph paragraph) {
        XParagraphProperties properties = paragraph.c();
        if (properties != null) {
            XCharacterProperties runProperties = properties.getCharacterProperties();
            if (runProperties != null) {
                return runProperties;
            }
        }
        return null;
    }

    /**
     * Builds the effective paragraph properties through nested Style.a calls. It combines the
     * cumulative properties with the document defaults, then the paragraph's style, then for a
     * list paragraph the second and then the first entry of its list levels, and last the
     * paragraph's own properties. Each call passes the newer part first.
     */
    private static XParagraphProperties resolveParagraphProperties(
    		XParagraph paragraph, a doc, XParagraphProperties cumulativeParagraphProperties) {
    	XParagraphProperties documentProperties = Style.a(cumulativeParagraphProperties, Style.getDefaultParagraphProperties(doc));
        XParagraphProperties defaults = Style.a(Style.b(paragraph, doc), documentProperties);
        IListProperties listProperties = paragraph.n();
        if (listProperties != null) {
            // Merge numbering parent
            XListLevel listLevels[] = XListProperties.getLevels(listProperties.a(), listProperties.getLevel(), doc);
            if (listLevels[1] != null) {
                defaults = Style.a(listLevels[1].getParagraphProperties(), defaults);
            }

            if (listLevels[0] != null) {
                defaults = Style.a(listLevels[0].getParagraphProperties(), defaults);
            }

            defaults = Style.a(paragraph.c(), defaults);

        } else {
            defaults = Style.a(paragraph.c(), defaults);
        }
        return defaults;
    }

    /**
     * Calculate paragraph layout info: indents, bullet, alignment, spacing etc
     *
     * @return ParagraphSettings instance with all calculated values
     */
    private static ParagraphSettings createParagraphLayoutInfo(XParagraph paragraph, a doc, boolean createImages, XParagraphProperties cumulativeParagraphProperties,
            boolean scaleImagesToWidth) {
        ParagraphSettings info = new ParagraphSettings();
        // Compute max font size.
        int fontSize = 0;
        XCharacterRun[] runs = (XCharacterRun[]) paragraph.getTextAndRuns()[1];
        for (int i = 0; i < runs.length; i++) {
            final int fontSize2 = (int) runs[i].e().getFontSize() / 2;
            int fontSize3 = fontSize2 == 0 ? 11 : fontSize2;
            fontSize = Math.max(fontSize, Math.min(fontSize3, MAX_FONT));
        }
        // The resolved properties include the style and the list levels, with the paragraph's own
        // properties combined last.
        XParagraphProperties paragraphProperties = resolveParagraphProperties(paragraph, doc, cumulativeParagraphProperties);
        IListProperties listProperties = paragraph.n();
        // List paragraphs get a bullet built from the list text, font, color and size; other
        // paragraphs get only indents and alignment.
        if (listProperties != null) {
            IndentationProperties tempIndent = paragraphProperties != null ? paragraphProperties.getIndentation() : null;
            int[] indents = null;
            if (createImages) {
                int lvl = listProperties.getLevel();
                // Generated list indents depend only on the level, in points (steps of 709
                // twips). Level 2 gives a left indent of 3 * 709 / 20 = 106 and a first-line value
                // of 70 - 106 = -36, so every level hangs by one step.
                int halfIndent = (int) ((1 + lvl) * 709.0f / 20);
                indents = new int[]{halfIndent, (int) (lvl * 709.0f / 20) - halfIndent, 0, 0};
            } else {
                // Without generated images, list indents come from the resolved indentation and
                // are converted like those of any paragraph.
                indents = toIndentArray(tempIndent);
            }
            String s = listProperties.getText();
            if (s == null) {
                // The bullet text is not set yet; resolve it from the numbering.
                ((XListProperties) listProperties).refreshCounter(doc);
                s = listProperties.getText();
                // check if the list numbering has some references;
                if (s == null) {
                    // If refreshing still leaves no text, a ListApplyVisitor is run over this
                    // paragraph alone, with a ten-slot range starting at 0 and depth 1. An empty
                    // string is the last fallback, so s is never null below.
                    int[] range = new int[10];
                    range[0] = 0;
                    final ListApplyVisitor application = new ListApplyVisitor(doc);
                    PositionNode.visitBlock(paragraph, application, range, 1);
                    s = listProperties.getText();
                }
                if (s == null) {
                    s = "";
                }
            }
            // Calculate font family for list bullet letter.
            String fonts = listProperties.getCharacterProperties().getFontName();
            if (fonts.trim().length() == 0) {
                fonts = "";
                if (getParagraphRunProperties(paragraph) != null) {
                    fonts = getParagraphRunProperties(paragraph).getFontName();
                }
            }
            if (fonts == null || fonts.trim().length() == 0) {
                XCharacterProperties characterProperties = Style.b(doc);
                characterProperties = Style.a(Style.lookupCharacterStyleProperties(paragraph, doc), characterProperties);
                if (characterProperties != null) {
                    fonts = characterProperties.getFontName();
                }
            }

            // Map a private use area symbol character to its low code.
            if (s.length() > 0 && (s.codePointAt(0) & 0xF000) == 0xF000) {
                // Keeping the low twelve bits turns 0xF0B7 into 0x0B7.
                char c = (char) (s.codePointAt(0) & 0xFFF);
                s = String.valueOf(c);
            }

            // The bullet color uses the paragraph's own properties, not the resolved ones.
            int color = getBulletColor2(listProperties, paragraph.c());

            boolean restart = listProperties.isBold();

            info.indents = indents;
            // Calculate start bullet size.
            float size = listProperties.getFontSize();
            if (size <= 0 && getParagraphRunProperties(paragraph) != null) {
                size = getParagraphRunProperties(paragraph).getFontSize();
                size = size > 0 ? size : listProperties.getFontSize();
            }
            if (size <= 0) {
                XCharacterProperties characterProperties = Style.b(doc);
                characterProperties = Style.a(Style.lookupCharacterStyleProperties(paragraph, doc), characterProperties);
                if (characterProperties != null) {
                    size = characterProperties.getFontSize();
                }
            }
            // Fall back to a default bullet size.
            if (size <= 0) {
                size = 24.0f;
            }
            ListBullet bullet = new ListBullet(color, 0, 0, (int) size, s, fonts, restart);
            info.bullet = bullet;
            // The layout draws the bullet before the first line and starts the text after it.
            info.dropCap = bullet;
            // With generated images the alignment is 0, because toAlignmentSpan gets null;
            // otherwise it comes from c() of the resolved properties.
            info.alignment = toAlignmentSpan(createImages ? null : paragraphProperties.c());
        } else {
            IndentationProperties indentationProperties = paragraphProperties != null ? paragraphProperties.getIndentation() : null;
            // Without a list, generated images mean all four indents are zero.
            info.indents = createImages ? new int[] { 0, 0, 0, 0 } : toIndentArray(indentationProperties);
            info.alignment = toAlignmentSpan(paragraphProperties.c());

        }
        // No space before when the previous paragraph ends with an empty break run.
        XPOIBlock prev = paragraph.j();
        XParagraph parPrev = prev != null ? prev.h() : null;
        boolean isLastRunBreak = false;
        // A break run counts only when its c() text is null or empty; a previous paragraph without
        // runs keeps the space before.
        if (parPrev != null && parPrev.f() != null && parPrev.f().size() > 0) {
            List<XCharacterRun> list = parPrev.f();
            final XCharacterRun xCharacterRun = list.get(list.size() - 1);
            isLastRunBreak = xCharacterRun.isBreakElement() && (xCharacterRun.c() == null || xCharacterRun.c().length() == 0);
        }


        // spaceBefore and spacePrev are later combined by taking the larger, not the sum: 240
        // before this paragraph and 120 after the previous one give 240.
        int spaceBefore = isLastRunBreak ? 0 : paragraphProperties.getSpacingBefore();
        int spacePrev = 0;
        if (paragraph.j() != null && paragraph.j() instanceof XParagraph) {
            XParagraph parP = (XParagraph) paragraph.j();
            XParagraphProperties properties = Style.computeParagraphProperties(parP, doc);
            spacePrev = properties.getSpacingAfter();
            // When the previous paragraph has contextual spacing and the same style id, or both
            // have none, its space after is taken out of this paragraph's space before and then
            // ignored: 240 and 120 give 120.
            if (properties.isContextualSpacing()) {
                String cont = paragraphProperties.getStyleId();
                String contPrev = properties.getStyleId();
                if (cont != null && cont.equals(contPrev) || cont == null && contPrev == null) {
                    spaceBefore -= spacePrev;
                    spacePrev = 0;
                }
            }
            // When this paragraph has contextual spacing and matches the previous style, its own
            // space before is dropped, which leaves only the previous paragraph's space after.
            if (paragraphProperties.isContextualSpacing()) {
                String cont = paragraphProperties.getStyleId();
                String contPrev = properties.getStyleId();
                if (cont != null && cont.equals(contPrev) || cont == null && contPrev == null) {
                    spaceBefore = 0;
                }
            }
        }
        int maxSpace = Math.max(spaceBefore, spacePrev);
        // A negative result, which the subtraction above can produce, is clamped to 0.
        maxSpace = maxSpace < 0 ? 0 : maxSpace;
        String lineSpacingRule = paragraphProperties != null ? paragraphProperties.getSpacingLineRule() : null;
        lineSpacingRule = lineSpacingRule == null || lineSpacingRule.length() == 0 ? "auto" : lineSpacingRule;
        // Apply line spacing.
        int spacing = paragraphProperties != null ? paragraphProperties.getSpacingLine() : -1;
        spacing = spacing < 0 ? singleLineSpacing : spacing;
        // The line spacing rule defaults to auto and the spacing value to 240 when unset.
        info.spanLayout = new LineSpacingSpan(maxSpace, lineSpacingRule, spacing);
        // Tab stops are left out when images are generated.
        info.tabStops = createImages ? null : paragraphProperties.getTabs();
        return info;
    }

    /**
     * Convert POI paragraph indentation to four indent bracket values.
     * 
     * @param indent POI indentation
     * @return indent bracket, in points (the layout's unit) from the twips of the indentation
     */
    private static int[] toIndentArray(IndentationProperties indent) {
        if (indent == null) {
            indent = new IndentationProperties();
        }
        int paragraphIndent = indent.resolveLeft();
        int firstLineIndent = indent.resolveFirstLine();
        int rightIndent = indent.resolveRight();
        // A negative first-line value is a hanging indent that moves the left indent back and
        // appears in the third slot. With 720 and -360 the result is {360, 0, 360, right}; with
        // 720 and 360 it is {720, 360, 0, right}, before the division into points. A null input is
        // read as new default properties.
        int leftIndent = firstLineIndent < 0 ? paragraphIndent + firstLineIndent : paragraphIndent;

        // Each slot is divided by 20 with integer division, so 710 gives 35.
        return new int[] { leftIndent / 20, (firstLineIndent < 0 ? 0 : firstLineIndent) / 20, (paragraphIndent - leftIndent) / 20,
                rightIndent / 20 };
    }

    /**
     * Maps the stored alignment to a QOAlignmentSpan code: center is 2, right is 1, both is 3, and
     * null or any other value, such as left, is 0.
     */
    private static QOAlignmentSpan toAlignmentSpan(String alignment) {
        int align = 0;
        if (alignment != null) {
            if (alignment.equals(centerAlign)) {
                align = 2;
            } else if (alignment.equals(rightAlign)) {
                align = 1;
            } else if (alignment.equals(justifyAlign)) {
                align = 3;
            }
        }
        return new QOAlignmentSpan(align);
    }

    /**
     * A templateId is passed as parameter to retrieve the numbering corresponding to that id.
     * 
     * @param templateId the id of the numbering
     * 
     * @return a AbstractNumbering which corresponds to that templateId
     */
    public static AbstractNumbering getNumberingTemplate(int templateId) {
        // Templates are loaded from the raw resource the first time the document model has none;
        // the result is null when no template has that id.
        org.apache.poi.xwpf.usermodel.e document = Quickword.getInstance().getDocumentModel();
        TreeMap<Integer, AbstractNumbering> templateNumberings = document.D();
        if (templateNumberings == null || templateNumberings.size() == 0) {
            templateNumberings = loadNumberingTemplates();
        }
        AbstractNumbering template = templateNumberings.get(Integer.valueOf(templateId));
        return template;
    }

    /**
     * Parses the numbering resource into a separate document, takes its abstract numberings from
     * E() and hands them to the current document model, so later callers find them there. An
     * IOException is logged and null is returned.
     */
    private static TreeMap<Integer, AbstractNumbering> loadNumberingTemplates() {
        TreeMap<Integer, AbstractNumbering> anums = null;
        InputStream in;
        try {
            in = Quickword.getInstance().getResources().openRawResource(R.raw.numbering_xml);
            if (in != null) {
                org.apache.poi.xwpf.usermodel.e templateDocument = new org.apache.poi.xwpf.usermodel.e();
                new org.apache.poi.xwpf.filter.WordprocessingFilter(templateDocument).parseStubs(in);
                anums = templateDocument.E();
                Quickword.getInstance().getDocumentModel().a(anums);
                in.close();
            }
        } catch (IOException e) {
            Logger2.error("Error get template numbering from resource", e);
        }
        return anums;
    }

    /**
     * True only when the paragraph has a list whose abstract numbering's multi-level type is
     * exactly singleLevel.
     */
    public static boolean isSingleLevelList(XParagraph par) {
        if (par.n() == null) {
            return false;
        } else {
            AbstractNumbering numbering = getParagraphNumbering(par);
            return numbering.getMultiLevelType().equals("singleLevel");
        }
    }

    /**
     * Steps the paragraph's first-line or left indent by one 709 unit through computeIndentStep
     * and stores the new indentation on the paragraph's own properties, which must not be null.
     * The current value comes from the cumulative, default, style and own properties combined,
     * without list levels. Returns true only when the value changed.
     */
    public static boolean adjustParagraphIndent(final XParagraph paragraph, final boolean increment, final boolean isFirstLineIndent,
            final PageControl pageControl, final XParagraphProperties cumulativeParagraphProperties, final int pageIndent, final int pageWidth) {
        boolean result = false;
        org.apache.poi.xwpf.usermodel.e docModel = pageControl.getQuickword().getDocumentModel();
        XParagraphProperties documentProperties = Style.a(cumulativeParagraphProperties, Style.getDefaultParagraphProperties(docModel));
        XParagraphProperties defaults = Style.a(Style.b(paragraph, docModel), documentProperties);
        defaults = Style.a(paragraph.c(), defaults);
        IndentationProperties ind = null;
        if (defaults.getIndentation() == null) {
            ind = new IndentationProperties();
        } else {
            ind = (IndentationProperties) defaults.getIndentation().clone();
        }

        int indent = isFirstLineIndent ? ind.resolveFirstLine() : ind.resolveLeft();
        int newIndent = computeIndentStep(indent, increment, pageIndent, pageWidth);
        if (newIndent != indent) { //Apply new indent, it is changed
            if (isFirstLineIndent) {
                ind.setFirstLineClearingChars(newIndent);
            } else {
                ind.setLeftClearingChars(newIndent);
            }
            //set new indent.
            paragraph.c().setIndentation(ind);
            result = true;
        }
        return result;
    }

    /**
     * Compute indent step, do the calculation, using existing indentation and increment.
     *
     * @param indent - current indentation
     * @param increment - increase or decrease
     * @return - returns the new indent, limited to the page
     */
    private static int computeIndentStep(final int indent, final boolean increment, final int pageIndent,
            final int pageWidth) {
        // Steps are 709 units. A value on the grid moves by one step; a value off the grid snaps
        // toward zero and, when moving away from zero, then takes one step. So 1000 gives 1418
        // when increasing and 709 when decreasing, and -1000 gives -1418 when decreasing and -709
        // when increasing.
        int step = 709 * (increment ? 1 : -1);
        int newIndent = indent + step;
        // round to multiplication of increments;
        if (indent % 709 != 0) {
            newIndent = (indent / 709) * 709;
            if (indent >= 0 && increment) {
                newIndent += step;
            }
            if (indent <= 0 && !increment) {
                newIndent += step;
            }
        }
        // Do not go beyond the page indent.
        newIndent = newIndent < -pageIndent ? -pageIndent : newIndent;
        // If we exceed the width of document
        newIndent = newIndent > pageWidth - pageIndent ? pageWidth - pageIndent - 100 : newIndent;
        // The result is kept from -pageIndent up to pageWidth - pageIndent, and a value above that
        // bound is set 100 below it. With width 12000 and page indent 1440, anything over 10560
        // becomes 10460.
        return newIndent;
    }


    /**
     * Moves the paragraph one list level up or down within levels 0 to 8. It gives the paragraph
     * new list properties with the same numbering id and a fresh counter from the document model,
     * then resets numbering for that id. It returns false and changes nothing at level 8 when
     * increasing or at level 0 when decreasing. The paragraph must have list properties.
     */
    public static boolean changeListLevel(XParagraph paragraph, boolean increment) {
        boolean result = true;
        int numID = paragraph.n().a();
        int levelNumber = paragraph.n().getLevel();
        if ((increment && levelNumber == 8) || (!increment && levelNumber == 0)) {
            result = false;
        } else {
            org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
            if (increment || levelNumber != 0) {
                XListProperties ilug = new XListProperties();
                ilug.setNumId(numID);
                int delta = increment ? 1 : -1;
                ilug.setLevel(levelNumber + delta);
                ilug.setCounter(doc.aC_());
                paragraph.setListProperties((IListProperties) ilug);

                applyNumberingTemplate(numID);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Shifts the left indent of all nine levels of the paragraph's list by the step that
     * computeIndentStep gives for level 0. The work is done on the abstract numbering from j(),
     * which is registered under a new id from doc.B(), and a cloned numbering pointing to it is
     * stored under the old numbering id. With level 0 at 720, an increase gives 1418, so every
     * level moves by 698. A zero step returns false and registers nothing.
     */
    public static boolean changeNumberingIndent(XParagraph paragraph, boolean increment, int pageIndent, int pageWidth) {
        boolean result = false;
        org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
        int numID = paragraph.n().a();
        Numbering numbering = doc.a(Integer.valueOf(numID));
        // AbstractNumbering must be always cloned before changing.
        AbstractNumbering anum = doc.b(Integer.valueOf(numbering.l())).j();
        int deltaIndent = 0;
        for (int i = 0; i < 9; i++) {
            // A level without paragraph or indentation properties gets new ones, and they are
            // attached back to the level after the shift.
            XParagraphProperties properties = anum.a(i).getParagraphProperties() == null ? new XParagraphProperties() : anum.a(i).getParagraphProperties();
            IndentationProperties indentationProperties = properties.getIndentation() == null ? new IndentationProperties() : properties.getIndentation();
            if (i == 0) {
                int firstLinePts = indentationProperties.resolveLeft();
                int calculated = computeIndentStep(firstLinePts, increment, pageIndent, pageWidth);
                deltaIndent = calculated - firstLinePts;
            }

            Logger2.info("QWDrawUtils.increaseListIndent   increment:" + deltaIndent);
            if (deltaIndent == 0) {
                // the indent is not changed
                return result;
            }
            indentationProperties.setLeftClearingChars(indentationProperties.resolveLeft() + deltaIndent);
            properties.setIndentation(indentationProperties);
            anum.a(i).a(properties);
        }
        //add cloned AbstractNumbering to the document map of abstract numbering.
        int anumID = doc.B();
        MVBaseEditor.updateAbstractNumbering(anumID, anum);

        //create clonedNumbering and associate it with this cloned Abstract numbering
        Numbering numToClone = numbering.cloneNumbering();
        numToClone.setAbstractNumId(anumID);
        // need to set the full numbering which is in numbering map.
        MVBaseEditor.updateNumbering(numID, numToClone);
        result = true;
        return result;
    }

    public static void removeListFromParagraph(XParagraph paragraph) {
        if (paragraph.n() != null) {
            int ilvl = 0;
            int numID = paragraph.n().a();

            IndentationProperties indent = (IndentationProperties) XListProperties.getLevels(numID, ilvl, paragraph.k())[1].getIndentation().clone();
            if (indent.resolveFirstLine() != 0) {
                indent.setLeftClearingChars(indent.resolveLeft() + indent.resolveFirstLine());
                indent.setFirstLineClearingChars(0);
            }

            paragraph.setListProperties((IListProperties) null);
            paragraph.c().setIndentation(indent);
        }
    }

    /**
     * Applies a numbering template to the paragraph. On a list paragraph, codes 201 to 207 replace
     * its whole abstract numbering with a copy of that template, while other codes change only the
     * current level's format, text and fonts from the template's first level. A paragraph without
     * a list gets a new list at level 0 built from the template, with level indents shifted to
     * match the paragraph's current indent.
     */
    public static void applyNumberingFormat(XParagraph paragraph, final int numberingFormat) {
        if (paragraph.n() != null && numberingFormat >= 201 && numberingFormat <= 207) {
            int numId = paragraph.n().a();
            org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
            // The copied template gets a new abstract id from doc.B(), and a cloned numbering
            // pointing to it replaces the old one under the same numbering id.
            AbstractNumbering anum = getNumberingTemplate(numberingFormat).j();

            // Create new numbering
            int anumID = doc.B();
            MVBaseEditor.updateAbstractNumbering(anumID, anum);
            Numbering numbering = doc.a(Integer.valueOf(numId)).cloneNumbering();
            numbering.setAbstractNumId(anumID);

            // need to set the full numbering which is in numbering map.
            MVBaseEditor.updateNumbering(numId, numbering);
        } else {
            org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
            AbstractNumbering tanum = getNumberingTemplate(numberingFormat);
            if (paragraph.n() != null) {
                //current numbering scheme has
                //numbering id and the level
                int numId = paragraph.n().a();
                int lvl = paragraph.n().getLevel();

                applyNumberingTemplate(numId);

                //get the number id, which is a reference
                Numbering numbering = doc.a(Integer.valueOf(numId));
                //get the abstractnumbering id which the numbering id points to
                AbstractNumbering anum = doc.b(Integer.valueOf(numbering.l()));
                //now we have to make a new abstractnumbering for adjusted numbering
                AbstractNumbering canum = anum.j(); //the adjusted numbering
                XListLevel templateLvl = tanum.a(0);

                String format;
                String text;

                //all bullet formats
                if (numberingFormat > 0 && numberingFormat < 10) {
                    //just the template
                    format = tanum.a(0).i();
                    text = tanum.a(0).getText();
                } else {
                    format = tanum.a(0).i();
                    // Numbered templates use level-one placeholders, and %1 is replaced with this
                    // level's, so at level 2 a text of %1) becomes %3). The bullet codes 1 to 9
                    // keep the template text unchanged.
                    text = "%" + (lvl + 1);
                    text = tanum.a(0).getText().replaceAll("%1", text);
                }

                //now set this format to the current levels numbering, retrieved above
                XListLevel alvl = canum.a(lvl);
                // A level missing from the copy is taken from the numbering linked through the
                // style, when a style link exists, or else created empty at this level; either way
                // it is added to the copy.
                if (alvl == null) {
                    // try to take level from basic numbering
                    if (canum.getNumStyleLink() != null) { // but only if it referred
                        alvl = doc.b(Integer.valueOf(doc.a(Integer.valueOf(doc.getStyleSheet().a(anum.getNumStyleLink()).t().a())).l())).a(lvl).copy();
                    } else {
                        alvl = new XListLevel();
                        alvl.setLevel(lvl);
                    }
                    canum.a(alvl);
                }
                alvl.setFormat(format);
                alvl.setText(text);
                // A level that has character properties keeps them, apart from its four font
                // names, which are copied from the template level.
                if (alvl.getCharacterProperties() == null) {
                    alvl.a(templateLvl.getCharacterProperties());
                } else {
                    alvl.getCharacterProperties().setFontName(templateLvl.getCharacterProperties().getFontName()); //copy font
                    alvl.getCharacterProperties().setFontNameOther(templateLvl.getCharacterProperties().getFontNameOther());
                    alvl.getCharacterProperties().setFontNameFe(templateLvl.getCharacterProperties().getFontNameFe());
                    alvl.getCharacterProperties().setFontNameBi(templateLvl.getCharacterProperties().getFontNameBi());
                }

                // The changed copy gets a new abstract id, and a cloned numbering pointing to it
                // replaces the old one under the same numbering id.
                int canumID = doc.B(); //new adjusted numbering id
                MVBaseEditor.updateAbstractNumbering(canumID, canum);
                Numbering newNumbering = numbering.cloneNumbering();
                newNumbering.setAbstractNumId(canumID);

                // need to set the full numbering which is in numbering map.
                MVBaseEditor.updateNumbering(numId, newNumbering);
            } else {
                //the tempnum is abstractnumbering of the template numbering which user selected
                AbstractNumbering clonedAnum = tanum.j();

                // The paragraph's current indent is resolved from the document defaults, its style
                // and its own properties.
                XParagraphProperties pp2 = Style.a((XParagraphProperties) null, Style.getDefaultParagraphProperties(doc));
                pp2 = Style.a(Style.b(paragraph, doc), pp2);
                pp2 = Style.a(paragraph.c(), pp2);

                IndentationProperties ind = null;
                if (pp2.getIndentation() == null) {
                    ind = new IndentationProperties();
                } else {
                    ind = (IndentationProperties) pp2.getIndentation().clone();
                }

                int basicIndent = ind.resolveLeft();
                int hangIndent = ind.resolveFirstLine();

                // The template is aligned to where the paragraph starts, measured as left plus
                // first-line for each. A paragraph at 1080 with -360 gives 720; against a template
                // level 0 at 720 with -360, which gives 360, every level's left indent moves by
                // 360.
                int origIndent = basicIndent + hangIndent;
                XParagraphProperties pp3 = clonedAnum.a(0).getParagraphProperties();
                IndentationProperties templateIndent = pp3.getIndentation();
                hangIndent = templateIndent.resolveFirstLine();
                basicIndent = templateIndent.resolveLeft();
                int templateIndent2 = hangIndent + basicIndent;
                int indentDifference = origIndent - templateIndent2;
                if (indentDifference != 0) {
                    //adjust the template indentation to the existing paragraph indentation
                    for (int i = 0; i < 9; i++) {
                        IndentationProperties clonedIndentProperty = clonedAnum.a(i).getIndentation();
                        clonedIndentProperty.setLeftClearingChars(clonedIndentProperty.resolveLeft() + indentDifference);
                    }
                }
                //clear the paragraphs own idea of indentation. this is handled in ListLevel
                if (paragraph.c() != null) {
                    paragraph.c().setIndentation((IndentationProperties) null);
                }

                //add cloned AbstractNumbering to the document map of abstract numbering.
                int abstractNumberingID = doc.B();
                MVBaseEditor.updateAbstractNumbering(abstractNumberingID, clonedAnum);

                //create clonedNumbering and associate it with this cloned Abstract numbering
                Numbering clonedNumbering = new Numbering();
                clonedNumbering.setAbstractNumId(abstractNumberingID);

                // A new numbering id comes from doc.z(), and the paragraph gets new list
                // properties at level 0 with a fresh counter.
                int numberID = doc.z();
                MVBaseEditor.updateNumbering(numberID, clonedNumbering);

                XListProperties ilug = new XListProperties();

                ilug.setCounter(doc.aC_());
                ilug.setNumId(numberID);
                ilug.setLevel(0);
                paragraph.setListProperties((IListProperties) ilug);
            }

        }

    }

    /**
     * Makes sure the document model has the table style with this id, copying it from the built-in
     * table styles when it is absent. The built-ins are parsed from a raw resource into the static
     * tableStyles cache with the docDefaults handler removed. The cache is created before the
     * resource is read, so a later call does not read the resource again. An unknown id is logged
     * as a warning and nothing changes.
     */
    public static void loadTableStyle(String styleId) {
        long s = System.currentTimeMillis();
        if (Quickword.getInstance().getDocumentModel().getStyleSheet().a(styleId) != null) {
            return;
        }
        if (tableStyles == null) {
            tableStyles = new e();
            InputStream in;
            try {
                in = Quickword.getInstance().getResources().openRawResource(R.raw.table_styles_xml);
                if (in != null) {
                    org.apache.poi.commonxml.XmlStubReader filter = new org.apache.poi.commonxml.XmlStubReader();
                    filter.addHandler(new org.apache.poi.xwpf.filter.processors.styles.StyleProcessor(tableStyles));
                    filter.removeHandler(XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docDefaults"), null);
                    filter.parseStubs(in);
                    in.close();
                }
            } catch (final IOException ex) {
                Logger2.error("Error get template table styles from resource", ex);
            }
        }
        Style style = tableStyles.a(styleId);

        if (style == null) {
            Logger2.warning("unable to load table style from res: " + styleId);
        } else {
            MVBaseEditor.updateStyle(style);
            long s2 = System.currentTimeMillis();
            // The elapsed time is measured from the start of the call and logged only when a style
            // was copied.
            logger.debug("checkTableStyleExists() finished in: " + (s2 - s));
        }
    }

    /**
     * Maximum font size.
     */
    private static final int MAX_FONT = 72;

    /**
     * Format code of a multi level list that matches no template.
     */
    private static final int kFMTMulti = 210;
}
