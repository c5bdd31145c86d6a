/*
 * Holds the text formatting of a table cell style: bold, italic, a color and a font reference
 * index. Parsed instances fill the fields in onLoaded from the element's attributes and children.
 * Other instances are built empty or copied from another, and the setters let callers override any
 * value. Null in any field means the value is not set.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class TableCellTextStyle extends XSLFRoundtripContainer {
    private Boolean bold;
    private Boolean italic;
    private Color color;
    private String fontReference;

    public TableCellTextStyle(final XmlPullParser parser) {
        super(parser);
    }

    public TableCellTextStyle() {
        super();
        this.bold = null;
        this.italic = null;
        this.color = null;
        this.fontReference = null;
    }

    /**
     * A null source gives an all-null style; otherwise the fields are copied, and the Color object
     * is shared, not duplicated.
     */
    public TableCellTextStyle(final TableCellTextStyle textStyle) {
        super();
        if (textStyle != null) {
            this.bold = textStyle.bold;
            this.italic = textStyle.italic;
            this.color = textStyle.color;
            this.fontReference = textStyle.fontReference;
        }
        else {
            this.bold = null;
            this.italic = null;
            this.color = null;
            this.fontReference = null;
        }
    }

    @Override
    public final void onLoaded() {
        if (this.hasAttribute("b")) {
            // Only the exact text on counts as true, so b="off" or b="1" both give false; an
            // absent attribute leaves bold null.
            this.bold = this.getAttribute("b").equals("on");
        }
        if (this.hasAttribute("i")) {
            this.italic = this.getAttribute("i").equals("on");
        }
        // Children are scanned for the font reference only when getChildObjects returns a list.
        if (this.getChildObjects() != null) {
            for (final XPOIStubObject object : this.getChildObjects()) {
                // The idx attribute of the font reference child becomes fontReference, and a later
                // match replaces an earlier one.
                if (DrawingMlNames.fontRefName.equals(object.getFullName())) {
                    this.fontReference = object.getAttribute("idx");
                }
            }
        }
        // If several Color objects are present, the last one iterated wins.
        for (final XPOIStubObject object : this) {
            if (object instanceof Color) {
                this.color = (Color)object;
            }
        }
    }

    public final Color getColor() {
        return this.color;
    }

    public final Boolean getBold() {
        return this.bold;
    }

    public final Boolean getItalic() {
        return this.italic;
    }

    public final String getFontReference() {
        return this.fontReference;
    }

    public final void setBold(final Boolean bold) {
        this.bold = bold;
    }

    public final void setItalic(final Boolean italic) {
        this.italic = italic;
    }

    public final void setFontReference(final String fontReference) {
        this.fontReference = fontReference;
    }

    public final void setColor(final Color color) {
        this.color = color;
    }
}
