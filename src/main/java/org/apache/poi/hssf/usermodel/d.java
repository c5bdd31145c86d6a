package org.apache.poi.hssf.usermodel;

import java.util.Date;

import org.apache.poi.hssf.record.BlankRecord;
import org.apache.poi.hssf.record.BoolErrRecord;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.formula.TokenWriter;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.o;

/**
 * Cell of a binary (.xls) sheet over its cell record (NUMBER, LABELSST, LABEL, BOOLERR, BLANK or
 * FORMULA). Setting a value puts a record of the value's kind in the sheet's records in place of
 * the old one. Rows and columns count from 0.
 */
public class d implements b_2 {
    private static final HSSFDataFormatter FORMATTER = new HSSFDataFormatter();

    private M book;
    private J sheet;
    private org.apache.poi.hssf.record.C record;
    private C text;
    private u link;

    protected d() {
    }

    d(M book, J sheet, org.apache.poi.hssf.record.C record) {
        this.book = book;
        this.sheet = sheet;
        this.record = record;
    }

    /** The sheet of the cell. */
    public final J a() {
        return sheet;
    }

    /** The cell's record. */
    public final org.apache.poi.hssf.record.C v() {
        return record;
    }

    /** Text of the cell, with its formatting runs; a computed text set by a(C) comes first. */
    public final C r() {
        return text != null ? text : new C(q());
    }

    /** Sets the text shown for the cell's formula, as "#ERROR" after the formula failed. */
    public final void a(C value) {
        text = value;
        if (record instanceof FormulaRecord) {
            ((FormulaRecord) record).setCachedText(value.a());
        }
    }

    /** Keeps the computed value of the cell's formula as its last result. */
    final void a(org.apache.poi.hssf.record.formula.eval.I value) {
        FormulaRecord formulaRecord = (FormulaRecord) record;
        text = null;
        if (value instanceof org.apache.poi.hssf.record.formula.eval.u) {
            formulaRecord.setNumber(((org.apache.poi.hssf.record.formula.eval.u) value).b());
        } else if (value instanceof org.apache.poi.hssf.record.formula.eval.d) {
            formulaRecord.setResult(1, ((org.apache.poi.hssf.record.formula.eval.d) value).a() ? 1 : 0, null);
        } else if (value instanceof org.apache.poi.hssf.record.formula.eval.C) {
            formulaRecord.setResult(0, 0, ((org.apache.poi.hssf.record.formula.eval.C) value).c());
        } else if (value instanceof org.apache.poi.hssf.record.formula.eval.h) {
            formulaRecord.setResult(2, ((org.apache.poi.hssf.record.formula.eval.h) value).a(), null);
        } else if (value instanceof org.apache.poi.hssf.record.formula.eval.BlankEval) {
            formulaRecord.setNumber(0);
        } else {
            throw new IllegalStateException("Unexpected value of a formula: " + value);
        }
    }

    /** Parsed tokens of the cell's formula, or null for a cell without one. */
    public final org.apache.poi.hssf.record.formula.S[] n() {
        return record instanceof FormulaRecord ? sheet.n().getFormulaTokens((FormulaRecord) record) : null;
    }

    /** The cell's style. */
    public final f u() {
        return (f) book.b((short) record.getXfIndex());
    }

    /** The comment of the cell, or null. */
    public final k x() {
        return a(sheet.n(), record.a(), record.getColumn());
    }

    /** The comment at a cell of a sheet's records, or null. */
    static k a(org.apache.poi.hssf.a.l sheetModel, int row, int column) {
        for (org.apache.poi.hssf.a.b comment : sheetModel.getComments()) {
            if (comment.getRow() == row && comment.getColumn() == column) {
                return comment;
            }
        }
        return null;
    }

    /** Gives the cell the link. */
    public final void a(u hyperlink) {
        link = hyperlink;
    }

    /** Whether the value is a true boolean. */
    public final boolean s() {
        return record instanceof BoolErrRecord && !((BoolErrRecord) record).isError()
                && ((BoolErrRecord) record).getValue() != 0;
    }

    /** Gives the cell the style under the XF index. */
    public final void b(short styleIndex) {
        b((int) styleIndex);
    }

