/*
 * Holds the paragraph-level formatting of a WordprocessingML paragraph or style. Most settings are
 * tri-state: null or absent means "not specified", which is distinct from an explicit false. Ten
 * such flags are packed into two int bitmasks, and the others sit in Boolean fields. After the XML
 * children are parsed, onChildrenRead picks the borders, frame, spacing and run-property children
 * out of the child list. ae() makes a copy with its own character, indentation and spacing
 * objects, and readFrom and writeTo store the fields under matching keys.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.RevisionPprChange;
import org.apache.poi.xwpf.model.Style;
import org.xmlpull.v1.XmlPullParser;

/**
 * Implements Persistent, so readFrom and writeTo must stay symmetric. Any field added here needs a
 * matching key in both methods, or it is lost on a save/load round trip.
 */
public class XParagraphProperties extends XPOIStubObject implements Persistent {
    private static final long serialVersionUID = 7112352312786257834L;

    /**
     * Like the other Boolean fields below, null means the attribute was not given; the is...
     * accessors report null as false.
     */
    private Boolean                adjustRightInd;
    private XCharacterProperties   characterProperties;
    private XSectionProperties     sectProps;       // section properties
    private String                 cnfStyle;
    private String                 divID;
    private Boolean                autoSpaceDE;
    private Boolean                autoSpaceDN;
    private Boolean                mirrorIndents;
    private Boolean                overflowPunct;
    /**
     * Not filled by onChildrenRead. In this class it is assigned only through setIndentation,
     * readFrom and the copy in ae().
     */
    private IndentationProperties  indProperties;
    private Shading                shading;
    private Boolean                contextualSpacing;
    private Boolean                kinsoku;

    // Current bit values for flags
    private int                    booleanValues    = 0;
    /**
     * Bit n of booleanPresence says the flag was specified, and bit n of booleanValues holds its
     * value. Bits 1, 2, 4, 8, 16, 32, 64, 128, 256 and 512 are used, one per flag accessor pair.
     * setBitValue keeps a value bit clear whenever its presence bit is clear.
     */
    private int                    booleanPresence  = 0;

    private Boolean                bidi;
    private ParagraphBorders       borders;

    private FrameProperties        frameProperties;

    private String                 styleId;

    // Paragraph spacing and alignment
    private String                 stringAlignment;
    private String                 stringVerticalAlignment;
    private String                 stringFontAlignment;
    private SpacingProperties      spacingProperties;

    // outline Level
    private String                 outlineLvl;

    /**
     * Stored as a byte; readFrom narrows the persisted Integer with byteValue(), so only values
     * from -128 to 127 survive a round trip.
     */
    private byte                   tableLevel;

    private String                 stringDropCap;

    /** Extra data that is carried over to copies unchanged. */
    public transient Object        extraData;

    /**
     * Stays null until addTab or setTabs assigns it, so callers of getTabs must handle null.
     */
    private ArrayList<Tab>         tabs;

    private RevisionPprChange      propRevision;

    private Boolean numListAppliedRevision;

    // *** Auxiliary methods for working with Boolean flags ***
    // booleanPresence marks which flags are set, booleanValues holds their values
    private boolean isBitSet(final int nBitFlag) {
        // True only when the flag is both present and set. For example, presence 2 with values 0
        // gives false for bit 2, the same answer as an absent flag.
        return ((booleanPresence & nBitFlag) != 0) && ((booleanValues & nBitFlag) != 0);
    }

    /**
     * Tri-state read. With presence 0b1100 and values 0b0100, bit 4 gives TRUE, bit 8 gives FALSE
     * and bit 2 gives null.
     */
    private Boolean getBitValue(final int nBitFlag) {
        if ((booleanPresence & nBitFlag) == 0)
            return null;

        if ((booleanValues & nBitFlag) != 0)
            return Boolean.TRUE;

        return Boolean.FALSE;
    }

