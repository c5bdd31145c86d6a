/*
 * Holds one document style read from XML and resolves formatting by merging property sets along a
 * chain of styles. Parsing fills the name, id and flag fields, then onChildrenRead sorts the child
 * elements into paragraph, character, table, cell, row and per-type table-style slots. The static
 * a overloads merge two property sets field by field. The compute and lookup helpers chain those
 * merges with style-sheet lookups taken from a container to give the effective properties of a
 * paragraph or run. readFrom and writeTo persist every field under fixed keys, and toHwpfStyle
 * turns the style into a Q whose UPX entries carry serialized table, paragraph and character
 * properties.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.ExtUtil;
import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hwpf.model.Q;
import org.apache.poi.hwpf.model.UPX;
import org.apache.poi.hwpf.usermodel.TableProperties;
import org.apache.poi.util.LittleEndian;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Extends CustomStyleProperties, from which it inherits the paragraphProperties,
 * characterProperties, tableProperties, tableCellProperties, tableRowProperties and m_type fields
 * that this class fills, merges and converts; readFrom and writeTo satisfy Persistent.
 */
public class Style extends CustomStyleProperties implements Persistent {

    /**
     * Type strings compared against m_type in toHwpfStyle to pick the numeric type code and the
     * property objects that type needs; they are public and not final, so reassigning one changes
     * that matching for every style.
     */
    public static String         paragraphType             = "paragraph";

    public static String         characterType             = "character";

    public static String         tableType                 = "table";

    public static String         numberingType             = "numbering";

    /**
     * toHwpfStyle treats a basedOn equal to this id the same as no basedOn at all, giving the
     * no-parent index 4095.
     */
    public static String docDefaultsStyleId = "docDefaults";

    public static String normalStyleId = "Normal";

    public static String defaultParagraphFontName = "Default Paragraph Font";

    public static String tableNormalName = "Table Normal";

    protected String             m_name;

    protected String             m_link;

    protected String             m_styleId;

    protected String             m_basedOn;

    protected String             m_Next;

    /**
     * Stays 0 until x parses a value or readFrom restores one.
     */
    protected int                m_uiPriority;

    protected boolean            m_AutoRedefine;

    protected boolean            m_Hidden;

    protected boolean            m_semiHidden;

    protected boolean            m_unhideWhenUsed;

    protected boolean            m_qFormat;

    protected boolean            m_Locked;

    protected boolean            isDefault                 = false;

    protected boolean            isCustom                  = false;

    /**
     * When set, toHwpfStyle writes its a() value and getLevel() into the converted paragraph
     * properties.
     */
    private IListProperties      listProperties;

    /**
     * Keyed by TableStyleProperties.getType(); the field is final, so readFrom fills this same map
     * and getTableStyleProperties hands out the live instance.
     */
    private final HashMap<String, TableStyleProperties> tableStyleProperties = new HashMap<>();

    /**
     * Null and the empty string both count as unset, so merges fall back to the other side for
     * either: "" gives false, "x" gives true.
     */
    private static final boolean isNonEmpty(String aString) {
        if (aString == null)
            return false;
        if (aString.length() > 0)
            return true;
        return false;
    }

    public Style() {
        super();
    }

    public Style(XmlPullParser xpp) {
        super(xpp);

        // The default and customStyle flags are read with g only after super(xpp) has done its own
        // reading.
        isDefault = g("default");
        isCustom = g("customStyle");
    }

    @Override
    public void onChildrenRead()
    {
        String val;
        // type and styleId only replace the current fields when h returns non-null, so values
        // already held survive a missing attribute.
        val = h("type");// TYPE
        if (val != null)
            m_type = val;
        val = h("styleId");// STYLE_ID
        if (val != null)
            m_styleId = val;

        Iterator<XPOIStubObject> propI;

        // Each child is routed by its runtime class, and children of any other class are ignored.
        // When several children share a class the last one read replaces the earlier ones;
        // TableStyleProperties are kept per getType() key, where a repeated key also replaces the
        // earlier entry.
        if (children != null) {
            propI = children.iterator();
            XPOIStubObject o;
            while (propI.hasNext()) {
                o = propI.next();
                if (o instanceof XParagraphProperties) {
                    paragraphProperties = (XParagraphProperties) o;
                } else if (o instanceof XCharacterProperties) {
                    characterProperties = (XCharacterProperties) o;
                } else if (o instanceof XTableProperties) {
                    tableProperties = (XTableProperties) o;
                } else if (o instanceof TableStyleProperties) {
                    TableStyleProperties prop = (TableStyleProperties) o;
                    tableStyleProperties.put(prop.getType(), prop);
                } else if (o instanceof TableCellProperties) {
                    tableCellProperties = (TableCellProperties) o;
                } else if (o instanceof TableRowProperties) {
                    tableRowProperties = (TableRowProperties) o;
                }
            }
        }
        // after processing of other properties finish this style
        reset();
    }