    /** Takes over the value and style of the other cell. */
    final void a(d source) {
        org.apache.poi.hssf.record.C copy = copy(source.record, record.a(), record.getColumn());
        put(copy);
        text = source.text;
    }

    private static org.apache.poi.hssf.record.C copy(org.apache.poi.hssf.record.C from, int row, int column) {
        int xf = from.getXfIndex();
        if (from instanceof NumberRecord) {
            return new NumberRecord(row, column, xf, ((NumberRecord) from).getValue());
        } else if (from instanceof LabelSSTRecord) {
            return new LabelSSTRecord(row, column, xf, ((LabelSSTRecord) from).getIndex());
        } else if (from instanceof LabelRecord) {
            return new LabelRecord(row, column, xf, ((LabelRecord) from).getText());
        } else if (from instanceof BoolErrRecord) {
            BoolErrRecord value = (BoolErrRecord) from;
            return new BoolErrRecord(row, column, xf, value.getValue(), value.isError());
        } else if (from instanceof FormulaRecord) {
            FormulaRecord value = (FormulaRecord) from;
            return new FormulaRecord(row, column, xf, value.hasNumber() ? value.getNumber() : 0, value.getTokens());
        }
        return new BlankRecord(row, column, xf);
    }

    // Puts the record in the sheet's records in place of the cell's one.
    private void put(org.apache.poi.hssf.record.C value) {
        record = value;
        text = null;
        sheet.n().a(value);
    }

    private int xf() {
        return record.getXfIndex();
    }

    @Override
    public final String A() {
        if (text != null) {
            return text.a();
        }
        return FORMATTER.c(this).replace("\u20a9", "\uffe6");
    }

    @Override
    public final void a(String value) {
        setDetectingType(value, true);
    }

    @Override
    public final void c(String value) {
        setDetectingType(value, false);
    }

    @Override
    public final void b(String value) {
        setDetectingType(value, true);
    }

    /**
     * "=..." becomes a formula, a plain number a number (a percent is divided by 100), an error
     * text an error, "TRUE"/"FALSE" a boolean and anything else text. The text format "@" keeps
     * all but formulas as text. Without detection the value is text.
     */
    private void setDetectingType(String value, boolean detect) {
        if (value == null) {
            return;
        }
        String trimmed = value.trim();
        int row = record.a();
        int column = record.getColumn();
        if (trimmed.length() == 0) {
            put(new BlankRecord(row, column, xf()));
            return;
        }
        if (detect && trimmed.startsWith("=") && trimmed.length() > 1) {
            org.apache.poi.hssf.record.formula.S[] tokens = FormulaParser.a(trimmed.substring(1), (org.apache.poi.ss.formula.n) book.getFormulaParser());
            put(new FormulaRecord(row, column, xf(), 0, TokenWriter.write(tokens)));
            return;
        }
        boolean textFormat = "@".equals(book.i().getFormatString(xf()));
        if (detect && !textFormat) {
            String number = trimmed.endsWith("%") ? trimmed.substring(0, trimmed.length() - 1).trim() : trimmed;
            if (d(number)) {
                double parsed = Double.parseDouble(number);
                put(new NumberRecord(row, column, xf(), trimmed.endsWith("%") ? parsed / 100 : parsed));
                return;
            }
            int error = m.a(trimmed.toUpperCase());
            if (error >= 0) {
                put(new BoolErrRecord(row, column, xf(), error, true));
                return;
            }
            if (trimmed.equalsIgnoreCase("TRUE") || trimmed.equalsIgnoreCase("FALSE")) {
                put(new BoolErrRecord(row, column, xf(), trimmed.equalsIgnoreCase("TRUE") ? 1 : 0, false));
                return;
            }
        }
        put(new LabelSSTRecord(row, column, xf(), book.i().getSst().addString(value)));
    }

    /** Gives the cell a link to the target, shown as the label. */
    @Override
    public final void a(String label, String target) {
        link = new u(this, target, label);
    }

    @Override
    public final void a(b_2 source, boolean move) {
        u other = source == null ? null : (u) source.y();
        if (other == null) {
            link = null;
        } else {
            link = move ? other : new u(this, other.e(), other.f());
            link.a(this);
        }
    }

