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
        super(workbookPart);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void a(XPOISheet sheet, OutputStream out) {
        // A null sheet writes nothing at all, including no relationship part.
        if (null == sheet) {
            return;
        }

        // A chart sheet gets one fixed view and its drawing reference, then returns. The
        // relationship part step at the end of this method therefore runs only for worksheets.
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
                d(sheet, out);
                out.write("</chartsheet>".getBytes());
            } catch (IOException e) {
            }
            return;
        }

        // Elements are written in the fixed child order SpreadsheetML requires for a worksheet:
        // sheetPr, dimension, sheetViews, sheetFormatPr, cols, sheetData, autoFilter, mergeCells,
        // hyperlinks, drawing, tableParts. Moving a write changes that order and can make the part
        // invalid.
        try {
            XPOIStubObject wso = sheet.N();
            String ignorableString = null;
            if (wso != null) {
                ignorableString = wso.h("Ignorable");
            }

            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
            out.write("<worksheet ".getBytes());

            out.write("xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ".getBytes());
            out.write("xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" ".getBytes());
            // The extra namespaces and mc:Ignorable are declared only when the sheet's stub object
            // carries an Ignorable value. That value itself is not copied; the ignorable prefix
            // written is always x14ac.
            if (ignorableString != null) {
                out.write("xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\" ".getBytes());
                out.write("xmlns:x14=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/main\" ".getBytes());
                out.write("xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\" ".getBytes());
                out.write("mc:Ignorable=\"x14ac\" ".getBytes());
                out.write("xmlns:x14ac=\"http://schemas.microsoft.com/office/spreadsheetml/2009/9/ac\"".getBytes());
            }
            out.write(">".getBytes());

            // A non-null K() always produces <sheetPr>, which stays empty when there is no tab
            // color. Each tab color attribute is written only when its value is non-null.
            if (sheet.K() != null) {
                out.write("<sheetPr>".getBytes());
                XPOITabcolor tabColor = sheet.K().c();
                if (tabColor != null) {
                    StringBuilder builder = new StringBuilder();
                    if (tabColor.g() != null) {
                        builder.append(" auto=\"" + tabColor.g() + "\"");
                    }
                    if (tabColor.d() != null) {
                        builder.append(" indexed=\"" + tabColor.d() + "\"");
                    }
                    if (tabColor.c() != null) {
                        builder.append(" rgb=\"" + tabColor.c() + "\"");
                    }
                    if (tabColor.e() != null) {
                        builder.append(" theme=\"" + tabColor.e() + "\"");
                    }
                    if (tabColor.f() != null) {
                        builder.append(" tint=\"" + tabColor.f() + "\"");
                    }

                    String tabColorString = "<tabColor" + builder.toString() + "/>";
                    out.write(tabColorString.getBytes());
                }
                out.write("</sheetPr>".getBytes());
            }

            // ref is d() alone when d() equals e(), and "d():e()" otherwise; for example, d()="A1"
            // and e()="C5" give ref="A1:C5".
            String s = "<dimension ref=\"" + sheet.n().d();
            out.write(s.getBytes());

            if (!sheet.n().d().equals(sheet.n().e())) {
                s = ":" + sheet.n().e();
                out.write(s.getBytes());
            }

            out.write("\"/>".getBytes());

            StringBuilder tmp = new StringBuilder();
            tmp.append("<").append("sheetViews").append(">");
            // Only the first view in L() is written. When L() is null, an empty sheetViews element
            // is still written.
            if (sheet.L() != null) {
                XPOISheetView view = (XPOISheetView) sheet.L().get(0);

                tmp.append("<").append("sheetView").append(" ");
                Integer workbookViewId = view.q();
                if (workbookViewId != null) {
                    tmp.append("workbookViewId").append("=").append("\"").append(workbookViewId).append("\"");
                }

                Integer colorId = view.d();
                if (colorId != null) {
                    tmp.append(" ").append("colorId").append("=").append("\"").append(colorId)
                            .append("\"");
                }

                // Boolean view flags are written as 1 or 0. A null flag is left out, so the
                // attribute's schema default applies.
                if (view.e() != null) {
                    tmp.append(" ").append("defaultGridColor").append("=").append("\"")
                            .append(view.e() ? 1 : 0).append("\"");
                }

                if (view.f() != null) {
                    tmp.append(" ").append("rightToLeft").append("=").append("\"")
                            .append(view.f() ? 1 : 0).append("\"");
                }

                if (view.i() != null) {
                    tmp.append(" ").append("showOutlineSymbols").append("=").append("\"")
                            .append(view.i() ? 1 : 0).append("\"");
                }

                if (view.g() != null) {
                    tmp.append(" ").append("showFormulas").append("=").append("\"")
                            .append(view.g() ? 1 : 0).append("\"");
                }

                if (view.h() != null) {
                    tmp.append(" ").append("showGridLines").append("=").append("\"")
                            .append(view.h() ? 1 : 0).append("\"");
                }

                if (view.j() != null) {
                    tmp.append(" ").append("showRowColHeaders").append("=").append("\"")
                            .append(view.j() ? 1 : 0).append("\"");
                }

                if (view.k() != null) {
                    tmp.append(" ").append("showRuler").append("=").append("\"")
                            .append(view.k() ? 1 : 0).append("\"");
                }

                if (view.l() != null) {
                    tmp.append(" ").append("showWhiteSpace").append("=").append("\"")
                            .append(view.l() ? 1 : 0).append("\"");
                }

                if (view.m() != null) {
                    tmp.append(" ").append("showZeros").append("=").append("\"")
                            .append(view.m() ? 1 : 0).append("\"");
                }

                if (a.e() == sheet.u()) {
                    tmp.append(" ").append("tabSelected").append("=").append("\"").append(1).append("\"");
                }

                if (view.n() != null) {
                    tmp.append(" ").append("topLeftCell").append("=").append("\"")
                            .append(view.n()).append("\"");
                }

                if (view.o() != null) {
                    tmp.append(" ").append("view").append("=").append("\"").append(view.o())
                            .append("\"");
                }

                if (view.p() != null) {
                    tmp.append(" ").append("windowProtection").append("=").append("\"")
                            .append(view.p() ? 1 : 0).append("\"");
                }

                if (view.r() != null) {
                    tmp.append(" ").append("zoomScale").append("=").append("\"")
                            .append(view.r()).append("\"");
                }

                if (view.s() != null) {
                    tmp.append(" ").append("zoomScaleNormal").append("=").append("\"")
                            .append(view.s()).append("\"");
                }

                if (view.t() != null) {
                    tmp.append(" ").append("zoomScalePageLayoutView").append("=").append("\"")
                            .append(view.t()).append("\"");
                }

                if (view.u() != null) {
                    tmp.append(" ").append("zoomScaleSheetLayoutView").append("=").append("\"")
                            .append(view.u()).append("\"");
                }

                tmp.append(">");

                XPOIViewPane pane = sheet.P();
                if (null != pane) {
                    double ySplit = pane.h();
                    double xSplit = pane.g();
                    // Pane f() and e() are zero-based and are raised by one before the cell
                    // reference is built.
                    String topLeftCell = ValueFormatter.toAbsoluteReference(pane.f() + 1, pane.e() + 1, false, false);
                    String activePaneName = pane.c();
                    String viewPaneState = pane.d();

                    // <pane> is written only if at least one attribute would carry a value. A
                    // split of 0.0 counts as absent.
                    if ((0.0 != xSplit) || (0.0 != ySplit) || (null != topLeftCell) || (null != activePaneName)
                            || (null != viewPaneState)) {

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

                // A selection is written only when the sheet has a pane. It names the pane's
                // active pane and selects just the active cell, given as the range "cell:cell".
                // q() and r() are zero-based and are raised by one.
                if (null != sheet.P()) {
                    String activeCell = ValueFormatter.toCellName(sheet.q() + 1, sheet.r() + 1);
                    tmp.append("<").append("selection").append(" ").append("pane")
                            .append("=").append("\"").append(sheet.P().c()).append("\"")
                            .append(" ").append("activeCell").append("=").append("\"")
                            .append(activeCell).append("\"").append(" ").append("sqref")
                            .append("=").append("\"").append(activeCell).append(":").append(activeCell).append("\"")
                            .append(" />");
                }

                tmp.append("</").append("sheetView").append(">");
            }

            tmp.append("</").append("sheetViews").append(">");
            out.write(tmp.toString().getBytes());

            out.write("<sheetFormatPr".getBytes());

            // defaultColWidth
            int columnWidth = sheet.g();
            // defaultColWidth is left out when the width is 8, while defaultRowHeight is always
            // written.
            if (columnWidth != 8) {
                s = " defaultColWidth=\"" + columnWidth + "\"";
                out.write(s.getBytes());
            }

            float heightInPoints = ValueFormatter.columnWidthToPoints(sheet.h());
            s = " defaultRowHeight=\"" + heightInPoints + "\"";
            out.write(s.getBytes());

            out.write("/>".getBytes());

            // cols
            b(sheet, out);
            // sheet data
            c(sheet, out);

            // autofilter
            XPOIAutoFilter autofilterValues = sheet.M();
            if (null != autofilterValues) {
                tmp = new StringBuilder();
                // ref always has the c():d() form, even when both ends are the same.
                tmp.append("<").append("autoFilter").append(" ")
                        .append("ref").append("=").append("\"")
                        .append(autofilterValues.c()).append(":").append(
                                autofilterValues.d()).append("\"").append("/>");

                // This write has its own catch, so a failure here still lets the following
                // sections be attempted.
                try {
                    String r = tmp.toString();
                    out.write(r.getBytes());
                } catch (IOException e) {
                }
            }

            // Each optional section is written only when its flag is set. Its place among these
            // writes fixes its position in the element order.
            if (a.D().g()) {
                a(out, org.apache.poi.xssf.a.a.l, sheet);
            }

            e(sheet, out);
            if (a.D().a()) {
                a(out, org.apache.poi.xssf.a.a.b, sheet);
            }

            // <hyperlinks> <hyperlink ref="A1" r:id="rId14" /> ...
            f(sheet, out);

            if (a.D().c()) {
                a(out, org.apache.poi.xssf.a.a.d, sheet);
                a(out, org.apache.poi.xssf.a.a.e, sheet);
                a(out, org.apache.poi.xssf.a.a.f, sheet);
            }

            if (a.D().h()) {
                a(out, org.apache.poi.xssf.a.a.o, sheet);
            }

            if (a.D().i()) {
                a(out, org.apache.poi.xssf.a.a.p, sheet);
            }

            d(sheet, out);

            if (a.D().k()) {
                a(out, org.apache.poi.xssf.a.a.i, sheet);
            }

            if (a.D().l()) {
                a(out, org.apache.poi.xssf.a.a.j, sheet);
            }

            if (a.D().m()) {
                a(out, org.apache.poi.xssf.a.a.k, sheet);
            }

            // tableParts is written after the drawing and after every optional section before it.
            a(out, sheet);

            if (a.D().r()) {
                a(out, org.apache.poi.xssf.a.a.v, sheet);
            }

            out.write("</worksheet>".getBytes());
        } catch (IOException e) {
        }

        // write current sheet relations
        OutputStream relationsStream = null;
        // This runs even when the worksheet XML stopped part way, because the IOException above is
        // caught and dropped. The relationship part is looked up by the sheet's o().c() name. The
        // stream is opened only when that part exists, and it is closed in the finally block
        // whenever it was opened.
        try {
            org.apache.poi.commonxml.container.j relationshipPart = a.av_().b(
                    sheet.o().c()).ay_();
            org.apache.poi.commonxml.a.d writer = new org.apache.poi.commonxml.a.d();

            if (null != relationshipPart) {
                relationsStream = relationshipPart.e();
            }

            if (null != relationsStream) {
                writer.a(relationshipPart, relationsStream);
            }
        } catch (IOException e) {
            // The error is printed but not rethrown, so the caller sees no failure.
            e.printStackTrace();
        } finally {
            if (null != relationsStream) {
                try {
                    relationsStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static void a(OutputStream out, XPOISheet sheet) {
        /*
         <tableParts count="1">
         <tablePart r:id="rId1" />
         </tableParts>
         */
        HashSet<String> ids = sheet.D();
        // A set that is present but empty still writes <tableParts count="0"></tableParts>. Count
        // always equals the set size. HashSet iteration order is unspecified, so tablePart order
        // can differ between runs. On a write error the element is left open and the error is only
        // logged.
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
            }
        }
    }

    private static void b(XPOISheet sheet, OutputStream out) throws IOException {
        StringBuilder tmp = new StringBuilder();
        List<XPOISheet$ColumnRange> columnRanges = sheet.p();

        // Nothing is written for a null or empty list. ColumnRange c() and d() are zero-based
        // while min and max are one-based; for example, c()=0 and d()=2 give min="1" max="3".
        if (null != columnRanges && columnRanges.size() != 0) {
            tmp.append("<").append("cols").append(">");

            XPOISheet$ColumnRange columnRange = null;
            String styleId = "";

            Iterator<XPOISheet$ColumnRange> iter = columnRanges.iterator();
            while (iter.hasNext()) {
                columnRange = iter.next();
                styleId = "";

                if (columnRange.f()) {
                    styleId = " style=\"" + columnRange.e() + "\" ";
                }

                tmp.append("<").append("col").append(" ");

                // -1 means no outline level, and the attribute is left out.
                if (-1 != columnRange.g()) {
                    tmp.append("outlineLevel").append("=").append("\"")
                            .append(columnRange.g()).append("\"").append(" ");
                }

                int startCol = columnRange.c() + 1;
                tmp.append("min").append("=").append("\"")
                        .append(startCol).append("\"").append(" ");
                int endCol = columnRange.d() + 1;
                tmp.append("max").append("=").append("\"")
                        .append(endCol).append("\"").append(" ");
                tmp.append("width").append("=").append("\"")
                        .append(columnRange.b()).append("\"").append(" ");
                // customWidth is always 1. The style attribute follows it and is written only when
                // f() is true.
                tmp.append("customWidth").append("=").append("\"")
                        .append(1).append("\"").append(styleId).append(" ");

                // hidden is written as 1 or 0, and only when h() is non-null.
                if (columnRange.h() != null) {
                    tmp.append("hidden").append("=").append("\"")
                            .append(columnRange.h() ? 1 : 0).append("\"");
                }

                tmp.append(" ").append("/>");
            }

            tmp.append("</").append("cols").append(">");
            out.write(tmp.toString().getBytes());
        }
    }

    private void c(XPOISheet sheet, OutputStream out) throws IOException {
        out.write("<sheetData>".getBytes());
        e pListener = new e();
        List rows = sheet.b();
        // rows are written in ascending row order
        Collections.sort(rows, new h(this));

        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
            // Every row must be an XPOIRow, or the cast throws ClassCastException. One listener is
            // shared across all rows.
            m nextRow = (m) iter.next();
            ((XPOIRow) nextRow).a(pListener, out);
        }

        out.write("</sheetData>".getBytes());
    }

    /**
     * Nothing is written when y() is null. This is used for both chart sheets and worksheets.
     */
    private static void d(XPOISheet sheet, OutputStream out) throws IOException {
        // <drawing r:id="rId2" />
        String drawingId = sheet.y();

        if (null != drawingId) {
            String s = "<drawing r:id=\"" + drawingId + "\"/>";
            out.write(s.getBytes());
        }
    }

    private static void e(XPOISheet sheet, OutputStream out) throws IOException {
        List<String> mergedCells = sheet.i();

        // Nothing is written for a null or empty list. count always equals the number of mergeCell
        // children, and each range is written exactly as stored.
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

    private static void f(XPOISheet sheet, OutputStream out) throws IOException {
        boolean opened = false;
        // Hyperlinks come from one shared list that covers every sheet. Each link is kept only
        // when its k() name equals this sheet's name, and a null name on either side drops the
        // link.
        for (org.apache.poi.ssf.j hyperlink : org.apache.poi.xssf.usermodel.l.a().b()) {
            XPOIHyperLink link = (XPOIHyperLink) hyperlink;

            String linkSheetName = link.k();
            String sheetName = sheet.o().c();

            if (linkSheetName == null || sheetName == null || !linkSheetName.equals(sheetName)) {
                continue;
            }

            // A link is skipped if any of d(), b(), c() or a() is zero or negative.
            if (link.d() <= 0 || link.b() <= 0 || link.c() <= 0 || link.a() <= 0) {
                continue;
            }
            // The wrapper opens on the first kept link, so a sheet with no kept links gets no
            // empty <hyperlinks> element.
            if (!opened) {
                out.write("<hyperlinks>".getBytes());
                opened = true;
            }

            // <hyperlink ref="A1" r:id="rId14" />
            String s = "<hyperlink ref=\"" + link.j() + "\" ";
            out.write(s.getBytes());

            // With a null id only ref, plus any location and display, is written. The space after
            // ref keeps the attributes apart in either case.
            String id = link.i();
            if (null != id) {
                s = "r:id=\"" + id + "\"";
                out.write(s.getBytes());
            }

            String location = link.l();
            if (null != location) {
                s = " location=\"" + location + "\"";
                out.write(s.getBytes());
            }
            String display = link.f();
            if (null != display) {
                s = " display=\"" + display + "\"";
                out.write(s.getBytes());
            }

            out.write("/>".getBytes());
        }

        if (opened) {
            out.write("</hyperlinks>".getBytes());
        }
    }
}
