package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.DefaultTextRunProperties;
import org.apache.poi.xslf.usermodel.TextBody;
import org.xmlpull.v1.XmlPullParser;

/**
 * Paragraph-level properties. Attributes are nullable fields so that unset ones are left out when
 * written, and each kind of child element is kept once. autonumCounter, pStyleCollection, textBody
 * and bulletOn live only in memory: neither getChildObjects() nor getAttributes() emits them.
 */
public class ParagraphProperties extends XSLFFullRoundtripContainer implements
        Cloneable {
    private Spacing lnSpc;
    private Spacing spcBef;
    private Spacing spcAft;
    private BuClr buClr;
    private BuClrTx buClrTx;
    private BuSzPct buSzPct;
    private BuSzPts buSzPts;
    private BuSzTx buSzTx;
    private BuFont buFont;
    private BuFontTx buFontTx;
    private BuChar buChar;
    private BuBlip buBlip;
    private BuAutoNum buAutoNum;
    private BuNone buNone;
    private ExtLst extLst;
    private TabList tabLst;
    private DefaultTextRunProperties defRPr;
    private Integer marL;
    private Integer marR;
    private Integer lvl;
    private Integer indent;
    private String algn;
    private Integer defTabSz;
    private Boolean rtl;
    private Boolean eaLnBrk;
    private String fontAlgn;
    private Boolean latinLnBrk;
    private Boolean hangingPunct;
    private int autonumCounter = 0;
    private TextPropCollection pStyleCollection;
    private TextBody textBody;
    private boolean bulletOn;

    public ParagraphProperties() {
        super(DrawingMlNames.pPrName);
    }

    public ParagraphProperties(XmlPullParser parser) {
        super(parser);
    }

    /**
     * After the base step, picks up the owner only when it is a TextBody; otherwise textBody keeps
     * whatever setTextBody stored.
     */
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();

        XPOIStubObject obj = F().F();
        if (obj instanceof TextBody) {
            textBody = (TextBody) obj;
        }
    }

    /**
     * This and the next two checks report true when the element is absent, so callers see percent
     * before any spacing is set.
     */
    public final boolean isLineSpacingPercent() {
        return (lnSpc == null) ? true : lnSpc.isPercent();
    }

    public final boolean isSpaceBeforePercent() {
        return (spcBef == null) ? true : spcBef.isPercent();
    }

    public final boolean isSpaceAfterPercent() {
        return (spcAft == null) ? true : spcAft.isPercent();
    }

    public final Integer getIndent() {
        return indent;
    }

    public final void setIndent(Integer indent) {
        this.indent = indent;
    }

    public final Integer getMarL() {
        return marL;
    }

    public final void setMarL(Integer marL) {
        this.marL = marL;
    }

    public final Integer getMarR() {
        return marR;
    }

    /**
     * Falls back to "l" only for reading; the field stays null, so no algn attribute is written.
     */
    public final String getAlignmentOrDefault() {
        return (algn != null) ? algn : "l";
    }

    public final String getAlignment() {
        return algn;
    }

    @Override
    public final void s(String algn) {
        this.algn = algn;
    }

    /**
     * Returns null both when the element is missing and when it has no value child; zero is a real
     * value.
     */
    public final Integer getSpaceBefore() {
        return (spcBef == null) ? null : (spcBef.getSpacingVal() == null) ? null
                : spcBef.getSpacingVal().val;
    }

    /**
     * Creates a plain Spacing under the space-before name, not a SpaceBefore. setVal must run
     * before setPercent, which renames the value child that setVal creates.
     */
    public final void setSpaceBefore(int spacingBefore, boolean inPercent) {
        if (spcBef == null) {
            spcBef = new Spacing(DrawingMlNames.spcBefName);
        }
        spcBef.setVal(spacingBefore);
        spcBef.setPercent(inPercent);
    }

    public final Integer getSpaceAfter() {
        return (spcAft == null) ? null : (spcAft.getSpacingVal() == null) ? null
                : spcAft.getSpacingVal().val;
    }

    public final void setSpaceAfter(int spacingAfter, boolean inPercent) {
        if (spcAft == null) {
            spcAft = new Spacing(DrawingMlNames.spcAftName);
        }
        spcAft.setVal(spacingAfter);
        spcAft.setPercent(inPercent);
    }

    public final Integer getLineSpacing() {
        return (lnSpc == null) ? null : (lnSpc.getSpacingVal() == null) ? null
                : lnSpc.getSpacingVal().val;
    }

    public final void setLineSpacing(int lnSpacing, boolean inPercent) {
        if (lnSpc == null) {
            lnSpc = new Spacing(DrawingMlNames.lnSpcName);
        }

        lnSpc.setVal(lnSpacing);
        lnSpc.setPercent(inPercent);
    }

    /**
     * buNone overrides everything, including bulletOn. Any glyph (auto-number, blip or char) turns
     * the bullet on. Only when none of these is present does the in-memory bulletOn flag decide.
     */
    public final boolean isBulleted() {
        return buNone != null ? false : (buAutoNum != null) ? true
                : (buBlip != null) ? true : (buChar != null) ? true : bulletOn;
    }

    public final boolean hasLevel() {
        return lvl != null;
    }

    public final void setLevel(int lvl) {
        this.lvl = lvl;
    }

    /**
     * An absent level reads as 0; use hasLevel to tell an explicit 0 from none.
     */
    public final int getLevel() {
        return (lvl != null) ? lvl : 0;
    }

    public final boolean hasAlignment() {
        return algn != null;
    }

    public final boolean hasIndent() {
        return indent != null;
    }

    public final boolean hasMarL() {
        return marL != null;
    }

    public final boolean hasLineSpacing() {
        return lnSpc != null;
    }

    public final boolean hasSpaceBefore() {
        return spcBef != null;
    }

    public final boolean hasSpaceAfter() {
        return spcAft != null;
    }

    public final void clearBuNone(boolean clearBullets) {
        buNone = null;
    }

    public final void setTextBody(TextBody textBody) {
        this.textBody = textBody;
    }

    /**
     * Routes each parsed child to its field by type. A second child of the same kind replaces the
     * first, and kinds not listed here are not kept.
     */
    @Override
    protected final void storeChild(XPOIStubObject child) {
        if (child instanceof BuAutoNum) {
            buAutoNum = (BuAutoNum) child;
        } else if (child instanceof BuBlip) {
            buBlip = (BuBlip) child;
        } else if (child instanceof BuChar) {
            buChar = (BuChar) child;
        } else if (child instanceof BuClr) {
            buClr = (BuClr) child;
        } else if (child instanceof BuClrTx) {
            buClrTx = (BuClrTx) child;
        } else if (child instanceof BuFont) {
            buFont = (BuFont) child;
        } else if (child instanceof BuFontTx) {
            buFontTx = (BuFontTx) child;
        } else if (child instanceof BuNone) {
            buNone = (BuNone) child;
        } else if (child instanceof BuSzPct) {
            buSzPct = (BuSzPct) child;
        } else if (child instanceof BuSzPts) {
            buSzPts = (BuSzPts) child;
        } else if (child instanceof BuSzTx) {
            buSzTx = (BuSzTx) child;
        } else if (child instanceof DefaultTextRunProperties) {
            defRPr = (DefaultTextRunProperties) child;
        } else if (child instanceof ExtLst) {
            extLst = (ExtLst) child;
        } else if (child instanceof LineSpacing) {
            lnSpc = (LineSpacing) child;
        } else if (child instanceof SpaceAfter) {
            spcAft = (SpaceAfter) child;
        } else if (child instanceof SpaceBefore) {
            spcBef = (SpaceBefore) child;
        } else if (child instanceof TabList) {
            tabLst = (TabList) child;
        }
    }

    /**
     * Children are emitted in this fixed order whatever order they were read in, so moving a block
     * changes the written element order. Null fields are skipped, so an empty list means no
     * children.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

        if (lnSpc != null) {
            children.add(lnSpc);
        }
        if (spcBef != null) {
            children.add(spcBef);
        }
        if (spcAft != null) {
            children.add(spcAft);
        }
        if (buClr != null) {
            children.add(buClr);
        }
        if (buClrTx != null) {
            children.add(buClrTx);
        }
        if (buSzPct != null) {
            children.add(buSzPct);
        }
        if (buSzPts != null) {
            children.add(buSzPts);
        }
        if (buSzTx != null) {
            children.add(buSzTx);
        }
        if (buFont != null) {
            children.add(buFont);
        }
        if (buFontTx != null) {
            children.add(buFontTx);
        }
        if (buChar != null) {
            children.add(buChar);
        }
        if (buBlip != null) {
            children.add(buBlip);
        }
        if (buAutoNum != null) {
            children.add(buAutoNum);
        }
        if (buNone != null) {
            children.add(buNone);
        }
        if (tabLst != null) {
            children.add(tabLst);
        }
        if (defRPr != null) {
            children.add(defRPr);
        }
        if (extLst != null) {
            children.add(extLst);
        }
        return children;
    }

    /**
     * Unknown attribute names are ignored. Integer attributes go through Integer.parseInt, which
     * throws NumberFormatException on text such as "1.5". Booleans are true only for "true" or
     * "1"; any other text, including "TRUE", gives false.
     */
    @Override
    protected final void storeAttribute(String attName, String attrValue,
            String attrNameSpace) {
        if (attName.equals("marL")) {
            marL = Integer.parseInt(attrValue);
        } else if (attName.equals("marR")) {
            marR = Integer.parseInt(attrValue);
        } else if (attName.equals("lvl")) {
            lvl = Integer.parseInt(attrValue);
        } else if (attName.equals("indent")) {
            indent = Integer.parseInt(attrValue);
        } else if (attName.equals("algn")) {
            algn = attrValue;
        } else if (attName.equals("defTabSz")) {
            defTabSz = Integer.parseInt(attrValue);
        } else if (attName.equals("rtl")) {
            rtl = attrValue.equals("true") || attrValue.equals("1");
        } else if (attName.equals("eaLnBrk")) {
            eaLnBrk = attrValue.equals("true") || attrValue.equals("1");
        } else if (attName.equals("fontAlgn")) {
            fontAlgn = attrValue;
        } else if (attName.equals("latinLnBrk")) {
            latinLnBrk = attrValue.equals("true") || attrValue.equals("1");
        } else if (attName.equals("hangingPunct")) {
            hangingPunct = attrValue.equals("true") || attrValue.equals("1");
        }

    }

    /**
     * Only non-null fields are written. Booleans come out as "true" or "false", so a read "1" is
     * written back as "true". A Hashtable keeps no insertion order and accepts no null keys or
     * values.
     */
    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> atts = new Hashtable<String, String>();

        if (marL != null) {
            atts.put("marL", marL.toString());
        }
        if (marR != null) {
            atts.put("marR", marR.toString());
        }
        if (lvl != null) {
            atts.put("lvl", lvl.toString());
        }
        if (indent != null) {
            atts.put("indent", indent.toString());
        }
        if (algn != null) {
            atts.put("algn", algn);
        }
        if (defTabSz != null) {
            atts.put("defTabSz", defTabSz.toString());
        }
        if (rtl != null) {
            atts.put("rtl", rtl.toString());
        }
        if (eaLnBrk != null) {
            atts.put("eaLnBrk", eaLnBrk.toString());
        }
        if (fontAlgn != null) {
            atts.put("fontAlgn", fontAlgn);
        }
        if (latinLnBrk != null) {
            atts.put("latinLnBrk", latinLnBrk.toString());
        }
        if (hangingPunct != null) {
            atts.put("hangingPunct", hangingPunct.toString());
        }

        return atts;
    }

    public final CharacterRunProperties getDefRPr() {
        return defRPr;
    }

    public final void setDefRPr(DefaultTextRunProperties defRPr) {
        this.defRPr = defRPr;
    }

    /**
     * Sets the pitch family of the bullet font to the specified value.
     *
     * @param pitchFamily
     *            the specified pitch family of the bullet font to use
     */
    private void setBuFontPitchFamily(int pitchFamily) {
        // Creates the bullet font on first use; unlike setBuFont, this leaves any buFontTx in
        // place.
        if (buFont == null) {
            buFont = new BuFont();
        }
        buFont.setPitchFamily(Integer.valueOf(pitchFamily));
    }

    /**
     * Sets the character set of the bullet font to the specified value.
     *
     * @param charset
     *            the specified character set to use for the bullet font
     */
    private void setBuFontCharset(int charset) {
        if (buFont == null) {
            buFont = new BuFont();
        }
        buFont.setCharset(Integer.valueOf(charset));
    }

    /**
     * Sets the typeface to use for the bullet.
     *
     * @param typeface
     *            the specified typeface to use for the bullet font
     */
    public final void setBuFontTypeface(String typeface) {
        if (buFont == null) {
            buFont = new BuFont();
        }
        buFont.setTypeface(typeface);
    }

    /**
     * Gets the typeface used for the bullet.
     * @return the typeface to use for the bullet
     */
    public final String getBuFontTypeface() {
        // Returns null when no explicit bullet font is set, even if buFontTx says to follow the
        // text font.
        return (buFont != null) ? buFont.getTypeface() : null;
    }

    /**
     * Determines if auto-numbering is enabled for this text ( if this text is a
     * bullet )
     *
     * @return true if this text if autonumbered
     */
    public final boolean hasBuAutoNum() {
        return buAutoNum != null;
    }

    /**
     * Sets the auto-numbering counter to the specified value.
     *
     * @param autonumCounter
     *            the auto-numbering counter value
     */
    public final void setAutonumCounter(int autonumCounter) {
        this.autonumCounter = autonumCounter;
    }

    /**
     * Returns the auto-numbering counter.
     *
     * @return the auto-numbering counter value
     */
    public final int getAutonumCounter() {
        return autonumCounter;
    }

    /**
     * Gets the type of auto-numbering used for this paragraph.
     *
     * @return the current auto-numbering type ( -1 if unspecified )
     */
    public final Integer getBuAutoNumType() {
        // Returns -1 when there is no auto-number element; the result is boxed, so compare with
        // equals or unbox it.
        return (buAutoNum != null) ? buAutoNum.getTypeCode() : -1;
    }

    /**
     * Sets the type of auto-numbering and its starting value.
     *
     * @param numberingType
     *            the type of auto-numbering to use for a given text run
     * @param startAt
     *            the starting value for auto-numbering
     */
    public final void setBuAutoNumAndStartAt(int numberingType, int startAt) {
        // Reuses an existing auto-number element so that its other settings stay.
        if (buAutoNum == null) {
            buAutoNum = new BuAutoNum();
        }
        buAutoNum.startAt = startAt;
        buAutoNum.setTypeCode(numberingType);
    }

    /**
     * Returns the number to start this bullet on if auto-numbering is in use.
     *
     * @return the number to start this bullet on. the default value is 1.
     */
    public final int getBuAutoNumStartAt() {
        // Defaults to 1 both when auto-numbering is off and when it has no startAt.
        return (buAutoNum != null && buAutoNum.startAt != null) ? buAutoNum
                .startAt.intValue() : 1;
    }

    public final BuAutoNum getBuAutoNum() {
        return buAutoNum;
    }

    public final void setBuAutoNum(BuAutoNum buAutoNum) {
        this.buAutoNum = buAutoNum;
    }

    /**
     * Determines if a Blip, a character or auto-numbering has been set for the
     * bullet that will be used.
     *
     * @return true if a Blip, a character or auto-numbering has been set for
     *         the bullet that will be used
     */
    public final boolean hasBulletGlyph() {
        return (buBlip != null || buChar != null || buAutoNum != null);
    }

    /**
     * Determines if either the color from the text or a specified color has
     * been set for the bullet.
     *
     * @return true if either the color from the text or a specified color has
     *         been set for the bullet
     */
    public final boolean hasBuColor() {
        return buClr != null || buClrTx != null;
    }

    /**
     * Determines if either the size from the text or a percentage or point size
     * have been set for a bullet
     *
     * @return true if either the size from the text or a percentage or point
     *         size have been set for a bullet
     */
    public final boolean hasBuSz() {
        return buSzPct != null || buSzPts != null || buSzTx != null;
    }

    /**
     * Determines if either the font from the text or a specified font has been
     * set for the bullet
     *
     * @return true if either the font from the text or a specified font has
     *         been set for the bullet
     */
    public final boolean hasBuFont() {
        return buFont != null || buFontTx != null;
    }

    public final BuBlip getBuBlip() {
        return buBlip;
    }

    /**
     * Sets this bullet to be drawn with a blip image.
     * @param buBlip the specified Blip image to use for this bullet
     */
    public final void setBuBlip(BuBlip buBlip) {
        // Keeps blip and char exclusive. buAutoNum is not cleared, so hasBulletGlyph stays true
        // while it is set.
        this.buBlip = buBlip;
        buChar = null;
    }

    public final BuChar getBuChar() {
        return buChar;
    }

    /**
     * Sets this bullet to be drawn with a character..
     * @param buChar the specified character to use for this bullet
     */
    public final void setBuChar(BuChar buChar) {
        this.buChar = buChar;
        this.buBlip = null;
    }

    /**
     * Sets the specified bullet character use for this bullet.
     * @param bulletChar the specified bullet character to use for this bullet
     */
    public final void setBuCharText(String bulletChar) {
        // A null text removes the char bullet; either way any blip bullet is removed.
        if (bulletChar == null) {
            buChar = null;
        } else {
            if (buChar == null) {
                buChar = new BuChar();
            }
            buChar.setChar(bulletChar);
        }
        buBlip = null;
    }

    /**
     * Gets the bullet char text.
     * @return the bullet char text
     */
    public final String getBuCharText() {
        // Defaults to U+2022 when there is no char bullet or it has no text. Example: a first code
        // point of 0xF0A7 has all of 0xF000 set and becomes the single char 0x0A7, dropping the
        // rest of the text.
        String bullet = "\u2022";
        if (buChar != null && buChar.getChar() != null && buChar.getChar().length() > 0) {
            if ((buChar.getChar().codePointAt(0) & 0xF000) == 0xF000) {
                // strip the 0xF000 private-use offset
                bullet = "" + ((char) (buChar.getChar().codePointAt(0) & 0xFFF));
            } else {
                bullet = buChar.getChar();
            }
        }
        return bullet;
    }

    public final BuClrTx getBuClrTx() {
        return buClrTx;
    }

    /**
     * Sets color for this bullet to be the default color from the text.
     * @param buClrTx the specified color from the text to use for this bullet
     */
    public final void setBuClrTx(BuClrTx buClrTx) {
        this.buClrTx = buClrTx;
    }

    public final Color getBuColor() {
        return (buClr != null) ? buClr.getColor() : null;
    }

    /**
     * Sets the color of this bullet.
     * @param color the specified color to use for this bullet
     */
    public final void setBuColor(Color color) {
        // A non-null color reuses or creates buClr, and null removes it. buClrTx is always
        // cleared, so a null argument leaves neither colour source.
        if (color != null) {
            if (buClr == null) {
                buClr = new BuClr();
            }
            buClr.setColor(color);
        } else {
            buClr = null;
        }
        buClrTx = null;
    }

    public final BuFont getBuFont() {
        return buFont;
    }

    /**
     * Sets the font for the bullet.
     * @param buFont the specified font to use for the bullet
     */
    public final void setBuFont(BuFont buFont) {
        // Keeps font and text font exclusive; passing null leaves no bullet font at all.
        this.buFont = buFont;
        buFontTx = null;
    }

    public final BuFontTx getBuFontTx() {
        return buFontTx;
    }

    /**
     * Sets the bullet font to match the font from the text.
     * @param buFontTx the specified bullet font to match to the font
     */
    public final void setBuFontTx(BuFontTx buFontTx) {
        this.buFontTx = buFontTx;
        buFont = null;
    }

    public final BuNone getBuNone() {
        return buNone;
    }

    /**
     * Sets no bullet for this text.
     * @param buNone the no-bullet marker to set
     */
    public final void setBuNone(BuNone buNone) {
        this.buNone = buNone;
    }

    public final BuSzPct getBuSzPct() {
        return buSzPct;
    }

    /**
     * Sets the percentage size of the bullet with respect to this run's
     * text.
     *
     * @param buSzPct
     *            the percentage size of a particular bullet with respect to its
     *            associated text
     */
    public final void setBuSzPct(BuSzPct buSzPct) {
        // Percent, points and text size are exclusive: setting any one clears the other two.
        this.buSzPct = buSzPct;
        buSzPts = null;
        buSzTx = null;

    }

    public final BuSzPts getBuSzPts() {
        return buSzPts;
    }

    /**
     * Sets the point size of a bullet.
     * @param buSzPts the specified amount of points for a given bullet
     */
    public final void setBuSzPts(BuSzPts buSzPts) {
        this.buSzPts = buSzPts;
        buSzPct = null;
        buSzTx = null;

    }

    public final BuSzTx getBuSzTx() {
        return buSzTx;
    }

    /**
     * Sets the size of the bullet to be the same size as the text
     * @param buSzTx the specified text size to use for the bullet
     */
    public final void setBuSzTx(BuSzTx buSzTx) {
        this.buSzTx = buSzTx;
        buSzPct = null;
        buSzPts = null;
    }

    /**
     * @return the textBody
     */
    public final TextBody getTextBody() {
        return textBody;
    }

    /**
     * @return the pStyleCollection
     */
    public final TextPropCollection getPStyleCollection() {
        return pStyleCollection;
    }

    /**
     * @param collection
     *            the pStyle to set
     */
    public final void setPStyleCollection(TextPropCollection collection) {
        pStyleCollection = collection;
    }

    /**
     * Sets the bullet font to Courier New, or to Arial when a paragraph style
     * collection is present.
     */
    public final void setDefaultBulletFont() {
        // Charset, pitch family and typeface all land on one BuFont, which is created on the first
        // call and overwritten afterwards. Any buFontTx is not cleared.
        if (pStyleCollection == null) {
            setBuFontCharset(0);
            setBuFontPitchFamily(49);
            setBuFontTypeface("Courier New");
        } else {
            setBuFontCharset(0);
            setBuFontPitchFamily(34);
            setBuFontTypeface("Arial");
        }
    }

    /**
     * Overwrites the same three bullet-font fields; an existing buFontTx remains.
     */
    public final void setWingdingsBullet() {
        setBuFontCharset(2);
        setBuFontPitchFamily(2);
        setBuFontTypeface("Wingdings");
    }

    /**
     * Consulted by isBulleted only when there is no buNone and no glyph element.
     */
    public final void setBulletOn(boolean on) {
        bulletOn = on;
    }
}