    @Override
    public final void a(byte errorCode) {
        put(new BoolErrRecord(record.a(), record.getColumn(), xf(), errorCode & 0xFF, true));
    }

    @Override
    public final void a(double value) {
        put(new NumberRecord(record.a(), record.getColumn(), xf(), value));
    }

    /** Sets the type; the value becomes the type's empty value unless it already has the type. */
    @Override
    public final void a(int cellType) {
        if (cellType == h()) {
            return;
        }
        int row = record.a();
        int column = record.getColumn();
        switch (cellType) {
            case CELL_TYPE_NUMERIC:
                put(new NumberRecord(row, column, xf(), 0));
                break;
            case CELL_TYPE_STRING:
                put(new LabelSSTRecord(row, column, xf(), book.i().getSst().addString(q())));
                break;
            case CELL_TYPE_BOOLEAN:
                put(new BoolErrRecord(row, column, xf(), 0, false));
                break;
            case CELL_TYPE_ERROR:
                put(new BoolErrRecord(row, column, xf(), 15, true));
                break;
            case CELL_TYPE_FORMULA:
                break;
            default:
                put(new BlankRecord(row, column, xf()));
        }
    }

    @Override
    public final HSSFDataFormatter B() {
        return FORMATTER;
    }

    /**
     * A sheet was renamed: the formula's tokens name sheets by their index, so the formula shows
     * the new name as it is.
     */
    @Override
    public final void b(String oldSheet, String newSheet) {
    }

    /** Removes the cell's link. */
    @Override
    public final void b(boolean restyle) {
        link = null;
    }

    @Override
    public final void b(int styleIndex) {
        ((org.apache.poi.hssf.record.CellRecord) record).setXfIndex(styleIndex);
        text = null;
    }

    @Override
    public final short C() {
        return 0;
    }

    @Override
    public final int c() {
        return record.a();
    }

    @Override
    public final void c(int styleIndex) {
        b(styleIndex);
    }

    @Override
    public final org.apache.poi.ssf.d D() {
        return u();
    }

    @Override
    public final int d() {
        return record.a();
    }

    /** Moves the cell to another row, as when a removed row is put back. */
    public final void d(int row) {
        record.a(row);
    }

    @Override
    public final int E() {
        return xf();
    }

    @Override
    public final int e() {
        return record.getColumn();
    }

    /** The name of the cell in this column at the (1-based) row, such as "B3". */
    @Override
    public final String e(int row) {
        return org.apache.poi.ssf.util.ValueFormatter.toCellName(row, record.getColumn() + 1);
    }

    @Override
    public final int f() {
        return record.getColumn();
    }

    /** Gives the cell a copy of its style with the number format. */
    @Override
    public final void f(String format) {
        org.apache.poi.ssf.d style = book.createCellStyle(u());
        style.a(format);
        b(book.addCellStyle(style));
    }

    @Override
    public final int h() {
        if (record instanceof NumberRecord) {
            return CELL_TYPE_NUMERIC;
        } else if (record instanceof LabelSSTRecord || record instanceof LabelRecord) {
            return CELL_TYPE_STRING;
        } else if (record instanceof FormulaRecord) {
            return CELL_TYPE_FORMULA;
        } else if (record instanceof BoolErrRecord) {
            return ((BoolErrRecord) record).isError() ? CELL_TYPE_ERROR : CELL_TYPE_BOOLEAN;
        }
        return CELL_TYPE_BLANK;
    }

    /** The formula text (without "="), or the value's text for a cell without a formula. */
    @Override
    public final String m() {
        if (record instanceof FormulaRecord) {
            org.apache.poi.hssf.record.formula.S[] tokens = n();
            return tokens == null ? "" : FormulaRenderer.toFormulaString((org.apache.poi.ss.formula.n) book.getFormulaParser(), tokens);
        }
        return q();
    }

