/*
 * Turns one sheet model into SpreadsheetML XML bytes on the given stream, then writes that sheet's
 * relationship part. The public method a(sheet, out) writes a short chartsheet when sheet.j() is
 * true. Otherwise it writes the worksheet root, sheetPr, dimension, sheetViews, sheetFormatPr,
 * then calls b for columns and c for rows, then the autoFilter, merged cells through e, hyperlinks
 * through f, the drawing through d and table parts through the two-argument a. Sections guarded by
 * flags from getSharedStyles() are handed to the inherited three-argument a overload at fixed
 * points between them. The call order sets the element order in the output, and every IOException
 * is rethrown as a RuntimeException.
 */
package org.apache.poi.xssf.b;

import org.apache.poi.ssf.util.ValueFormatter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.m;
import org.apache.poi.xssf.usermodel.XPOIAutoFilter;
import org.apache.poi.xssf.usermodel.XPOIHyperLink;
import org.apache.poi.xssf.usermodel.XPOIRow;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOISheet$ColumnRange;
import org.apache.poi.xssf.usermodel.XPOISheetView;
import org.apache.poi.xssf.usermodel.XPOITabcolor;
import org.apache.poi.xssf.usermodel.XPOIViewPane;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

/**
 * XSSF SpreadSheet Writes SpreadSheet in XML format
 */

public final class g extends k<XPOISheet> {

