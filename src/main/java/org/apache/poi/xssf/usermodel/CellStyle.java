/*
 * Holds one SpreadsheetML cell format: readFromStub fills its apply flags and ids from stub
 * attributes and its alignment fields from the stub's children. Fonts, fills, borders and number
 * formats are not stored here. The style keeps integer ids into static containers
 * (XPOIFontsContainer, FillRegistry, XPOIBordersContainer, NumberFormats), and each getter
 * resolves its id through them at call time, so those containers must be filled before the getters
 * are used. The font, fill and format setters reuse an equal entry that is already registered, or
 * append a new one and store its index. Border setters act on the objects XPOIBordersContainer
 * returns for borderId.
 */
package org.apache.poi.xssf.usermodel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.g;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.p;

/**
 * Represents a cell style in XSSF SpreadsheetML format.
 */
public final class CellStyle implements d {

    /**
     * Returned by x() whenever the fill yields no usable pattern color; the same instance is
     * handed out each time.
     */
    private static final XPOIColor DEFAULT_COLOR = new XPOIColor();
    /**
     * A shared instance built by the no-argument constructor, so every field holds its declared
     * default.
     */
    public static final CellStyle DEFAULT = new CellStyle();

    /**
     * Maps SpreadsheetML border style names to the border codes of d. lookupBorderCode reads it by
     * name and lookupBorderName scans it by value, so each pair serves both directions. The
     * double-brace form fills an anonymous HashMap subclass once, when the class loads.
     */
    private static final HashMap<String, Integer> BORDER_STYLE_NAMES = new HashMap<String, Integer>() {
        {
            put("none", d.BORDER_NONE);
            put("thin", d.BORDER_THIN);
            put("medium", d.BORDER_MEDIUM);
            put("dashed", d.BORDER_DASHED);
            put("dotted", d.BORDER_DOTTED);
            put("thick", d.BORDER_THICK);
            put("double", d.BORDER_DOUBLE);
            put("hair", d.BORDER_HAIR);
            put("mediumDashed", d.BORDER_MEDIUM_DASHED);
            put("dashDot", d.BORDER_DASH_DOT);
            put("mediumDashDot", d.BORDER_MEDIUM_DASH_DOT);
            put("dashDotDot", d.BORDER_DASH_DOT_DOT);
            put("mediumDashDotDot", d.BORDER_MEDIUM_DASH_DOT_DOT);
            put("slantDashDot", d.BORDER_SLANTED_DASH_DOT);
        }
    };

    /**
     * The apply flags default to true, so a stub without an apply attribute still lets e(), g(),
     * s(), q() and a(p) use the referenced alignment, fill and font.
     */
    private boolean applyAlignment = true;   // whether to apply xfId align
    private boolean applyBorder = true;      // whether to apply xfId border
    private boolean applyFill = true;        // whether to apply xfId fill
    private boolean applyFont = true;        // whether to apply xfId font
    private boolean applyNumberFormat = true;// whether to apply xfId number format

    /**
     * These record only whether readFromStub saw the matching apply attribute; the is...Set
     * methods report them, and equals and hashCode ignore them.
     */
    private boolean alignmentSet;        // whether align is defined
    private boolean borderSet;           // whether border is defined
    private boolean fillSet;             // whether fill is defined
    private boolean fontSet;             // whether font is defined
    private boolean numFmtSet;           // whether numFmt is defined
    private boolean protectionSet;       // whether protection is defined

    private boolean quotePrefix;

    /**
     * Each id is an index into a static container, so the zero defaults refer to each container's
     * first entry.
     */
    private int borderId; // cellBorders container index
    private int fillId; // cellFills container index
    private int fontId; // cellFonts container index
    private int numFmtId; // cellNumberFormats container index
    private int xfId; // master cellStyleAttributes container index

    private short horizontalAlign; // horizontal alignment
    /**
     * Starts at 2, the same value that readFromStub resets to and that g() returns when
     * applyAlignment is false.
     */
    private short verticalAlign = 2; // vertical alignment
    private short indent; // indentation
    private short textRotation; // text rotate

    /**
     * fillRgb starts as white (255, 255, 255), and s() overwrites it on every call; defaultRgb is
     * only copied, compared and hashed.
     */
    private short[] defaultRgb = new short[]{0, 0, 0};
    private short[] fillRgb = new short[]{255, 255, 255};

