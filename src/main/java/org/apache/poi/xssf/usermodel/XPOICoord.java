/*
 * Stores a shape anchor as a column, a row and an offset from each. Every value is kept both in a
 * field and as the decimal text of a child element. Each setter looks up its child by name,
 * creates it on first use and then rewrites its text, so repeated calls keep one child per value.
 * The parser constructor leaves all four fields at zero, because only the setters assign them.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.DrawingElementNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * Задаёт расположение фигуры
 */
public class XPOICoord extends XPOIStubObject {

    /**
     * Номер столбца
     */
    private int col;
    /**
     * Смещение от левой стороны столбца
     */
    private long colOff;
    /**
     * Номер строки
     */
    private int row;
    /**
     * Смещение от верхней стороны строки
     */
    private long rowOff;

    /**
     * Calls the setters instead of assigning the fields, so a coordinate built in code also gets
     * its child elements. They are created in the order column, column offset, row, row offset.
     */
    public XPOICoord(int col, int row, long colOff, long rowOff) {
        a(col);
        a(colOff);
        b(row);
        b(rowOff);
    }

    public XPOICoord(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Возвращает номер столбца
     */
    public final int c() {
        return col;
    }

    /**
     * Устанавливает номер столбца
     */
    public final void a(int value) {
        col = value;

        XPOIStubObject xmlCol = findChild(DrawingElementNames.COL);
        if (xmlCol == null) {
            xmlCol = new XPOIStubObject(DrawingElementNames.COL);
            a(xmlCol);
        }
        // value + "" gives the decimal text of the number; for example, 3 becomes "3".
        xmlCol.a("text", value + "");
    }

    /**
     * Возвращает номер строки
     */
    public final int d() {
        return row;
    }

    /**
     * Устанавливает номер строки
     */
    public final void b(int value) {
        row = value;

        XPOIStubObject xmlRow = findChild(DrawingElementNames.ROW);
        if (xmlRow == null) {
            xmlRow = new XPOIStubObject(DrawingElementNames.ROW);
            a(xmlRow);
        }
        xmlRow.a("text", value + "");
    }

    public final long e() {
        return colOff;
    }

    /**
     * Java picks this overload for a long argument and a(int) for an int argument. So a call such
     * as a(5) sets the column, while a(5L) sets the column offset.
     */
    public final void a(long value) {
        colOff = value;

        XPOIStubObject xmlColOff = findChild(DrawingElementNames.h);
        if (xmlColOff == null) {
            xmlColOff = new XPOIStubObject(DrawingElementNames.h);
            a(xmlColOff);
        }
        xmlColOff.a("text", value + "");
    }

    /**
     * Возвращает смещение от верхней стороны строки
     */
    public final long f() {
        return rowOff;
    }

    public final void b(long value) {
        rowOff = value;

        XPOIStubObject xmlRowOff = findChild(DrawingElementNames.g);
        if (xmlRowOff == null) {
            xmlRowOff = new XPOIStubObject(DrawingElementNames.g);
            a(xmlRowOff);
        }
        xmlRowOff.a("text", value + "");
    }
}
