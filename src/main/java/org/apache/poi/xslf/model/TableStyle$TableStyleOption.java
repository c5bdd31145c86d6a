/*
 * Holds the formatting that one part of a table style applies to cells: a fill, up to one border
 * per side, and a text style. Borders are kept in two arrays indexed by Line$Side ordinal: lines
 * holds explicit Line objects and lineRefs holds LnRef references. onLoaded fills these arrays
 * from the parsed children, and each border element lands in one of the two. The text getters
 * return null when no text style exists, while the text setters create an empty TableCellTextStyle
 * on first use.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class TableStyle$TableStyleOption extends XSLFRoundtripContainer {
    private Fill fill;
    private Line[] lines;
    private LnRef[] lineRefs;
    private TableCellTextStyle textStyle;

    /**
     * The source must be non-null. The arrays are cloned shallowly, so the copies share the Line
     * and LnRef objects, but their slots can be replaced independently. The fill is shared, and
     * the text style is copied field by field, so setting bold on the copy leaves the source
     * untouched.
     */
    public TableStyle$TableStyleOption(final TableStyle$TableStyleOption tableStyleOption) {
        super();
        this.lines = new Line[Line$Side.values().length];
        this.lineRefs = new LnRef[Line$Side.values().length];
        this.fill = tableStyleOption.fill;
        this.lines = tableStyleOption.lines.clone();
        this.textStyle = new TableCellTextStyle(tableStyleOption.textStyle);
        this.lineRefs = tableStyleOption.lineRefs.clone();
    }

    public TableStyle$TableStyleOption(final XmlPullParser xmlPullParser) {
        super(xmlPullParser);
        // Both arrays have one slot per Line$Side value, so getLine and getLineRef can index them
        // by ordinal; sides that onLoaded does not set stay null.
        this.lines = new Line[Line$Side.values().length];
        this.lineRefs = new LnRef[Line$Side.values().length];
    }

    @Override
    public final void onLoaded() {
        // Each child is tested in order: fill, then text style, then the six border names. A child
        // matching none of these is skipped.
        for (final XPOIStubObject next : this) {
            if (next instanceof Fill) {
                this.fill = (Fill)next;
            }
            else if (next instanceof TableCellTextStyle) {
                this.textStyle = (TableCellTextStyle)next;
            }
            else if (next.getFullName().equals(DrawingMlNames.leftName)) {
                // Only the first child of a border element is read, and it must exist or get(0)
                // throws. If it is an LnRef it goes into lineRefs; otherwise it is cast to Line,
                // so any other type throws ClassCastException. Example: a top border holding an
                // LnRef sets lineRefs[Line$Side.top.ordinal()] and leaves that slot of lines null.
                if (next.getChildObjects().get(0) instanceof LnRef) {
                    this.lineRefs[Line$Side.left.ordinal()] = (LnRef)next.getChildObjects().get(0);
                }
                else {
                    this.lines[Line$Side.left.ordinal()] = (Line)next.getChildObjects().get(0);
                }
            }
            else if (next.getFullName().equals(DrawingMlNames.topName)) {
                if (next.getChildObjects().get(0) instanceof LnRef) {
                    this.lineRefs[Line$Side.top.ordinal()] = (LnRef)next.getChildObjects().get(0);
                }
                else {
                    this.lines[Line$Side.top.ordinal()] = (Line)next.getChildObjects().get(0);
                }
            }
            else if (next.getFullName().equals(DrawingMlNames.rightName)) {
                if (next.getChildObjects().get(0) instanceof LnRef) {
                    this.lineRefs[Line$Side.right.ordinal()] = (LnRef)next.getChildObjects().get(0);
                }
                else {
                    this.lines[Line$Side.right.ordinal()] = (Line)next.getChildObjects().get(0);
                }
            }
            else if (next.getFullName().equals(DrawingMlNames.bottomName)) {
                if (next.getChildObjects().get(0) instanceof LnRef) {
                    this.lineRefs[Line$Side.bottom.ordinal()] = (LnRef)next.getChildObjects().get(0);
                }
                else {
                    this.lines[Line$Side.bottom.ordinal()] = (Line)next.getChildObjects().get(0);
                }
            }
            else if (next.getFullName().equals(DrawingMlNames.insideVName)) {
                if (next.getChildObjects().get(0) instanceof LnRef) {
                    this.lineRefs[Line$Side.insideV.ordinal()] = (LnRef)next.getChildObjects().get(0);
                }
                else {
                    this.lines[Line$Side.insideV.ordinal()] = (Line)next.getChildObjects().get(0);
                }
            }
            else {
                if (!next.getFullName().equals(DrawingMlNames.insideHName)) {
                    continue;
                }
                if (next.getChildObjects().get(0) instanceof LnRef) {
                    this.lineRefs[Line$Side.insideH.ordinal()] = (LnRef)next.getChildObjects().get(0);
                }
                else {
                    this.lines[Line$Side.insideH.ordinal()] = (Line)next.getChildObjects().get(0);
                }
            }
        }
    }

    public final Fill getFill() {
        return this.fill;
    }

    public final Line[] getLines() {
        return this.lines;
    }

    public final Line getLine(final Line$Side side) {
        return this.lines[side.ordinal()];
    }

    public final LnRef[] getLineRefs() {
        return this.lineRefs;
    }

    /**
     * True when every slot is null, for example when all borders are given by reference or none
     * are given at all.
     */
    public final boolean isEmptyLines() {
        final Line[] lines = this.lines;
        for (int length = lines.length, i = 0; i < length; ++i) {
            if (lines[i] != null) {
                return false;
            }
        }
        return true;
    }

    public final boolean isEmptyLineRefs() {
        final LnRef[] lineRefs = this.lineRefs;
        for (int length = lineRefs.length, i = 0; i < length; ++i) {
            if (lineRefs[i] != null) {
                return false;
            }
        }
        return true;
    }

    public final LnRef getLineRef(final Line$Side side) {
        return this.lineRefs[side.ordinal()];
    }

    /**
     * The text getters return null both when no text style was parsed or set and when one exists
     * but lacks that value.
     */
    public final Color getTextColor() {
        return (this.textStyle == null) ? null : this.textStyle.getColor();
    }

    public final String getTextFontReference() {
        return (this.textStyle == null) ? null : this.textStyle.getFontReference();
    }

    public final Boolean getBold() {
        return (this.textStyle == null) ? null : this.textStyle.getBold();
    }

    public final Boolean getItalic() {
        return (this.textStyle == null) ? null : this.textStyle.getItalic();
    }

    /**
     * Setting any text property on an option without a text style creates an empty one first, so
     * the other text values stay null.
     */
    public final void setBold(final Boolean bold) {
        if (this.textStyle == null) {
            this.textStyle = new TableCellTextStyle();
        }
        this.textStyle.setBold(bold);
    }

    public final void setItalic(final Boolean italic) {
        if (this.textStyle == null) {
            this.textStyle = new TableCellTextStyle();
        }
        this.textStyle.setItalic(italic);
    }

    public final void setTextColor(final Color color) {
        if (this.textStyle == null) {
            this.textStyle = new TableCellTextStyle();
        }
        this.textStyle.setColor(color);
    }

    public final void setTextFontReference(final String fontReference) {
        if (this.textStyle == null) {
            this.textStyle = new TableCellTextStyle();
        }
        this.textStyle.setFontReference(fontReference);
    }

    public final void setFill(final Fill fill) {
        this.fill = fill;
    }

    /**
     * The array is stored as given, not copied. getLine indexes it by ordinal, so an array shorter
     * than the Line$Side count throws ArrayIndexOutOfBoundsException for the later sides.
     */
    public final void setLines(final Line[] lines) {
        this.lines = lines;
    }

    public final void setLineRefs(final LnRef[] lineRefs) {
        this.lineRefs = lineRefs;
    }
}