    private boolean wrapText; // text wrapping
    private boolean shrinkToFit;
    private boolean justifyLastLine;
    private boolean locked;

    /**
     * Kept apart from xfId: only setXfIndex sets it and only y() returns it. The copy constructor
     * does not copy it, so a copy starts at 0.
     */
    private int xfIndex = 0;

    public CellStyle() {
    }

    /**
     * Copy constructor.
     */
    public CellStyle(CellStyle style) {
        // A null source leaves every field at its default.
        if (style != null) {
            this.applyAlignment = style.applyAlignment;
            this.applyBorder = style.applyBorder;
            this.applyFill = style.applyFill;
            this.applyFont = style.applyFont;
            this.applyNumberFormat = style.applyNumberFormat;

            this.alignmentSet = style.alignmentSet;
            this.borderSet = style.borderSet;
            this.fillSet = style.fillSet;
            this.fontSet = style.fontSet;
            this.numFmtSet = style.numFmtSet;
            this.protectionSet = style.protectionSet;

            this.quotePrefix = style.quotePrefix;

            this.borderId = style.borderId;
            this.fillId = style.fillId;
            this.fontId = style.fontId;
            this.numFmtId = style.numFmtId;
            this.xfId = style.xfId;

            this.horizontalAlign = style.horizontalAlign;
            this.verticalAlign = style.verticalAlign;
            this.wrapText = style.wrapText;

            // New arrays are made so that s(), which writes into fillRgb element by element,
            // cannot change the source style's colors.
            this.defaultRgb = new short[]{style.defaultRgb[0], style.defaultRgb[1], style.defaultRgb[2]};
            this.fillRgb = new short[]{style.fillRgb[0], style.fillRgb[1], style.fillRgb[2]};

            this.shrinkToFit = style.shrinkToFit;
            this.justifyLastLine = style.justifyLastLine;

            this.indent = style.indent;
            this.textRotation = style.textRotation;
            this.locked = style.locked;
        }
    }


    /**
     * An apply attribute that is present also raises its *Set flag, and an absent one leaves both
     * flags as they were. Ids go through Integer.parseInt, so a non-numeric id throws
     * NumberFormatException and stops reading partway through the stub.
     */
    public void readFromStub(XPOIStubObject stub) {
        String value = stub.getAttribute("applyAlignment");
        if (value != null) {
            alignmentSet = true;
            applyAlignment = android.support.v4.content.a.u(value);
        }
        value = stub.getAttribute("applyBorder");
        if (value != null) {
            borderSet = true;
            applyBorder = android.support.v4.content.a.u(value);
        }
        value = stub.getAttribute("applyFill");
        if (value != null) {
            fillSet = true;
            applyFill = android.support.v4.content.a.u(value);
        }
        value = stub.getAttribute("applyFont");
        if (value != null) {
            fontSet = true;
            applyFont = android.support.v4.content.a.u(value);
        }
        value = stub.getAttribute("applyNumberFormat");
        if (value != null) {
            numFmtSet = true;
            applyNumberFormat = android.support.v4.content.a.u(value);
        }
        // applyProtection is read after applyNumberFormat, so when a stub has both attributes,
        // applyNumberFormat ends up with the applyProtection value.
        value = stub.getAttribute("applyProtection");
        if (value != null) {
            protectionSet = true;
            // the protection flag is stored in the number format flag
            applyNumberFormat = android.support.v4.content.a.u(value);
        }
        value = stub.getAttribute("borderId");
        if (value != null) {
            borderId = Integer.parseInt(value);
        }
        value = stub.getAttribute("fillId");
        if (value != null) {
            fillId = Integer.parseInt(value);
        }
        value = stub.getAttribute("fontId");
        if (value != null) {
            fontId = Integer.parseInt(value);
        }
        value = stub.getAttribute("numFmtId");
        if (value != null) {
            numFmtId = Integer.parseInt(value);
        }
        value = stub.getAttribute("xfId");
        if (value != null) {
            xfId = Integer.parseInt(value);
        }

        // The reset comes before the children are read, so a stub with no alignment child gets
        // horizontal 0 and vertical 2, even on an object that was read before.
        horizontalAlign = 0;
        verticalAlign = 2;

        if (stub.getChildren() != null) {
            // Each child overwrites all eight alignment fields, so when there are several children
            // the last one wins. When there are no children, shrinkToFit, justifyLastLine, locked,
            // wrapText, indent and textRotation keep their earlier values.
            for (XPOIStubObject alignStub : stub.getChildren()) {
                XPOICellAlignment cellAlignment = new XPOICellAlignment(alignStub);
                shrinkToFit = cellAlignment.hasHorizontalAlignment();
                justifyLastLine = cellAlignment.hasVerticalAlignment();
                locked = cellAlignment.hasIndentAlignment();

                horizontalAlign = cellAlignment.getAlign();
                verticalAlign = cellAlignment.getAlignVertical();
                wrapText = cellAlignment.isWrapText();
                indent = cellAlignment.getIndent();
                textRotation = cellAlignment.getTextRotation();
            }
        }
    }

