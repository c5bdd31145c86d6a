/*
 * Holds the character-level formatting of one DrawingML text run and carries it between XML and
 * the editing code. While parsing, storeAttribute turns each attribute into a typed field and
 * storeChild sorts each child element into its slot. onChildrenRead then links the run to a
 * TextBody found three parents up. For writing, getAttributes and getChildObjects rebuild the
 * attribute table and child list from whichever fields are non-null, so null means "not specified"
 * throughout. mergeFrom fills unspecified fields from another run, and the animation setters keep
 * a separate, lazily created TextStyle2 beside the stored formatting.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.Typeface;

import com.google.android.apps.docs.lormelio.text.FontRegistry;
import com.google.android.apps.docs.lormelio.text.SupportedFont;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.animation.TextStyle2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.effect.EffectDag;
import org.apache.poi.xslf.model.effect.EffectList;
import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class implements the Character Run Properties
 *
 * <p>
 * The basic text run is the fundamental unit of text in DrawingML. It specifies the actual run content and
 * allows for character level properties to be specified that only affect the individual character in question.
 */
public class CharacterRunProperties extends XSLFFullRoundtripContainer
        implements Cloneable {
    /**
     * Child font elements. storeChild tells cs and ea apart only by element name, and
     * getChildObjects writes latin, ea, cs and sym in that order.
     */
    private ComplexScriptFont cs;
    private EastAsianFont ea;

    private EffectDag effectDag;
    private EffectList effectLst;
    private ExtLst extLst;
    /**
     * Holds any Fill child. getSolidFillColor reads a colour from it only when it is a SolidFill,
     * and setSolidFillColor may replace it.
     */
    private Fill fill;
    /**
     * Any Color child that is not a Fill lands here, since storeChild tests Color right after
     * Fill.
     */
    private Color highlight;

    /**
     * Filled by storeChild by element name, written by getChildObjects, and also created on demand
     * by setHyperlinkAddress.
     */
    private HlinkClick hlinkClick;
    private MouseOverHyperlink hlinkMouseOver;
    private Latin latin;
    /**
     * ln and uLn share the Line type and are told apart only by element name in storeChild.
     */
    private Line ln;
    private SymbolFont sym;
    private FillContainer uFill;
    /**
     * Both hold UnderlineText children, separated by element name (uFillTx or uLnTx) in
     * storeChild.
     */
    private UnderlineText uFillTx, uLnTx;
    private Line uLn;

    /**
     * Baseline
     *
     * Additional vertical offset of the run; positive values mark superscript, negative values subscript.
     */
    private Integer baseLine;

    /**
     * Dirty.
     *
     * Specifies that this run of text has been modified since the last time the proofing tools were run.
     */
    private String dirty;

    /**
     * Font Size
     *
     * Specifies the font size for this run of text.
     */
    private Float floatFontSize;

    /**
     * No attribute in storeAttribute sets this; it only arrives through the copying constructor or
     * mergeFrom.
     */
    private Float floatFontSizeBi;

    /**
     * Like floatFontSizeBi, this is set only by copying or merging, and getAttributes never writes
     * it.
     */
    private Boolean isBidi;
    private Boolean isBold;

    /**
     * Specifies that this text should display with all capital letters.
     */
    private Boolean isCaps;
    private Boolean isDoubleStrike;
    private Boolean isItalic;
    private Boolean isSingleStrike;
    private Boolean isSmallCaps;

    /**
     * Specifies the text language code which specifies what language this text is written in.
     */
    private String lang;

    /**
     * The smtClean attribute as read from the document; it is written back unchanged.
     */
    private String smtClean;
    /**
     * Set by onChildrenRead when the run's third ancestor is a TextBody; otherwise it stays null
     * unless it is copied or merged in.
     */
    private TextBody textBody;
    /**
     * Raw underline value, read from and written back to the "u" attribute unchanged, for example
     * "sng".
     */
    private String underlineString;
    /**
     * Set when a baseline attribute is parsed ("super" above zero, "sub" below) or through
     * setVerticalAlign; getAttributes does not write it.
     */
    private String verticalString;
    /**
     * Fallback target for getHyperlinkTarget when no hlinkClick id exists. It is set by
     * setFakeHyperlink and is not written to XML.
     */
    private String fakeHyperLink;
    /**
     * Cache for getTypeface. setLatinTypeface clears it so the next getTypeface call loads the
     * typeface again for the new name. It is not saved with the run (autosave), as a Typeface
     * cannot be.
     */
    private transient Typeface typeface;
    /**
     * Per-run animation overrides, created on demand by the animation setters. mergeFrom replaces
     * it with the other run's value, even null, whenever it is given a non-null run.
     */
    TextStyle2 animationInfo = null;
    /**
     * A plain int, so it reads 0 until setLinkColor is called. It is neither parsed nor written as
     * an attribute.
     */
    private int linkColor;

    /**
     * Round-trip attributes. Each is parsed in storeAttribute and written back by getAttributes
     * only when it is non-null.
     */
    private Boolean kumimoji;
    private String altLang;
    private Integer kern;
    private Integer spc;
    private Boolean normalizeH;
    private Boolean noProof;
    private Boolean err;
    private Integer smtId;
    private String bmk;

    /**
     * The record that comes out of the Document's holding the
     * html hyperlink (if there is any -- if not, null)
     */
    private org.apache.poi.hslf.model.Hyperlink hyperlink;

    /**
     * The TextPropCollection that contains the character style for this rich text run.
     */
    private TextPropCollection cStyleCollection;

    /**
     * Constructs this class.
     */
    public CharacterRunProperties() {
        // A run built this way uses the rPr element name and starts with every property null,
        // meaning unspecified.
        super(DrawingMlNames.rPrName);
    }

    public CharacterRunProperties(final XPOIFullName name) {
        super(name);
    }

    /**
     * Copies every stored property by reference, so child objects such as fill and latin are
     * shared with the source run. fakeHyperLink, the cached typeface and animationInfo are not
     * copied.
     */
    protected CharacterRunProperties(final XPOIFullName name,
                                     final CharacterRunProperties charProperties) {
        super(name);
        baseLine = charProperties.baseLine;
        dirty = charProperties.dirty;
        floatFontSize = charProperties.floatFontSize;
        floatFontSizeBi = charProperties.floatFontSizeBi;
        isBidi = charProperties.isBidi;
        isBold = charProperties.isBold;
        isCaps = charProperties.isCaps;
        isDoubleStrike = charProperties.isDoubleStrike;
        isItalic = charProperties.isItalic;
        isSingleStrike = charProperties.isSingleStrike;
        isSmallCaps = charProperties.isSmallCaps;
        lang = charProperties.lang;
        smtClean = charProperties.smtClean;
        textBody = charProperties.textBody;
        underlineString = charProperties.underlineString;
        verticalString = charProperties.verticalString;
        linkColor = charProperties.linkColor;
        kumimoji = charProperties.kumimoji;
        altLang = charProperties.altLang;
        kern = charProperties.kern;
        spc = charProperties.spc;
        normalizeH = charProperties.normalizeH;
        noProof = charProperties.noProof;
        err = charProperties.err;
        smtId = charProperties.smtId;
        bmk = charProperties.bmk;

        fill = charProperties.fill;
        highlight = charProperties.highlight;
        hlinkClick = charProperties.hlinkClick;
        cs = charProperties.cs;
        ea = charProperties.ea;
        effectDag = charProperties.effectDag;
        effectLst = charProperties.effectLst;
        extLst = charProperties.extLst;
        hlinkMouseOver = charProperties.hlinkMouseOver;
        latin = charProperties.latin;
        ln = charProperties.ln;
        sym = charProperties.sym;
        uFill = charProperties.uFill;
        uFillTx = charProperties.uFillTx;
        uLn = charProperties.uLn;
        uLnTx = charProperties.uLnTx;

        hyperlink = charProperties.hyperlink;
        cStyleCollection = charProperties.cStyleCollection;
    }

    public CharacterRunProperties(final XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        // Walks exactly three levels up. Each intermediate parent must be non-null, so the run has
        // to be nested at least that deep when this runs.
        XPOIStubObject parent = getParent().getParent().getParent();
        // Any other ancestor type leaves textBody unchanged.
        if (parent instanceof TextBody) {
            this.textBody = (TextBody) parent;
        }
    }

    @Override
    protected final void storeAttribute(final String name, final String value, final String namespace) {
        // Float.parseFloat throws NumberFormatException on a non-numeric value; "1800" becomes
        // 1800.0.
        if (name.equals("sz")) {
            this.floatFontSize = Float.parseFloat(value);
        } else if (name.equals("b") && value.equals("1")) {
            this.isBold = true;
        } else if (name.equals("b") && value.equals("0")) {
            this.isBold = false;
        } else if (name.equals("i") && value.equals("1")) {
            this.isItalic = true;
        } else if (name.equals("i") && value.equals("0")) {
            this.isItalic = false;
        } else if (name.equals("u")) {
            this.underlineString = value;
        } else if (name.equals("strike")) {
            // Only sngStrike and dblStrike set a flag. "noStrike" leaves both strike fields
            // untouched, and getAttributes then omits them.
            if (value.equals("sngStrike")) {
                isSingleStrike = true;
            } else if (value.equals("dblStrike")) {
                isDoubleStrike = true;
            }
        } else if (name.equals("baseline")) {
            // Example: baseline="30000" gives baseLine 30000 and verticalString "super", and
            // "-25000" gives "sub". "0" leaves verticalString as it was.
            baseLine = Integer.parseInt(value);
            if (baseLine > 0) {
                verticalString = "super";
            }
            if (baseLine < 0) {
                verticalString = "sub";
            }
        } else if (name.equals("cap")) {
            // cap="none" matches neither branch, so both caps fields stay null.
            if (value.equals("small")) {
                isSmallCaps = true;
            } else if (value.equals("all")) {
                isCaps = true;
            }
        } else if (name.equals("lang")) {
            lang = value;
        } else if (name.equals("dirty")) {
            dirty = value;
        } else if (name.equals("smtClean")) {
            smtClean = value;
        } else if (name.equals("kumimoji")) {
            // Unlike b and i, these flags accept "1" or "true" as true and treat every other
            // value, including a missing match, as false.
            if (value.equals("1") || value.equals("true")) {
                kumimoji = true;
            } else {
                kumimoji = false;
            }
        } else if (name.equals("altLang")) {
            altLang = value;
        } else if (name.equals("kern")) {
            // kern, spc and smtId use Integer.parseInt and throw NumberFormatException on a
            // non-integer value.
            kern = Integer.parseInt(value);
        } else if (name.equals("spc")) {
            spc = Integer.parseInt(value);
        } else if (name.equals("normalizeH")) {
            if (value.equals("1") || value.equals("true")) {
                normalizeH = true;
            } else {
                normalizeH = false;
            }
        } else if (name.equals("noProof")) {
            if (value.equals("1") || value.equals("true")) {
                noProof = true;
            } else {
                noProof = false;
            }
        } else if (name.equals("err")) {
            if (value.equals("1") || value.equals("true")) {
                err = true;
            } else {
                err = false;
            }
        } else if (name.equals("smtId")) {
            smtId = Integer.parseInt(value);
        } else if (name.equals("bmk")) {
            bmk = value;
        }
    }

    @Override
    protected final void storeChild(final XPOIStubObject child) {
        // Checked on its own, outside the else-if chain below, so an hlinkClick child is still
        // offered to the later branches.
        if (DrawingMlNames.hlinkClickName.equals(child.getFullName())) {
            this.hlinkClick = (HlinkClick) child;
        }

        // Latin is also tested on its own, before the chain.
        if (child instanceof Latin) {
            latin = (Latin) child;
        }
        // The chain order matters. Fill is tested before Color, and a child that matches an
        // earlier instanceof branch never reaches the name checks after it.
        if (child instanceof Fill) {
            fill = (Fill) child;
        } else if (child instanceof Color) {
            highlight = (Color) child;
        } else if (DrawingMlNames.csName.equals(child.getFullName())) {
            cs = (ComplexScriptFont) child;
        } else if (DrawingMlNames.eaName.equals(child.getFullName())) {
            ea = (EastAsianFont) child;
        } else if (DrawingMlNames.effectDagName.equals(child.getFullName())) {
            effectDag = (EffectDag) child;
        } else if (child instanceof EffectList) {
            effectLst = (EffectList) child;
        } else if (DrawingMlNames.extLstName.equals(child.getFullName())) {
            extLst = (ExtLst) child;
        } else if (child instanceof MouseOverHyperlink) {
            hlinkMouseOver = (MouseOverHyperlink) child;
        } else if (DrawingMlNames.lnName.equals(child.getFullName())) {
            // ln and uLn are both Line objects and differ only by element name.
            ln = (Line) child;
        } else if (child instanceof SymbolFont) {
            sym = (SymbolFont) child;
        } else if (child instanceof FillContainer) {
            uFill = (FillContainer) child;
        } else if (DrawingMlNames.uFillTxName.equals(child.getFullName())) {
            uFillTx = (UnderlineText) child;
        } else if (DrawingMlNames.uLnName.equals(child.getFullName())) {
            uLn = (Line) child;
        } else if (DrawingMlNames.uLnTxName.equals(child.getFullName())) {
            uLnTx = (UnderlineText) child;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Hashtable keeps no insertion order. Only non-null fields produce a key, so a run with
        // nothing set yields an empty table.
        final Hashtable<String, String> result = new Hashtable<String, String>();
        if (altLang != null) {
            result.put("altLang", altLang);
        }
        if (isBold != null) {
            // Boolean attributes are written in two styles: b and i as "1"/"0", and err, kumimoji
            // and noProof as "true"/"false".
            result.put("b", isBold ? "1" : "0");
        }
        if (baseLine != null) {
            result.put("baseline", baseLine.toString());
        }
        if (bmk != null) {
            result.put("bmk", bmk);
        }
        // Small caps and all caps share the "cap" key. isCaps is written after isSmallCaps, so
        // "all" replaces "small" when both are set.
        if (isSmallCaps != null) {
            if (isSmallCaps) {
                result.put("cap", "small");
            } else {
                result.put("cap", "none");
            }
        }
        if (isCaps != null) {
            if (isCaps) {
                result.put("cap", "all");
            } else if (!result.containsKey("cap")) {
                result.put("cap", "none");
            }
        }
        if (dirty != null) {
            result.put("dirty", dirty);
        }
        if (err != null) {
            result.put("err", err ? "true" : "false");
        }
        if (isItalic != null) {
            result.put("i", isItalic ? "1" : "0");
        }
        if (kern != null) {
            result.put("kern", kern.toString());
        }
        if (kumimoji != null) {
            result.put("kumimoji", kumimoji ? "true" : "false");
        }
        if (lang != null) {
            result.put("lang", lang);
        }
        if (noProof != null) {
            result.put("noProof", noProof ? "true" : "false");
        }
        if (normalizeH != null) {
            // Boolean.toString yields "true" or "false".
            result.put("normalizeH", normalizeH.toString());
        }
        if (smtClean != null) {
            result.put("smtClean", smtClean);
        }
        if (smtId != null) {
            result.put("smtId", smtId.toString());
        }
        if (spc != null) {
            result.put("spc", spc.toString());
        }
        // Both strike flags write the same "strike" key. isDoubleStrike is written second, so
        // "dblStrike" wins when both are set.
        if (isSingleStrike != null) {
            if (isSingleStrike) {
                result.put("strike", "sngStrike");
            } else {
                result.put("strike", "noStrike");
            }
        }
        if (isDoubleStrike != null) {
            if (isDoubleStrike) {
                result.put("strike", "dblStrike");
            } else if (!result.containsKey("strike")) {
                result.put("strike", "noStrike");
            }
        }
        if (floatFontSize != null) {
            // Only the integer part is written: a size of 1850.7 comes out as "1850".
            result.put("sz", String.valueOf(floatFontSize.intValue()));
        }
        if (underlineString != null) {
            result.put("u", underlineString);
        }
        return result;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Children come out in this fixed sequence, whatever order storeChild received them in;
        // null slots are skipped.
        final List<XPOIStubObject> result = new ArrayList<>();
        if (ln != null) {
            result.add(ln);
        }
        if (fill != null) {
            result.add(fill);
        }
        if (effectDag != null) {
            result.add(effectDag);
        }
        if (effectLst != null) {
            result.add(effectLst);
        }
        if (highlight != null) {
            result.add(highlight);
        }
        if (uLn != null) {
            result.add(uLn);
        }
        if (uLnTx != null) {
            result.add(uLnTx);
        }
        if (uFill != null) {
            result.add(uFill);
        }
        if (uFillTx != null) {
            result.add(uFillTx);
        }
        if (latin != null) {
            result.add(latin);
        }
        if (ea != null) {
            result.add(ea);
        }
        if (cs != null) {
            result.add(cs);
        }
        if (sym != null) {
            result.add(sym);
        }
        if (hlinkClick != null) {
            result.add(hlinkClick);
        }
        if (hlinkMouseOver != null) {
            result.add(hlinkMouseOver);
        }
        if (extLst != null) {
            result.add(extLst);
        }
        return result;
    }

    /**
     * Fills every property that is not set here with the value of the specified CharacterRunProperties.
     * The animation info is always taken over.
     *
     * @param newCRProperties A CharacterRunProperties the elements of which are merged into this
     *                        CharacterRunProperties
     */
    public final void mergeFrom(final CharacterRunProperties newCRProperties) {
        // A null argument changes nothing, not even animationInfo. linkColor, fakeHyperLink and
        // the cached typeface are never merged.
        if (newCRProperties != null) {
            // Each field is filled only while this run leaves it null, so values already set here
            // win. A Boolean set to false counts as set: with this bold=null and other bold=true
            // the result is true, but with this bold=false it stays false.
            if (isBidi == null && newCRProperties.isBidi != null) {
                isBidi = newCRProperties.isBidi;
            }
            if (isBold == null && newCRProperties.isBold != null) {
                isBold = newCRProperties.isBold;
            }
            if (baseLine == null && newCRProperties.baseLine != null) {
                baseLine = newCRProperties.baseLine;
            }
            if (dirty == null && newCRProperties.dirty != null) {
                dirty = newCRProperties.dirty;
            }
            if (floatFontSize == null && newCRProperties.floatFontSize != null) {
                floatFontSize = newCRProperties.floatFontSize;
            }
            if (floatFontSizeBi == null && newCRProperties.floatFontSizeBi != null) {
                floatFontSizeBi = newCRProperties.floatFontSizeBi;
            }
            if (isBold == null && newCRProperties.isBold != null) {
                isBold = newCRProperties.isBold;
            }
            if (isCaps == null && newCRProperties.isCaps != null) {
                isCaps = newCRProperties.isCaps;
            }
            if (isDoubleStrike == null && newCRProperties.isDoubleStrike != null) {
                isDoubleStrike = newCRProperties.isDoubleStrike;
            }
            if (isItalic == null && newCRProperties.isItalic != null) {
                isItalic = newCRProperties.isItalic;
            }
            if (isSingleStrike == null && newCRProperties.isSingleStrike != null) {
                isSingleStrike = newCRProperties.isSingleStrike;
            }
            if (isSmallCaps == null && newCRProperties.isSmallCaps != null) {
                isSmallCaps = newCRProperties.isSmallCaps;
            }
            if (lang == null && newCRProperties.lang != null) {
                lang = newCRProperties.lang;
            }
            if (smtClean == null && newCRProperties.smtClean != null) {
                smtClean = newCRProperties.smtClean;
            }
            if (textBody == null && newCRProperties.textBody != null) {
                textBody = newCRProperties.textBody;
            }
            if (underlineString == null && newCRProperties.underlineString != null) {
                underlineString = newCRProperties.underlineString;
            }
            if (verticalString == null && newCRProperties.verticalString != null) {
                verticalString = newCRProperties.verticalString;
            }
            if (kumimoji == null && newCRProperties.kumimoji != null) {
                kumimoji = newCRProperties.kumimoji;
            }
            if (altLang == null && newCRProperties.altLang != null) {
                altLang = newCRProperties.altLang;
            }
            if (kern == null && newCRProperties.kern != null) {
                kern = newCRProperties.kern;
            }
            if (spc == null && newCRProperties.spc != null) {
                spc = newCRProperties.spc;
            }
            if (normalizeH == null && newCRProperties.normalizeH != null) {
                normalizeH = newCRProperties.normalizeH;
            }
            if (noProof == null && newCRProperties.noProof != null) {
                noProof = newCRProperties.noProof;
            }
            if (err == null && newCRProperties.err != null) {
                err = newCRProperties.err;
            }
            if (smtId == null && newCRProperties.smtId != null) {
                smtId = newCRProperties.smtId;
            }
            if (bmk == null && newCRProperties.bmk != null) {
                bmk = newCRProperties.bmk;
            }

            // Child objects are taken by reference, so both runs then share the same Fill, Latin
            // and other objects.
            if (fill == null && newCRProperties.fill != null) {
                fill = newCRProperties.fill;
            }
            if (highlight == null && newCRProperties.highlight != null) {
                highlight = newCRProperties.highlight;
            }
            if (hlinkClick == null && newCRProperties.hlinkClick != null) {
                hlinkClick = newCRProperties.hlinkClick;
            }
            if (cs == null && newCRProperties.cs != null) {
                cs = newCRProperties.cs;
            }
            if (ea == null && newCRProperties.ea != null) {
                ea = newCRProperties.ea;
            }
            if (effectDag == null && newCRProperties.effectDag != null) {
                effectDag = newCRProperties.effectDag;
            }
            if (effectLst == null && newCRProperties.effectLst != null) {
                effectLst = newCRProperties.effectLst;
            }
            if (extLst == null && newCRProperties.extLst != null) {
                extLst = newCRProperties.extLst;
            }
            if (hlinkMouseOver == null && newCRProperties.hlinkMouseOver != null) {
                hlinkMouseOver = newCRProperties.hlinkMouseOver;
            }
            if (latin == null && newCRProperties.latin != null) {
                latin = newCRProperties.latin;
            }
            if (ln == null && newCRProperties.ln != null) {
                ln = newCRProperties.ln;
            }
            if (sym == null && newCRProperties.sym != null) {
                sym = newCRProperties.sym;
            }
            if (uFill == null && newCRProperties.uFill != null) {
                uFill = newCRProperties.uFill;
            }
            if (uFillTx == null && newCRProperties.uFillTx != null) {
                uFillTx = newCRProperties.uFillTx;
            }
            if (uLn == null && newCRProperties.uLn != null) {
                uLn = newCRProperties.uLn;
            }
            if (uLnTx == null && newCRProperties.uLnTx != null) {
                uLnTx = newCRProperties.uLnTx;
            }

            if (cStyleCollection == null && newCRProperties.cStyleCollection != null) {
                cStyleCollection = newCRProperties.cStyleCollection;
            }
            if (hyperlink == null && newCRProperties.hyperlink != null) {
                hyperlink = newCRProperties.hyperlink;
            }
            // Unlike the fields above, this is replaced unconditionally, so a null animationInfo
            // on the other run clears this run's one.
            animationInfo = newCRProperties.animationInfo;
        }
    }

    public final boolean isBold() {
        // Collapses the tri-state field so that unset (null) reads as false. Use getBold to tell
        // unset apart from false.
        return isBold == null ? false : isBold;
    }

    public final Boolean getBold() {
        return isBold;
    }

    public final void setBold(final Boolean bold) {
        this.isBold = bold;
    }

    public final boolean isItalic() {
        // Unset reads as false here too; getItalic keeps the null.
        return isItalic == null ? false : isItalic;
    }

    public final Boolean getItalic() {
        return isItalic;
    }

    public final void setItalic(final Boolean italic) {
        this.isItalic = italic;
    }

    /** The text format and text building calls: bold. */
    @Override
    public final void a(final Boolean bold) {
        // Delegates to setBold, so a null argument clears the bold setting rather than turning it
        // off.
        setBold(bold);
    }

    /** Italic. */
    @Override
    public final void b(final Boolean italic) {
        setItalic(italic);
    }

    /** Single strike through. */
    @Override
    public final void e(final Boolean strike) {
        setSingleStrike(strike);
    }

    /** The underline ("sng", "none"). */
    @Override
    public final void n(final String underline) {
        // Passes the string straight to setUnderline; it is written back unchanged as the u
        // attribute.
        setUnderline(underline);
    }

    /** The text colour. */
    public final void a(final Color color) {
        // Goes through setSolidFillColor, so a null colour removes the whole fill.
        setSolidFillColor(color);
    }

    public final String getUnderline() {
        return underlineString;
    }

    /**
     * @return null if no hyperlink, r:id id if there is one
     */
    public final String getHyperlinkTarget() {
        // The hlinkClick id takes precedence. fakeHyperLink is used only when there is no
        // hlinkClick or its id is null.
        if (hlinkClick != null && hlinkClick.getId() != null) {
            return hlinkClick.getId();
        } else if (fakeHyperLink != null) {
            return fakeHyperLink;
        }
        return null;
    }

    /**
     * @return null if no hyperlink, hyperlink URL if there is one
     */
    public final String getHyperlinkAddress() {
        // Reads the separate hyperlink record, not hlinkClick, so it can return null even when
        // getHyperlinkTarget returns an id.
        if (hyperlink != null) {
            return hyperlink.getAddress();
        }
        return null;
    }

    public final void setUnderline(final String underline) {
        this.underlineString = underline;
    }

    /**
     * @return null if no hyperlink, r:id id if there is one
     */
    public final String getClickHyperlinkAddress() {
        // Unlike getHyperlinkTarget, this never falls back to fakeHyperLink.
        return hlinkClick == null ? null : hlinkClick.getId();
    }

    public final void setHyperlinkAddress(final String id) {
        // Creates an HlinkClick on first use, so from then on getChildObjects also writes it out.
        if (hlinkClick == null) {
            hlinkClick = new HlinkClick();
        }
        hlinkClick.setId(id);
    }

    public final void setHlinkClick(final HlinkClick hlinkClick) {
        this.hlinkClick = hlinkClick;
    }

    public final Float getFontSize() {
        return this.floatFontSize;
    }

    public final void setFontSize(final Float fontSize) {
        this.floatFontSize = fontSize;
    }

    public final TextBody getTextBody() {
        return this.textBody;
    }

    public final String getLatinTypeface() {
        return this.latin != null ? this.latin.getTypeface() : null;
    }

    public final void setLatinTypeface(final String typeface) {
        if (this.latin == null) {
            // A Latin child is created on demand, so setting a name also adds a latin element to
            // getChildObjects.
            this.latin = new Latin();
        }
        this.latin.setTypeface(typeface);
        this.typeface = null;
    }

    public final String getLatinFontFamily() {
        // Returns the same value as getLatinTypeface.
        return this.latin != null ? this.latin.getTypeface() : null;
    }

    public final void setLatinCharset(final String charset) {
        if (this.latin == null) {
            this.latin = new Latin();
        }
        // Unlike setLatinTypeface, this does not clear the cached typeface.
        this.latin.setCharset(charset);
    }

    public final String getLatinCharset() {
        return this.latin == null ? null : this.latin.getCharset();
    }

    public final String getLatinPitch() {
        return this.latin == null ? null : this.latin.getPitchFamily();
    }

    public final void setLatinPitch(final String pitch) {
        if (this.latin == null) {
            this.latin = new Latin();
        }
        this.latin.setPitchFamily(pitch);
    }

    public final Color getSolidFillColor() {
        // Any other kind of fill, or no fill at all, yields null.
        if (fill instanceof SolidFill) {
            return ((SolidFill) fill).getColor();
        }
        return null;
    }

    public final Fill getFill() {
        return fill;
    }

    public final void setSolidFillColor(final Color solidFillColor) {
        if (solidFillColor != null) {
            // A fill of another kind is discarded and replaced by a new SolidFill. An existing
            // SolidFill keeps its object and only gets the new colour.
            if (fill == null || !(fill instanceof SolidFill)) {
                fill = new SolidFill(DrawingMlNames.solidFillName);
            }
            ((SolidFill) fill).setColor(solidFillColor);
        } else {
            // Null removes the fill whatever its kind, not only a solid one.
            fill = null;
        }
    }

    public final int getLinkColor() {
        return linkColor;
    }

    /**
     * @param color to be set
     */
    public final void setLinkColor(int color) {
        linkColor = color;
    }

    public final void setUnderlineColor(final String underline) {
        throw new UnsupportedOperationException();
    }

    public final boolean isCaps() {
        return isCaps == null ? false : isCaps;
    }

    public final Boolean getCaps() {
        return isCaps;
    }

    public final void setCaps(final Boolean caps) {
        this.isCaps = caps;
    }

    public final Boolean getSmallCaps() {
        return isSmallCaps;
    }

    public final void setSmallCaps(final Boolean smallCaps) {
        this.isSmallCaps = smallCaps;
    }

    public final boolean isSingleStrike() {
        return isSingleStrike == null ? false : isSingleStrike;
    }

    public final Boolean getSingleStrike() {
        return isSingleStrike;
    }

    public final void setSingleStrike(final Boolean singleStrike) {
        this.isSingleStrike = singleStrike;
    }

    public final boolean isDoubleStrike() {
        return isDoubleStrike == null ? false : isDoubleStrike;
    }

    public final Boolean getDoubleStrike() {
        return isDoubleStrike;
    }

    public final void setDoubleStrike(final Boolean doubleStrike) {
        this.isDoubleStrike = doubleStrike;
    }

    public final void setStrikeThrough(final String strikeThrough) {
    }

    public final String getVerticalAlign() {
        return verticalString;
    }

    public final void setVerticalAlign(final String verticalAlign) {
        this.verticalString = verticalAlign;
    }

    /**
     * Get baseLine for this character.
     */
    public final int getBaseLine() {
        // An unset baseline reads as 0, the same as an explicit zero.
        return baseLine == null ? 0 : baseLine.intValue();
    }

    /**
     * Set baseLine for this character.
     */
    public final void setBaseLine(final int baseline) {
        // verticalString is not updated here, unlike when a baseline attribute is parsed.
        this.baseLine = baseline;
    }

    public final void setBaselineString(final String baseline) {

    }

    public final String getLang() {
        return this.lang;
    }

    public final void setFill(final Fill fill) {
        this.fill = fill;
    }

    /**
     * Returns the TextPropCollection that contains the character style for this rich text run.
     */
    public final TextPropCollection getCStyleCollection() {
        return this.cStyleCollection;
    }

    /**
     * Set TextPropCollection that contains the character style for this RichTextRun.
     */
    public final void setCStyleCollection(final TextPropCollection tpc) {
        this.cStyleCollection = tpc;
    }

    /**
     * Returns the record that comes out of the Document's holding the
     * html hyperlink (if there is any -- if not, null)
     */
    public final org.apache.poi.hslf.model.Hyperlink getHyperlinkRecord() {
        return hyperlink;
    }

    /**
     * Sets the record that comes out of the Document's holding the
     * html hyperlink (if there is any -- if not, null)
     */
    public final void setHyperlinkRecord(final org.apache.poi.hslf.model.Hyperlink hyperlinkRecord) {
        this.hyperlink = hyperlinkRecord;
    }

    public final Typeface getTypeface() {
        // Resolved once and then cached until setLatinTypeface clears it; setLatinCharset and
        // setLatinPitch leave the cache in place.
        if (typeface == null) {
            String typefaceName = getLatinTypeface();
            if (typefaceName == null) {
                // With no Latin typeface name, the default font name from QPUtils is used instead.
                typefaceName = QPUtils.getDefaultFontName();
            }
            SupportedFont supportedFont = FontRegistry.fontFor(typefaceName);
            typeface = supportedFont.loadTypeface();
        }
        return typeface;
    }

    public final void setFakeHyperlink(final String urlLink) {
        fakeHyperLink = urlLink;
    }

    public final TextStyle2 getAnimationInfo() {
        // Returns null until an animation setter runs or mergeFrom copies a value in.
        return animationInfo;
    }

    private TextStyle2 getOrCreateAnimationInfo() {
        if (this.animationInfo == null) {
            this.animationInfo = new TextStyle2();
        }
        return this.animationInfo;
    }

    public final void setAnimationBold(final Boolean bold) {
        // Each animation setter creates animationInfo on first use. A null argument stores null in
        // that TextStyle2 field; it does not remove animationInfo.
        getOrCreateAnimationInfo().bold = bold;
    }

    public final void setAnimationItalic(final Boolean italic) {
        getOrCreateAnimationInfo().italic = italic;
    }

    public final void setAnimationFont(final String fontName) {
        // Null clears both the East Asian font name and its typeface.
        if (fontName == null) {
            getOrCreateAnimationInfo().eastAsiaFont = null;
            this.animationInfo.typeface = null;
        } else if (!fontName.equals(getOrCreateAnimationInfo().eastAsiaFont)) {
            SupportedFont supportedFont = FontRegistry.fontFor(fontName);
            this.animationInfo.eastAsiaFont = fontName;
            this.animationInfo.typeface = supportedFont.loadTypeface();
        }
    }

    public final void setAnimationUnderline(final String underline) {
        getOrCreateAnimationInfo().underline = underline;
    }

    public final void setAnimationLatinFont(final String fontName) {
        getOrCreateAnimationInfo().latinFont = fontName;
    }

    public final void setAnimationColor(final Integer color) {
        getOrCreateAnimationInfo().color = color;
    }

    public final void setAnimationFontSize(final Float fontsize) {
        getOrCreateAnimationInfo().fontSize = fontsize;
    }

    @Override
    public Object clone() {
        CharacterRunProperties cloned = (CharacterRunProperties) super.clone();
        // The cloned run gets the TextStyle2 returned by animationInfo.clone() instead of sharing
        // this run's reference; a null animationInfo stays null.
        if (this.animationInfo != null) {
            cloned.animationInfo = (TextStyle2) this.animationInfo.clone();
        }
        return cloned;
    }
}