    /**
     * This method returns a paragraph propertie according to styles hierarchy
     *
     * @param props
     *            paragraph properties to overlap
     * @return paragraph properties which merged with styles hierarchy properties
     */
    public final XParagraphProperties resolveParagraphProperties(XParagraphProperties props) {
        // The style's own paragraph properties go in as the first argument of a, so wherever this
        // style sets a value it overrides props, and props only fills the gaps. With no style
        // properties props comes back unchanged, even when null; with null props the style's own
        // object is returned, not a copy.
        XParagraphProperties newParProperties = paragraphProperties;
        if (newParProperties != null) {
            if (props == null)
                props = newParProperties;
            else
                props = a(newParProperties, props);
        }
        return props;
    }

    /**
     * The method merge style's properties :
     *
     * @param aParent -
     *            XParagraphProperties whose set values take precedence
     * @param aChild -
     *            XParagraphProperties used where aParent has no value
     * @return merged XParagraphProperties
     */
    public static XParagraphProperties a(XParagraphProperties aParent, XParagraphProperties aChild) {
        // Null on either side returns the other object itself rather than a merged copy, so the
        // result can be the very same instance as an input.
        if (aParent == null)
            return aChild;
        if (aChild == null)
            return aParent;
        // From here each property takes aParent's value when it counts as set and otherwise
        // aChild's. What counts as set depends on the type: non-null for Boolean and Shading,
        // non-empty for most strings.
        XParagraphProperties result = new XParagraphProperties();
        Boolean prBool;
        String prString;
        int prInt;
        prString = aParent.c();
        // Strings checked with isNonEmpty fall back to aChild when aParent's is null or empty:
        // parent "" and child "x" give "x".
        result.s(isNonEmpty(prString) ? prString : aChild.c());
        prBool = aParent.N();
        result.E(prBool != null ? prBool : aChild.N());
        prBool = aParent.D();
        result.B(prBool != null ? prBool : aChild.D());
        prBool = aParent.C();
        result.A(prBool != null ? prBool : aChild.C());
        prString = aParent.getDropCap();
        result.setDropCap(isNonEmpty(prString) ? prString : aChild.getDropCap());
        prString = aParent.getFontAlignment();
        // Font alignment is the one string here tested only for null, so an empty aParent value is
        // kept rather than replaced.
        result.setFontAlignment(prString != null ? prString : aChild.getFontAlignment());
        prBool = aParent.getKeepLines();
        result.n(prBool != null ? prBool : aChild.getKeepLines());
        prBool = aParent.f();
        result.z(prBool != null ? prBool : aChild.f());
        prBool = aParent.getKeepNext();
        result.m(prBool != null ? prBool : aChild.getKeepNext());
        prBool = aParent.getPageBreakBefore();
        result.o(prBool != null ? prBool : aChild.getPageBreakBefore());
        Shading prShading = aParent.getShading();
        result.setShading(prShading != null ? prShading : aChild.getShading());
        // Spacing after and before treat any negative number as unset: parent -1 and child 240
        // give 240, while a parent 0 is kept as 0.
        prInt = aParent.getSpacingAfter();
        result.setSpacingAfter(prInt >= 0 ? prInt : aChild.getSpacingAfter());
        prInt = aParent.getSpacingBefore();
        result.setSpacingBefore(prInt >= 0 ? prInt : aChild.getSpacingBefore());
        // Line spacing uses only -1 as its unset marker, so any other negative value from aParent
        // still wins.
        prInt = aParent.getSpacingLine();
        result.setSpacingLine(prInt != -1 ? prInt : aChild.getSpacingLine());
        prString = aParent.getSpacingLineRule();
        result.setSpacingLineRule(isNonEmpty(prString) ? prString : aChild.getSpacingLineRule());
        prBool = aParent.getContextualSpacing();
        result.u(prBool != null ? prBool : aChild.getContextualSpacing());
        prBool = aParent.M();
        result.D(prBool != null ? prBool : aChild.M());
        prString = aParent.getVerticalAlignment();
        result.t(isNonEmpty(prString) ? prString : aChild.getVerticalAlignment());
        prBool = aParent.getWidowControl();
        result.p(prBool != null ? prBool : aChild.getWidowControl());
        prBool = aParent.K();
        result.C(prBool != null ? prBool : aChild.K());
        // Indentation is merged per side. When both have an object, a new one takes left,
        // leftChars, firstLine, firstLineChars, right and rightChars from aParent if non-null,
        // else from aChild; when only one exists, that instance is used as is.
        IndentationProperties prIndetationProperties = null;
        IndentationProperties aI = aParent.getIndentation();
        IndentationProperties aC = aChild.getIndentation();
        if (aI != null) {
            if (aC == null) {
                prIndetationProperties = aI;
            } else {
                prIndetationProperties = new IndentationProperties();
                prIndetationProperties.setLeft(aI.getLeft() != null ? aI.getLeft() : aC.getLeft());
                prIndetationProperties.setLeftChars(aI.getLeftChars() != null ? aI.getLeftChars() : aC.getLeftChars());
                prIndetationProperties.setFirstLine(aI.getFirstLine() != null ? aI.getFirstLine() : aC.getFirstLine());
                prIndetationProperties.setFirstLineChars(aI.getFirstLineChars() != null ? aI.getFirstLineChars() : aC.getFirstLineChars());
                prIndetationProperties.setRight(aI.getRight() != null ? aI.getRight() : aC.getRight());
                prIndetationProperties.setRightChars(aI.getRightChars() != null ? aI.getRightChars() : aC.getRightChars());
            }
        } else {
            prIndetationProperties = aC;
        }
        result.setIndentation(prIndetationProperties);
        prString = aParent.getStyleId();
        result.k(isNonEmpty(prString) ? prString : aChild.getStyleId());

        // merge tabs by position: tabs of aParent replace (or clear) tabs of aChild
        ArrayList<Tab> pTabs = aChild.getTabs();
        ArrayList<Tab> sTabs = aParent.getTabs();
        // Keying by getPositionTw() keeps at most one tab per position and makes the output list
        // come out in ascending position order.
        TreeMap<Integer, Tab> pTreeTab = new TreeMap<>();
        if (pTabs != null) {
            for (Tab t : pTabs) {
                pTreeTab.put(t.getPositionTw(), t);
            }
        }
        if (sTabs != null) {
            for (Tab t : sTabs) {
                // An aParent tab at a position aChild lacks is added, even when it is a clear tab.
                // At a position aChild already has, a clear tab removes the entry and any other
                // tab replaces it. Example: child tabs at 720 and 1440, parent tabs clear at 1440
                // and set at 2160, give tabs at 720 and 2160.
                if (!pTreeTab.containsKey(t.getPositionTw())) {
                    pTreeTab.put(t.getPositionTw(), t);
                } else {
                    if (t.isClear()) {
                        pTreeTab.remove(t.getPositionTw());
                    } else {
                        pTreeTab.remove(t.getPositionTw());
                        pTreeTab.put(t.getPositionTw(), t);
                    }
                }
            }
        }

        // A new list is always set, so the result never has a null tab list; it is empty when
        // neither side had tabs.
        ArrayList<Tab> prTabs = new ArrayList<>();

        Iterator<Tab> tabIterator = pTreeTab.values().iterator();
        while (tabIterator.hasNext()) {
            Tab tabToAdd = tabIterator.next();
            prTabs.add(tabToAdd);
        }

        result.setTabs(prTabs);
        return result;
    }