    /**
     * Copies the borders of the given style into a newly registered border entry
     * and makes this style use it.
     */
    @Override
    public void a(d style) {
        // An argument that is not a CellStyle, including null, leaves this style unchanged.
        CellStyle pioStyle = null;

        if (style != null && style instanceof CellStyle) {
            pioStyle = ((CellStyle) style);
        }

        if (pioStyle != null) {
            // Each side present in the source entry is rebuilt from its style string and color. A
            // side that is null there stays unset in the new entry.
            final XPOICellBorders borders = XPOIBordersContainer.getBorders(pioStyle.borderId);
            final XPOILeftBorder leftBorder = borders.getLeftBorder();
            final XPOIRightBorder rightBorder = borders.getRightBorder();
            final XPOITopBorder topBorder = borders.getTopBorder();
            final XPOIBottomBorder bottomBorder = borders.getBottomBorder();

            final XPOICellBorders newBorders = new XPOICellBorders();
            if (leftBorder != null) {
                final XPOILeftBorder newBorder = new XPOILeftBorder(leftBorder.getBorderStyle(), leftBorder.getBorderColor());
                newBorders.setLeftBorder(newBorder);
            }

            if (rightBorder != null) {
                final XPOIRightBorder newBorder = new XPOIRightBorder(rightBorder.getBorderStyle(), rightBorder.getBorderColor());
                newBorders.setRightBorder(newBorder);
            }

            if (topBorder != null) {
                final XPOITopBorder newBorder = new XPOITopBorder(topBorder.getBorderStyle(), topBorder.getBorderColor());
                newBorders.setTopBorder(newBorder);
            }

            if (bottomBorder != null) {
                final XPOIBottomBorder newBorder = new XPOIBottomBorder(bottomBorder.getBorderStyle(), bottomBorder.getBorderColor());
                newBorders.setBottomBorder(newBorder);
            }

            // After the add, borderId takes the container's last index, size() - 1, so this style
            // no longer refers to the source style's border id.
            XPOIBordersContainer.getInstance();
            XPOIBordersContainer.addBorders(newBorders);
            XPOIBordersContainer.getInstance();
            borderId = XPOIBordersContainer.size() - 1;
        }
    }

    public boolean getApplyAlignment() {
        return applyAlignment;
    }

    public void setApplyAlignment(boolean b) {
        applyAlignment = b;
    }

    public boolean getApplyBorder() {
        return applyBorder;
    }

    public boolean getApplyFill() {
        return applyFill;
    }

    public boolean getApplyFont() {
        return applyFont;
    }

    public boolean getApplyNumberFormat() {
        return applyNumberFormat;
    }

    @Override
    public void b(short fillPattern) {
        // The argument is stored as the horizontal alignment, whatever the parameter's name, and
        // shrinkToFit is set to true. e() returns the value only while applyAlignment holds.
        this.horizontalAlign = fillPattern;
        setShrinkToFit(true);
    }

    @Override
    public void c(short fontHeightInPoints) {
        // The argument is stored as the vertical alignment, whatever the parameter's name, and
        // justifyLastLine is set to true. g() returns the value only while applyAlignment holds.
        this.verticalAlign = fontHeightInPoints;
        setJustifyLastLine(true);
    }

    /**
     * Returns applyNumberFormat, the field that readFromStub writes from the applyProtection
     * attribute.
     */
    public boolean getApplyProtection() {
        return applyNumberFormat;
    }

