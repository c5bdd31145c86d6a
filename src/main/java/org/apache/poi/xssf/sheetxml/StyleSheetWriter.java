/*
 * Serializes the workbook's style sheet as SpreadsheetML XML onto an output stream: numFmts,
 * fonts, fills, borders, cellStyleXfs, cellXfs and cellStyles in that order, then optional
 * extension blocks, indexed colors and an extension list, and finally the closing root tag. The
 * data comes from registries reached through static calls and getInstance(), plus flags on the
 * part's shared styles, rather than from state kept by the writer. writeXf serves both the master
 * and the cell format lists, and writeColor serves fills, borders and fonts. The section helpers
 * shown here catch their own IOException and print or log it, so writing carries on with the next
 * section. Only the declaration, root tags and closing tag written directly in writeContent let
 * the exception reach the caller.
 */
package org.apache.poi.xssf.sheetxml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.qo.logger.Logger2;
import org.apache.poi.xssf.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.CellStyleName;
import org.apache.poi.xssf.usermodel.CellStyleNameRegistry;
import org.apache.poi.xssf.usermodel.CellStyleRegistry;
import org.apache.poi.xssf.usermodel.FillRegistry;
import org.apache.poi.xssf.usermodel.NumberFormats;
import org.apache.poi.xssf.usermodel.WorkbookDocument;
import org.apache.poi.xssf.usermodel.XPOIBordersContainer;
import org.apache.poi.xssf.usermodel.XPOIBottomBorder;
import org.apache.poi.xssf.usermodel.XPOICellBorders;
import org.apache.poi.xssf.usermodel.XPOICellFormatsContainer;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFill;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIFontsContainer;
import org.apache.poi.xssf.usermodel.XPOIGradientFill;
import org.apache.poi.xssf.usermodel.XPOIIndexedColors;
import org.apache.poi.xssf.usermodel.XPOILeftBorder;
import org.apache.poi.xssf.usermodel.XPOIPatternFill;
import org.apache.poi.xssf.usermodel.XPOIRightBorder;
import org.apache.poi.xssf.usermodel.XPOITopBorder;
import org.apache.poi.xssf.usermodel.XPOIVertAlign;

/**
 * Writer for the styles part. It keeps no fields of its own, so everything it emits comes from the
 * base class's part and from the registries.
 */
public final class StyleSheetWriter extends AbstractPartWriter<XPOICellFormatsContainer> {

    /**
     * Hands the document to the base class, where writeContent later reads it as super.part.
     */
    public StyleSheetWriter(final WorkbookDocument doc) {
        super(doc);
    }

