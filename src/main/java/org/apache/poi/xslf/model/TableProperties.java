/*
 * Reads a table's properties after parsing: six banding and first/last row and column flags from
 * attributes, plus the table style id, fill and effect list from its children. onLoaded must run
 * before the getters return parsed values. Until then each flag reads false and each object null.
 * No setters exist, so the values change only through onLoaded.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.effect.EffectList;
import org.xmlpull.v1.XmlPullParser;

public class TableProperties extends XSLFRoundtripContainer {
    private Fill fill;
    private EffectList effectList;
    private boolean bandCol;
    private boolean bandRow;
    private boolean firstCol;
    private boolean firstRow;
    private boolean lastCol;
    private boolean lastRow;
    private String tableStyleId;

    public TableProperties(final XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final void onLoaded() {
        // A flag is true only for the text 1 or true. 0, false, or any other text such as TRUE
        // gives false, and an absent attribute leaves the default false.
        if (this.hasAttribute("bandCol")) {
            final String attribute = this.getAttribute("bandCol");
            this.bandCol = attribute.equals("1") || attribute.equals("true");
        }
        if (this.hasAttribute("bandRow")) {
            final String attribute = this.getAttribute("bandRow");
            this.bandRow = (attribute.equals("1") || attribute.equals("true"));
        }
        if (this.hasAttribute("firstCol")) {
            final String attribute = this.getAttribute("firstCol");
            this.firstCol = (attribute.equals("1") || attribute.equals("true"));
        }
        if (this.hasAttribute("firstRow")) {
            final String attribute = this.getAttribute("firstRow");
            this.firstRow = (attribute.equals("1") || attribute.equals("true"));
        }
        if (this.hasAttribute("lastCol")) {
            final String attribute = this.getAttribute("lastCol");
            this.lastCol = (attribute.equals("1") || attribute.equals("true"));
        }
        if (this.hasAttribute("lastRow")) {
            final String attribute = this.getAttribute("lastRow");
            this.lastRow = (attribute.equals("1") || attribute.equals("true"));
        }
        // Children are matched by name for the style id and by type for the fill and effect list.
        // One object can pass more than one test, and a later match overwrites an earlier one.
        for (final XPOIStubObject next : this) {
            if (next.getFullName().equals(DrawingMlNames.tableStyleIdName)) {
                // The style id comes from the matching child's attribute named text, not from an
                // attribute of this element.
                this.tableStyleId = next.getAttribute("text");
            }
            if (next instanceof Fill) {
                this.fill = (Fill)next;
            }
            if (next instanceof EffectList) {
                this.effectList = (EffectList)next;
            }
        }
    }

    public final Fill getFill() {
        return this.fill;
    }

    public final String getTableStyleId() {
        return this.tableStyleId;
    }

    public final boolean isBandCol() {
        return this.bandCol;
    }

    public final boolean isBandRow() {
        return this.bandRow;
    }

    public final boolean isFirstCol() {
        return this.firstCol;
    }

    public final boolean isFirstRow() {
        return this.firstRow;
    }

    public final boolean isLastCol() {
        return this.lastCol;
    }

    public final boolean isLastRow() {
        return this.lastRow;
    }

    public final EffectList getEffectList() {
        return this.effectList;
    }
}