    public int getBorderId() {
        return borderId;
    }

    public int getFillId() {
        return fillId;
    }

    public int getFontId() {
        return fontId;
    }

    public int getNumFmtId() {
        return numFmtId;
    }

    public int getXfId() {
        return xfId;
    }

    public void setFillId(int fillId) {
        this.fillId = fillId;
    }

    /**
     * Return the color index of the fill's foreground color.
     *
     * @return the color index
     */
    @Override
    public short r() {
        // Uses the fill FillRegistry holds at fillId, or a new empty XPOIFill when fillId is out
        // of range. applyFill is not checked here.
        return FillRegistry.getInstance().getFill(fillId).d().getForegroundColor().getIndex();
    }

    @Override
    public short[] s() {
        // Returns the fillRgb array itself after refreshing it. It is white when applyFill is
        // false or d() gives null, and the foreground color's b() for "solid". It is white for
        // "none". For any other pattern it is white when the background color's d() is true, and
        // otherwise the background's b(); so a "gray125" pattern whose background d() is false
        // returns the background's b().
        if (applyFill) {
            XPOIPatternFill patternFill = FillRegistry.getInstance().getFill(fillId).d();

            if (patternFill != null) {
                if (patternFill.getPatternType().equals("solid")) {
                    fillRgb = patternFill.getForegroundColor().b();
                } else if (patternFill.getPatternType().equals("none")) {
                    fillRgb[0] = 255;
                    fillRgb[1] = 255;
                    fillRgb[2] = 255;
                } else {
                    if (patternFill.getBackgroundColor().d()) {
                        fillRgb[0] = 255;
                        fillRgb[1] = 255;
                        fillRgb[2] = 255;
                    } else {
                        fillRgb = patternFill.getBackgroundColor().b();
                    }
                }
            } else {
                fillRgb[0] = 255;
                fillRgb[1] = 255;
                fillRgb[2] = 255;
            }
        } else {
            fillRgb[0] = 255;
            fillRgb[1] = 255;
            fillRgb[2] = 255;
        }

        return fillRgb;
    }

    /**
     * Return the fill type: 0 for no fill, 1 for a solid fill, 2 for any other pattern.
     *
     * @return the fill type
     */
    @Override
    public short q() {
        // Worked cases: pattern type "solid" gives 1, "none" gives 0, and "darkGray" gives 2.
        // applyFill false, or a fill whose d() is null, also gives 0.
        short fillType = 0;

        if (applyFill) {
            XPOIFill fill = FillRegistry.getInstance().getFill(fillId);
            if (fill != null && fill.d() != null) {
                String type = fill.d().getPatternType();

                if (type.equals("solid")) {
                    fillType = 1;
                } else if (!type.equals("none")) {
                    fillType = 2;
                }
            }
        }

        return fillType;
    }

    /**
     * Return the font of the cell.
     *
     * @return the style's font, or the first font when fonts are not applied
     */
    @Override
    public IFont a(p parent) {
        // The parent argument is not used. The font is XPOIFontsContainer.a(fontId), or
        // XPOIFontsContainer.a(0) when applyFont is false.
        XPOIFont font;
        if (applyFont) {
            font = XPOIFontsContainer.a(fontId);
        } else {
            font = XPOIFontsContainer.a(0);
        }
        return font;
    }

    /**
     * Return the number format of the cell.
     *
     * @return the format string, or "General" if none is registered
     */
    @Override
    public String d() {
        // The lookup uses the full int id, whereas c() returns the id cast to short.
        String format = NumberFormats.getFormat(numFmtId);
        return format == null ? "General" : format;
    }

    /**
     * Return the number format id.
     *
     * @return the number format id
     */
    @Override
    public short c() {
        // The cast keeps the low 16 bits, so an id above 32767 comes back negative.
        return (short) numFmtId;
    }


    /**
     * Return the horizontal alignment.
     *
     * @return the horizontal alignment, or 0 when alignment is not applied
     */
    @Override
    public short e() {
        return applyAlignment ? horizontalAlign : (short) 0;
    }


    /**
     * Return the vertical alignment.
     *
     * @return the vertical alignment, or 2 when alignment is not applied
     */
    @Override
    public short g() {
        return applyAlignment ? verticalAlign : (short) 2;
    }

