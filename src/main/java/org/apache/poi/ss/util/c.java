package org.apache.poi.ss.util;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The separators formulas are written with in the current locale, and sheet renames in formula
 * text.
 */
public final class c {

    private c() {
    }

    /** Separator between function arguments: ';' where numbers are written with a decimal comma. */
    public static char a() {
        return b() == '.' ? ',' : ';';
    }

    /** Decimal separator of the current locale. */
    public static char b() {
        Locale locale = Locale.getDefault();
        if (locale == Locale.ENGLISH) {
            return '.';
        }
        return new DecimalFormatSymbols(locale).getDecimalSeparator();
    }

    /**
     * The formula with each reference to the sheet oldName pointed at newName; text in quotes is
     * left as it is. A null formula gives null.
     */
    public static String a(String oldName, String newName, String formula) {
        if (formula == null || oldName == null || newName == null) {
            return formula;
        }
        String target = quote(newName) + "!";
        StringBuilder sb = new StringBuilder();
        int k = 0;
        while (k < formula.length()) {
            char ch = formula.charAt(k);
            if (ch == '"') {
                int end = formula.indexOf('"', k + 1);
                while (end >= 0 && end + 1 < formula.length() && formula.charAt(end + 1) == '"') {
                    end = formula.indexOf('"', end + 2);
                }
                end = end < 0 ? formula.length() : end + 1;
                sb.append(formula, k, end);
                k = end;
                continue;
            }
            String quoted = "'" + oldName.replace("'", "''") + "'!";
            if (formula.regionMatches(true, k, quoted, 0, quoted.length())) {
                sb.append(target);
                k += quoted.length();
                continue;
            }
            boolean boundary = k == 0 || !isNameChar(formula.charAt(k - 1));
            if (boundary && formula.regionMatches(true, k, oldName + "!", 0, oldName.length() + 1)) {
                sb.append(target);
                k += oldName.length() + 1;
                continue;
            }
            sb.append(ch);
            k++;
        }
        return sb.toString();
    }

    private static boolean isNameChar(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '_' || ch == '.' || ch == '\'';
    }

    private static String quote(String name) {
        boolean plain = name.length() > 0 && !Character.isDigit(name.charAt(0));
        for (int k = 0; k < name.length() && plain; k++) {
            plain = Character.isLetterOrDigit(name.charAt(k)) || name.charAt(k) == '_';
        }
        return plain ? name : "'" + name.replace("'", "''") + "'";
    }
}