    /**
     * Creates a new sheet writer.
     */
    public g(WorkbookDocument workbookPart) {
        // Hands the workbook document to the superclass constructor, and this class stores nothing
        // of its own.
        super(workbookPart);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void a(XPOISheet sheet, OutputStream out) {
        // A null sheet writes nothing and returns, so the stream is left untouched and no
        // relationship part is written.
        if (null == sheet) {
            return;
        }

        // When j() is true, only a chartsheet root with one fixed sheetView and an optional
        // drawing reference is written. The method then returns before any worksheet content or
        // relationship handling.
        if (sheet.j()) {
            try {
                out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
                out.write("<chartsheet ".getBytes());

                out.write("xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ".getBytes());
                out.write("xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" >".getBytes());
                out.write("<sheetViews>".getBytes());
                out.write("<sheetView workbookViewId=\"0\">".getBytes());
                out.write("</sheetView>".getBytes());
                out.write("</sheetViews>".getBytes());
                // d adds the drawing element only when the sheet has a drawing relationship id, so
                // a chartsheet can come out with just its sheetViews.
                d(sheet, out);
                out.write("</chartsheet>".getBytes());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // Returning here also skips the relationship-part write at the end of the method for
            // chartsheets.
            return;
        }

        try {
            // The stub's "Ignorable" attribute acts only as a switch. When it is non-null, the
            // extra namespace declarations and a fixed mc:Ignorable="x14ac" are written, and its
            // own value is never copied into the output.
            XPOIStubObject wso = sheet.getWorkSheetObject();
            String ignorableString = null;
            if (wso != null) {
                ignorableString = wso.h("Ignorable");
            }

            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
            out.write("<worksheet ".getBytes());

            out.write("xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ".getBytes());
            out.write("xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" ".getBytes());
            if (ignorableString != null) {
                out.write("xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\" ".getBytes());
                out.write("xmlns:x14=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/main\" ".getBytes());
                out.write("xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\" ".getBytes());
                out.write("mc:Ignorable=\"x14ac\" ".getBytes());
                out.write("xmlns:x14ac=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac\"".getBytes());
            }
            // Closes the root start tag. Without the Ignorable block, the tag ends right after the
            // relationships namespace, which already carries a trailing space.
            out.write(">".getBytes());

            // sheetPr is written whenever the sheet has properties, so it can come out empty when
            // there is no tab colour.
            if (sheet.getSheetPr() != null) {
                out.write("<sheetPr>".getBytes());
                XPOITabcolor tabColor = sheet.getSheetPr().getTabColor();
                if (tabColor != null) {
                    // Each colour attribute is added only when it is non-null and carries its own
                    // leading space, so a tab colour with only an rgb value of FF0000FF gives
                    // <tabColor rgb="FF0000FF"/>.
                    StringBuilder builder = new StringBuilder();
                    if (tabColor.getAuto() != null) {
                        builder.append(" auto=\"" + tabColor.getAuto() + "\"");
                    }
                    if (tabColor.getIndexed() != null) {
                        builder.append(" indexed=\"" + tabColor.getIndexed() + "\"");
                    }
                    if (tabColor.getRgb() != null) {
                        builder.append(" rgb=\"" + tabColor.getRgb() + "\"");
                    }
                    if (tabColor.getTheme() != null) {
                        builder.append(" theme=\"" + tabColor.getTheme() + "\"");
                    }
                    if (tabColor.getTint() != null) {
                        builder.append(" tint=\"" + tabColor.getTint() + "\"");
                    }

                    String tabColorString = "<tabColor" + builder.toString() + "/>";
                    out.write(tabColorString.getBytes());
                }
                out.write("</sheetPr>".getBytes());
            }

            // The ref takes d() and adds ":" plus e() only when the two differ. Values A1 and A1
            // give ref="A1", while A1 and C10 give ref="A1:C10".
            String s = "<dimension ref=\"" + sheet.getSheetDimension().d();
            out.write(s.getBytes());

            if (!sheet.getSheetDimension().d().equals(sheet.getSheetDimension().e())) {
                s = ":" + sheet.getSheetDimension().e();
                out.write(s.getBytes());
            }

            out.write("\"/>".getBytes());

            // The whole sheetViews block is built in memory and written in one call after it
            // closes. The outer element is always emitted and stays empty when the view list is
            // null.
            StringBuilder tmp = new StringBuilder();
            tmp.append("<").append("sheetViews").append(">");
            if (sheet.getSheetViewList() != null) {
                // Only the first view in the list is written, and any further views are dropped.
                XPOISheetView view = (XPOISheetView) sheet.getSheetViewList().get(0);

                // Each attribute below is appended only when its value is non-null, with Boolean
                // values written as 1 or 0. A view with only workbookViewId 0 and showGridLines
                // false gives <sheetView workbookViewId="0" showGridLines="0">.
                tmp.append("<").append("sheetView").append(" ");
                Integer workbookViewId = view.getWorkbookViewId();
                if (workbookViewId != null) {
                    tmp.append("workbookViewId").append("=").append("\"").append(workbookViewId).append("\"");
                }

                Integer colorId = view.getColorId();
                if (colorId != null) {
                    tmp.append(" ").append("colorId").append("=").append("\"").append(colorId)
                            .append("\"");
                }

                if (view.getDefaultGridColor() != null) {
                    tmp.append(" ").append("defaultGridColor").append("=").append("\"")
                            .append(view.getDefaultGridColor() ? 1 : 0).append("\"");
                }

                if (view.getRightToLeft() != null) {
                    tmp.append(" ").append("rightToLeft").append("=").append("\"")
                            .append(view.getRightToLeft() ? 1 : 0).append("\"");
                }

                if (view.getShowOutlineSymbols() != null) {
                    tmp.append(" ").append("showOutlineSymbols").append("=").append("\"")
                            .append(view.getShowOutlineSymbols() ? 1 : 0).append("\"");
                }

                if (view.getShowFormulas() != null) {
                    tmp.append(" ").append("showFormulas").append("=").append("\"")
                            .append(view.getShowFormulas() ? 1 : 0).append("\"");
                }

                if (view.getShowGridLines() != null) {
                    tmp.append(" ").append("showGridLines").append("=").append("\"")
                            .append(view.getShowGridLines() ? 1 : 0).append("\"");
                }

                if (view.getShowRowColHeaders() != null) {
                    tmp.append(" ").append("showRowColHeaders").append("=").append("\"")
                            .append(view.getShowRowColHeaders() ? 1 : 0).append("\"");
                }

                if (view.getShowRuler() != null) {
                    tmp.append(" ").append("showRuler").append("=").append("\"")
                            .append(view.getShowRuler() ? 1 : 0).append("\"");
                }

                if (view.getShowWhiteSpace() != null) {
                    tmp.append(" ").append("showWhiteSpace").append("=").append("\"")
                            .append(view.getShowWhiteSpace() ? 1 : 0).append("\"");
                }

                if (view.getShowZeros() != null) {
                    tmp.append(" ").append("showZeros").append("=").append("\"")
                            .append(view.getShowZeros() ? 1 : 0).append("\"");
                }

                // tabSelected comes from comparing the workbook's active sheet index with this
                // sheet's index, not from the view. Exactly the matching sheet gets
                // tabSelected="1", and other sheets omit the attribute.
                if (a.getActiveSheetIndex() == sheet.getSheetIndex()) {
                    tmp.append(" ").append("tabSelected").append("=").append("\"").append(1).append("\"");
                }

                if (view.getTopLeftCell() != null) {
                    tmp.append(" ").append("topLeftCell").append("=").append("\"")
                            .append(view.getTopLeftCell()).append("\"");
                }

                if (view.getView() != null) {
                    tmp.append(" ").append("view").append("=").append("\"").append(view.getView())
                            .append("\"");
                }

                if (view.getWindowProtection() != null) {
                    tmp.append(" ").append("windowProtection").append("=").append("\"")
                            .append(view.getWindowProtection() ? 1 : 0).append("\"");
                }

                if (view.getZoomScale() != null) {
                    tmp.append(" ").append("zoomScale").append("=").append("\"")
                            .append(view.getZoomScale()).append("\"");
                }

                if (view.getZoomScaleNormal() != null) {
                    tmp.append(" ").append("zoomScaleNormal").append("=").append("\"")
                            .append(view.getZoomScaleNormal()).append("\"");
                }

                if (view.getZoomScalePageLayoutView() != null) {
                    tmp.append(" ").append("zoomScalePageLayoutView").append("=").append("\"")
                            .append(view.getZoomScalePageLayoutView()).append("\"");
                }

                if (view.getZoomScaleSheetLayoutView() != null) {
                    tmp.append(" ").append("zoomScaleSheetLayoutView").append("=").append("\"")
                            .append(view.getZoomScaleSheetLayoutView()).append("\"");
                }

                // Closes the sheetView start tag so that the pane and selection children can
                // follow inside it.
                tmp.append(">");

                XPOIViewPane pane = sheet.getViewPane();
                if (null != pane) {
                    double ySplit = pane.getYSplit();
                    double xSplit = pane.getXSplit();
                    // The pane's zero-based left column and top row are each raised by one before
                    // formatting, so column 0 and row 0 become column 1 and row 1.
                    String topLeftCell = ValueFormatter.toAbsoluteReference(pane.getLeftVisibleCellColumn() + 1, pane.getTopVisibleCellRow() + 1, false, false);
                    String activePaneName = pane.getActivePaneValue();
                    String viewPaneState = pane.getViewPaneState();

                    // The pane element is written when any of its five values is set. Within it,
                    // zero splits and null strings are each left out on their own.
                    if ((0.0 != xSplit) || (0.0 != ySplit) || (null != topLeftCell) || (null != activePaneName)
                            || (null != viewPaneState)) {

                        // Attributes appear in the order xSplit, ySplit, activePane, topLeftCell,
                        // state. The splits print as doubles, so a split of 3 appears as
                        // xSplit="3.0".
                        tmp.append("<").append("pane");

                        if (0.0 != xSplit) {
                            tmp.append(" ").append("xSplit").append("=").append("\"")
                                    .append(xSplit).append("\"");
                        }

                        if (0.0 != ySplit) {
                            tmp.append(" ").append("ySplit").append("=").append("\"")
                                    .append(ySplit).append("\"");
                        }

                        if (null != activePaneName) {
                            tmp.append(" ").append("activePane").append("=").append("\"")
                                    .append(activePaneName).append("\"");
                        }

                        if (null != topLeftCell) {
                            tmp.append(" ").append("topLeftCell").append("=").append("\"")
                                    .append(topLeftCell).append("\"");
                        }

                        if (null != viewPaneState) {
                            tmp.append(" ").append("state").append("=").append("\"")
                                    .append(viewPaneState).append("\"");
                        }

                        tmp.append(" /> ");
                    }
                }

                // A selection is written whenever a view pane exists, even when the pane element
                // above was skipped. Active row 0 and column 0 become toCellName(1, 1), giving
                // activeCell="A1" and sqref="A1:A1".
                if (null != sheet.getViewPane()) {
                    String activeCell = ValueFormatter.toCellName(sheet.getActiveRow() + 1, sheet.getActiveColumn() + 1);
                    tmp.append("<").append("selection").append(" ").append("pane")
                            .append("=").append("\"").append(sheet.getViewPane().getActivePaneValue()).append("\"")
                            .append(" ").append("activeCell").append("=").append("\"")
                            .append(activeCell).append("\"").append(" ").append("sqref")
                            .append("=").append("\"").append(activeCell).append(":").append(activeCell).append("\"")
                            .append(" />");
                }

                tmp.append("</").append("sheetView").append(">");
            }

            // The sheetViews block is closed here whether or not a view was found, and only then
            // is the buffer written to the stream.
            tmp.append("</").append("sheetViews").append(">");
            out.write(tmp.toString().getBytes());

            out.write("<sheetFormatPr".getBytes());

            // defaultColWidth
            int columnWidth = sheet.getDefaultColumnWidth();
            // defaultColWidth is left out when the sheet's default column width equals 8. Any
            // other value is written as an integer.
            if (columnWidth != 8) {
                s = " defaultColWidth=\"" + columnWidth + "\"";
                out.write(s.getBytes());
            }

            // defaultRowHeight is always written. The stored default row height passes through
            // columnWidthToPoints and is printed with Java's float-to-string rules, so a whole
            // number appears with a trailing ".0".
            float heightInPoints = ValueFormatter.columnWidthToPoints(sheet.getDefaultRowHeight());
            s = " defaultRowHeight=\"" + heightInPoints + "\"";
            out.write(s.getBytes());

            out.write("/>".getBytes());

            // cols
            b(sheet, out);
            // sheet data
            c(sheet, out);

            // autofilter
            XPOIAutoFilter autofilterValues = sheet.getAutoFilter();
            // The autoFilter is written only when the sheet has one. Its ref always joins the two
            // corner values with a colon, even when they are equal.
            if (null != autofilterValues) {
                tmp = new StringBuilder();
                tmp.append("<").append("autoFilter").append(" ")
                        .append("ref").append("=").append("\"")
                        .append(autofilterValues.getLeftTopValue()).append(":").append(
                                autofilterValues.getRightBottomValue()).append("\"").append("/>");

                try {
                    String r = tmp.toString();
                    out.write(r.getBytes());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            // Each flag from getSharedStyles() gates one call to the inherited three-argument a
            // overload with a constant from org.apache.poi.xssf.a.a. Where each call sits between
            // the sections written here fixes its place in the output.
            if (a.getSharedStyles().g()) {
                a(out, org.apache.poi.xssf.a.a.l, sheet);
            }

            // Merged cells come after the autoFilter and the first flagged section, and before the
            // hyperlinks.
            e(sheet, out);
            if (a.getSharedStyles().a()) {
                a(out, org.apache.poi.xssf.a.a.b, sheet);
            }

            // <hyperlinks> <hyperlink ref="A1" r:id="rId14" /> ...
            f(sheet, out);

            // One flag, c(), gates three consecutive calls with the constants d, e and f, so they
            // always appear together and in that order.
            if (a.getSharedStyles().c()) {
                a(out, org.apache.poi.xssf.a.a.d, sheet);
                a(out, org.apache.poi.xssf.a.a.e, sheet);
                a(out, org.apache.poi.xssf.a.a.f, sheet);
            }

            if (a.getSharedStyles().h()) {
                a(out, org.apache.poi.xssf.a.a.o, sheet);
            }

            if (a.getSharedStyles().i()) {
                a(out, org.apache.poi.xssf.a.a.p, sheet);
            }

            // The drawing reference is written after the hyperlinks and the flagged sections o and
            // p, and before the sections gated by k(), l() and m().
            d(sheet, out);

            if (a.getSharedStyles().k()) {
                a(out, org.apache.poi.xssf.a.a.i, sheet);
            }

            if (a.getSharedStyles().l()) {
                a(out, org.apache.poi.xssf.a.a.j, sheet);
            }

            if (a.getSharedStyles().m()) {
                a(out, org.apache.poi.xssf.a.a.k, sheet);
            }

            // Table parts come last among the sections written here. Only the section gated by r()
            // and the closing tag follow them.
            a(out, sheet);

            if (a.getSharedStyles().r()) {
                a(out, org.apache.poi.xssf.a.a.v, sheet);
            }

            // The closing tag is written only if no IOException occurred. On an error the
            // exception escapes here, and the relationship step below is skipped.
            out.write("</worksheet>".getBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // write current sheet relations
        OutputStream relationsStream = null;
        // This runs only when the worksheet XML was written in full, because the IOException above is
        // rethrown. The relationship part is looked up by the sheet's relationship id. The
        // stream is opened only when that part exists, and it is closed in the finally block
        // whenever it was opened.
        try {
            // The part is looked up on the root part with the id from getSheetId(), and its
            // relationships are then taken from that part.
            org.apache.poi.commonxml.container.RelationshipsPart relationshipPart = a.getRootPart().getPartById(
                    sheet.getSheetId().getId()).getRelationships();
            org.apache.poi.commonxml.writer.PartWriter writer = org.apache.poi.commonxml.writer.PartWriter.getInstance();

            if (null != relationshipPart) {
                relationsStream = relationshipPart.openOutputStream();
            }

            if (null != relationsStream) {
                writer.write(relationshipPart, relationsStream);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (null != relationsStream) {
                try {
                    // Errors from close are swallowed, so a relationship part that was already
                    // written is not turned into a failure at this point.
                    relationsStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes the tableParts element from the sheet's table relationship ids, and a null set writes
     * nothing. With ids rId1 and rId2, the output is <tableParts count="2"> followed by one
     * tablePart per id, each carrying r:id and written as given.
     */
    private static void a(OutputStream out, XPOISheet sheet) {
        /*
         <tableParts count="1">
         <tablePart r:id="rId1" />
         </tableParts>
         */
        HashSet<String> ids = sheet.getTableIds();
        // A set that is present but empty still writes <tableParts count="0"></tableParts>. Count
        // always equals the set size. HashSet iteration order is unspecified, so tablePart order
        // can differ between runs. On a write error the error is logged and rethrown as an
        // unchecked exception.
        if (null != ids) {
            try {
                out.write("<tableParts".getBytes());
                out.write(" ".getBytes());
                out.write("count".getBytes());
                out.write("=".getBytes());
                out.write("\"".getBytes());
                int size = ids.size();
                String actualSize = size + "";
                out.write(actualSize.getBytes());
                out.write("\"".getBytes());
                out.write(">".getBytes());

                Iterator<String> iter = ids.iterator();
                while (iter.hasNext()) {
                    // <tablePart r:id="rId2" />
                    String currId = iter.next();
                    out.write("<tablePart".getBytes());
                    out.write(" ".getBytes());
                    out.write("r".getBytes());
                    out.write(":".getBytes());
                    out.write("id".getBytes());
                    out.write("=".getBytes());
                    out.write("\"".getBytes());
                    out.write(currId.getBytes());
                    out.write("\"".getBytes());

                    out.write("/>".getBytes());
                }

                out.write("</tableParts>".getBytes());
            } catch (IOException e) {
                Logger2.error(e);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Writes the cols element only when the column range list is non-null and non-empty. Each
     * range becomes one col element, with its zero-based start and end columns turned into
     * one-based min and max. A range from 0 to 2 with width 12.5 gives min="1" max="3"
     * width="12.5".
     */
    private static void b(XPOISheet sheet, OutputStream out) throws IOException {
        StringBuilder tmp = new StringBuilder();
        List<XPOISheet$ColumnRange> columnRanges = sheet.getColumnRanges();

        if (null != columnRanges && columnRanges.size() != 0) {
            tmp.append("<").append("cols").append(">");

            XPOISheet$ColumnRange columnRange = null;
            String styleId = "";

            Iterator<XPOISheet$ColumnRange> iter = columnRanges.iterator();
            while (iter.hasNext()) {
                columnRange = iter.next();
                // styleId is reset on every pass so that a style from an earlier range cannot
                // carry over to a range without one.
                styleId = "";

                if (columnRange.hasStyleID()) {
                    // The style fragment carries its own surrounding spaces, so the output may
                    // hold doubled spaces between attributes, which XML accepts.
                    styleId = " style=\"" + columnRange.getStyleID() + "\" ";
                }

                tmp.append("<").append("col").append(" ");

                // An outline level of -1 leaves the attribute out. Any other value, including 0,
                // is written as it is.
                if (-1 != columnRange.getOutlineLevelCol()) {
                    tmp.append("outlineLevel").append("=").append("\"")
                            .append(columnRange.getOutlineLevelCol()).append("\"").append(" ");
                }

                int startCol = columnRange.getStartCol() + 1;
                tmp.append("min").append("=").append("\"")
                        .append(startCol).append("\"").append(" ");
                int endCol = columnRange.getEndCol() + 1;
                tmp.append("max").append("=").append("\"")
                        .append(endCol).append("\"").append(" ");
                tmp.append("width").append("=").append("\"")
                        .append(columnRange.getColWidth()).append("\"").append(" ");
                // customWidth is always 1. The style attribute follows it and is written only when
                // the range has a style.
                tmp.append("customWidth").append("=").append("\"")
                        .append(1).append("\"").append(styleId).append(" ");

                // hidden is written as 1 or 0, and only when it is set.
                if (columnRange.getHidden() != null) {
                    tmp.append("hidden").append("=").append("\"")
                            .append(columnRange.getHidden() ? 1 : 0).append("\"");
                }

                // Closes each col element. When hidden is null, this adds a space after the
                // customWidth or style text.
                tmp.append(" ").append("/>");
            }

            tmp.append("</").append("cols").append(">");
            out.write(tmp.toString().getBytes());
        }
    }

    /**
     * Writes sheetData by sorting the list returned by getRows in place with h, then letting each
     * row write itself. One instance of e is created per call and passed to every row of this
     * sheet.
     */
    private void c(XPOISheet sheet, OutputStream out) throws IOException {
        out.write("<sheetData>".getBytes());
        e pListener = new e();
        List rows = sheet.getRows();
        // rows are written in ascending row order
        Collections.sort(rows, new h(this));

        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
            // Each element is cast first to m and then to XPOIRow, so an element of any other type
            // stops the write with a ClassCastException.
            m nextRow = (m) iter.next();
            ((XPOIRow) nextRow).writeWith(pListener, out);
        }

        out.write("</sheetData>".getBytes());
    }

    /**
     * Writes one self-closing drawing element when the sheet has a drawing relationship id. It is
     * used by both the chartsheet and the worksheet paths.
     */
    private static void d(XPOISheet sheet, OutputStream out) throws IOException {
        // <drawing r:id="rId2" />
        String drawingId = sheet.getDrawingRId();

        if (null != drawingId) {
            String s = "<drawing r:id=\"" + drawingId + "\"/>";
            out.write(s.getBytes());
        }
    }

    /**
     * Writes mergeCells only for a non-null, non-empty list, with count equal to the list size.
     * Each string becomes a mergeCell ref exactly as stored, so a list of "A1:B2" and "C3:D4"
     * gives count="2" and two mergeCell elements.
     */
    private static void e(XPOISheet sheet, OutputStream out) throws IOException {
        List<String> mergedCells = sheet.getMergedRegions();

        if (null != mergedCells && mergedCells.size() != 0) {
            String s = "<mergeCells count=\"" + mergedCells.size() + "\">";
            out.write(s.getBytes());
            Iterator<String> iter = mergedCells.iterator();

            while (iter.hasNext()) {
                String range = iter.next();
                s = "    <mergeCell ref=\"" + range + "\"/>";
                out.write(s.getBytes());
            }

            out.write("</mergeCells>".getBytes());
        }
    }

    /**
     * Writes the hyperlinks element for this sheet. The wrapper opens only at the first link that
     * passes both filters, so a sheet with no matching links gets no empty element.
     */
    private static void f(XPOISheet sheet, OutputStream out) throws IOException {
        boolean opened = false;
        // Hyperlinks come from one shared list that covers every sheet. Each link is kept only
        // when its sheet id equals this sheet's name, and a null name on either side drops the
        // link.
        for (org.apache.poi.ssf.j hyperlink : org.apache.poi.xssf.usermodel.HyperlinkRegistry.getInstance().getHyperlinks()) {
            XPOIHyperLink link = (XPOIHyperLink) hyperlink;

            String linkSheetName = link.getSheetId();
            String sheetName = sheet.getSheetId().getId();

            if (linkSheetName == null || sheetName == null || !linkSheetName.equals(sheetName)) {
                continue;
            }

            // A link is skipped when any of d(), b(), c() or a() is zero or negative.
            if (link.d() <= 0 || link.b() <= 0 || link.c() <= 0 || link.a() <= 0) {
                continue;
            }
            if (!opened) {
                out.write("<hyperlinks>".getBytes());
                opened = true;
            }

            // <hyperlink ref="A1" r:id="rId14" />
            String s = "<hyperlink ref=\"" + link.getCellRange() + "\" ";
            // The ref attribute string ends with a space so that r:id can follow it directly.
            // Without an id, the optional attributes that follow begin with their own space.
            out.write(s.getBytes());

            String id = link.getId();
            if (null != id) {
                s = "r:id=\"" + id + "\"";
                out.write(s.getBytes());
            }

            String location = link.getLocation();
            if (null != location) {
                // location and display are passed through android.support.v4.content.a.i before
                // being written. Only these two attributes are encoded as UTF-8 explicitly, while
                // the other writes here use the platform default charset.
                s = " location=\"" + android.support.v4.content.a.i(location) + "\"";
                out.write(s.getBytes("UTF-8"));
            }
            String display = link.f();
            if (null != display) {
                s = " display=\"" + android.support.v4.content.a.i(display) + "\"";
                out.write(s.getBytes("UTF-8"));
            }

            out.write("/>".getBytes());
        }

        // The wrapper is closed only when it was opened, which keeps the start and end tags
        // balanced.
        if (opened) {
            out.write("</hyperlinks>".getBytes());
        }
    }
}
