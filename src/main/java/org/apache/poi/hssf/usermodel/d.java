package org.apache.poi.hssf.usermodel;

/**
 * Cell of a binary (.xls) sheet. So far it holds the numeric-text test that value parsing uses,
 * the cell's text and its parsed formula; the record layer that reads cells from a file is not in
 * yet.
 */
public class d {
    private C text = new C("");
    private org.apache.poi.hssf.record.formula.S[] formula;

    protected d() {
    }

    /** Text of the cell. */
    public final C r() {
        return text;
    }

    /** Sets the text of the cell, as "#ERROR" after a formula failed. */
    public final void a(C value) {
        text = value;
    }

    /** Parsed tokens of the cell's formula, or null for a cell without one. */
    public final org.apache.poi.hssf.record.formula.S[] n() {
        return formula;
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
