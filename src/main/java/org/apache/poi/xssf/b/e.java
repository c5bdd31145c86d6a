/*
 * Writes one row element. It opens with the row number, a spans attribute running from 1 to the
 * last cell number, and the height converted through columnWidthToPoints, then adds optional
 * attributes. The row's cells are sorted in place with f and each is written by a writer of class
 * a created for this row's index.
 */
package org.apache.poi.xssf.b;

import org.apache.poi.ssf.util.ValueFormatter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ssf.b_2;
import org.apache.poi.xssf.usermodel.XPOIRow;

public final class e extends org.apache.poi.commonxml.writer.BasePartWriter<Object> {

    @Override
    public final void writeContent(Object obj, OutputStream output) throws IOException {
        XPOIRow row = (XPOIRow) obj;

        String strWrite = new StringBuilder().append("<row r=\"").append(row.getRowIndex())
                .append("\" ").append("spans").append("=\"1:").append(row.getLastCellNum())
                .append("\" ").append("ht").append("=\"")
                .append(ValueFormatter.columnWidthToPoints(row.getHeight())).append("\"").toString();
        output.write(strWrite.getBytes());

        // The value -1 means no outline level, so the attribute is skipped; level 0 is still
        // written.
        if (-1 != row.getOutlineLevelRow()) {
            strWrite = new StringBuilder().append(" outlineLevel").append("=\"")
                    .append(row.getOutlineLevelRow()).append("\" ").toString();
            output.write(strWrite.getBytes());
        }

        if (row.isHidden()) {
            output.write(" hidden=\"1\" ".getBytes());
        }

        if (row.isCustomHeight()) {
            output.write(" customHeight=\"1\" ".getBytes());
        }

        int xfIndex = row.getStyleIndex();
        // A style index of 0 is omitted; any other value, for example 3, yields s="3".
        if (xfIndex != 0) {
            strWrite = new StringBuilder().append(" s").append("=\"")
                    .append(xfIndex).append("\" ").toString();
            output.write(strWrite.getBytes());
        }

        if (row.isCustomFormat()) {
            output.write(" customFormat=\"1\" ".getBytes());
        }

        output.write(">".getBytes());

        a cw = new a(row.getRowIndex());
        List cells = row.getCells();
        // The list returned by getCells is sorted in place by the references f parses, so cells
        // are written in row-then-column order.
        Collections.sort(cells, new f(this, row));
        for (b_2 c : (List<b_2>) cells) {
            // Each cell is cast to XPOICell, so a b_2 of any other class would throw
            // ClassCastException here.
            cw.writeContent((org.apache.poi.xssf.usermodel.XPOICell) c, output);
        }

        output.write("</row>".getBytes());
     }
}