    /**
     * Return the color index of the left border.
     *
     * @return the color index of the left border
     */
    @Override
    public short m() {
        // Requires a left border with a color at borderId, because this chain checks nothing for
        // null; n(), o() and p() need the same for the right, top and bottom sides.
        return XPOIBordersContainer.getBorders(borderId).getLeftBorder().getBorderColor().getIndex();
    }

    /**
     * Return the color index of the right border.
     *
     * @return the color index of the right border
     */
    @Override
    public short n() {
        return XPOIBordersContainer.getBorders(borderId).getRightBorder().getBorderColor().getIndex();
    }


    /**
     * Return the color index of the top border.
     *
     * @return the color index of the top border
     */
    @Override
    public short o() {
        return XPOIBordersContainer.getBorders(borderId).getTopBorder().getBorderColor().getIndex();
    }

    /**
     * Return the color index of the bottom border.
     *
     * @return the color index of the bottom border
     */
    @Override
    public short p() {
        return XPOIBordersContainer.getBorders(borderId).getBottomBorder().getBorderColor().getIndex();
    }


    /**
     * Resolve an indexed color.
     *
     * @param bits the color index
     * @param height unused
     * @param parent unused
     * @return the resolved color
     */
    @Override
    public int a(short bits, int height, p parent) {
        // Both overloads ignore every argument except the index, and answer with
        // XPOIIndexedColors.getArgb for that index.
        XPOIIndexedColors.getInstance();
        return XPOIIndexedColors.getArgb((int) bits);
    }

    
    /**
     * Resolve an indexed color.
     *
     * @param parent unused
     * @param bits the color index
     * @param textHeight unused
     * @param isCell unused
     * @return the resolved color
     */
    @Override
    public int a(p parent, short bits, int textHeight, boolean isCell) {
        XPOIIndexedColors.getInstance();
        return XPOIIndexedColors.getArgb((int) bits);
    }

    /**
     * The four side getters look up the border entry at borderId on every call. They can return
     * null when that side is absent, which is what t() through w() test.
     */
    public XPOIRightBorder getRightBorder() {
        return XPOIBordersContainer.getBorders(borderId).getRightBorder();
    }

    public XPOILeftBorder getLeftBorder() {
        return XPOIBordersContainer.getBorders(borderId).getLeftBorder();
    }

    public XPOITopBorder getTopBorder() {
        return XPOIBordersContainer.getBorders(borderId).getTopBorder();
    }

    public XPOIBottomBorder getBottomBorder() {
        return XPOIBordersContainer.getBorders(borderId).getBottomBorder();
    }
    
    /**
     * An unknown name, or null, gives 0; for example "thin" gives d.BORDER_THIN.
     */
    private static short lookupBorderCode(final String code) {
		final Integer val = BORDER_STYLE_NAMES.get(code);
		return val == null ? 0 : val.shortValue();
    }		    


	/**
	 * Return the left border style.
	 *
	 * @return the current left border style
	 */
   @Override
   public short i() {
      // A missing side and an unrecognised style name both give 0, so the two cases read the same;
      // j(), k() and l() follow the same rule.
      final XPOILeftBorder leftBorder = getLeftBorder();
      return leftBorder == null ? (short) 0 : lookupBorderCode(leftBorder.getBorderStyle());
   }

    
	/**
	 * Return the right border style.
	 *
	 * @return the current right border style
	 */
    @Override
    public short j() {
        return getRightBorder() == null ? (short) 0 : lookupBorderCode(getRightBorder().getBorderStyle());
    }

    
	/**
	 * Return the top border style.
	 *
	 * @return the current top border style
	 */
    @Override
    public short k() {
        return getTopBorder() == null ? (short) 0 : lookupBorderCode(getTopBorder().getBorderStyle());
    }

    
    /**
	 * Return the bottom border style.
	 *
	 * @return the current bottom border style
	 */
    @Override
    public short l() {
        return getBottomBorder() == null ? (short) 0 : lookupBorderCode(getBottomBorder().getBorderStyle());
    }

	/**
	 * A linear scan of the map by value. A code that matches no entry gives "none", so a code with
	 * no name is written back as "none".
	 */
	private static String lookupBorderName(final short borderCode) {
		for (Iterator<String> it = BORDER_STYLE_NAMES.keySet().iterator(); it.hasNext(); ) {
			final String borderName = it.next();
			if (BORDER_STYLE_NAMES.get(borderName).shortValue() == borderCode) {
				return borderName;
			}
		}
		return "none";
	}
	