    /**
     * The sections below follow the sequence the SpreadsheetML stylesheet schema requires
     * (numFmts, fonts, fills, borders, cellStyleXfs, cellXfs, cellStyles), so reordering these
     * calls would produce a part that breaks that sequence.
     */
    @Override
    public final void writeContent(final XPOICellFormatsContainer container, final OutputStream out) throws IOException {

        // The declaration and root tag are encoded by getBytes() with no charset, which uses the
        // platform default; the numFmt elements below are the only writes that name UTF-8.
        out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>").getBytes());
        out.write(("<styleSheet ").getBytes());
        out.write(("xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"").getBytes());
        out.write((">").getBytes());

        try {
            // The number formats <numFmts>
            if (NumberFormats.getCustomFormatCount() > 0) {
                out.write(("<numFmts count=\"" + NumberFormats.getCustomFormatCount() + "\">").getBytes());
                HashMap<Integer, String> formatMap = NumberFormats.getCustomFormats();
                // HashMap key order is unspecified, so the numFmt elements are not guaranteed to
                // come out sorted by numFmtId.
                Iterator it = formatMap.keySet().iterator();
                while (it.hasNext()) {
                    Integer key = (Integer) it.next();
                    String s = formatMap.get(key);
                    s = android.support.v4.content.a.i(s);
                    // The format code has first been passed through a.i; encoding it explicitly as
                    // UTF-8 keeps a non-ASCII code independent of the platform default.
                    out.write(("<numFmt numFmtId=\"" + key + "\" " + "formatCode" + "=\"" + s + "\"/>").getBytes("UTF-8"));

                }
                out.write(("</numFmts>").getBytes());
            }
        } catch (IOException ex) {
            // A failure inside numFmts is only printed, and writing continues with fonts.
            ex.printStackTrace();
        }

        // Fonts, fills and borders come before the xf lists because fontId, fillId and borderId in
        // each xf are zero-based positions in these lists, so the registries' order must match the
        // ids the styles hold.
        writeFonts(out);
        writeFills(out);
        writeBorders(out);

        writeCellStyleXfs(out);
        writeCellFormats(container , out);
        writeCellStyles(CellStyleNameRegistry.getInstance(), out);
        // Each extension block is written only when its flag on the part's shared styles is set,
        // and each call passes a different constant to writeExtensions.
        if (super.part.getSharedStyles().b()) {
            writeExtensions(out, org.apache.poi.xssf.a.a.c);
        }
        if (super.part.getSharedStyles().j()) {
            writeExtensions(out, org.apache.poi.xssf.a.a.n);
        }
        // The colors element appears only when the indexed palette reports custom colors.
        if (XPOIIndexedColors.getInstance().hasCustomColors()) {
            writeIndexedColors(out);
        }

        final WorkbookDocument doc = super.part;
        // doc is the same part read above. The extension list also receives the part's pending
        // stub and is written last before the root closes, only when r() on the shared styles is
        // true.
        if (doc.getSharedStyles().r()) {
            writeExtensionList(out, org.apache.poi.xssf.a.a.v, doc.getPendingStub());
        }
        out.write(("</styleSheet>").getBytes());
    }

    /**
     * Writes one fill per FillRegistry entry in list order, so a fillId of 2 picks the third fill
     * element; count is the list size.
     */
    private static void writeFills(final OutputStream outputStream) {
        try {
            FillRegistry.getInstance();
            final List<XPOIFill> fillList = FillRegistry.getFills();
            outputStream.write(("<fills count=\"" + fillList.size() + "\" >").getBytes());
            for (int i = 0; i < fillList.size(); i++) {
                outputStream.write("<fill>".getBytes());
                final XPOIFill fill = fillList.get(i);
                // When a fill has both a pattern and a gradient, only the pattern is written. When
                // it has neither, an empty fill element is still written, so positions stay
                // aligned with fillId.
                final XPOIPatternFill patternFill = fill.d();
                final XPOIGradientFill gradientFill = fill.c();
                if (patternFill != null) {
                    // A none pattern is written self-closing with no colour children, even if the
                    // fill carries colours.
                    if ("none".equals(patternFill.getPatternType())) {
                        outputStream.write("<patternFill patternType=\"none\" />".getBytes());
                    } else {
                        final String patternType = patternFill.getPatternType();
                        outputStream.write(("<patternFill patternType=\"" + patternType + "\" >").getBytes());
                        final XPOIColor fgColor = patternFill.getFgColor();
                        // Each colour is written only when its has flag is set, whatever its
                        // getter returns; fgColor comes before bgColor, as the schema orders them.
                        if (patternFill.hasFgColor()) {
                            writeColor("fgColor", fgColor, outputStream);
                        }
                        final XPOIColor bgColor = patternFill.getBgColor();
                        if (patternFill.hasBgColor()) {
                            writeColor("bgColor", bgColor, outputStream);
                        }
                        outputStream.write("</patternFill>".getBytes());
                    }
                } else if (gradientFill != null) {
                    // Each gradient attribute is optional and is written only when its getter is
                    // non-null, in the order degree, type, top, bottom, left, right; values are
                    // inserted by string concatenation.
                    outputStream.write("<gradientFill".getBytes());
                    if (gradientFill.d() != null) {
                        outputStream.write((" degree=\"" + gradientFill.d() + "\"").getBytes());
                    }
                    if (gradientFill.c() != null) {
                        outputStream.write((" type=\"" + gradientFill.c() + "\"").getBytes());
                    }
                    if (gradientFill.h() != null) {
                        outputStream.write((" top=\"" + gradientFill.h() + "\"").getBytes());
                    }
                    if (gradientFill.e() != null) {
                        outputStream.write((" bottom=\"" + gradientFill.e() + "\"").getBytes());
                    }
                    if (gradientFill.f() != null) {
                        outputStream.write((" left=\"" + gradientFill.f() + "\"").getBytes());
                    }
                    if (gradientFill.g() != null) {
                        outputStream.write((" right=\"" + gradientFill.g() + "\"").getBytes());
                    }
                    outputStream.write(">".getBytes());
                    // At most two stops are written, i() at position 0 and j() at position 1. A
                    // gradient with both null gives an empty gradientFill.
                    if (gradientFill.i() != null) {
                        outputStream.write("<stop position=\"0\">".getBytes());
                        writeColor("color", gradientFill.i(), outputStream);
                        outputStream.write("</stop>".getBytes());
                    }
                    if (gradientFill.j() != null) {
                        outputStream.write("<stop position=\"1\">".getBytes());
                        writeColor("color", gradientFill.j(), outputStream);
                        outputStream.write("</stop>".getBytes());
                    }
                    outputStream.write("</gradientFill>".getBytes());
                }
                outputStream.write("</fill>".getBytes());
            }
            outputStream.write("</fills>".getBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds cellXfs from XPOICellFormatsContainer's instance size and its static getFormat, so
     * the element at position n is the style a cell with s="n" refers to; count may be 0.
     */
    private void writeCellFormats(XPOICellFormatsContainer container, OutputStream outputStream) {
        try {
            int count = XPOICellFormatsContainer.getInstance().size();
            outputStream.write(("<cellXfs count=\"" + count + "\">").getBytes());
            for (int i = 0; i < count; i++) {
                // <xf>
                writeXf(outputStream, XPOICellFormatsContainer.getFormat(i));
            }

            outputStream.write("</cellXfs>".getBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one xf element: the five ids every time, each apply flag only when its isSet method
     * reports it, and an alignment child when any of five tests holds. The same method serves
     * cellStyleXfs and cellXfs.
     */
    private void writeXf(final OutputStream out, final CellStyle xpoiCellStyle) throws IOException {
        out.write(("<xf numFmtId=\"" + xpoiCellStyle.getNumFmtId() + "\" ").getBytes());
        out.write(("fontId=\"" + xpoiCellStyle.getFontId() + "\" ").getBytes());
        out.write(("fillId=\"" + xpoiCellStyle.getFillId() + "\" ").getBytes());
        out.write(("borderId=\"" + xpoiCellStyle.getBorderId() + "\" ").getBytes());
        out.write(("xfId=\"" + xpoiCellStyle.getXfId() + "\" ").getBytes());
        // An apply attribute is written as 1 or 0 from its getter, but only when the matching
        // is...Set() is true; otherwise the attribute is left out.
        if (xpoiCellStyle.isNumFmtSet()) {
            out.write(("applyNumberFormat=\"" + (xpoiCellStyle.getApplyNumberFormat() ? "1" : "0") + "\" ").getBytes());
        }

        if (xpoiCellStyle.isFontSet()) {
            out.write(("applyFont=\"" + (xpoiCellStyle.getApplyFont() ? "1" : "0") + "\" ").getBytes());
        }

        if (xpoiCellStyle.isFillSet()) {
            out.write(("applyFill=\"" + (xpoiCellStyle.getApplyFill() ? "1" : "0") + "\" ").getBytes());
        }

        if (xpoiCellStyle.isBorderSet()) {
            out.write(("applyBorder=\"" + (xpoiCellStyle.getApplyBorder() ? "1" : "0") + "\" ").getBytes());
        }

        if (xpoiCellStyle.isAlignmentSet()) {
            out.write(("applyAlignment=\"" + (xpoiCellStyle.getApplyAlignment() ? "1" : "0") + "\" ").getBytes());
        }
        if (xpoiCellStyle.isProtectionSet()) {
            out.write(("applyProtection=\"" + (xpoiCellStyle.getApplyProtection() ? "1" : "0") + "\" ").getBytes());
        }
        out.write(">".getBytes());
        // The values of e() and g() are mapped below to the horizontal and vertical names.
        short horizontal = xpoiCellStyle.e();
        short vertical = xpoiCellStyle.g();

		// The alignment element is assembled in full and then sent in a single write, so its
		// attributes can be added conditionally.
		final StringBuilder stringBuilder = new StringBuilder();

        // alignment is written when any of these five tests holds. textRotation is checked only
        // inside this block, so a style with a nonzero rotation that passes none of the tests gets
        // no alignment element.
        if (xpoiCellStyle.isShrinkToFit()
                || xpoiCellStyle.isJustifyLastLine()
                || xpoiCellStyle.f()
                || xpoiCellStyle.isLocked2()
                || xpoiCellStyle.getApplyAlignment()) {

            try {
				stringBuilder.append("<");
				stringBuilder.append("alignment");
				// horizontal is gated by isShrinkToFit(). Values with no branch fall back to
				// general, e.g. 6 gives centerContinuous and 9 gives general.
				if (xpoiCellStyle.isShrinkToFit()) {
					stringBuilder.append(" ");
					stringBuilder.append("horizontal");
					stringBuilder.append("=");
					String s = "general";
					if (horizontal == 2) s = "center";
					else if (horizontal == 1) s = "left";
					else if (horizontal == 3) s = "right";
					else if (horizontal == 6) s = "centerContinuous";
					else if (horizontal == 7) s = "distributed";
					else if (horizontal == 4)  s = "fill";
					else if (horizontal == 5) s = "justify";
					else if (horizontal == 0)  s = "general";
					stringBuilder.append("\"");
					stringBuilder.append(s);
					stringBuilder.append("\"");
				}
				// vertical is gated by isJustifyLastLine(). Unmatched values fall back to center,
				// e.g. 0 gives top and 9 gives center.
				if (xpoiCellStyle.isJustifyLastLine()) {
					stringBuilder.append(" ");
					stringBuilder.append("vertical");
					stringBuilder.append("=");
					String s = "center";
					if (vertical == 1) s = "center";
					else if (vertical == 2)  s = "bottom";
					else if (vertical == 0)  s = "top";
					else if (vertical == 4)  s = "distributed";
					else if (vertical == 3)  s = "justify";
					stringBuilder.append("\"");
					stringBuilder.append(s);
					stringBuilder.append("\"");
				}
				// wrapText is only ever written as 1; a false f() leaves the attribute out rather
				// than writing 0.
				if (xpoiCellStyle.f()) {
					stringBuilder.append(" ");
					stringBuilder.append("wrapText");
					stringBuilder.append("=");
                    stringBuilder.append("\"1\"");
				}
				// indent is gated by isLocked2() and takes its number from h().
				if (xpoiCellStyle.isLocked2()) {
					stringBuilder.append(" ");
					stringBuilder.append("indent");
					stringBuilder.append("=");
					stringBuilder.append("\"");
					stringBuilder.append(xpoiCellStyle.h());
					stringBuilder.append("\"");
				}

				// A rotation of 0 is omitted; any other value, e.g. 90, is written as it stands.
				if (xpoiCellStyle.getTextRotation() != 0) {
					stringBuilder.append(" ");
					stringBuilder.append("textRotation");
					stringBuilder.append("=");
					stringBuilder.append("\"");
					stringBuilder.append(xpoiCellStyle.getTextRotation());
					stringBuilder.append("\"");
				}

				stringBuilder.append("/>");

				out.write(stringBuilder.toString().getBytes());

            } catch (IOException ex) {
                // A failed alignment write is printed, and the closing xf tag is still attempted;
                // that write can throw to the caller.
                ex.printStackTrace();
            }
        }

        out.write("</xf>".getBytes());

    }

    /**
     * Writes the named styles from the static registry, each as a cellStyle whose optional
     * attributes appear only when non-null.
     */
    private static void writeCellStyles(CellStyleNameRegistry nameRegistry, OutputStream outputStream) {
        try {
            final int cellStylesCount = CellStyleNameRegistry.size();
            // When no names are registered, no cellStyles element is written at all, unlike
            // cellStyleXfs, which is written with count 0.
            if (cellStylesCount != 0) {
                outputStream.write(("<cellStyles count=\"" + cellStylesCount + "\">").getBytes());
                // Every registered name is written, in the order the names were read, so the
                // count matches the elements whatever xfIds the names point at.
                for (final CellStyleName xpoiCellStyleName : CellStyleNameRegistry.getAll()) {
                    // The name passes through a.i before going into the attribute and, like the
                    // rest of this method, is encoded with the platform default charset.
                    outputStream.write(("<cellStyle name=\"" + android.support.v4.content.a.i(xpoiCellStyleName.getName()) + "\" ").getBytes());

                    Integer xfId = xpoiCellStyleName.getXfId();
                    if (xfId != null) {
                        outputStream.write(("xfId=\"" + xfId + "\" ").getBytes());
                    }
                    Integer builtinId = xpoiCellStyleName.getBuiltinId();
                    if (builtinId != null) {
                        outputStream.write(("builtinId=\"" + builtinId + "\" ").getBytes());
                    }
                    // These Boolean flags have three states: null omits the attribute, true writes
                    // 1, false writes 0.
                    Boolean customBuiltin = xpoiCellStyleName.isCustomBuiltin();
                    if (customBuiltin != null) {
                        outputStream.write(("customBuiltin=\"" + (customBuiltin.booleanValue() ? "1" : "0") + "\" ").getBytes());
                    }

                    Boolean hidden = xpoiCellStyleName.isHidden();
                    if (hidden != null) {
                        outputStream.write(("hidden=\"" + (hidden.booleanValue() ? "1" : "0") + "\" ").getBytes());
                    }

                    // getOutlineLevel() feeds the iLevel attribute.
                    Integer outlineLevel = xpoiCellStyleName.getOutlineLevel();
                    if (outlineLevel != null) {
                        outputStream.write(("iLevel=\"" + outlineLevel + "\" ").getBytes());
                    }
                    // Each cellStyle is closed with a separate end tag rather than self-closed;
                    // both forms are equivalent XML.
                    outputStream.write(">".getBytes());
                    outputStream.write("</cellStyle>".getBytes());
                }
                outputStream.write("</cellStyles>".getBytes());
            }
        } catch (IOException ex) {
            // Unlike the other sections, a failure here goes to Logger2 rather than being printed.
            Logger2.error(ex);
        }
    }

    /**
     * Writes the master formats from CellStyleRegistry through writeXf, so an xfId of n in cellXfs
     * or cellStyles refers to position n here. The element is written even when the registry is
     * empty, as count="0".
     */
    private void writeCellStyleXfs(OutputStream outputStream) {
        CellStyleRegistry.getInstance();
        final int size = CellStyleRegistry.size();
        try {
            outputStream.write(("<cellStyleXfs count=\"" + size + "\">").getBytes());
            for (int i = 0; i < size; i++) {
                writeXf(outputStream, CellStyleRegistry.get(i));
            }
            outputStream.write("</cellStyleXfs>".getBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one border element per non-null entry of XPOIBordersContainer, with sides in the
     * order left, right, top, bottom, each present only when set.
     */
    private static void writeBorders(OutputStream outputStream) {
        try {
            // This lone opening bracket and the borders count text written next together form the
            // opening tag.
            outputStream.write("<".getBytes());
            XPOIBordersContainer.getInstance();
            final int size = XPOIBordersContainer.size();
            outputStream.write(("borders count=\"" + size + "\">").getBytes());
            for (int i = 0; i < size; i++) {
                final XPOICellBorders XPOICellBorders = XPOIBordersContainer.getBorders(i);
                // A null entry writes no border element.
                if (XPOICellBorders != null) {
                    outputStream.write(("<border>").getBytes());
                    final XPOILeftBorder leftBorder = XPOICellBorders.getLeftBorder();
                    if (leftBorder != null) {
                        // The side's style is inserted as getBorderStyle() returns it; its color
                        // child is written only when a colour is present.
                        outputStream.write(("<left style=\"" + leftBorder.getBorderStyle() + "\">").getBytes());
                        final XPOIColor borderColor = leftBorder.getBorderColor();
                        if (borderColor != null) {
                            writeColor("color", borderColor, outputStream);
                        }
                        outputStream.write(("</left>").getBytes());
                    }
                    final XPOIRightBorder rightBorder = XPOICellBorders.getRightBorder();
                    if (rightBorder != null) {
                        outputStream.write(("<right style=\"" + rightBorder.getBorderStyle() + "\">").getBytes());
                        final XPOIColor borderColor = rightBorder.getBorderColor();
                        if (borderColor != null) {
                            writeColor("color", borderColor, outputStream);
                        }
                        outputStream.write(("</right>").getBytes());
                    }
                    final XPOITopBorder topBorder = XPOICellBorders.getTopBorder();
                    if (topBorder != null) {
                        outputStream.write(("<top style=\"" + topBorder.getBorderStyle() + "\">").getBytes());
                        final XPOIColor borderColor = topBorder.getBorderColor();
                        if (borderColor != null) {
                            writeColor("color", borderColor, outputStream);
                        }
                        outputStream.write(("</top>").getBytes());
                    }
                    final XPOIBottomBorder bottomBorder = XPOICellBorders.getBottomBorder();
                    if (bottomBorder != null) {
                        outputStream.write(("<bottom style=\"" + bottomBorder.getBorderStyle() + "\">").getBytes());
                        final XPOIColor borderColor = bottomBorder.getBorderColor();
                        if (borderColor != null) {
                            writeColor("color", borderColor, outputStream);
                        }
                        outputStream.write(("</bottom>").getBytes());
                    }
                    outputStream.write(("</border>").getBytes());
                }
            }
            outputStream.write("</borders>".getBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes a self-closing colour element named by colorStr, e.g. fgColor or color, choosing
     * exactly one source attribute by the precedence auto, theme, indexed, then rgb.
     */
    protected static void writeColor(final String colorStr, final XPOIColor color, final OutputStream outputStream) {
        try {
            outputStream.write(("<" + colorStr).getBytes());
            outputStream.write(" ".getBytes());
            // A colour that reports both theme and indexed is written with theme only. rgb is the
            // fallback when none of the three flags is set, so getRgb() must then return non-null.
            if (color.isAuto()) {
                outputStream.write(("auto=\"1\"").getBytes());
            } else if (color.isTheme()) {
                outputStream.write(("theme=\"" + color.getTheme() + "\"").getBytes());
            } else if (color.isIndexed()) {
                outputStream.write(("indexed=\"" + color.getIndex() + "\"").getBytes());
            } else {
                outputStream.write("rgb=\"".getBytes());
                outputStream.write(color.getRgb().getBytes());
                outputStream.write("\"".getBytes());
            }
            // tint is appended only when non-zero, in Java's double text form, e.g. -0.25 gives
            // tint="-0.25".
            final double tint = color.getTint();
            if (tint != 0.0) {
                outputStream.write((" tint=\"" + tint + "\"").getBytes());
            }
            outputStream.write(("/>").getBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one font per entry, with children in a fixed order: vertAlign, b, i, strike, u, sz,
     * color, name, family, charset, scheme. A fontId of n picks the font at position n here,
     * counting from zero.
     */
    private static void writeFonts(final OutputStream outputStream) {
        try {
            // The count comes from e() and each font from a(i), with c() called before both.
            XPOIFontsContainer.c();
            final int size = XPOIFontsContainer.e();
            outputStream.write(("<fonts count=\"" + size + "\">").getBytes());
            for (int i = 0; i < size; i++) {
                XPOIFontsContainer.c();
                final XPOIFont font1 = XPOIFontsContainer.a(i);
                outputStream.write(("<font>").getBytes());
                final XPOIVertAlign vertAlign = font1.d();
                if (vertAlign != null) {
                    // vertAlign is written only for subscript or superscript; any other state
                    // writes nothing.
                    if (vertAlign.isSubscript()) {
                        outputStream.write(("<vertAlign val=\"subscript\"/>").getBytes());
                    } else if (vertAlign.isSuperscript()) {
                        outputStream.write(("<vertAlign val=\"superscript\"/>").getBytes());
                    }
                }
                if (font1.l()) {
                    outputStream.write(("<b/>").getBytes());
                }
                if (font1.g()) {
                    outputStream.write(("<i/>").getBytes());
                }
                if (font1.h()) {
                    outputStream.write(("<strike/>").getBytes());
                }
                // Only an m() value of 1 writes an underline, as a bare u element; other values
                // write none.
                if (font1.m() == 1) {
                    outputStream.write(("<u/>").getBytes());
                }

                // Size, colour, name and family are each written only when their flag s(), r(),
                // t() or u() is true.
                if (font1.s()) {
                    outputStream.write(("<sz val=\"" + font1.f() + "\"/>").getBytes());
                }
                if (font1.r()) {
                    final XPOIColor handler = font1.o();
                    writeColor("color", handler, outputStream);
                }
                if (font1.t()) {
                    outputStream.write(("<name val=\"" + font1.c() + "\"/>").getBytes());
                }
                if (font1.u()) {
                    outputStream.write(("<family val=\"" + font1.p() + "\"/>").getBytes());
                }
                // A charset of 0 is left out.
                int charSet = font1.n();
                if (charSet != 0) {
                    // a negative value is a signed byte; write it unsigned
                    if (charSet < 0) {
                        // For example, -128 becomes 128 and -1 becomes 255.
                        charSet += 256;
                    }
                    outputStream.write(("<charset val=\"" + charSet + "\"/>").getBytes());
                }
                final String scheme = font1.q();
                // A null or empty scheme writes no scheme element.
                if (scheme != null && !scheme.equals("")) {
                    outputStream.write(("<scheme val=\"" + scheme + "\"/>").getBytes());
                }
                outputStream.write(("</font>").getBytes());
            }
            outputStream.write(("</fonts>").getBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the custom palette as rgbColor elements inside colors/indexedColors.
     */
    private static void writeIndexedColors(final OutputStream outputStream) {
        try {
            outputStream.write(("<colors>").getBytes());
            outputStream.write(("<indexedColors>").getBytes());
            XPOIIndexedColors.getInstance();
            final HashMap<Integer, XPOIColor> colorMap = XPOIIndexedColors.getColorMap();
            // Keys are looked up as the integers 0 to size-1 rather than iterated, so the map must
            // hold every index in that range. Keys 0, 1 and 2 give three rgbColor elements in
            // index order, whatever the HashMap's own order.
            for (int i = 0; i < colorMap.keySet().size(); i++) {
                outputStream.write(("<rgbColor rgb=\"" + colorMap.get(i).getRgb() + "\"/>").getBytes());
            }
            outputStream.write(("</indexedColors>").getBytes());
            outputStream.write(("</colors>").getBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