    /**
     * This method returns a character propertie according to styles hierarchy
     *
     * @param props
     *            character properties to overlap
     * @return character properties which merged with styles hierarchy properties
     */
    public final XCharacterProperties resolveCharacterProperties(XCharacterProperties props) {
        // Same rule as for paragraphs: this style's character values win over props, which only
        // fill unset fields; a null side yields the other side's own object.
        XCharacterProperties newCharProperties = characterProperties;
        if (newCharProperties != null) {
            if (props == null)
                props = newCharProperties;
            else
                props = a(newCharProperties, props);
        }
        return props;
    }

    /**
     * The method merge style's properties :
     *
     * @param aParent -
     *            XCharacterProperties whose set values take precedence
     * @param aChild -
     *            XCharacterProperties used where aParent has no value
     * @return merged XCharacterProperties
     */
    public static XCharacterProperties a(XCharacterProperties aParent, XCharacterProperties aChild) {
        if (aParent == null)
            return aChild;
        if (aChild == null)
            return aParent;
        // Booleans, Shorts, the Integer and Shading count as set when non-null, strings when
        // non-empty, and font sizes only when greater than zero.
        XCharacterProperties result = new XCharacterProperties();
        Boolean prBool;
        String prString;
        prBool = aParent.getBold();
        result.a(prBool != null ? prBool : aChild.getBold());
        // ---
        prBool = aParent.getCaps();
        result.c(prBool != null ? prBool : aChild.getCaps());
        // ---
        prBool = aParent.getDoubleStrike();
        result.f(prBool != null ? prBool : aChild.getDoubleStrike());
        // ---
        prBool = aParent.getEmboss();
        result.i(prBool != null ? prBool : aChild.getEmboss());
        // ---
        prBool = aParent.getEngrave();
        result.j(prBool != null ? prBool : aChild.getEngrave());
        // ---
        prBool = aParent.getItalic();
        result.b(prBool != null ? prBool : aChild.getItalic());
        // ---
        prBool = aParent.getOutline();
        result.g(prBool != null ? prBool : aChild.getOutline());
        // ---
        prBool = aParent.getShadow();
        result.h(prBool != null ? prBool : aChild.getShadow());
        // ---
        prBool = aParent.getSmallCaps();
        result.d(prBool != null ? prBool : aChild.getSmallCaps());
        // ---
        prBool = aParent.getStrike();
        result.e(prBool != null ? prBool : aChild.getStrike());
        // ---
        prBool = aParent.getVanish();
        result.k(prBool != null ? prBool : aChild.getVanish());
        // ---
        float prFloat;
        // A parent size of 0 or less falls through to the child: parent 0 and child 11 give 11,
        // while parent 14 gives 14 whatever the child holds.
        prFloat = aParent.getFontSize();
        result.setFontSize(prFloat > 0 ? prFloat : aChild.getFontSize());
        // ---
        prFloat = aParent.getFontSizeBi();
        result.setFontSizeBi(prFloat > 0 ? prFloat : aChild.getFontSizeBi());
        // ---
        Shading prShading;
        prShading = aParent.aa();
        result.a(prShading != null ? prShading : aChild.aa());
        // ---
        Integer prInteger;
        prInteger = aParent.X();
        result.a(prInteger != null ? prInteger : aChild.X());
        // ---
        prString = aParent.getFontColor();
        result.p(isNonEmpty(prString) ? prString : aChild.getFontColor());
        // ---
        prString = aParent.getFontName();
        result.setFontName(isNonEmpty(prString) ? prString : aChild.getFontName());
        // ---
        prString = aParent.getFontNameOther();
        result.setFontNameOther(isNonEmpty(prString) ? prString : aChild.getFontNameOther());
        // ---
        prString = aParent.getFontNameBi();
        result.setFontNameBi(isNonEmpty(prString) ? prString : aChild.getFontNameBi());
        // ---
        prString = aParent.getFontNameFe();
        result.setFontNameFe(isNonEmpty(prString) ? prString : aChild.getFontNameFe());
        // ---
        prString = aParent.T();
        result.o(isNonEmpty(prString) ? prString : aChild.T());
        // ---
        prString = aParent.o();
        result.n(isNonEmpty(prString) ? prString : aChild.o());
        // ---
        prString = aParent.U();
        result.q(isNonEmpty(prString) ? prString : aChild.U());
        // ---
        prString = aParent.ab();
        result.k(isNonEmpty(prString) ? prString : aChild.ab());
        // ---

        Short prShort = aParent.getLidBi();
        result.setLidBi(prShort != null ? prShort : aChild.getLidBi());
        // ---

        prShort = aParent.getLidFe();
        result.setLidFe(prShort != null ? prShort : aChild.getLidFe());
        // ---

        prShort = aParent.getLidDefault();
        result.setLidDefault(prShort != null ? prShort : aChild.getLidDefault());
        // ---

        prBool = aParent.getUnderlined();
        result.setUnderlined(prBool != null ? prBool : aChild.getUnderlined());
        // ---

        prBool = aParent.getBoldCs();
        result.setBoldCs(prBool != null ? prBool : aChild.getBoldCs());
        // ---

        prBool = aParent.getItalicCs();
        result.setItalicCs(prBool != null ? prBool : aChild.getItalicCs());
		// ---

		result.b(aParent.aD() != null ? aParent.aD() : aChild.aD());

		// Like the fields above, the last five take aParent's value when non-null, else aChild's;
		// when set, aParent's getter is called twice, once for the test and once for the value.
		result.a(aParent.aC() != null ? aParent.aC() : aChild.aC());

		result.a(aParent.aB() != null ? aParent.aB() : aChild.aB());

		result.d(aParent.aF() != null ? aParent.aF() : aChild.aF());

		result.c(aParent.aE() != null ? aParent.aE() : aChild.aE());

		// ---

        return result;
    }