    /**
	 * Set the style of the left border.
	 *
	 * @param alignment the border style code to use
	 */
    @Override
    public void e(short alignment) {
        // Writes into the left border object at borderId, which must exist. The code is turned
        // into its name first, so an unmapped code stores "none".
        getLeftBorder().setBorderStyle(lookupBorderName(alignment));
    }

    /**
	 * Set the style of the right border.
	 *
	 * @param style the border style code to use
	 */
    @Override
    public void f(short style) {
        getRightBorder().setBorderStyle(lookupBorderName(style));
    }

	/**
	 * Set the style of the top border.
	 *
	 * @param halign the border style code to use
	 */
    @Override
    public void g(short halign) {
        getTopBorder().setBorderStyle(lookupBorderName(halign));
    }

	/**
	 * Set the style of the bottom border.
	 *
	 * @param valign the border style code to use
	 */
    @Override
    public void h(short valign) {
        getBottomBorder().setBorderStyle(lookupBorderName(valign));
    }
    
    @Override
    public void a(int top, int left, int bottom, int right) {
      // The four ints are cast to short, keeping the low 16 bits, and wrapped in a new XPOIColor
      // that is passed to the left border's a(). The right, top and bottom versions below do the
      // same for their side.
      getLeftBorder().a(new XPOIColor((short) top, (short) left, (short) bottom, (short) right));
    }

    @Override
    public void b(int top, int left, int bottom, int right) {
      getRightBorder().a(new XPOIColor((short) top, (short) left, (short) bottom, (short) right));
  }

    @Override
    public void c(int top, int left, int bottom, int right) {
        getTopBorder().a(new XPOIColor((short) top, (short) left, (short) bottom, (short) right));
    }

    @Override
    public void d(int top, int left, int bottom, int right) {
        getBottomBorder().a(new XPOIColor((short) top, (short) left, (short) bottom, (short) right));
    }

    @Override
    public void a(short[] rgb) {
        // A null array is ignored. Otherwise the array needs at least four elements, or an
        // ArrayIndexOutOfBoundsException is thrown; the three versions below follow the same rule.
        if (rgb != null) {a(rgb[0], rgb[1], rgb[2], rgb[3]);}
    }

    @Override
    public void b(short[] rgb) {
        if (rgb != null) {b(rgb[0], rgb[1], rgb[2], rgb[3]);}
    }

    @Override
    public void c(short[] rgb) {
        if (rgb != null) {c(rgb[0], rgb[1], rgb[2], rgb[3]);}
    }
    
    @Override
    public void d(short[] rgb) {
        if (rgb != null) {d(rgb[0], rgb[1], rgb[2], rgb[3]);}
    }

    @Override
    public short h() {
        // Unlike e() and g(), this ignores applyAlignment.
        return indent;
    }

    @Override
    public boolean f() {
        return wrapText;
    }

    @Override
    public boolean t() {
        // True when the border entry at borderId has a left side; u(), v() and w() test the right,
        // top and bottom sides the same way.
        return getLeftBorder() != null;
    }

    @Override
    public boolean u() {
        return getRightBorder() != null;
    }

    @Override
    public boolean v() {
        return getTopBorder() != null;
    }

    @Override
    public boolean w() {
        return getBottomBorder() != null;
    }

    /**
     * Besides readFromStub, the fill method a(p, int, int, int, int) also raises fillSet.
     */
    public boolean isAlignmentSet() {
        return alignmentSet;
    }

    public boolean isBorderSet() {
        return borderSet;
    }

    public boolean isFillSet() {
        return fillSet;
    }

    public boolean isFontSet() {
        return fontSet;
    }

    public boolean isNumFmtSet() {
        return numFmtSet;
    }

    public boolean isProtectionSet() {
        return protectionSet;
    }

    public boolean isShrinkToFit() {
        return shrinkToFit;
    }

    public boolean isJustifyLastLine() {
        return justifyLastLine;
    }

