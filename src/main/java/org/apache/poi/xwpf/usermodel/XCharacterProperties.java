/*
 * Holds the character (run) formatting of a word-processing document model and saves it to and
 * restores it from a keyed tagged format. Thirteen on/off attributes, from bold to right-to-left,
 * are tri-state: each has one bit in a presence mask and one in a value mask, so a flag can be
 * true, false or unspecified. Both constructors run initFields, so string properties start as
 * empty strings rather than null. Other properties are plain nullable fields with getters and
 * setters: font names and sizes, colours, locales, revision markers and round-trip effect objects.
 * readFrom and writeTo must list the same keys, because every persisted field passes through both.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.Locale;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionRprChange;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Extends XPOIStubObject and implements Persistent; readFrom and writeTo at the end of the class
 * carry out the Persistent side.
 */
public class XCharacterProperties extends XPOIStubObject implements Persistent {

    private static final long serialVersionUID = -2714812269209501562L;

    /**
     * Each constant is interned, so it is the same instance as any equal string literal;
     * applyVerticalAlign and the two vertical-align setters store these instances directly.
     */
    public static final String SUPERSCRIPT = "superscript".intern();
    public static final String SUBSCRIPT = "subscript".intern();
    public static final String BASELINE = "baseline".intern();
    public static final String AUTO = "auto".intern();

    /**
     * The move-from and move-to revisions are read and written only through getters, setters and
     * the serialization methods.
     */
    private Revision moveFromRevision;
    private Revision moveToRevision;

    /**
     * Revision markers for property change, insertion and deletion; writeTo saves each with
     * writeTagged and readFrom restores each with readTagged.
     */
    private RevisionRprChange propRevision;
    private Revision insRevision;
    private Revision delRevision;
    /**
     * Font type hint, stored as given and saved under its own key.
     */
    private String stringFontTypeHint;
    /**
     * The three lid values are Shorts; writeTo widens them to int, and readFrom narrows them back
     * with shortValue only when a key is present.
     */
    private Short lidFe;
    private Short lidBi;
    private Short lidDefault;
    /**
     * The complex-script bold and italic values are nullable Booleans kept outside the bitmask, so
     * getBoldCs and getBold are independent.
     */
    private Boolean bCs;
    private Boolean iCs;
    // Language setting
    private Locale locale;
    /**
     * writeTo saves localeBidi and localeEastAsia as one Locale.toString string each, which
     * parseLocale splits again; locale is saved as three separate keys instead.
     */
    private Locale localeBidi;
    private Locale localeEastAsia;

    /**
     * Round-trip text effect objects; this class only stores them, passes them to callers and
     * serializes them as tagged objects.
     */
    private XWPFRoundtripObject rtoTextFill;
    private XWPFRoundtripObject rtoTextOutline;
    private XWPFRoundtripObject rtoShadow;
    private XWPFRoundtripObject rtoGlow;
    private XWPFRoundtripObject rtoReflection;
    private XWPFRoundtripObject rtoProps3D;

    /**
     * The no-argument constructor and the parser constructor both call initFields after super, so
     * string fields are never null on a new instance.
     */
    public XCharacterProperties() {
        super();
        initFields();
    }

    /**
     * initFields runs after the superclass constructor has received the parser, so any value that
     * constructor assigns to these fields is overwritten by initFields' defaults.
     */
    public XCharacterProperties(XmlPullParser xmlParser) {
        super(xmlParser);
        initFields();
    }

    /**
     * These public fields are separate from the private model fields below; the flag accessors do
     * not touch them, while writeTo and readFrom save and restore them, and isSubscript and
     * isSuperscript read verticalAlign.
     */
    public int color;
    public int bgColor;    
    public boolean bold;
    public boolean italic;
    public String typefaceFontName;
    public float effectiveFontSize;
    public boolean underlined;
    public boolean strikedThru;
    public String verticalAlign;
    /**
     * The transient keyword keeps these out of Java serialization, and writeTo does not save them
     * either.
     */
    public transient Object transientFirst;
    public transient Object transientSecond;
    public transient Object transientThird;

    /**
     * The two masks together encode a tri-state flag. Example: after b(Boolean.FALSE), presence
     * bit 0x0002 is set and value bit 0x0002 is clear, so getItalic returns FALSE; after b(null),
     * both bits are clear and getItalic returns null.
     */
    private int booleanValues = 0;
    private int booleanPresence = 0;