    /**
     * According to the chain of styles hierarchy it computes and returns XCharacterProperties.
     *
     * @param p :
     *            XParagraph
     * @param r :
     *            Run Charater Properties
     * @param smg :
     *            Style Managment Container
     * @return XCharacterProperties
     */
    public static XCharacterProperties computeCharacterProperties(XParagraph p, XCharacterProperties r,
            org.apache.poi.xwpf.interfaces.a smg) {
        // process styles tree
        XCharacterProperties firstChCharStyle = null;
        XCharacterProperties charStyle = null;
        XCharacterProperties overridedCharacterPr = null;

        // Base layer: the properties styleSheet.c gives for the id styleSheet.d() take precedence
        // over those it gives for styleSheet.c(). smg is dereferenced here without a null check,
        // so it must not be null.
        e styleSheet = smg.getStyleSheet();
        XCharacterProperties defaultCharStylePr = styleSheet.c(styleSheet.d());
        XCharacterProperties normalCharStylePr = styleSheet.c(styleSheet.c());
        charStyle = Style.a(defaultCharStylePr, normalCharStylePr);

        String parStyleId;
        // The paragraph's style id goes through h, and an empty or missing id is first replaced by
        // styleSheet.c(). Example: an empty id becomes styleSheet.c(), is passed to h, and the
        // result is used below only if non-empty. Without a paragraph or paragraph properties no
        // paragraph-style layer is added.
        if (p != null) {
            XParagraphProperties pPr = p.c();
            if (pPr != null) {
                e parStyleSheet = smg.getStyleSheet();
                parStyleId = pPr.getStyleId();
                parStyleId = parStyleSheet.h(parStyleId == null || parStyleId.length() == 0 ? parStyleSheet.c() : parStyleId);
            } else {
                parStyleId = null;
            }
        } else {
            parStyleId = null;
        }

        if (parStyleId != null && parStyleId.length() > 0) {
            XCharacterProperties characterProperties = styleSheet.c(parStyleId);
            // Paragraph-style character values are laid over the base layer and win wherever they
            // are set.
            charStyle = a(characterProperties, charStyle);
        }

        // A second lookup uses the paragraph's raw style id, with neither h nor the fallback, and
        // gives overridedCharacterPr; it stays null when the id is null or empty.
        XParagraphProperties defaultPPr = p != null ? p.c() : null;
        if (defaultPPr != null) {
            String cStyleId = defaultPPr.getStyleId();
            if (cStyleId != null && cStyleId.length() > 0) {
                overridedCharacterPr = styleSheet.c(cStyleId);
            }
            XCharacterProperties characterProperties = defaultPPr.getCharacterProperties();
            if (characterProperties != null) {

                String rStyleId = characterProperties.ab();
                if (rStyleId != null && !"".equals(rStyleId)) {
                    a(styleSheet.c(rStyleId), characterProperties);
                }
            }
        }
        // overridedCharacterPr wins over charStyle; when it is null, a returns charStyle itself.
        firstChCharStyle = a(overridedCharacterPr, charStyle);

        e smgStyles = smg.getStyleSheet();
        XCharacterProperties rCharStyle = null;
        String rStyleId = "";
        // The run's style id comes from r.ab(); a null r, or a null or empty id, leaves rCharStyle
        // null.
        if (r != null)
            rStyleId = r.ab();
        if (rStyleId != null && rStyleId.length() > 0)
            rCharStyle = smgStyles.c(rStyleId);
        // Direct run properties win over those found for the run's style id.
        XCharacterProperties secondCharStyle = a(r, rCharStyle);

        // Run-level values override everything built from the paragraph. From highest to lowest
        // the precedence is: direct run properties, run style, raw paragraph-style lookup,
        // resolved paragraph style, then the two base lookups.
        return Style.a(secondCharStyle, firstChCharStyle);
    }