    @Override
    public void a(IFont font) {
        // The argument must be an XPOIFont, or the cast throws ClassCastException. A lookup result
        // of -1 makes fontId the value of XPOIFontsContainer.e(), read before the font is added
        // with a(); any other result is reused as fontId.
        int index = XPOIFontsContainer.b((XPOIFont) font);

        if (index == -1) {
            fontId = XPOIFontsContainer.e();
            XPOIFontsContainer.a((XPOIFont) font);
        } else {
            fontId = index;
        }
    }

    public void setFill(XPOIFill fill) {
        // Reuses the first registered fill that equals this one. Otherwise fillId becomes the
        // current size and the fill is appended at that index; for example, when three fills are
        // registered the new one gets index 3.
        int index = FillRegistry.getInstance().indexOf(fill);

        if (index == -1) {
            fillId = FillRegistry.getInstance().size();
            FillRegistry.getInstance().register(fill);
        } else {
            fillId = index;
        }
    }

    public boolean isLocked2() {
        return locked;
    }

    @Override
    public g x() {
        // Gives the foreground color for a solid fill and the background color for any other
        // pattern. Pattern types "" and "none", applyFill false (which makes q() return 0), and a
        // missing pattern all give DEFAULT_COLOR.
        final XPOIFill fill = FillRegistry.getInstance().getFill(fillId);
        
        if (fill != null) {
            final XPOIPatternFill pattern = fill.d();
            if (pattern != null) {
            	final boolean ok = !pattern.getPatternType().equals("") && !pattern.getPatternType().equals("none") && q() != 0;
            	if (ok) {
            		return q() == 1 ? pattern.getForegroundColor() : pattern.getBackgroundColor();
            	}
            }
        }
        return DEFAULT_COLOR;
    }