    @Override
    public final double o() {
        if (record instanceof NumberRecord) {
            return ((NumberRecord) record).getValue();
        } else if (record instanceof FormulaRecord) {
            FormulaRecord value = (FormulaRecord) record;
            if (value.hasNumber()) {
                return value.getNumber();
            }
            if (value.getResultType() == 1) {
                return value.getResultCode();
            }
            throw new IllegalStateException("Cannot get a NumericCellValue from a formula without a number");
        } else if (record instanceof BoolErrRecord) {
            if (((BoolErrRecord) record).isError()) {
                throw new IllegalStateException("Cannot get a NumericCellValue from an error cell");
            }
            return ((BoolErrRecord) record).getValue();
        }
        return 0;
    }

    @Override
    public final Date p() {
        return h() == CELL_TYPE_BLANK ? null : HSSFDateUtil.getJavaDate(o(), false);
    }

    /** The value as text: numbers plainly, text, TRUE/FALSE, error names, a formula's result. */
    @Override
    public final String q() {
        if (record instanceof LabelSSTRecord) {
            return book.i().getSst().getString(((LabelSSTRecord) record).getIndex());
        } else if (record instanceof LabelRecord) {
            return ((LabelRecord) record).getText();
        } else if (record instanceof NumberRecord) {
            return number(((NumberRecord) record).getValue());
        } else if (record instanceof BoolErrRecord) {
            BoolErrRecord value = (BoolErrRecord) record;
            return value.isError() ? m.a(value.getValue()) : value.getValue() != 0 ? "TRUE" : "FALSE";
        } else if (record instanceof FormulaRecord) {
            FormulaRecord value = (FormulaRecord) record;
            if (text != null) {
                return text.a();
            }
            if (value.hasNumber()) {
                return number(value.getNumber());
            }
            switch (value.getResultType()) {
                case 0:
                    return value.getCachedText() == null ? "" : value.getCachedText();
                case 1:
                    return value.getResultCode() != 0 ? "TRUE" : "FALSE";
                case 2:
                    return m.a(value.getResultCode());
                default:
                    return "";
            }
        }
        return "";
    }

    private static String number(double value) {
        return value == Math.rint(value) && Math.abs(value) < 1e15 ? Long.toString((long) value) : Double.toString(value);
    }

    @Override
    public final byte t() {
        if (record instanceof BoolErrRecord && ((BoolErrRecord) record).isError()) {
            return (byte) ((BoolErrRecord) record).getValue();
        }
        if (record instanceof FormulaRecord && ((FormulaRecord) record).getResultType() == 2) {
            return (byte) ((FormulaRecord) record).getResultCode();
        }
        return 0;
    }

    @Override
    public final boolean w() {
        return h() == CELL_TYPE_BLANK || (h() == CELL_TYPE_STRING && q().length() == 0);
    }

    @Override
    public final org.apache.poi.ssf.j y() {
        return link;
    }

    /** The type of the value, a formula's result type for a formula cell. */
    @Override
    public final int z() {
        if (record instanceof FormulaRecord) {
            FormulaRecord value = (FormulaRecord) record;
            if (value.hasNumber()) {
                return CELL_TYPE_NUMERIC;
            }
            switch (value.getResultType()) {
                case 1:
                    return CELL_TYPE_BOOLEAN;
                case 2:
                    return CELL_TYPE_ERROR;
                case 3:
                    return CELL_TYPE_BLANK;
                default:
                    return CELL_TYPE_STRING;
            }
        }
        return h();
    }

    /** The boolean value. */
    @Override
    public final boolean isError() {
        int type = z();
        if (type == CELL_TYPE_BLANK) {
            return false;
        }
        if (type != CELL_TYPE_BOOLEAN) {
            throw new IllegalStateException("Cannot get a BooleanCellValue");
        }
        return o() != 0;
    }

    @Override
    public final o getSheet() {
        return sheet;
    }

    @Override
    public String toString() {
        return org.apache.poi.ssf.util.ValueFormatter.toCellName(record.a() + 1, record.getColumn() + 1) + "=" + q();
    }

    /** Whether the text is a plain number, such as "12", "-3.5" or "1E3". */
    public static boolean d(String text) {
        if (text == null || text.length() == 0 || !text.equals(text.trim())) {
            return false;
        }
        char last = text.charAt(text.length() - 1);
        if (!Character.isDigit(last) && last != '.') {
            return false;
        }
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
