/*
 * Holds one worksheet hyperlink: a target string with a numeric type, a display label, a location,
 * the id of the owning sheet, an id, and the start and end row and column of the cells it covers.
 * The parser constructor fills the label, location, bounds, sheet id and id from element
 * attributes, but leaves the target null and the type 0. setLink or c(String) supplies the target
 * later and derives the type with UrlValidator. getCellRange turns the stored bounds back into
 * reference text.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.j;
import org.apache.poi.ssf.util.UrlValidator;
import org.apache.poi.ssf.util.ValueFormatter;
import org.xmlpull.v1.XmlPullParser;

public class XPOIHyperLink extends XPOIStubObject implements j {

    private int linkType;
    private String link;
    private String textLabel;
    private String location;
    /**
     * Read from the owning sheet during parsing; null for objects built from the two-argument
     * constructor until setSheetId runs.
     */
    private String sheetID;
    /**
     * All four bounds stay 0 when there is no ref attribute. A single-cell ref sets each end equal
     * to its start, so getCellRange then returns one cell name rather than a range.
     */
    private int startRow;
    private int startCol;
    private int endRow;
    private int endCol;
    private String id;

    /**
     * sheet must not be null, because its id is read every time. Any attribute that is absent
     * leaves its field at null or 0.
     */
    public XPOIHyperLink(XmlPullParser xpp, XPOISheet sheet) {
        super(xpp);

        final String textLabel = getAttribute("display");
        if (textLabel != null) {
            this.textLabel = textLabel;
        }

        final String locationValue = getAttribute("location");
        if (locationValue != null) {
            this.location = locationValue;
        }

        final String ref = getAttribute("ref");

        sheetID = sheet.getSheetId().getId();

        // A ref containing ':' is read as a range: the start comes from what
        // ValueFormatter.stripSheetName returns and the end from what stripCellPart returns.
        if (ref != null) {
            if (ref.contains(":")) {
                //range
                String cellRef = ValueFormatter.stripSheetName(ref);
                startRow = ValueFormatter.rowNameToIndex(cellRef);
                startCol = ValueFormatter.columnNameToIndex(cellRef);
                final String refSub = ValueFormatter.stripCellPart(ref);
                endRow = ValueFormatter.rowNameToIndex(refSub);
                endCol = ValueFormatter.columnNameToIndex(refSub);
            } else {
                //single cell
                startRow = ValueFormatter.rowNameToIndex(ref);
                startCol = ValueFormatter.columnNameToIndex(ref);
                endRow = startRow;
                endCol = startCol;
            }
        }

        final String id = getAttribute("id");
        if (id != null) {
            this.id = id;
        }
    }

    /**
     * Builds an unparsed link: the bounds are 0, and the label, location, sheet id and id are
     * null. linkType is stored as given and is not checked against the link text.
     */
    public XPOIHyperLink(final String link, final int linkType) {
        this.linkType = linkType;
        this.link = link;
    }

    /**
     * Builds the copy through the two-argument constructor, so it is not backed by an
     * XmlPullParser. All ten fields are transferred; the String values are shared, which strings'
     * immutability makes harmless.
     */
    public final j copy() {
        XPOIHyperLink tmp = new XPOIHyperLink(link, linkType);
        tmp.startRow = startRow;
        tmp.startCol = startCol;
        tmp.endRow = endRow;
        tmp.endCol = endCol;
        tmp.textLabel = textLabel;
        tmp.id = id;
        tmp.location = location;
        tmp.sheetID = sheetID;
        return tmp;
    }

    /**
     * g returns the type, f the label and e the target. a, b, c and d below return the start row,
     * end row, start column and end column.
     */
    @Override
    public final int g() {
        return this.linkType;
    }

    @Override
    public final String f() {
        return this.textLabel;
    }

    @Override
    public final String e() {
        return this.link;
    }

    @Override
    public final int a() {
        return this.startRow;
    }

    @Override
    public final int b() {
        return this.endRow;
    }

    @Override
    public final int c() {
        return this.startCol;
    }

    @Override
    public final int d() {
        return this.endCol;
    }

    public final String getId() {
        return id;
    }

    /**
     * A null link changes nothing, not even the type. Otherwise the checks run in order, so text
     * that passes both isUrl and isEmail gets type 1, and text that fails both gets type 4.
     */
    public final void setLink(String link) {
        if (link != null) {
            this.link = link;

            UrlValidator validator = new UrlValidator();

            // link types: 1 = URL, 3 = e-mail, 4 = file
            if (validator.isUrl(this.link)) {
                this.linkType = 1;
            } else if (validator.isEmail(this.link)) {
                this.linkType = 3;
            } else {
                this.linkType = 4;
            }
        }
    }

    public final void setStartRow(final int startRow) {
        this.startRow = startRow;
    }

    public final void setEndRow(final int endRow) {
        this.endRow = endRow;
    }

    public final void setStartCol(final int startCol) {
        this.startCol = startCol;
    }

    public final void setEndCol(final int endCol) {
        this.endCol = endCol;
    }

    @Override
    public final void b(final String label) {
        this.textLabel = label;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    /**
     * Replaces the target without reclassifying it, so linkType keeps its earlier value; setLink
     * is the variant that also updates the type.
     */
    public final void setLinkValue(final String link) {
        this.link = link;
    }

    /**
     * Start (0,0) with end (2,1) yields toCellName(0,0) + ":" + toCellName(2,1). When both corners
     * coincide, only the first name is returned.
     */
    public final String getCellRange() {
        final String start;
        if (startCol == endCol && startRow == endRow) {
            start = ValueFormatter.toCellName(startRow, startCol);
            return start;
        }

        start = ValueFormatter.toCellName(startRow, startCol);
        String end = ValueFormatter.toCellName(endRow, endCol);
        return String.valueOf(String.valueOf(start)) + ":" + String.valueOf(String.valueOf(end));
    }

    public final String getSheetId() {
        return sheetID;
    }

    public final String getLocation() {
        return this.location;
    }

    /**
     * Delegates to setLink, so a non-null argument replaces the target and reclassifies the type.
     */
    @Override
    public final void c(String comment) {
        if (comment != null) {
            this.setLink(comment);
        }
    }

    public final void setSheetId(final String sheetId) {
        this.sheetID = sheetId;
    }

    public final void setLocation(final String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        final String s = "XPOIHyperLink{startRow=";
        final int n = startRow;
        final int n2 = endRow;
        final int n3 = startCol;
        final int n4 = endCol;
        final String textLabel = this.textLabel;
        final String id = this.id;
        final String location = this.location;
        final String link = this.link;
        final int linkType = this.linkType;
        final String sheetId = this.sheetID;
        // Null strings print as null. The capacity passed to StringBuilder is only a starting
        // size, so a short estimate costs a resize, not a wrong result.
        return new StringBuilder(s.length() + 151 + String.valueOf(String.valueOf(textLabel)).length() + String.valueOf(String.valueOf(id)).length() + String.valueOf(String.valueOf(location)).length() + String.valueOf(String.valueOf(link)).length() + String.valueOf(String.valueOf(sheetId)).length()).append(s).append(n)
                                                                                                                                                                                                                                                                                                                                                                                                          .append(", endRow=").append(n2).append(", startCol=").append(n3).append(", endCol=").append(n4).append(", textLabel='").append(textLabel).append('\'').append(", id='").append(id).append('\'')
                                                                                                                                                                                                                                                                                                                                                                                                          .append(", location='").append(location).append('\'').append(", link='").append(link).append('\'').append(", linkType=").append(linkType).append(", sheetID='").append(sheetId).append('\'').append('}')
                                                                                                                                                                                                                                                                                                                                                                                                          .toString();
    }
}
