/*
 * Writes one spreadsheet cell as a SpreadsheetML `<c>` element to a byte stream. writeContent
 * reads the cell's h() code and uses it twice: once to choose the t attribute and once to choose
 * the body. Helpers supply the r and s attributes, the `<f>` formula element and the inline `<is>`
 * rich text. For text cells, isInSharedRange checks the sheet's table references to decide between
 * a shared-string index and inline text. Both switches call it, so the attribute and the body
 * agree.
 */
package org.apache.poi.xssf.b;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;

import org.apache.poi.hssf.usermodel.m;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOIVertAlign;
import org.apache.poi.xssf.usermodel.XPOIRichTextContainer;
import org.apache.poi.ssf.util.ValueFormatter;
import org.apache.poi.xssf.usermodel.XPOICell;
import org.apache.poi.xssf.usermodel.XPOICellFormula;

/**
 * Holds only the row index and uses no other state, so writeContent's output depends on the cell
 * and that index alone.
 */
public final class a extends org.apache.poi.commonxml.writer.BasePartWriter<XPOICell> {

    /**
     * Read only by writeCellReference, which passes it to the cell's e() to build the r attribute.
     */
    private final int rowIndex;

    public a(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @Override
    public final void writeContent(XPOICell cell, OutputStream outputStream) throws IOException {
        // Code 3 takes a short path: an empty element with reference and style but no type and no
        // value, such as <c r="..." s="2" />, where the space before "/>" comes from
        // writeStyleAttribute.
        if (cell.h() == 3) {
            outputStream.write("<c".getBytes());
            writeCellReference(cell, outputStream);
            writeStyleAttribute(cell, outputStream);
            outputStream.write("/>".getBytes());

            return;
        }

        // This cast throws ClassCastException for any other sheet type. The sheet is used only by
        // the shared-range test in case 1.
        final XPOISheet sheet = (XPOISheet) cell.getSheet();

        outputStream.write("<c".getBytes());

        writeCellReference(cell, outputStream);
        // The formula is read once here for the boolean and error cases. Case 2 calls writeFormula
        // unconditionally, and writeFormula does its own null check.
        final XPOICellFormula formula = cell.getFormula();
        // A code outside 0, 1, 2, 4 and 5 (other than 3, handled above) gets no t attribute here
        // and no value in the second switch, so it ends up as <c r="..."></c>.
        switch (cell.h()) {
            case 0:
                outputStream.write(" t=\"n\"".getBytes());
                break;
            case 4:
                outputStream.write(" t=\"b\"".getBytes());
                break;
            case 5:
                outputStream.write(" t=\"e\"".getBytes());
                break;
            case 2:
                // Formula results in m.a()'s set, or equal to "#ERROR", are marked as errors.
                // Other results get t="str" only when they are not numeric. A numeric result such
                // as "12.5" gets no t attribute at all.
                if (!m.a().contains(cell.q()) && !cell.q().equals("#ERROR")) {
                    if (!ValueFormatter.isNumeric(cell.q())) {
                        outputStream.write(" t=\"str\"".getBytes());
                    }
                } else {
                    outputStream.write(" t=\"e\"".getBytes());
                }
                break;
            case 1:
                String tt = "inlineStr";
                // A text cell is written as a shared-string index ("s") only when it is flagged as
                // shared and also lies in the first row of a table range. Otherwise it is written
                // inline. The body switch repeats this exact test and must stay in step with it.
                boolean isTable = isInSharedRange(cell, sheet);
                if (cell.isSharedString() && isTable) {
                    tt = "s";
                }

                outputStream.write((" t=\"" + tt + "\"").getBytes());
                break;
        }

        writeStyleAttribute(cell, outputStream);

        // This closes the start tag, so every attribute must be written before this point and
        // every child element after it.
        outputStream.write(">".getBytes());

        switch (cell.h()) {
            case 2:
                writeFormula(cell, outputStream);
                // For "#ERROR" the formula element is still written, but the cached `<v>` value is
                // left out.
                if (!cell.q().equals("#ERROR")) {
                    outputStream.write(("<v>" + android.support.v4.content.a.i(cell.q()) + "</v>").getBytes());
                }
                break;
            case 1:
                boolean isTable = isInSharedRange(cell, sheet);
                if (cell.isSharedString() && isTable) {
                    // A shared text cell's body is just the numeric index. Any other text cell
                    // carries its content inline through writeRichText.
                    outputStream.write(("<v>" + cell.getSharedIndex() + "</v>").getBytes());
                } else {
                    outputStream.write("<is>".getBytes());
                    writeRichText(cell, outputStream);
                    outputStream.write("</is>".getBytes());
                }
                break;
            case 4:
                if (formula != null) {
                    writeFormula(cell, outputStream);
                }
                // The boolean text is lowercased before i(). For example, "TRUE" becomes "true".
                outputStream.write(("<v>" + android.support.v4.content.a.i(cell.q().toLowerCase()) + "</v>").getBytes());
                break;
            case 0:
                // The number from o() is written by plain string concatenation, without going
                // through i().
                outputStream.write(("<v>" + cell.o() + "</v>").getBytes());
                break;
            case 5:
                if (formula != null) {
                    writeFormula(cell, outputStream);
                }
                outputStream.write(("<v>" + android.support.v4.content.a.i(cell.q()) + "</v>").getBytes());
                break;
        }

        outputStream.write("</c>".getBytes());
    }

    private void writeCellReference(XPOICell cell, OutputStream outputStream) throws IOException {
        // The r attribute has a leading space so that it directly follows "<c".
        final String formattedValue = cell.e(rowIndex);
        outputStream.write((" r=\"" + formattedValue + "\"").getBytes());
    }

    private void writeStyleAttribute(XPOICell cell, OutputStream outputStream) throws IOException {
        final int styleId;

        // The cell's own style wins. The row style is used only when the cell's own style is 0.
        // For example, a cell style of 0 in a row of style 7 gives s="7", while a cell style of 3 gives s="3". A final 0 writes no
        // s. The written attribute ends with a space.
        final int offset = cell.getStyleIndex();
        int rowStyle;
        // getRowOffset() is called only when the cell's own index is 0, because && short-circuits.
        if (offset == 0 && (rowStyle = cell.getRowOffset()) != 0) {
            styleId = rowStyle;
        } else {
            styleId = offset;
        }

        if (styleId != 0) {
            outputStream.write((" s=\"" + styleId + "\" ").getBytes());
        }
    }

    /**
     * Check if a cell lies in the first row of one of the sheet's ranges.
     *
     * @param cell
     *            cell to check
     * @param sheet
     *            XPOISheet into which the cell belongs.
     * @return Returns a boolean value indicating whether this cell is in the
     *         first row of such a range.
     */
    private static boolean isInSharedRange(XPOICell cell, XPOISheet sheet) {
        // The result stays true once any table matches. The loop never breaks, so every table is
        // scanned, and a null id set gives false.
        boolean isTable = false;
        HashSet<String> tables = sheet.getTableIds();
        if (tables != null) {
            for (String name : tables) {
                // The table data for each id is dereferenced without a null check. Only its
                // reference string is used.
                String ref = sheet.getTableData(name).getReference();
                if (ref != null) {
                    // Row and column are each shifted by one before being compared with the values
                    // parsed from the reference. For example, d()=0 and f()=1 give row 1 and
                    // column 2, which match a range starting at row 1 and spanning columns 1 to 3.
                    int row = cell.d() + 1;
                    int col = cell.f() + 1;
                    String endCoord = ValueFormatter.stripCellPart(ref);
                    String startCoord = ValueFormatter.stripSheetName(ref);
                    int startX = ValueFormatter.columnNameToIndex(startCoord);
                    int endX = ValueFormatter.columnNameToIndex(endCoord);
                    int startY = ValueFormatter.rowNameToIndex(startCoord);
                    // Only the start row is compared, because no end row is parsed. A cell below
                    // the first row of a table therefore never matches.
                    if (row == startY && col >= startX && col <= endX) {
                        isTable = true;
                    }
                }
            }
        }
        return isTable;
    }

    private static void writeRichText(XPOICell cell, OutputStream outputStream) throws IOException {
        // Text comes from one of three sources: the runs when the list is non-empty, else the
        // container's text, else the cell's q().
        XPOIRichTextContainer richTextContainer = cell.getStringData();
        if (richTextContainer != null) {
            // A non-null but empty run list falls through to the container's plain text.
            if (richTextContainer.getRichTextRuns() != null && richTextContainer.getRichTextRuns().size() > 0) {
                List<XPOIRichTextRun> arrayRun = richTextContainer.getRichTextRuns();
                for (int runIndex = 0; runIndex < arrayRun.size(); runIndex++) {
                    outputStream.write("<r>".getBytes());

                    XPOIRichTextRun run = arrayRun.get(runIndex);
                    XPOIRunProperties runProp = run.getRunProperties();
                    // A run without properties is written as a bare <r><t> with no <rPr>.
                    if (runProp == null) {

                        String text = run.getText();
                        // Empty text is replaced by a single space, so a `<t>` element is never
                        // written empty. The other branches below do the same.
                        if (text.equals("")) {
                            text = " ";
                        }

                        String encoded = android.support.v4.content.a.i(text);
                        // String.trim strips characters up to U+0020 at both ends, so preserve is
                        // added only for leading or trailing whitespace. " a" and the single-space
                        // substitute get preserve, while "a b" gets a plain <t>.
                        if (encoded.length() != encoded.trim().length()) {
                            outputStream.write("<t xml:space=\"preserve\">".getBytes());
                        } else {
                            outputStream.write("<t>".getBytes());
                        }
                        outputStream.write(encoded.getBytes());
                        outputStream.write("</t>".getBytes());

                        outputStream.write("</r>".getBytes());
                        continue;
                    }

                    boolean bold = runProp.isBold();
                    boolean condense = runProp.isCondensed();
                    boolean extend = runProp.isExtended();
                    boolean italic = runProp.isItalic();
                    boolean outline = runProp.isOutline();
                    boolean shadow = runProp.isShadow();
                    boolean strike = runProp.isStrike();
                    String underline = runProp.getUnderline();
                    double size = runProp.getSize();
                    XPOIColor color = runProp.getColor();
                    String fontName = runProp.getRFont();
                    int family = runProp.getFamily();
                    int charSet = runProp.getCharset();
                    String scheme = runProp.getScheme();
                    XPOIVertAlign vertAlign = runProp.getVertAlign();

                    // Child elements follow a fixed order: b, u, condense, extend, i, outline,
                    // shadow, strike, sz, color, rFont, family, charset, scheme, vertAlign. The
                    // elements sz, color, rFont, family and charset are written for every styled
                    // run.
                    outputStream.write("<rPr>".getBytes());

                    if (bold)
                        outputStream.write("<b/>".getBytes());
                    // Any non-empty underline value produces a bare <u/>, and the value itself is
                    // not written.
                    if (underline != null && !"".equals(underline)) {
                        outputStream.write("<u/>".getBytes());
                    }
                    if (condense)
                        outputStream.write("<condense/>".getBytes());

                    if (extend)
                        outputStream.write("<extend/>".getBytes());

                    if (italic)
                        outputStream.write("<i/>".getBytes());

                    if (outline)
                        outputStream.write("<outline/>".getBytes());

                    if (shadow)
                        outputStream.write("<shadow/>".getBytes());

                    if (strike)
                        outputStream.write("<strike/>".getBytes());

                    // -- Font Size
                    outputStream.write(("<sz val=\"" + (size == (int) size ? String.valueOf((int) size) : String.valueOf(size)) + "\"/>").getBytes());

                    // -- Text Color
                    i.a("color", color, outputStream);

                    // -- Font Name
                    outputStream.write(("<rFont val=\"" + fontName + "\"/>").getBytes());

                    // -- Family
                    outputStream.write(("<family val=\"" + family + "\"/>").getBytes());

                    // -- Character Set
                    outputStream.write(("<charset val=\"" + charSet + "\"/>").getBytes());

                    // -- Scheme
                    if (scheme != null && !"".equals(scheme)) {
                        // Scheme is the only text property that is skipped when it is null or
                        // empty.
                        outputStream.write(("<scheme val=\"" + scheme + "\"/>").getBytes());
                    }

                    // -- Vertical AlignType
                    if (vertAlign != null) {
                        if (vertAlign != null) {
                            // Subscript is checked first, so it wins if both flags are set. If
                            // neither is set, no vertAlign element is written.
                            if (vertAlign.isSubscript()) {
                                outputStream.write("<vertAlign val=\"subscript\"/>".getBytes());
                            } else if (vertAlign.isSuperscript()) {
                                outputStream.write("<vertAlign val=\"superscript\"/>".getBytes());
                            }
                        }
                    }
                    outputStream.write("</rPr>".getBytes());
                    // A run with properties always uses xml:space="preserve", whatever its text.
                    outputStream.write("<t xml:space=\"preserve\">".getBytes());

                    String text = run.getText();
                    if (text.equals("")) {
                        text = " ";
                    }

                    outputStream.write(android.support.v4.content.a.i(text).getBytes());
                    outputStream.write("</t>".getBytes());
                    outputStream.write("</r>".getBytes());
                }
            } else {
                // A container without runs writes its own text. A null text leaves an empty
                // <t></t>.
                outputStream.write("<t>".getBytes());
                String text = richTextContainer.getText();
                if (text != null) {
                    if (text.equals("")) {
                        text = " ";
                    }
                    if (text != null) {
                        outputStream.write(android.support.v4.content.a.i(text).getBytes());
                    }
                }
                outputStream.write("</t>".getBytes());
            }
        } else {
            // With no container at all, the text comes from the cell's q().
            outputStream.write("<t>".getBytes());
            String text = cell.q();
            if (text.equals("")) {
                text = " ";
            }

            outputStream.write(android.support.v4.content.a.i(text).getBytes());
            outputStream.write("</t>".getBytes());
        }
    }

    /**
     * Attributes are written in a fixed order: t, ref and si when non-null, then each boolean flag
     * only when its guard is true, then r1 and r2. Booleans are written as "true" or "false"
     * through string concatenation.
     */
    private void writeFormula(XPOICell cell, OutputStream outputStream) throws IOException {
        XPOICellFormula formula = cell.getFormula();
        if (formula != null) {
            outputStream.write("<f".getBytes());

            if (formula.getType() != null)
                outputStream.write((" t=\"" + formula.getType() + "\"").getBytes());

            if (formula.getRangeOfCells() != null)
                outputStream.write((" ref=\"" + formula.getRangeOfCells() + "\"").getBytes());

            if (formula.getSharedGroupIndex() != null)
                outputStream.write((" si=\"" + formula.getSharedGroupIndex() + "\"").getBytes());

            // A set flag is written even when its value is false, for example aca="false". A flag
            // that is not set is omitted entirely.
            if (formula.isAlwaysCalculateArraySet()) {
                boolean aca = formula.isAlwaysCalculateArray();
                outputStream.write((" aca=\"" + aca + "\"").getBytes());
            }

            if (formula.isDataTableRange()) {
                boolean dataTableBx = formula.isDataTableBx();
                outputStream.write((" bx=\"" + dataTableBx + "\"").getBytes());
            }

            if (formula.isCalculateCellSet()) {
                boolean ca = formula.isCalculateCell();
                outputStream.write((" ca=\"" + ca + "\"").getBytes());
            }

            if (formula.isDataTableRowSet()) {
                boolean dtr = formula.isDataTableRow();
                outputStream.write((" dtr=\"" + dtr + "\"").getBytes());
            }

            if (formula.isDel1Set()) {
                boolean del1 = formula.isDel1();
                outputStream.write((" del1=\"" + del1 + "\"").getBytes());
            }

            if (formula.isDel2Set()) {
                boolean del2 = formula.isDel2();
                outputStream.write((" del2=\"" + del2 + "\"").getBytes());
            }

            if (formula.isDataTable2DSet()) {
                boolean dt2D = formula.isDataTable2D();
                outputStream.write((" dt2D=\"" + dt2D + "\"").getBytes());
            }

            if (formula.hasR1())
                outputStream.write((" r1=\"" + formula.getR1() + "\"").getBytes());

            if (formula.hasR2())
                outputStream.write((" r2=\"" + formula.getR2() + "\"").getBytes());

            outputStream.write(">".getBytes());

            boolean isMasterFormula = formula.isSharedFormula();

            // For shared formulas, the text is written only when a ref range is present. A shared
            // formula without ref produces <f t="shared" si="..."></f> with no text.
            if (isMasterFormula || (formula.getType() != null && formula.getType().equals("shared"))) {
                if (formula.getRangeOfCells() != null) {
                    outputStream.write(android.support.v4.content.a.j(encodeFormula(cell
                            .getFormulaString())).getBytes());
                }
            } else {
                // Every non-shared formula always gets its text. It passes through encodeFormula
                // first and then j().
                outputStream.write(android.support.v4.content.a.j(encodeFormula(cell
                        .getFormulaString())).getBytes());
            }

            outputStream.write("</f>".getBytes());
        }
    }

    /**
     * Converts the formula text when the current separator character is not
     * '.'.
     *
     * @return The converted formula, or the given one unchanged.
     */
    private static String encodeFormula(String f) {
        // A null formula is returned as null. Otherwise the decimal separator is converted first,
        // and the list separator is converted on that result.
        if (f != null && org.apache.poi.ss.util.c.b() != '.')
            return ValueFormatter.delocalizeListSeparator(ValueFormatter.delocalizeDecimalSeparator(f));
        return f;
    }
}