    public void setNumFmtId(int numFmt) {
        this.numFmtId = numFmt;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the apply flags, quotePrefix, the five ids, both alignments, indent, rotation,
        // wrapText and both color arrays. The *Set flags, shrinkToFit, justifyLastLine, locked and
        // xfIndex are not compared. Because s() rewrites fillRgb, calling it can change whether
        // two styles are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CellStyle cellStyle = (CellStyle) o;

        if (applyAlignment != cellStyle.applyAlignment) return false;
        if (applyBorder != cellStyle.applyBorder) return false;
        if (applyFill != cellStyle.applyFill) return false;
        if (applyFont != cellStyle.applyFont) return false;
        if (applyNumberFormat != cellStyle.applyNumberFormat) return false;
        if (quotePrefix != cellStyle.quotePrefix) return false;
        if (borderId != cellStyle.borderId) return false;
        if (fillId != cellStyle.fillId) return false;
        if (fontId != cellStyle.fontId) return false;
        if (indent != cellStyle.indent) return false;
        if (textRotation != cellStyle.textRotation) return false;
        if (numFmtId != cellStyle.numFmtId) return false;
        if (wrapText != cellStyle.wrapText) return false;
        if (xfId != cellStyle.xfId) return false;
        if (horizontalAlign != cellStyle.horizontalAlign) return false;
        if (verticalAlign != cellStyle.verticalAlign) return false;
        if (!Arrays.equals(defaultRgb, cellStyle.defaultRgb)) return false;
        if (!Arrays.equals(this.fillRgb, cellStyle.fillRgb)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Covers exactly the fields that equals compares, so equal styles hash alike. The hash can
        // change after s() rewrites fillRgb.
        int result = (applyAlignment ? 1 : 0);
        result = 31 * result + (applyBorder ? 1 : 0);
        result = 31 * result + (applyFill ? 1 : 0);
        result = 31 * result + (applyFont ? 1 : 0);
        result = 31 * result + (applyNumberFormat ? 1 : 0);
        result = 31 * result + (quotePrefix ? 1 : 0);
        result = 31 * result + borderId;
        result = 31 * result + fillId;
        result = 31 * result + fontId;
        result = 31 * result + numFmtId;
        result = 31 * result + xfId;
        result = 31 * result + (int) horizontalAlign;
        result = 31 * result + (int) verticalAlign;
        result = 31 * result + (wrapText ? 1 : 0);
        result = 31 * result + (int) indent;
        result = 31 * result + (int) textRotation;
        result = 31 * result + (defaultRgb != null ? Arrays.hashCode(defaultRgb) : 0);
        result = 31 * result + (fillRgb != null ? Arrays.hashCode(fillRgb) : 0);
        return result;
    }

    public void setShrinkToFit(boolean shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }

    public void setJustifyLastLine(boolean justifyLastLine) {
        this.justifyLastLine = justifyLastLine;
    }

	@Override
    public void d(final short palette) {
		// Sets indent to 0 whatever the argument.
		indent = 0;
	}

	@Override
    public void a(final p parentWorkbook, int region, int pixel, int paletteIndex, int isSystemDefault) {
        // The parent argument is not used. A new fill is built, given a new pattern if d() yields
        // none, and colored from the four ints cast to short.
        final XPOIFill fill = new XPOIFill();
        XPOIPatternFill pattern = fill.d();
        
        if (pattern == null) {
        	pattern = new XPOIPatternFill();
        	fill.a(pattern);
        }

        final XPOIColor color = new XPOIColor((short) region, (short) pixel, (short) paletteIndex, (short) isSystemDefault);
        
        // a zero first component clears the fill
        if (region == 0) {
        	pattern.setNoFill();
            fillId = 0;
        } else {
            // Both colors are set because x() reads the foreground for a solid fill and the
            // background for any other pattern.
            pattern.setBackgroundColor(color);
            pattern.setForegroundColor(color);
        }
        
        // setFill reuses an equal registered fill or appends this one. indexOf then returns that
        // same index, because it is the first equal entry.
        setFill(fill);
        fillId = FillRegistry.getInstance().indexOf(fill);
        // Marking the fill applied means s(), q() and x() use the new fill even if the stub's
        // applyFill was false.
        applyFill = true;
        fillSet = true;
	}

	@Override
    public void a(final String format) {
    	// Reuses the id of the first custom format whose text equals format, and otherwise
    	// registers format under the newly allocated id. allocateFormatId runs before the search,
    	// so it is called even when an existing id is reused. For example, with {164: "0.0%"} and
    	// format "0.0%", numFmtId becomes 164.
    	HashMap<Integer, String> map = NumberFormats.getCustomFormats();
    	int nextId = NumberFormats.allocateFormatId();
    	for (Map.Entry<Integer, String> entry : map.entrySet()) {
    		if (entry.getValue().equals(format)) {
    			numFmtId = entry.getKey().intValue();
    			return;
    		}
    	}
    	NumberFormats.addFormat(nextId, format);
    	numFmtId = nextId;
	}

	@Override
    public int y() {
		// Returns xfIndex, not xfId.
		return xfIndex;
	}
	
	public short getTextRotation() {
		return textRotation;
	}

	public void setXfIndex(final int xfIndex) {
		this.xfIndex = xfIndex;
	}

	@Override
	public short[] z() {
    	// Null when the left border or its color is missing, and otherwise the color's c() array;
    	// A(), B() and C() follow the same rule for the right, top and bottom sides.
    	final XPOILeftBorder paletteBorder = getLeftBorder();
    	if (paletteBorder != null) {
    		final XPOIColor paletteColor = paletteBorder.getBorderColor();
    		if (paletteColor != null) {
    			return paletteColor.c(); 
    		}
        	return null;
    	}
    	return null;
	}

	@Override
    public short[] A() {
    	final XPOIRightBorder paletteBorder = getRightBorder();
		if (paletteBorder != null) {
			final XPOIColor paletteColor = paletteBorder.getBorderColor();
			if (paletteColor != null) {
				return paletteColor.c(); 
			}
        	return null;
		}
    	return null;
	}

	@Override
    public short[] B() {
    	final XPOITopBorder paletteBorder = getTopBorder();
		if (paletteBorder != null) {
			final XPOIColor paletteColor = paletteBorder.getBorderColor();
			if (paletteColor != null) {
				return paletteColor.c(); 
			}
        	return null;
		}
    	return null;
	}

	@Override
    public short[] C() {
    	final XPOIBottomBorder paletteBorder = getBottomBorder();
		if (paletteBorder != null) {
			final XPOIColor paletteColor = paletteBorder.getBorderColor();
			if (paletteColor != null) {
				return paletteColor.c(); 
			}
        	return null;
		}
    	return null;
	}

	@Override
    public void a(final boolean locked) {
		// Callers set text wrapping through this, whatever the parameter's name: it is stored in
		// wrapText, which is what f() returns.
		wrapText = locked;
	}
}