    /**
     * According to the chain of styles hierarchy it computes and returns merged XParagraphProperties.
     *
     * @param p :
     *            XParagraph
     * @param smg :
     *            Style Managment Container
     * @return merged XParagraphPropereties
     */
    public static XParagraphProperties computeParagraphProperties(XParagraph p, org.apache.poi.xwpf.interfaces.a smg) {
        // Returns null when p, smg or p.c() is null. Otherwise an empty or missing style id falls
        // back to styleSheet.c(), and styleSheet.a combines defParPr with that id.
        XParagraphProperties paragraphProperties = null;
        if (p != null && smg != null) {
            XParagraphProperties defParPr = p.c();
            String parStyleId;
            if (defParPr != null) {
                parStyleId = defParPr.getStyleId();
                e styleSheet = smg.getStyleSheet();
                parStyleId = parStyleId == null || parStyleId.length() == 0 ? styleSheet.c() : parStyleId;
                paragraphProperties = styleSheet.a(defParPr, parStyleId);
            }
        }

        return paragraphProperties;
    }

    /**
     * This method returns the default paragraph properties defined in the styles.
     *
     * @param smg :
     *            Style Managment Container
     * @return XParagraphProperties of default paragraph
     */
    public static XParagraphProperties getDefaultParagraphProperties(org.apache.poi.xwpf.interfaces.a smg) {
        // styleSheet.d is given the id styleSheet.c(); only a null smg short-circuits to null.
        XParagraphProperties result = null;
        if (smg == null) {
            return null;
        }
        e styleSheet = smg.getStyleSheet();
        result = styleSheet.d(styleSheet.c());
        return result;
    }

    /**
     * This method returns the default run(character) properties defined in the styles.
     *
     * @param smg :
     *            Style Managment Container
     * @return XCharacterProperties of default run
     */
    public static XCharacterProperties b(org.apache.poi.xwpf.interfaces.a smg) {
        // Same lookup as the highest base layer in computeCharacterProperties: styleSheet.c given
        // the id styleSheet.d().
        XCharacterProperties result = null;
        if (smg == null) {
            return null;
        }
        e styleSheet = smg.getStyleSheet();
        result = styleSheet.c(styleSheet.d());
        return result;
    }

    /**
     * This method returns the style paragraph properties connected with given paragraph.
     *
     * @param p :
     *            paragraph
     * @param smg :
     *            container used for collection of styles
     * @return XParagraphProperties of style
     */
    public static XParagraphProperties b(XParagraph p, org.apache.poi.xwpf.interfaces.a smg) {
        // Unlike computeParagraphProperties, the style id is passed to d as read, with no fallback
        // for a null or empty id.
        XParagraphProperties result = null;
        if (p != null && smg != null) {
            XParagraphProperties defParPr = p.c();
            if (defParPr != null) {
                String parStyleId = defParPr.getStyleId();
                result = smg.getStyleSheet().d(parStyleId);
            }
        }
        return result;
    }

