/*
 * Represents one named table style. After parsing, onLoaded reads the styleId attribute and files
 * each child into one of nine slots by its element name. The slots cover the whole table, the
 * first and second horizontal and vertical bands, and the first and last row and column. Each slot
 * holds a TableStyle$TableStyleOption, or null when the style does not define that part.
 * TableStyleList indexes styles by the id read here.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class TableStyle extends XSLFRoundtripContainer {
    private String styleId;
    private TableStyle$TableStyleOption wholeTbl;
    private TableStyle$TableStyleOption band1H;
    private TableStyle$TableStyleOption band1V;
    private TableStyle$TableStyleOption band2H;
    private TableStyle$TableStyleOption band2V;
    private TableStyle$TableStyleOption firstCol;
    private TableStyle$TableStyleOption firstRow;
    private TableStyle$TableStyleOption lastCol;
    private TableStyle$TableStyleOption lastRow;

    public TableStyle(final XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final void onLoaded() {
        // TableStyleList keys styles by this value, so two styles with the same id replace each
        // other there.
        this.styleId = this.getAttribute("styleId");
        // A child whose name matches a slot must be a TableStyle$TableStyleOption, or the cast
        // throws ClassCastException. Children with other names are skipped, and a repeated name
        // keeps the last child.
        for (final XPOIStubObject next : this) {
            if (next.getFullName().equals(DrawingMlNames.wholeTblName)) {
                this.wholeTbl = (TableStyle$TableStyleOption)next;
            }
            else if (next.getFullName().equals(DrawingMlNames.band1HName)) {
                this.band1H = (TableStyle$TableStyleOption)next;
            }
            else if (next.getFullName().equals(DrawingMlNames.band2HName)) {
                this.band2H = (TableStyle$TableStyleOption)next;
            }
            else if (next.getFullName().equals(DrawingMlNames.band1VName)) {
                this.band1V = (TableStyle$TableStyleOption)next;
            }
            else if (next.getFullName().equals(DrawingMlNames.band2VName)) {
                this.band2V = (TableStyle$TableStyleOption)next;
            }
            else if (next.getFullName().equals(DrawingMlNames.firstColName)) {
                this.firstCol = (TableStyle$TableStyleOption)next;
            }
            else if (next.getFullName().equals(DrawingMlNames.firstRowName)) {
                this.firstRow = (TableStyle$TableStyleOption)next;
            }
            else if (next.getFullName().equals(DrawingMlNames.lastColName)) {
                this.lastCol = (TableStyle$TableStyleOption)next;
            }
            else {
                // Failing this last name test skips the child without touching any slot.
                if (!next.getFullName().equals(DrawingMlNames.lastRowName)) {
                    continue;
                }
                this.lastRow = (TableStyle$TableStyleOption)next;
            }
        }
    }

    public final String getStyleId() {
        return this.styleId;
    }

    /**
     * Each getter returns null until onLoaded has run, or when that part is absent from the style.
     */
    public final TableStyle$TableStyleOption getWholeTbl() {
        return this.wholeTbl;
    }

    public final TableStyle$TableStyleOption getBand1H() {
        return this.band1H;
    }

    public final TableStyle$TableStyleOption getBand2H() {
        return this.band2H;
    }

    public final TableStyle$TableStyleOption getBand1V() {
        return this.band1V;
    }

    public final TableStyle$TableStyleOption getBand2V() {
        return this.band2V;
    }

    public final TableStyle$TableStyleOption getFirstCol() {
        return this.firstCol;
    }

    public final TableStyle$TableStyleOption getFirstRow() {
        return this.firstRow;
    }

    public final TableStyle$TableStyleOption getLastCol() {
        return this.lastCol;
    }

    public final TableStyle$TableStyleOption getLastRow() {
        return this.lastRow;
    }
}