    /**
     * Is the passed in bit set to true or false?
     */
    private final boolean isFlagSet(final int bit) {
        // Both bits must be set, so an unspecified flag and an explicit false both read as false
        // here; use the Boolean getter to tell them apart.
        return (booleanPresence & bit) != 0 && (booleanValues & bit) != 0;
    }

    /**
     * Returns the value for the bit as a <code>Boolean</code>.
     * <p>
     * It returns <code>null</code> if the flag isn't set within the
     * presence bitmask
     */
    private final Boolean getFlagBoolean(final int bit) {
        // A missing presence bit means the attribute was never specified, and the method returns
        // null instead of FALSE.
        if ((booleanPresence & bit) == 0) {
            return null;
        }
        return (booleanValues & bit) != 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Sets the value for the bit from a <code>Boolean</code>.
     * <p>
     * If the value passed in is not-null the bit is marked as present and
     * set to the value, otherwise the bit is cleared in both bitmasks
     */
    private final void setFlagBoolean(final int bit, final Boolean bool) {
        // A non-null value marks the bit present, then sets or clears the value bit to match.
        if (bool != null) {
            booleanPresence |= bit;
            if (bool.booleanValue()) {
                booleanValues |= bit;
            } else {
                booleanValues &= ~bit;
            }
        } else {
            // Null clears the value bit as well, so a value bit set through this method never
            // survives without its presence bit.
            booleanPresence &= ~bit;
            booleanValues &= ~bit;
        }
    }

    public final Short getLidBi() {
        return lidBi;
    }

    public final void setLidBi(Short lidBi) {
        this.lidBi = lidBi;
    }

    public final Short getLidFe() {
        return lidFe;
    }

    public final void setLidFe(Short lidFe) {
        this.lidFe = lidFe;
    }

    public final Short getLidDefault() {
        return lidDefault;
    }

    public final void setLidDefault(Short lidDefault) {
        this.lidDefault = lidDefault;
    }

    public final Boolean getBoldCs() {
        return bCs;
    }

    public final void setBoldCs(Boolean boldCs) {
        this.bCs = boldCs;
    }

    public final Boolean getItalicCs() {
        return iCs;
    }

    public final void setItalicCs(Boolean italicCs) {
        this.iCs = italicCs;
    }

    /**
     * Fills in a blank colour with "000000" and a blank underline with "none", then sets every
     * presence bit through -1. The value mask is left unchanged, so a flag that was never set now
     * reads FALSE instead of null; for example, getBold goes from null to FALSE.
     */
    public final void applyDefaults() {
        if (stringFontColor == null || stringFontColor.equals("")) {
            stringFontColor = "000000";
        }
        if (stringUnderline == null || stringUnderline.equals("")) {
            stringUnderline = "none";
        }
        booleanPresence=-1;
    }

    /*
     * References a styleID for the character style
     */
    private String styleId;

    /**
     * Underline style string; initFields sets it to "", and applyDefaults replaces an empty value
     * with "none".
     */
    private String stringUnderline;
    /**
     * initFields sets both sizes to -0.0f, but readFrom stores 0 when their key is missing.
     */
    private float floatFontSize;
    private float floatFontSizeBi;

    private String stringFontName;
    private String stringFontNameFe;
    private String stringFontNameOther;
    private String stringFontNameBi;
    /**
     * Colour string; p interns it, while readFrom and setFontColor-free paths such as
     * applyDefaults assign it directly.
     */
    private String stringFontColor;

    private String stringVerticalAlign;
    /**
     * Spacing stays null until a(Integer) or readFrom supplies a value.
     */
    private Integer spacing;

    private String stringHighlightColor;

    /**
     * The shading object is serialized as a tagged object.
     */
    private Shading shading;

    private String stringBidi;
    /**
     * Still saved and restored by writeTo and readFrom under the key m_FObj despite the
     * deprecation.
     */
    @Deprecated
    private Boolean m_FObj;
    private Boolean m_FOle2;
    private Boolean m_FSpec;

    /**
     * m_pict starts at -1 from initFields; m_fcObj has no default and stays null until set.
     */
    private Integer m_fcObj;
    private Integer m_pict;
    private Boolean m_data;

    // Font scale
    private Integer scale;

    // Position
    private Integer position;

    // Kerning
    private Integer kerning;
    /**
     * The ligature, number spacing and number form strings are not set by initFields and start as
     * null.
     */
    private String ligature;

    private String numSpacing;

    private String numForm;

    /**
     * Grows by one element on each call to c(int); stays null until the first call.
     */
    private int[] stylisticSets;

    /**
     * A nullable Boolean, so null means not specified.
     */
    private Boolean contextualAlternates;

    /**
     * Uses empty strings rather than null so callers can call equals on the getters' results of a
     * fresh object; spacing is reset to null and m_pict to -1.
     */
    private void initFields() {
        styleId = "";
        stringUnderline = "";
        floatFontSize = -0.00f;
        floatFontSizeBi = -0.00f;
        stringFontName = "";
        stringFontNameFe = "";
        stringFontNameOther = "";
        stringFontNameBi = "";
        stringFontColor = "";
        stringHighlightColor = "";
        stringVerticalAlign = "";
        spacing = null;
        stringBidi = "";
        m_pict = -1;
    }

    @Override
    public final void onChildrenRead() {
        // Runs the inherited end-of-children handling before calling reset.
        super.onChildrenRead();
        reset();
    }


    @Override
    public Object clone() {
        // Delegates to i(), which returns the typed copy.
        return i();
    }

    public final XCharacterProperties i() {
        try {
            // The copy comes from the superclass clone, so object-valued fields such as shading
            // and the revisions are shared with the original unless that clone replaces them.
            return (XCharacterProperties) super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is rethrown unchecked, so callers of clone and i need no try
            // block.
            throw new IllegalArgumentException("Whoops. XCharacterProperties is not cloneable", e);
        }
    }
    // boolean flags accessor 0
    public final Boolean getBold() {
        // Bit 0x0001 holds bold; the setter for it is a(Boolean).
        return getFlagBoolean(0x0001);
    }

    public final boolean isBold() {
        return isFlagSet(0x0001);
    }

    @Override
    final public void a( Boolean b ) {
        // A null argument clears bold back to unspecified.
        setFlagBoolean(0x0001, b);
    }

    public final boolean isItalic() {
        return isFlagSet(0x0002);
    }

    public final Boolean getItalic() {
        return getFlagBoolean(0x0002);
    }

    /**
     * Sets or clears the italic bit 0x0002; null makes italic unspecified.
     */
    public final void b(Boolean b) {
        setFlagBoolean(0x0002, b);
    }

    public final Boolean getUnderlined() {
        return getFlagBoolean(0x0004);
    }

    final public boolean isUnderlined() {
        return isFlagSet(0x0004);
    }

    final public void setUnderlined(Boolean b) {
        // Bit 0x0004 is the underline flag, kept separate from the underline style string in
        // stringUnderline.
        setFlagBoolean(0x0004, b);
    }

    // string underline
    final public String o() {
        return stringUnderline;
    }

    @Override
    final public void n(String s) {
        stringUnderline = s;
    }

    // float font size
    final public float getFontSize() {
        return floatFontSize;
    }

    public final void setFontSize(float f) {
        floatFontSize = f;
    }

    @Override
    final public void l(String s) {
        // Parses the size from text; Float.parseFloat throws NumberFormatException on malformed
        // text and NullPointerException on null, so the field stays unchanged in those cases.
        floatFontSize = Float.parseFloat(s);
    }

    //float font size bi
    final public float getFontSizeBi() {
        return floatFontSizeBi;
    }

    public final void setFontSizeBi(float f) {
        floatFontSizeBi = f;
    }

    @Override
    final public void m(String s) {
        // Same parsing as l(String), but stores the bidirectional font size.
        floatFontSizeBi = Float.parseFloat(s);
    }

    // string font name
    final public String getFontName() {
        return stringFontName;
    }

    public final void setFontName(String s) {
        stringFontName = s;
    }

    //stringFontNameFe
    final public String getFontNameFe() {
        return stringFontNameFe;
    }

    public final void setFontNameFe(String s) {
        stringFontNameFe = s;
    }

    //stringFontNameOther
    final public String getFontNameOther() {
        return stringFontNameOther;
    }

    public final void setFontNameOther(String s) {
        stringFontNameOther = s;
    }

    //stringFontNameBi
    final public String getFontNameBi() {
        return stringFontNameBi;
    }

    public final void setFontNameBi(String s) {
        stringFontNameBi = s;
    }

    // string font color
    final public String getFontColor() {
        return stringFontColor;
    }

    @Override
    final public void p(String s) {
        // Interns non-null colours so equal colour strings share one instance; null is stored as
        // null.
        stringFontColor = s == null?null:s.intern();
    }

    // boolean flags accessor 8
    final public Boolean getCaps() {
        return getFlagBoolean(0x0008);
    }

    final public boolean isCaps() {
        return isFlagSet(0x0008);
    }

    @Override
    final public void c(Boolean b) {
        // Bit 0x0008 holds the all-caps flag.
        setFlagBoolean(0x0008, b);
    }

    // b flags accessor 0x0010
    final public Boolean getSmallCaps() {
        return getFlagBoolean(0x0010);
    }

    final public boolean isSmallCaps() {
        return isFlagSet(0x0010);
    }

    @Override
    final public void d(Boolean b) {
        // Bit 0x0010 holds the small-caps flag, independent of bit 0x0008.
        setFlagBoolean(0x0010, b);
    }

    // b flags accessor 0x0020
    final public Boolean getStrike() {
        return getFlagBoolean(0x0020);
    }

    final public boolean isStrike() {
        return isFlagSet(0x0020);
    }

    @Override
    final public void e(Boolean b) {
        // Bit 0x0020 holds single strike, and bit 0x0040 below holds double strike; both can be
        // set at once.
        setFlagBoolean(0x0020, b);
    }

    // b flags accessor 0x0040
    final public Boolean getDoubleStrike() {
        return getFlagBoolean(0x0040);
    }

    final public boolean isDoubleStrike() {
        return isFlagSet(0x0040);
    }

    @Override
    final public void f(Boolean b) {
        setFlagBoolean(0x0040, b);
    }

    // b flags accessor 0x0080
    final public Boolean getOutline() {
        return getFlagBoolean(0x0080);
    }

    final public boolean isOutline() {
        return isFlagSet(0x0080);
    }

    @Override
    final public void g(Boolean b) {
        // Bit 0x0080 holds the outline flag.
        setFlagBoolean(0x0080, b);
    }

    // b flags accessor 0x0100
    final public Boolean getShadow() {
        return getFlagBoolean(0x0100);
    }

    final public boolean isShadow() {
        return isFlagSet(0x0100);
    }

    @Override
    final public void h(Boolean b) {
        // Bit 0x0100 holds the shadow flag, unrelated to the rtoShadow round-trip object.
        setFlagBoolean(0x0100, b);
    }

    // b flags accessor 0x0200
    final public Boolean getEmboss() {
        return getFlagBoolean(0x0200);
    }

    final public boolean isEmboss() {
        return isFlagSet(0x0200);
    }

    @Override
    final public void i(Boolean b) {
        // Bit 0x0200 holds the emboss flag; engrave uses 0x0400, further down the class.
        setFlagBoolean(0x0200, b);
    }

    // b flags accessor 0x0800
    final public Boolean getVanish() {
        return getFlagBoolean(0x0800);
    }

    final public boolean isVanish() {
        return isFlagSet(0x0800);
    }

    @Override
    final public void k(Boolean b) {
        // Bit 0x0800 holds the vanish flag.
        setFlagBoolean(0x0800, b);
    }

    // string H color
    final public String T() {
        // Returns the highlight colour string, "" on a new object.
        return stringHighlightColor;
    }

    @Override
    final public void o(String s) {
        stringHighlightColor = s;
    }

    // string vertical align
    final public String U() {
        // Returns the model's vertical alignment string, which the setters below write, not the
        // public verticalAlign field.
        return stringVerticalAlign;
    }

    @Override
    final public void q(String s) {
        stringVerticalAlign = s;
    }

    public final boolean isSubscript() {
        // Reads the public verticalAlign field, not stringVerticalAlign, and compares it
        // case-insensitively, so "SUBSCRIPT" also counts; null or empty gives false.
        if (verticalAlign == null || verticalAlign.length() == 0) {
            return false;
        }
        return SUBSCRIPT.equalsIgnoreCase(verticalAlign);
    }

    public final boolean isSuperscript() {
        // Same check as isSubscript, against "superscript".
        if (verticalAlign == null || verticalAlign.length() == 0) {
            return false;
        }
        return SUPERSCRIPT.equalsIgnoreCase(verticalAlign);
    }

    public final void applyVerticalAlign(final Boolean subscript, final Boolean superscript) {
        // Subscript wins when both arguments are true; when both are false or null the value
        // becomes "baseline". Example: (TRUE, TRUE) gives "subscript", and (null, FALSE) gives
        // "baseline".
        if (subscript != null && subscript.booleanValue()) {
            stringVerticalAlign = SUBSCRIPT;
        } else if (superscript != null && superscript.booleanValue()) {
            stringVerticalAlign = SUPERSCRIPT;
        } else {
            stringVerticalAlign = BASELINE;
        }
    }

    public final void setSubscript(final Boolean subscript) {
        // False or null resets the alignment to baseline even if it was superscript before, so
        // calling setSubscript(false) after setSuperscript(true) removes the superscript.
        if (subscript != null && subscript.booleanValue()) {
            stringVerticalAlign = SUBSCRIPT;
        } else {
            stringVerticalAlign = BASELINE;
        }
    }

    public final void setSuperscript(final Boolean superscript) {
        // Mirrors setSubscript; false or null resets a stored subscript to baseline as well.
        if (superscript != null && superscript.booleanValue()) {
            stringVerticalAlign = SUPERSCRIPT;
        } else {
            stringVerticalAlign = BASELINE;
        }
    }

    // spacing
    public final Integer X() {
        // Returns the spacing value, null when never set.
        return spacing;
    }

    public final void a(Integer i) {
        spacing = i;
    }

    // b flags accessor 0x0400
    final public Boolean getEngrave() {
        return getFlagBoolean(0x0400);
    }

    final public boolean isEngrave() {
        return isFlagSet(0x0400);
    }

    @Override
    final public void j(Boolean b) {
        // Bit 0x0400 holds the engrave flag.
        setFlagBoolean(0x0400, b);
    }

    // shading
    public final Shading aa() {
        // Returns the shading object, null until set through a(Shading) or readFrom.
        return shading;
    }

    public final void a(Shading shader) {
        shading = shader;
    }

    final public String ab() {
        // Returns the character style reference, "" on a new object.
        return styleId;
    }

    @Override
    final public void k(String s) {
        styleId = s;
    }

    /**
     * The following setters store the given value as is, null included; m_pict is written over its
     * initial -1.
     */
    final public void setPict(Integer i) {
        m_pict = i;
    }

    final public void setFcObj(Integer i) {
        m_fcObj = i;
    }

    final public void setFSpec(Boolean b) {
        m_FSpec = b;
    }

    final public void setFOle2(Boolean b) {
        m_FOle2 = b;
    }

    final public void setFObj(Boolean b) {
        m_FObj = b;
    }

    final public void setData(Boolean data) {
        m_data = data;
    }

    final public Boolean getData() {
        return m_data;
    }

    @Override
    final public void r(String s) {
        // Stores the bidi string; it is separate from the right-to-left flag set by l(Boolean).
        stringBidi = s;
    }

    @Override
    final public void l(Boolean b) {
        // Bit 0x1000 holds the right-to-left flag; there is no Boolean getter for it, only isRtl.
        setFlagBoolean(0x1000, b);
    }

    final public boolean isRtl() {
        return isFlagSet(0x1000);
    }

    final public Boolean getFObj() {
        return m_FObj;
    }

    final public Boolean getFOle2() {
        return m_FOle2;
    }

    final public Boolean getFSpec() {
        return m_FSpec;
    }

    final public Integer getFcObj() {
        return m_fcObj;
    }

    final public Integer getPict() {
        return m_pict;
    }

    @Override
    public String toString() {
        // Lists only the three locales, one per line, and returns an empty string when all are
        // null.
        StringBuilder stream = new StringBuilder();
        stream.append((locale != null) ? "language: " + locale + "\n" : "").append(
                (localeBidi != null) ? "languageBidi: " + localeBidi + "\n" : "").append(
                        (localeEastAsia != null) ? "languageEastAsia: " + localeEastAsia + "\n": "");
        return stream.toString();
    }

    public final Locale getLocale() {
        return locale;
    }

    public final void setLocale(final Locale locale) {
        this.locale = locale;
    }

    public final Locale getLocaleBidi() {
        return localeBidi;
    }

    public final void setLocaleBidi(final Locale localeBidi) {
        this.localeBidi = localeBidi;
    }

    public final Locale getLocaleEastAsia() {
        return localeEastAsia;
    }

    public final void setLocaleEastAsia(final Locale localeEastAsia) {
        this.localeEastAsia = localeEastAsia;
    }

    public final void setScale(final Integer scale) {
        this.scale = scale;
    }

    public final Integer getScale() {
        return scale;
    }

    public final void setPosition(final Integer position) {
        this.position = position;
    }

    public final Integer getPosition() {
        return position;
    }

    public final void setKerning(final Integer kerning) {
        this.kerning = kerning;
    }

    public final Integer getKerning() {
        return kerning;
    }

    public final void setLigature(final String ligature) {
        this.ligature = ligature;
    }

    public final String getLigature() {
        return ligature;
    }

    public final void setNumSpacing(final String numSpacing) {
        this.numSpacing = numSpacing;
    }

    public final String getNumSpacing() {
        return numSpacing;
    }

    public final void setNumForm(final String numForm) {
        this.numForm = numForm;
    }

    public final String getNumForm() {
        return numForm;
    }

    public final void c(final int stylisticSet) {
        // Appends by allocating a new array one element longer and copying the old one, so each
        // call costs time in proportion to the current length. Duplicate values are kept; for
        // example, c(3) twice gives {3, 3}.
        if (stylisticSets == null) {
            stylisticSets = new int[1];
            stylisticSets[0] = stylisticSet;
        } else {
            int[] s = new int[stylisticSets.length + 1];
            System.arraycopy(stylisticSets, 0, s, 0, stylisticSets.length);
            s[s.length - 1] = stylisticSet;
            stylisticSets = s;
        }
    }

    public final int[] getStylisticSets() {
        // Returns the stored array itself, so changes the caller makes to it change this object's
        // stylistic sets.
        return stylisticSets;
    }

    public final void setContextualAlternates(final Boolean contextualAlternates) {
        this.contextualAlternates = contextualAlternates;
    }

    public final Boolean getContextualAlternates() {
        return contextualAlternates;
    }


    public final XWPFRoundtripObject getRtoTextFill() {
        return rtoTextFill;
    }

    public final XWPFRoundtripObject getRtoTextOutline() {
        return rtoTextOutline;
    }

    public final XWPFRoundtripObject getRtoShadow() {
        return rtoShadow;
    }

    public final XWPFRoundtripObject getRtoGlow() {
        return rtoGlow;
    }

    public final XWPFRoundtripObject getRtoReflection() {
        return rtoReflection;
    }

    public final XWPFRoundtripObject getRtoProps3D() {
        return rtoProps3D;
    }

    public final void setRtoTextFill(XWPFRoundtripObject ob) {
        rtoTextFill = ob;
    }

    public final void setRtoTextOutline(XWPFRoundtripObject ob) {
        rtoTextOutline = ob;
    }

    public final void setRtoShadow(XWPFRoundtripObject ob) {
        rtoShadow = ob;
    }

    public final void setRtoGlow(XWPFRoundtripObject ob) {
        rtoGlow = ob;
    }

    public final void setRtoReflection(XWPFRoundtripObject ob) {
        rtoReflection = ob;
    }

    public final void setRtoProps3D(XWPFRoundtripObject ob) {
        rtoProps3D = ob;
    }

    @Override
    public final void readFrom(JsonReader jd) throws IOException {
        // docx api fields
        color = jd.readInteger("color");
        bgColor = jd.readInteger("bgColor");
        bold = jd.readBoolean("bold");
        italic = jd.readBoolean("italic");
        typefaceFontName = jd.readString("typefaceFontName");
        Double e = jd.readDouble("effectiveFontSize");
        // A missing size defaults to 0.
        effectiveFontSize = e != null ? e.floatValue() : 0.0F;
        underlined = jd.readBoolean("underlined");
        strikedThru = jd.readBoolean("strikedThru");
        verticalAlign = jd.readString("verticalAlign");
        // docx model fields
        styleId = jd.readString("styleId");
        stringUnderline = jd.readString("stringUnderline");
        Double fl = jd.readDouble("floatFontSize");
        // A missing key gives 0, not the -0.0f that initFields assigns.
        floatFontSize = fl != null ? fl.floatValue() : 0;
        fl = jd.readDouble("floatFontSizeBi");
        floatFontSizeBi = fl != null ? fl.floatValue() : 0;
        stringFontName = jd.readString("stringFontName");
        stringFontNameFe = jd.readString("stringFontNameFe");
        stringFontNameOther = jd.readString("stringFontNameOther");
        stringFontNameBi = jd.readString("stringFontNameBi");
        stringFontColor = jd.readString("stringFontColor");
        // Both masks are restored raw, so the tri-state flags come back exactly as they were
        // written.
        booleanValues = jd.readInteger("booleanValues");
        booleanPresence = jd.readInteger("booleanPresence");
        stringVerticalAlign = jd.readString("stringVerticalAlign");
        stringHighlightColor = jd.readString("stringHighlightColor");
        spacing = jd.readInteger("spacing");
        // The tagged object is cast to Shading, so a different stored type raises
        // ClassCastException.
        shading = (Shading) jd.readTagged("shading");
        stringBidi = jd.readString("stringBidi");
        m_FObj = jd.readBoolean("m_FObj");
        m_FOle2 = jd.readBoolean("m_FOle2");
        m_FSpec = jd.readBoolean("m_FSpec");
        m_fcObj = jd.readInteger("m_fcObj");
        m_pict = jd.readInteger("m_pict");
        m_data = jd.readBoolean("m_data");
        scale = jd.readInteger("scale");
        position = jd.readInteger("position");
        kerning = jd.readInteger("kerning");
        ligature = jd.readString("ligature");
        numSpacing = jd.readString("numSpacing");
        numForm = jd.readString("numForm");
        stylisticSets = jd.readIntArray("stylisticSets");
        contextualAlternates = jd.readBoolean("contextualAlternates");
        rtoTextFill = (XWPFRoundtripObject) jd.readTagged("rtoTextFill");
        rtoTextOutline = (XWPFRoundtripObject) jd.readTagged("rtoTextOutline");
        rtoShadow = (XWPFRoundtripObject) jd.readTagged("rtoShadow");
        rtoGlow = (XWPFRoundtripObject) jd.readTagged("rtoGlow");
        rtoReflection = (XWPFRoundtripObject) jd.readTagged("rtoReflection");
        rtoProps3D = (XWPFRoundtripObject) jd.readTagged("rtoProps3D");
        Integer v = jd.readInteger("lidFe");
        // A lid is assigned only when its key is present; otherwise the previous value is kept.
        if(v != null){
            lidFe = v.shortValue();
        }
        v = jd.readInteger("lidBi");
        if(v != null){
            lidBi = v.shortValue();
        }
        v = jd.readInteger("lidDefault");
        if(v != null){
            lidDefault = v.shortValue();
        }
        bCs = jd.readBoolean("bCs");
        iCs = jd.readBoolean("iCs");
        String l = jd.readString("locale");
        String lc = jd.readString("locale_country");
        String lv = jd.readString("locale_variant");
        // The main locale is rebuilt from the three keys that writeTo writes separately.
        if(l != null){
            locale = new Locale(l, lc, lv);
        }
        l = jd.readString("localeBidi");
        if(l != null){
            // The bidi and East Asian locales are single strings, split again by parseLocale.
            localeBidi = parseLocale(l);
        }
        l = jd.readString("localeEastAsia");
        if(l != null){
            localeEastAsia = parseLocale(l);
        }
        stringFontTypeHint = jd.readString("stringFontTypeHint");

        // Revision markers are restored last, matching the order in writeTo.
        insRevision = (Revision) jd.readTagged("insRevision");
        delRevision = (Revision) jd.readTagged("delRevision");
        propRevision = (RevisionRprChange) jd.readTagged("propRevision");

        moveToRevision = (Revision) jd.readTagged("moveToRevision");
        moveFromRevision = (Revision) jd.readTagged("moveFromRevision");
    }

    @Override
    public final void writeTo(TagWriter jd) throws IOException {
        // docx api fields
        jd.writeInteger(color, "color");
        jd.writeInteger(bgColor, "bgColor");
        jd.writeBoolean(bold, "bold");
        jd.writeBoolean(italic, "italic");
        jd.writeString(typefaceFontName, "typefaceFontName");
        // Float values are widened to Double because the writer has only a double method; readFrom
        // narrows them back with floatValue.
        jd.writeDouble(Double.valueOf(effectiveFontSize), "effectiveFontSize");
        jd.writeBoolean(underlined, "underlined");
        jd.writeBoolean(strikedThru, "strikedThru");
        jd.writeString(verticalAlign, "verticalAlign");
        // docx model fields
        jd.writeString(styleId, "styleId");
        jd.writeString(stringUnderline, "stringUnderline");
        jd.writeDouble(Double.valueOf(floatFontSize), "floatFontSize");
        jd.writeDouble(Double.valueOf(floatFontSizeBi), "floatFontSizeBi");
        jd.writeString(stringFontName, "stringFontName");
        jd.writeString(stringFontNameFe, "stringFontNameFe");
        jd.writeString(stringFontNameOther, "stringFontNameOther");
        jd.writeString(stringFontNameBi, "stringFontNameBi");
        jd.writeString(stringFontColor, "stringFontColor");
        // Both bitmasks are saved as plain integers, so unspecified flags stay distinct from false
        // ones after a round trip.
        jd.writeInteger(booleanValues, "booleanValues");
        jd.writeInteger(booleanPresence, "booleanPresence");
        jd.writeString(stringVerticalAlign, "stringVerticalAlign");
        jd.writeString(stringHighlightColor, "stringHighlightColor");
        jd.writeInteger(spacing, "spacing");
        jd.writeTagged(shading, "shading");
        jd.writeString(stringBidi, "stringBidi");
        jd.writeBoolean(m_FObj, "m_FObj");
        jd.writeBoolean(m_FOle2, "m_FOle2");
        jd.writeBoolean(m_FSpec, "m_FSpec");
        jd.writeInteger(m_fcObj, "m_fcObj");
        jd.writeInteger(m_pict, "m_pict");
        jd.writeBoolean(m_data, "m_data");
        jd.writeInteger(scale, "scale");
        jd.writeInteger(position, "position");
        jd.writeInteger(kerning, "kerning");
        jd.writeString(ligature, "ligature");
        jd.writeString(numSpacing, "numSpacing");
        jd.writeString(numForm, "numForm");
        jd.writeIntArray(stylisticSets, "stylisticSets");
        jd.writeBoolean(contextualAlternates, "contextualAlternates");
        jd.writeTagged(rtoTextFill, "rtoTextFill");
        jd.writeTagged(rtoTextOutline, "rtoTextOutline");
        jd.writeTagged(rtoShadow, "rtoShadow");
        jd.writeTagged(rtoGlow, "rtoGlow");
        jd.writeTagged(rtoReflection, "rtoReflection");
        jd.writeTagged(rtoProps3D, "rtoProps3D"); 
        // Short values are widened to int and null is passed through, matching the null check in
        // readFrom.
        jd.writeInteger(lidFe ==null?null:lidFe.intValue(), "lidFe");
        jd.writeInteger(lidBi ==null?null:lidBi.intValue(), "lidBi");
        jd.writeInteger(lidDefault ==null?null:lidDefault.intValue(), "lidDefault");
        jd.writeBoolean(bCs, "bCs");
        jd.writeBoolean(iCs, "iCs");
        // The main locale is split into language, country and variant keys, while the other two
        // locales use toString.
        jd.writeString(locale ==null?null:locale.getLanguage(), "locale");
        jd.writeString(locale ==null?null:locale.getCountry(), "locale_country");
        jd.writeString(locale ==null?null:locale.getVariant(), "locale_variant");
        jd.writeString(localeBidi ==null?null:localeBidi.toString(), "localeBidi");
        jd.writeString(localeEastAsia ==null?null:localeEastAsia.toString(), "localeEastAsia");
        jd.writeString(stringFontTypeHint, "stringFontTypeHint");

        // Revision markers are written as tagged objects at the end.
        jd.writeTagged(insRevision, "insRevision");
        jd.writeTagged(delRevision, "delRevision");
        jd.writeTagged(propRevision, "propRevision");

        jd.writeTagged(moveToRevision, "moveToRevision");
        jd.writeTagged(moveFromRevision, "moveFromRevision");
    }

    /**
     * Sets the font type hint.
     */
    public final void setStringFontTypeHint(String stringFontTypeHint) {
        this.stringFontTypeHint = stringFontTypeHint;
    }

    /**
     * Returns the font type hint.
     */
    public final String getStringFontTypeHint() {
        return stringFontTypeHint;
    }

    /**
     * Rebuilds a locale from the text produced by Locale.toString.
     */
    private static Locale parseLocale(String s) {
        // The split limit of 3 keeps any further underscores inside the variant. For example,
        // "en_US" gives language "en", country "US" and an empty variant, and "ja" gives "ja" with
        // an empty country and variant.
        String[] parts = s.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }

    /**
     * Getters and setters for the revision markers; each getter returns the stored object and each
     * setter replaces it, null included.
     */
    public final RevisionRprChange aB() {
        return propRevision;
    }

    public final void a(RevisionRprChange propRevision) {
        this.propRevision = propRevision;
    }

    public final Revision aC() {
        return insRevision;
    }

    public final void a(Revision insRevision) {
        this.insRevision = insRevision;
    }

    public final Revision aD() {
        return delRevision;
    }

    public final void b(Revision delRevision) {
        this.delRevision = delRevision;
    }

    public final Revision aE() {
        return moveFromRevision;
    }

    public final void c(Revision moveFromRevision) {
        this.moveFromRevision = moveFromRevision;
    }

    public final Revision aF() {
        return moveToRevision;
    }

    public final void d(Revision moveToRevision) {
        this.moveToRevision = moveToRevision;
    }
}