    /**
     * A non-null value marks the bit present and then sets or clears its value bit. Starting from
     * 0/0, setBitValue(8, FALSE) leaves presence 8 and values 0. Null clears both bits, so the
     * flag reads back as null.
     */
    private void setBitValue(final int nBitFlag, final Boolean value) {

        if (value != null) {
            booleanPresence |= nBitFlag;

            if (value.booleanValue())
                booleanValues |= nBitFlag;
            else
                booleanValues &= ~nBitFlag;
        } else {
            booleanPresence &= ~nBitFlag;
            booleanValues &= ~nBitFlag;
        }
    }

    public final String c() {
        return stringAlignment;
    }

    @Override
    public final void s(final String value) {
        stringAlignment = value;
    }

    public final FrameProperties getFrameProperties() {
        return frameProperties;
    }

    /**
     * Treats null, "true", "on" and "1" as true; any other string, including "false", "off", "0"
     * or "TRUE", gives false, because equals is case-sensitive.
     */
    public static boolean a(final String nsValue) {
        return (nsValue == null || nsValue.equals("true") || nsValue.equals("on") || nsValue.equals("1"));        
    }

    public XParagraphProperties() {
    }

    public XParagraphProperties(final XmlPullParser objectParser) {
        super(objectParser);
    }

    /**
     * Children are matched by full element name (namespace plus local name) and cast to the
     * expected type. If one name appears twice, the later child wins.
     */
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        // Pick the borders, frame, spacing and run properties out of the parsed children
        XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ind");
        final XPOIFullName boundFullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pBdr");
        final XPOIFullName frameFullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "framePr");
        final XPOIFullName spacingFullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "spacing");
        final XPOIFullName rprFullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr");

        // children may be null when the element had no children. In that case borders, frame, spacing
        // and run properties keep their current values.
        if (null != children) {
            // Names that match none of the four stay in children untouched; only references are
            // copied into the fields.
            for (final XPOIStubObject nextObject : children) {
                if (boundFullName.equals(nextObject.P_())) {
                    borders = (ParagraphBorders) nextObject;
                } else if (frameFullName.equals(nextObject.P_())) {
                    frameProperties = (FrameProperties) nextObject;
                } else if (spacingFullName.equals(nextObject.P_())) {
                    spacingProperties = (SpacingProperties) nextObject;
                } else if (rprFullName.equals(nextObject.P_())) {
                    characterProperties = (XCharacterProperties) nextObject;
                }
            }
        }

        // Runs after the scan, so the fields above are already set when it is called.
        reset();
        
    }

    public final Boolean f() {
        return getBitValue(1);
    }

    public final void z(final Boolean value) {
        setBitValue(1, value);
    }

    /**
     * Returns null when keep-next was never specified; isKeepNext below collapses that case to
     * false.
     */
    public final Boolean getKeepNext() {
        return getBitValue(2);
    }

    public final boolean isKeepNext() {
        return isBitSet(2);
    }

    @Override
    public final void m(final Boolean value) {
        setBitValue(2, value);
    }

    public final Boolean getKeepLines() {
        return getBitValue(4);
    }

    public final boolean isKeepLines() {
        return isBitSet(4);
    }

    @Override
    public final void n(final Boolean value) {
        setBitValue(4, value);
    }

    public final Boolean getPageBreakBefore() {
        return getBitValue(8);
    }

    public final boolean isPageBreakBefore() {
        return isBitSet(8);
    }

    @Override
    public final void o(final Boolean value) {
        setBitValue(8, value);
    }

    public final Boolean getWidowControl() {
        return getBitValue(16);
    }

    public final boolean isWidowControl() {
        return isBitSet(16);
    }

    @Override
    public final void p(final Boolean value) {
        setBitValue(16, value);
    }

    /**
     * Each border getter returns null when no pBdr element was read or set, rather than an empty
     * border.
     */
    public final BorderProperties getLeftBorder() {
        return borders != null ? borders.getLeft() : null;
    }

    public final BorderProperties getRightBorder() {
        return borders !=null ? borders.getRight() : null;
    }

    public final BorderProperties getBottomBorder() {
        return borders !=null ? borders.getBottom() : null;
    }

    public final BorderProperties getBetweenBorder() {
        return borders !=null ? borders.getBetween() : null;
    }

    public final BorderProperties getTopBorder() {
        return borders !=null ? borders.getTop() : null;
    }

    public final BorderProperties getBarBorder() {
        return borders !=null ? borders.getBar() : null;
    }

    public final IndentationProperties getIndentation() {
        return indProperties;
    }

    public final void setIndentation(final IndentationProperties value) {
        indProperties = value;
    }

    /**
     * -1 means "no spacing information". It is returned when no SpacingProperties object exists;
     * otherwise the value comes from that object.
     */
    public final int getSpacingBefore() {
        return (spacingProperties != null) ? spacingProperties.getBefore() : -1;
    }

    public final void setSpacingProperties(final SpacingProperties nSP) {
        spacingProperties = nSP;
    }

    /**
     * With no spacing object, -1 is a no-op, so clearing a value never allocates one. Any other
     * value creates the object first. If an object already exists, -1 is passed through to it.
     */
    public final void setSpacingBefore(final int value) {
        if (spacingProperties == null) {
            if (value == -1)
                return;
            spacingProperties = new SpacingProperties();
        }
        spacingProperties.setBefore(value);
    }

    public final int getSpacingLine() {
        return (spacingProperties != null) ? spacingProperties.getLine() : -1;
    }

    /**
     * Same -1 rule as setSpacingBefore.
     */
    public final void setSpacingLine(final int value) {
        if (spacingProperties == null) {
            if (value == -1)
                return;
            spacingProperties = new SpacingProperties();
        }
        spacingProperties.setLine(value);
    }

    public final int getSpacingAfter() {
        return (spacingProperties != null) ? spacingProperties.getAfter() : -1;
    }

    /**
     * Same -1 rule as setSpacingBefore.
     */
    public final void setSpacingAfter(final int value) {
        if (spacingProperties == null) {
            if (value == -1)
                return;
            spacingProperties = new SpacingProperties();
        }
        spacingProperties.setAfter(value);
    }

    /**
     * Never returns null: a missing spacing object and a null rule both become "".
     */
    public final String getSpacingLineRule() {
        String options = (spacingProperties != null) ? spacingProperties.getLineRule() : "";
        if (options == null)
            options = "";
        return options;
    }

    /**
     * Null with no spacing object is ignored; otherwise the object is created on demand, as in
     * setSpacingBefore.
     */
    public final void setSpacingLineRule(final String value) {
        if (spacingProperties == null) {
            if (value == null)
                return;
            spacingProperties = new SpacingProperties();
        }
        spacingProperties.setLineRule(value);
    }

    /**
     * The value must be non-null, since booleanValue() is called on it. Even FALSE creates a
     * SpacingProperties object when none exists.
     */
    @Override
    public final void x(final Boolean value) {
        if (spacingProperties == null)
            spacingProperties = new SpacingProperties();
        spacingProperties.setAfterAutoSpacing(value.booleanValue());
    }

    /**
     * False both when no spacing object exists and when its after-auto flag is off.
     */
    public final boolean isAfterAutoSpacing() {
        return (spacingProperties != null) ? spacingProperties.isAfterAutoSpacing() : false;
    }

    /**
     * Same rules as x(), applied to the before-spacing auto flag.
     */
    @Override
    public final void y(final Boolean value) {
        if (spacingProperties == null)
            spacingProperties = new SpacingProperties();
        spacingProperties.setBeforeAutoSpacing(value.booleanValue());
    }

    public final boolean isBeforeAutoSpacing() {
        return (spacingProperties != null) ? spacingProperties.isBeforeAutoSpacing() : false;
    }

    public final String getVerticalAlignment() {
        return stringVerticalAlignment;
    }

    @Override
    public final void t(final String value) {
        stringVerticalAlignment = value;
    }

    /**
     * Reads bit 32. It returns null until the matching setter A stores a non-null value.
     */
    public final Boolean C() {
        return getBitValue(32);
    }

    public final void A(final Boolean value) {
        setBitValue(32, value);
    }

    public final Boolean D() {
        return getBitValue(64);
    }

    public final void B(final Boolean value) {
        setBitValue(64, value);
    }

    public final Boolean K() {
        return getBitValue(128);
    }

    public final void C(final Boolean value) {
        setBitValue(128, value);
    }

    public final String getFontAlignment() {
        return stringFontAlignment;
    }

    public final void setFontAlignment(final String value) {
        stringFontAlignment = value;
    }

    public final Boolean M() {
        return getBitValue(256);
    }

    public final void D(final Boolean value) {
        setBitValue(256, value);
    }

    public final Boolean N() {
        return getBitValue(512);
    }

    public final void E(final Boolean value) {
        setBitValue(512, value);
    }

    public final Shading getShading() {
        return shading;
    }

    public final void setShading(final Shading value) {
        shading = value;
    }

    public final String getDropCap() {
        return stringDropCap;
    }

    public final void setDropCap(final String nsValue) {
        stringDropCap = nsValue;
    }

    public final XCharacterProperties getCharacterProperties() {
        return characterProperties;
    }

    public final void setCharacterProperties(final XCharacterProperties value) {
        characterProperties = value;
    }

    /**
     * Always stores a non-null Boolean, so after this call mirrorIndents can no longer read as
     * unspecified, except through readFrom.
     */
    @Override
    public final void b_(final boolean value) {
        mirrorIndents = Boolean.valueOf(value);
    }

    public final boolean isMirrorIndents() {
        return (mirrorIndents == null ? false : mirrorIndents.booleanValue());
    }

    @Override
    public final void q(final Boolean value) {
        adjustRightInd = value;
    }

    public final boolean isAdjustRightInd() {
        return (adjustRightInd == null ? false : adjustRightInd.booleanValue());
    }

    @Override
    public final void r(final Boolean value) {
        autoSpaceDE = value;
    }

    public final boolean isAutoSpaceDE() {
        return (autoSpaceDE == null ? false : autoSpaceDE.booleanValue());
    }

    @Override
    public final void s(final Boolean value) {
        autoSpaceDN = value;
    }

    public final boolean isAutoSpaceDN() {
        return (autoSpaceDN == null ? false : autoSpaceDN.booleanValue());
    }

    @Override
    public final void u(final String value) {
        cnfStyle = value;
    }

    public final String getCnfStyle() {
        return cnfStyle;
    }

    @Override
    public final void u(final Boolean value) {
        contextualSpacing = value;
    }

    public final Boolean getContextualSpacing() {
        return contextualSpacing;
    }

    public final boolean isContextualSpacing() {
        return (contextualSpacing == null ? false : contextualSpacing.booleanValue());
    }

    @Override
    public final void v(final String value) {
        divID = value;
    }

    public final String getDivId() {
        return divID;
    }

    @Override
    public final void v(final Boolean value) {
        kinsoku = value;
    }

    public final boolean isKinsoku() {
        return (kinsoku == null ? false : kinsoku.booleanValue());
    }

    @Override
    public final void w(final String nsValue) {
        outlineLvl = nsValue;
    }

    public final String getOutlineLvl() {
        return outlineLvl;
    }

    /**
     * The primitive is autoboxed, so the field becomes non-null just as in b_.
     */
    @Override
    public final void d(final boolean value) {
        overflowPunct = value;
    }

    public final boolean isOverflowPunct() {
        return (overflowPunct == null ? false : overflowPunct.booleanValue());
    }

    /** Hands the list properties to the owning paragraph or style. */
    public final void applyListProperties(final IListProperties listProps) {
        if (parent instanceof XParagraph) {
            ((XParagraph) parent).setListProperties(listProps);
        } else if (parent instanceof Style) {
            ((Style) parent).a(listProps);
        }
    }

    public final String getStyleId() {
        return styleId;
    }

    @Override
    public final void k(final String nsStyleId) {
        styleId = nsStyleId;
    }

    public final boolean isBidi() {
        return (bidi == null ? false : bidi.booleanValue());
    }

    @Override
    public final void t(final Boolean value) {
        bidi = value;
    }

    /**
     * Delegates to ae(), so it can also return null.
     */
    @Override
    public Object clone() {
        return ae();
    }


    /**
     * Starts from super.clone() and then replaces the character, indentation and spacing objects
     * with their own copies. Edits to those three parts of the copy then leave the original alone.
     * Every other field keeps whatever super.clone() gave it.
     */
    public final XParagraphProperties ae() {
        XParagraphProperties theCopy = null;
        try {
            theCopy = (XParagraphProperties) super.clone();

            // Set on the copy as the field's contract requires; it is the same object, not a
            // duplicate.
            theCopy.extraData = extraData;

            // characterProperties is copied with its own i() method rather than clone().
            if (characterProperties != null)
                theCopy.characterProperties 
                    = characterProperties.i();

            if (indProperties != null)
                theCopy.indProperties = (IndentationProperties) indProperties
                    .clone();

            if (spacingProperties != null)
                theCopy.spacingProperties = (SpacingProperties) spacingProperties
                    .clone();

        } catch (final CloneNotSupportedException cnse) {
            // The copy is returned as null in this case, so callers of ae() and clone() must be
            // ready for null.
            Logger2.error("clone() Whoops. Properties are no more cloneable. ", cnse);
            theCopy = null;
        }

        return theCopy;
    }

    /**
     * Returns "" rather than null when no shading is set.
     */
    public final String getShadingFill() {
        return (shading != null) ? shading.getFill() : "";
    }

    /**
     * Creates the list on first use and keeps tabs in insertion order; duplicates are not
     * filtered.
     */
    public final void addTab(final Tab tab) {
        if (tabs == null)
            tabs = new ArrayList<Tab>();
        tabs.add(tab);
    }

    /**
     * Returns the stored list itself, so changes made through it change these properties.
     */
    public final ArrayList<Tab> getTabs() {
        return tabs;
    }

    public final void setTabs(final ArrayList value) {
        tabs = value;
    }

    public final XSectionProperties getSectProps() {
        return sectProps;
    }

    public final void setSectProps(final XSectionProperties nSectProps) {
        sectProps = nSectProps;
    }

    public final RevisionPprChange getPropRevision() {
        return propRevision;
    }

    public final void setPropRevision(final RevisionPprChange value) {
        propRevision = value;
    }

    public final Boolean getNumListAppliedRevision() {
        return numListAppliedRevision;
    }

    public final void setNumListAppliedRevision(final Boolean flagPresent) {
        numListAppliedRevision = flagPresent;
    }

    /**
     * Each key must match the one used in writeTo. Tagged reads produce the stored objects, and
     * the casts assume the same types were written.
     */
    @Override
    public final void readFrom(JsonReader in) throws IOException {
        cnfStyle = in.readString("cnfStyle");
        divID = in.readString("divID");
        frameProperties = (FrameProperties) in.readTagged("frameProperties");
        outlineLvl = in.readString("outlineLvl");
        stringAlignment = in.readString("stringAlignment");
        stringVerticalAlignment = in.readString("stringVerticalAlignment");
        // Both masks are restored as raw ints, so flag values come back exactly as written,
        // without going through setBitValue.
        booleanValues = in.readInteger("booleanValues");
        booleanPresence = in.readInteger("booleanPresence");
        adjustRightInd = in.readBoolean("adjustRightInd");
        autoSpaceDE = in.readBoolean("autoSpaceDE");
        autoSpaceDN = in.readBoolean("autoSpaceDN");
        bidi = in.readBoolean("bidi");
        contextualSpacing = in.readBoolean("contextualSpacing");
        kinsoku = in.readBoolean("kinsoku");
        overflowPunct = in.readBoolean("overflowPunct");
        mirrorIndents = in.readBoolean("mirrorIndents");
        indProperties = (IndentationProperties) in.readTagged("indProperties");
        borders = (ParagraphBorders) in.readTagged("borders");
        spacingProperties = (SpacingProperties) in.readTagged("spacingProperties");
        stringFontAlignment = in.readString("stringFontAlignment");
        stringDropCap = in.readString("stringDropCap");
        characterProperties = (XCharacterProperties) in.readTagged("characterProperties");
        shading = (Shading) in.readTagged("shading");
        // Assumes the stored Integer is present, because byteValue() is called directly on the
        // result.
        tableLevel = in.readInteger("tableLevel").byteValue();
        styleId = in.readString("styleId");
        sectProps = (XSectionProperties) in.readTagged("sectProps");
        // When the stored array is null, tabs is left unchanged rather than cleared. A non-null
        // array is wrapped in a new modifiable list, so later addTab calls work.
        Tab[] tabList = (Tab[]) in.readTaggedArray("tabs");
        if (tabList != null)
            tabs = new ArrayList<Tab>(Arrays.asList(tabList));
        propRevision = (RevisionPprChange) in.readTagged("propRevision");
        numListAppliedRevision = in.readBoolean("numListAppliedRevision");
    }

    /**
     * Writes the fields in the same order and under the same keys that readFrom expects. extraData
     * is not written and is therefore lost on a round trip.
     */
    @Override
    public final void writeTo(TagWriter out) throws IOException {
        out.writeString(cnfStyle, "cnfStyle");
        out.writeString(divID, "divID");
        out.writeTagged(frameProperties, "frameProperties");
        out.writeString(outlineLvl, "outlineLvl");
        out.writeString(stringAlignment, "stringAlignment");
        out.writeString(stringVerticalAlignment, "stringVerticalAlignment");
        out.writeInteger(Integer.valueOf(booleanValues), "booleanValues");
        out.writeInteger(Integer.valueOf(booleanPresence), "booleanPresence");
        out.writeBoolean(adjustRightInd, "adjustRightInd");
        out.writeBoolean(autoSpaceDE, "autoSpaceDE");
        out.writeBoolean(autoSpaceDN, "autoSpaceDN");
        out.writeBoolean(bidi, "bidi");
        out.writeBoolean(contextualSpacing, "contextualSpacing");
        out.writeBoolean(kinsoku, "kinsoku");
        out.writeBoolean(overflowPunct, "overflowPunct");
        out.writeBoolean(mirrorIndents, "mirrorIndents");
        out.writeTagged(indProperties, "indProperties");
        out.writeTagged(borders, "borders");
        out.writeTagged(spacingProperties, "spacingProperties");
        out.writeString(stringFontAlignment, "stringFontAlignment");
        out.writeString(stringDropCap, "stringDropCap");
        out.writeTagged(characterProperties, "characterProperties");
        out.writeTagged(shading, "shading");
        out.writeInteger(Integer.valueOf(tableLevel), "tableLevel");
        out.writeString(styleId, "styleId");
        out.writeTagged(sectProps, "sectProps");
        // The tab list is copied into an array, because the writer stores tagged arrays.
        if (tabs != null) {
            Tab[] array = new Tab[tabs.size()];
            for (int i = 0; i < tabs.size(); i++)
                array[i] = tabs.get(i);
            out.writeTaggedArray(array, "tabs");
        }
        else
            out.writeTaggedArray((Persistent[]) null, "tabs");
        out.writeTagged(propRevision, "propRevision");
        out.writeBoolean(numListAppliedRevision, "numListAppliedRevision");
    }

}