    /**
     * This method returns the style run/character properties connected with given paragraph.
     *
     * @param p :
     *            paragraph
     * @param smg :
     *            container used for collection of styles
     * @return XCharacterProperties of style
     */
    public static XCharacterProperties lookupCharacterStyleProperties(XParagraph p, org.apache.poi.xwpf.interfaces.a smg) {
        // Uses the same empty-id fallback to styleSheet.c() as computeParagraphProperties, but
        // returns only what styleSheet.c gives for that id, without merging the paragraph's own
        // properties.
        XCharacterProperties result = null;
        if (p != null && smg != null) {
            XParagraphProperties defParPr = p.c();
            if (defParPr != null) {
                e styleSheet = smg.getStyleSheet();
                String parStyleId = defParPr.getStyleId();
                parStyleId = parStyleId == null || parStyleId.length() == 0 ? styleSheet.c() : parStyleId;
                result = styleSheet.c(parStyleId);
            }
        }
        return result;
    }

    // Wrapping methods:

    public final String getName() {
        return m_name;
    }

    @Override
    public final void z(String aName) {
        m_name = aName;
    }

    public final String getBasedOn() {
        return m_basedOn;
    }

    @Override
    public final void y(String aBasedOn) {
        m_basedOn = aBasedOn;
    }

    public final int getUiPriority() {
        return m_uiPriority;
    }

