package org.apache.poi.hssf.usermodel;

/**
 * Cell of a binary (.xls) sheet. So far it holds the numeric-text test that value parsing uses.
 */
public final class d {
    private d() {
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