    @Override
    public final void x(String aUiPriority) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text: "99" sets
        // 99, while "high" fails and leaves the old value.
        m_uiPriority = Integer.parseInt(aUiPriority);
    }

    public final boolean isSemiHidden() {
        return m_semiHidden;
    }

    public final void setSemiHidden(boolean aSemiHidden) {
        m_semiHidden = true;
    }

    public final boolean isUnhideWhenUsed() {
        return m_unhideWhenUsed;
    }

    public final void setUnhideWhenUsed(boolean aUnhideWhenUsed) {
        m_unhideWhenUsed = true;
    }

    public final boolean isQFormat() {
        return m_qFormat;
    }

    @Override
    public final void w(Boolean aQFormat) {
        // Auto-unboxing means a null aQFormat throws NullPointerException.
        m_qFormat = aQFormat;
    }

    public final String getStyleId() {
        return m_styleId;
    }

    @Override
    public final void k(String aStyleId) {
        m_styleId = aStyleId;
    }

    public final String getLink() {
        return m_link;
    }

    @Override
    public final void A(String aLink) {
        m_link = aLink;
    }

    public final boolean isDefault() {
        return isDefault;
    }

    public final void setDefault(boolean aDefault) {
        isDefault = true;
    }

    public final boolean isCustom() {
        return isCustom;
    }

    public final void setCustom(boolean aCustom) {
        isCustom = true;
    }

    public final IListProperties t() {
        return listProperties;
    }

    public final void a(IListProperties aListProperties) {
        listProperties = aListProperties;
    }

    /**
     * Returns null when no table-style part of that type was read.
     */
    public final TableStyleProperties getTableStyleProperty(String keyName) {
        return tableStyleProperties.get(keyName);
    }

    public final void setNext(String aNext) {
        m_Next = aNext;
    }

    public final void setAutoRedefine(boolean aAutoRedefine) {
        m_AutoRedefine = true;
    }

    public final void setHidden(boolean aHidden) {
        m_Hidden = true;
    }

    public final void setLocked(boolean aLocked) {
        m_Locked = true;
    }

    @Override
    public final void readFrom(JsonReader in) throws IOException {
        // Superclass state is read first, and the keys mirror writeTo one for one; a field added
        // to either method must be added to the other under the same key.
        super.readFrom(in);
        m_name = in.readString("m_name");
        m_link = in.readString("m_link");
        m_styleId = in.readString("m_styleId");
        m_basedOn = in.readString("m_basedOn");
        m_Next = in.readString("m_Next");
        m_uiPriority = in.readInteger("m_uiPriority");
        m_AutoRedefine = in.readBoolean("m_AutoRedefine");
        m_Hidden = in.readBoolean("m_Hidden");
        m_semiHidden = in.readBoolean("m_semiHidden");
        m_unhideWhenUsed = in.readBoolean("m_unhideWhenUsed");
        m_qFormat = in.readBoolean("m_qFormat");
        m_Locked = in.readBoolean("m_Locked");
        isDefault = in.readBoolean("isDefault");
        isCustom = in.readBoolean("isCustom");

        // listProperties is restored as a tagged object and cast, so whatever writeTo wrote for it
        // must implement IListProperties.
        listProperties = (IListProperties) in.readTagged("listProperties");
        // readMap fills the existing final map rather than replacing it.
        ExtUtil.readMap(tableStyleProperties, in, String.class, TableStyleProperties.class, "tableStyleProperties");
    }

    @Override
    public final void writeTo(TagWriter out) throws IOException {
        // Superclass state goes first, matching the order in readFrom.
        super.writeTo(out);
        out.writeString(m_name, "m_name");
        out.writeString(m_link, "m_link");
        out.writeString(m_styleId, "m_styleId");
        out.writeString(m_basedOn, "m_basedOn");
        out.writeString(m_Next, "m_Next");
        out.writeInteger(m_uiPriority, "m_uiPriority");
        out.writeBoolean(m_AutoRedefine, "m_AutoRedefine");
        out.writeBoolean(m_Hidden, "m_Hidden");
        out.writeBoolean(m_semiHidden, "m_semiHidden");
        out.writeBoolean(m_unhideWhenUsed, "m_unhideWhenUsed");
        out.writeBoolean(m_qFormat, "m_qFormat");
        out.writeBoolean(m_Locked, "m_Locked");
        out.writeBoolean(isDefault, "isDefault");
        out.writeBoolean(isCustom, "isCustom");
        out.writeTagged(listProperties, "listProperties");
        ExtUtil.writeMap(tableStyleProperties, out, String.class, TableStyleProperties.class, "tableStyleProperties");
    }

	/**
	 * Returns the live map, so changes made through it alter this style and what writeTo persists.
	 */
	public final HashMap<String, TableStyleProperties> getTableStyleProperties() {
		return tableStyleProperties;
	}

    public final Q toHwpfStyle() {
        Q s = new Q();
        s.a(m_name);
        // Only for style id "Normal", and only when the global style sheet's a() is non-null, this
        // style's own character and paragraph fields are replaced by merges with a().d() and
        // a().c(). This style's values win, and the replacement stays on the object after the call
        // returns.
        if ("Normal".equals(m_styleId) && org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().a() != null) {
            characterProperties = a(characterProperties, org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().a().d());
            paragraphProperties = a(paragraphProperties, org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().a().c());
        }
        // Each flag is passed to Q only when true, always as the value 1; a false flag leaves Q's
        // setting untouched.
        if (this.m_AutoRedefine) {
            s.e(1);
        }

        if (this.m_Hidden) {
            s.f(1);
        }

        if (this.m_semiHidden) {
            s.g(1);
        }

        if (this.m_unhideWhenUsed) {
            s.i(1);
        }

        if (this.m_Locked) {
            s.h(1);
        }

        if (this.m_qFormat) {
            s.j(1);
        }

        // A null basedOn, or one equal to docDefaults, gives 4095; any other basedOn is mapped to
        // an index by b.
        if (m_basedOn != null && !m_basedOn.equals(docDefaultsStyleId)) {
            s.c(org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().b(m_basedOn));
        } else {
            s.c(4095);// No parent
        }

        // Without a next style id, the index of this style's own id is passed instead.
        if (m_Next != null) {
            s.d(org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().b(m_Next));
        } else {
            s.d(org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().b(m_styleId));
        }

        // An entry for this id in the static map e.d takes priority; otherwise custom styles get
        // 4094 and all others the index b gives for m_styleId.
        if (e.d.get(m_styleId) != null) {
            s.a(e.d.get(m_styleId));
        } else {
            if (this.isCustom) {
                s.a(4094);
            } else {
                s.a(org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().b(m_styleId));
            }

        }

        // m_type must be non-null here because equals is called on it. Each known type sets its
        // code (paragraph 1, character 2, table 3, numbering 4) and creates the property objects
        // that type needs, so their entries below are always produced; an unknown type sets no
        // code and creates nothing.
        if (m_type.equals(paragraphType)) {
            s.b(1);
            if (paragraphProperties == null) {
                paragraphProperties = new XParagraphProperties();
            }

        } else if (m_type.equals(characterType)) {
            s.b(2);
            if (characterProperties == null) {
                characterProperties = new XCharacterProperties();
            }
        } else if (m_type.equals(tableType)) {
            s.b(3);
            if (tableProperties == null) {
                tableProperties = new XTableProperties();
            }
            if (paragraphProperties == null) {
                paragraphProperties = new XParagraphProperties();
            }

        } else if (m_type.equals(numberingType)) {
            s.b(4);
            if (paragraphProperties == null) {
                paragraphProperties = new XParagraphProperties();
            }
        }

        // Entries are appended in a fixed order (table, paragraph, character), and only non-null
        // property fields contribute, so the array holds zero to three entries.
        List<UPX> uphxList = new ArrayList<>();
        if (tableProperties != null) {

            // The table entry's bytes come from a newly constructed TableProperties passed to the
            // converter with a null second argument, so only whether the field is set decides if
            // this entry appears.
            TableProperties tableProperties = new TableProperties();
            byte[] tableBytes = android.support.v4.content.a.a(tableProperties, (org.apache.poi.hwpf.a) null);
            uphxList.add(new UPX(tableBytes));
        }

		if (paragraphProperties != null) {
			org.apache.poi.hwpf.usermodel.g props = android.support.v4.content.a.a(paragraphProperties);

            // When list properties are attached, they are written into the converted paragraph
            // object before it is serialized.
            if (this.listProperties != null) {
                props.b(this.listProperties.a());
                props.i((byte) this.listProperties.getLevel());
            }
            byte[] phpxBytes = android.support.v4.content.a.a(props);

            // The paragraph entry is the style index as a little-endian short followed by the
            // serialized bytes. Example: index 15 with 10 serialized bytes gives 12 bytes starting
            // 0x0F, 0x00.
            byte[] data = new byte[phpxBytes.length + 2];

            int styleNum = org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().b(m_styleId);
            // The cast to short keeps only the low 16 bits of the index.
            LittleEndian.putShort(data, (short) styleNum);
            System.arraycopy(phpxBytes, 0, data, 2, phpxBytes.length);
            uphxList.add(new UPX(data));
        }

		if (characterProperties != null) {
            byte[] chpxBytes = android.support.v4.content.a.a(android.support.v4.content.a.a(characterProperties));
            uphxList.add(new UPX(chpxBytes));
        }

		s.a(uphxList.toArray(new UPX[uphxList.size()]));

        return s;
    }

	/**
	 * Here aChild's values win and aParent only fills null ones, the reverse of the paragraph and
	 * character overloads. Grid span, width and width type are always copied from aChild without
	 * consulting aParent.
	 */
	public static TableCellProperties a(TableCellProperties aParent,
			TableCellProperties aChild) {
        if (aParent == null)
            return aChild;
        if (aChild == null)
            return aParent;
        TableCellProperties result = new TableCellProperties();
        result.setGridSpan(aChild.getGridSpan());// not merged

        result.setWidth(aChild.getWidth());
        result.setWidthType(aChild.getWidthType());

        result.setVAlign(aChild.getVAlign() != null ? aChild.getVAlign() : aParent.getVAlign());
        result.setShading(aChild.getShading() != null ? aChild.getShading() : aParent.getShading());

        result.a(aChild.l() != null ? aChild.l() : aParent.l());
        result.b(aChild.o() != null ? aChild.o() : aParent.o());
        result.c(aChild.m() != null ? aChild.m() : aParent.m());
        result.d(aChild.n() != null ? aChild.n() : aParent.n());

        result.e(aChild.p() != null ? aChild.p() : aParent.p());
        result.f(aChild.q() != null ? aChild.q() : aParent.q());

        return result;
    }

	/**
	 * aChild wins for each nullable field. Row and column band sizes treat -1 as unset: child -1
	 * and parent 2 give 2, while child 0 keeps 0.
	 */
	public static XTableProperties a(XTableProperties aParent,
			XTableProperties aChild) {
        if (aParent == null)
            return aChild;
        if (aChild == null)
            return aParent;
        XTableProperties result = new XTableProperties();

        result.setTableIndent(aChild.getTableIndent() != null ? aChild.getTableIndent() : aParent.getTableIndent());
        result.setTableIndentType(aChild.getTableIndentType() != null ? aChild.getTableIndentType() : aParent.getTableIndentType());
        result.s(aChild.getTableAlignment() != null ? aChild.getTableAlignment() : aParent.getTableAlignment());

        result.setTopCellMargin(aChild.getTopCellMargin() != null ? aChild.getTopCellMargin() : aParent.getTopCellMargin());
        result.setBottomCellMargin(aChild.getBottomCellMargin() != null ? aChild.getBottomCellMargin() : aParent.getBottomCellMargin());
        result.setLeftCellMargin(aChild.getLeftCellMargin() != null ? aChild.getLeftCellMargin() : aParent.getLeftCellMargin());
        result.setRightCellMargin(aChild.getRightCellMargin() != null ? aChild.getRightCellMargin() : aParent.getRightCellMargin());

        result.a(aChild.q() != null ? aChild.q() : aParent.q());
        result.b(aChild.t() != null ? aChild.t() : aParent.t());
        result.c(aChild.r() != null ? aChild.r() : aParent.r());
        result.d(aChild.s() != null ? aChild.s() : aParent.s());

        result.e(aChild.u() != null ? aChild.u() : aParent.u());
        result.f(aChild.v() != null ? aChild.v() : aParent.v());
        result.setRowBandSize(aChild.getRowBandSize() != -1 ? aChild.getRowBandSize()
                : aParent.getRowBandSize());
        result.setColBandSize(aChild.getColBandSize() != -1 ? aChild.getColBandSize()
                : aParent.getColBandSize());

        return result;
    }

	/**
	 * With both present, aChild is returned unchanged, so no field of aParent reaches the result.
	 */
	public static TableRowProperties a(TableRowProperties aParent,
			TableRowProperties aChild) {
        if (aParent == null)
            return aChild;
        if (aChild == null)
            return aParent;
        new TableRowProperties();

        return aChild;
    }

	/**
	 * Each of the five components from d, c, e, g and f is merged by the a overload matching its
	 * type and stored with result.a. The first two calls pass child first and the last three pass
	 * parent first; the chosen overload's own rule decides which argument wins.
	 */
	public static TableStyleProperties mergeTableStyleProperties(TableStyleProperties parent,
			TableStyleProperties child) {
        if (parent == null)
            return child;
        if (child == null)
            return parent;
        TableStyleProperties result = new TableStyleProperties();
        result.a(a(child.d(), parent.d()));
        result.a(a(child.c(), parent.c()));
        result.a(a(parent.e(), child.e()));
        result.a(a(parent.g(), child.g()));
        result.a(a(parent.f(), child.f()));

        return result;
    }

}
