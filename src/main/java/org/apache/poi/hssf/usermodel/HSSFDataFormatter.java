/*
 * Turns numeric cell values into text following a spreadsheet number format string. c(cell) takes
 * the cell's number, or a formula's numeric result, and its style's format; any other type is
 * returned as cell.q() gives it. a(...) wraps the same formatting in a java.text.Format.
 * formatValue does the work: it splits the format into sections, picks one by the value's sign,
 * strips bracket tags, then renders through General, a SimpleDateFormat, plain literal text or a
 * DecimalFormat built from the section. The class keeps no instance state.
 */
package org.apache.poi.hssf.usermodel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


/**
 * Shows cell values as the cell's number format asks: sections for positive, negative and zero
 * values, decimals, grouping, percent, scientific notation, literal text, currency tags and
 * dates and times.
 */
public final class HSSFDataFormatter {
    /** Number formats built into the file formats, by index. */
    private static final String[] BUILT_IN = {
        "General", "0", "0.00", "#,##0", "#,##0.00", "\"$\"#,##0_);(\"$\"#,##0)",
        "\"$\"#,##0_);[Red](\"$\"#,##0)", "\"$\"#,##0.00_);(\"$\"#,##0.00)",
        "\"$\"#,##0.00_);[Red](\"$\"#,##0.00)", "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??",
        "m/d/yy", "d-mmm-yy", "d-mmm", "mmm-yy", "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss",
        "m/d/yy h:mm",
    };

    public HSSFDataFormatter() {
    }

    /** A format that shows numbers as the given number format does. */
    public Format a(final double value, final int formatIndex, final String formatString, final Locale locale) {
        String fs = formatString;
        // A null or empty format string falls back to the built-in format at formatIndex, or to
        // General when the index is outside BUILT_IN; e.g. index 9 with no string gives "0%".
        if (fs == null || fs.length() == 0) {
            fs = formatIndex >= 0 && formatIndex < BUILT_IN.length ? BUILT_IN[formatIndex] : "General";
        }
        final String format = fs;
        return new Format() {
            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                // A Number argument is formatted; any other object formats the value captured when
                // the Format was made.
                double v = obj instanceof Number ? ((Number) obj).doubleValue() : value;
                return toAppendTo.append(formatValue(v, formatIndex, format, locale));
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                // Parsing is not supported: null is returned and pos is left untouched.
                return null;
            }
        };
    }

    /**
     * The cell's value as the cell shows it: numbers, and formula results that are numbers, through
     * the number format of the cell's style; text, booleans and errors as they are.
     */
    public String c(org.apache.poi.ssf.b_2 cell) {
        int type = cell.h();
        if (type == org.apache.poi.ssf.b_2.CELL_TYPE_FORMULA) {
            type = cell.z();
        }
        if (type != org.apache.poi.ssf.b_2.CELL_TYPE_NUMERIC) {
            return cell.q();
        }
        final org.apache.poi.ssf.d style = cell.D();
        // Without a style the cell is shown as General, with index 0.
        final String format = style == null ? "General" : style.d();
        final int formatIndex = style == null ? 0 : style.c();
        // The default locale sets the separators, so 1234.5 under "#,##0.00" shows as 1,234.50 in
        // an English locale but 1.234,50 in a German one.
        return formatValue(cell.o(), formatIndex, format, Locale.getDefault());
    }

    static String formatValue(double value, int formatIndex, String format, Locale locale) {
        // splitSections always returns at least one element, so sections[0] exists even for an
        // empty format.
        String[] sections = splitSections(format);
        String section = sections[0];
        // signInSection marks that the negative section was chosen; that section writes its own
        // sign or brackets, so the absolute value is formatted below. Example: -5 with "0;(0)"
        // picks "(0)", which becomes the pattern '('0')' and shows (5).
        boolean signInSection = false;
        if (value < 0 && sections.length > 1) {
            section = sections[1];
            signInSection = true;
        } else if (value == 0 && sections.length > 2) {
            section = sections[2];
        }
        section = stripTags(section);
        if (section.equalsIgnoreCase("General") || section.length() == 0 || section.equals("@")) {
            return general(value, locale);
        }
        // Built-in indices 1 to 13 never take the date path, even when the HSSFDateUtil.a check
        // passes.
        if (HSSFDateUtil.a(formatIndex, section) && !(formatIndex > 0 && formatIndex < 14)) {
            Date date = HSSFDateUtil.getJavaDate(value, false);
            // When getJavaDate gives no date, the number is shown as General instead.
            if (date == null) {
                return general(value, locale);
            }
            return new SimpleDateFormat(toDatePattern(section), locale).format(date);
        }
        String pattern = toDecimalPattern(section);
        // With no 0 or # left after conversion the section shows no digits; ? was turned into #,
        // so a section of ? marks still counts as numeric.
        if (pattern.indexOf('0') < 0 && pattern.indexOf('#') < 0) {
            return literalText(section);
        }
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
        String text = df.format(signInSection ? Math.abs(value) : value);
        // Example: 12345 with "0.00E+00" becomes the pattern 0.00E00, DecimalFormat gives 1.23E04,
        // and the replacement makes it 1.23E+04; a negative exponent such as E-04 does not match
        // and stays as it is.
        if (section.contains("E+") || section.contains("e+")) {
            // The format asks for a sign on positive exponents too.
            text = text.replaceFirst("E(\\d)", "E+$1");
        }
        return text;
    }

    private static String general(double value, Locale locale) {
        // Whole numbers below 1e11 in magnitude print as integers, e.g. 42.0 gives 42 and -0.0
        // gives 0.
        if (value == Math.rint(value) && Math.abs(value) < 1e11) {
            return Long.toString((long) value);
        }
        double abs = Math.abs(value);
        // Only non-integers reach this point, so zero never switches to scientific notation here;
        // very large or very small values print with up to five decimals.
        if (abs >= 1e11 || abs < 1e-9) {
            return new DecimalFormat("0.#####E0", DecimalFormatSymbols.getInstance(locale)).format(value);
        }
        // Decimals are chosen so integer and fraction digits total 10: 123.456789012 has 3 integer
        // digits, gets 7 '#', and shows 123.456789; values below 1 count as one integer digit.
        int intDigits = abs < 1 ? 1 : (int) Math.floor(Math.log10(abs)) + 1;
        StringBuilder pattern = new StringBuilder("0.");
        for (int i = intDigits; i < 10; i++) {
            pattern.append('#');
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(locale)).format(value);
    }

    private static String[] splitSections(String format) {
        java.util.List<String> parts = new java.util.ArrayList<String>();
        boolean quoted = false;
        int start = 0;
        // A semicolon inside double quotes does not split, and a backslash skips the next
        // character, so an escaped ; stays in its section; e.g. 0;"a;b" gives the two sections 0
        // and "a;b".
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '\\') {
                i++;
            } else if (c == ';' && !quoted) {
                parts.add(format.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(format.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /** Takes out colour and condition tags and turns currency tags into their symbol. */
    private static String stripTags(String section) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < section.length()) {
            char c = section.charAt(i);
            // A [$symbol-code] tag keeps only its symbol as quoted text, e.g. [$€-407]#,##0
            // becomes "€"#,##0; tags made only of h, m and s keep their letters; any other tag,
            // such as [Red], is dropped. An unclosed [ ends the section there.
            if (c == '[') {
                int end = section.indexOf(']', i);
                if (end < 0) {
                    break;
                }
                String tag = section.substring(i + 1, end);
                if (tag.startsWith("$")) {
                    int dash = tag.indexOf('-');
                    String symbol = dash >= 0 ? tag.substring(1, dash) : tag.substring(1);
                    if (symbol.length() > 0) {
                        sb.append('"').append(symbol).append('"');
                    }
                } else if (tag.matches("[hHmMsS]+")) {
                    sb.append(tag);
                }
                i = end + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        // Trimming lets a section with surrounding spaces still match General.
        return sb.toString().trim();
    }

    /** The pattern for DecimalFormat: placeholders as they are, everything else quoted. */
    private static String toDecimalPattern(String section) {
        StringBuilder sb = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            switch (c) {
                case '"': {
                    // Quoted text goes into the pending literal without its quotes; an unclosed
                    // quote runs to the end of the section.
                    int end = section.indexOf('"', i + 1);
                    if (end < 0) {
                        end = section.length();
                    }
                    literal.append(section, i + 1, end);
                    i = end;
                    break;
                }
                case '\\':
                    if (i + 1 < section.length()) {
                        literal.append(section.charAt(++i));
                    }
                    break;
                // _x leaves the width of the next character: that character is skipped and one
                // space stands in its place.
                case '_':
                    i++;
                    literal.append(' ');
                    break;
                // *x asks for x to fill the cell; both characters are dropped.
                case '*':
                    i++;
                    break;
                case '?':
                case '0':
                case '#':
                case ',':
                case '.':
                case '%':
                    // Pending literal text is flushed first so it keeps its place before the
                    // placeholder.
                    flushLiteral(sb, literal);
                    sb.append(c == '?' ? '#' : c);
                    break;
                case 'E':
                case 'e':
                    flushLiteral(sb, literal);
                    sb.append('E');
                    // DecimalFormat takes E with no sign, so a following + or - is skipped;
                    // formatValue adds the + back afterwards.
                    if (i + 1 < section.length() && (section.charAt(i + 1) == '+' || section.charAt(i + 1) == '-')) {
                        i++;
                    }
                    break;
                default:
                    literal.append(c);
            }
        }
        flushLiteral(sb, literal);
        return sb.toString();
    }

    private static void flushLiteral(StringBuilder sb, StringBuilder literal) {
        appendLiteral(sb, literal.toString());
        literal.setLength(0);
    }

    /** Appends text as quoted literal, joined to a literal just before it. */
    private static void appendLiteral(StringBuilder sb, String text) {
        if (text.length() == 0) {
            return;
        }
        // Single quotes are doubled, as the pattern syntax needs for a literal quote.
        String quoted = text.replace("'", "''");
        // Literals next to each other are joined rather than closed and reopened, because '' would
        // be read as a literal quote: appending b after 'a' gives 'ab', not 'a''b'.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\'') {
            sb.setLength(sb.length() - 1);
            sb.append(quoted).append('\'');
        } else {
            sb.append('\'').append(quoted).append('\'');
        }
    }

    /** The text of a section that shows no number, such as "zero" or "-". */
    private static String literalText(String section) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                int end = section.indexOf('"', i + 1);
                if (end < 0) {
                    end = section.length();
                }
                sb.append(section, i + 1, end);
                i = end;
            } else if (c == '\\' || c == '_' || c == '*') {
                if (i + 1 < section.length()) {
                    // A backslash keeps the next character, _ gives one space and * drops its fill
                    // character; the i++ below consumes that second character.
                    sb.append(c == '_' ? ' ' : c == '*' ? "" : String.valueOf(section.charAt(i + 1)));
                }
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Example: "d-mmm-yy h:mm" becomes d'-'MMM'-'yy' 'H':'mm, with each separator quoted and hours
     * in 24-hour form because the section has no AM/PM.
     */
    public static String toDatePattern(String section) {
        String lower = section.toLowerCase(Locale.ENGLISH);
        // The whole section is checked before the loop because an AM/PM marker follows the hours,
        // yet must decide between h and H when the hours are written.
        boolean twelveHour = lower.contains("am/pm") || lower.contains("a/p");
        StringBuilder sb = new StringBuilder();
        char previous = 0;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            char lc = Character.toLowerCase(c);
            if (c == '"') {
                int end = section.indexOf('"', i + 1);
                if (end < 0) {
                    end = section.length();
                }
                appendLiteral(sb, section.substring(i + 1, end));
                i = end;
            } else if (c == '\\') {
                if (i + 1 < section.length()) {
                    appendLiteral(sb, String.valueOf(section.charAt(++i)));
                }
            } else if (lower.startsWith("am/pm", i)) {
                sb.append('a');
                i += 4;
            } else if (lower.startsWith("a/p", i)) {
                sb.append('a');
                i += 2;
            } else if (lc == 'y' || lc == 'd' || lc == 's') {
                int n = run(lower, i, lc);
                // Runs of three or more d become weekday names: ddd gives EEE, dddd or longer
                // gives EEEE; runs of y and s keep their length.
                char out = lc == 'y' ? 'y' : lc == 's' ? 's' : (n >= 3 ? 'E' : 'd');
                repeat(sb, out, lc == 'd' && n >= 3 ? (n == 3 ? 3 : 4) : n);
                i += n - 1;
                previous = lc;
            } else if (lc == 'h') {
                int n = run(lower, i, lc);
                repeat(sb, twelveHour ? 'h' : 'H', n);
                i += n - 1;
                previous = 'h';
            } else if (lc == 'm') {
                int n = run(lower, i, lc);
                // m stands for minutes after an hour code or when the next letter code is s,
                // otherwise for the month; in "mm:ss" nextCode finds s, so mm stays minutes.
                boolean minutes = previous == 'h' || nextCode(lower, i + n) == 's';
                repeat(sb, minutes ? 'm' : 'M', n);
                i += n - 1;
                previous = 'm';
            } else if (c == '.' && i + 1 < section.length() && section.charAt(i + 1) == '0') {
                // Fractional seconds: .00 becomes .SS; SimpleDateFormat takes the dot as literal,
                // and i moves past the zeros.
                int n = run(lower, i + 1, '0');
                sb.append('.');
                repeat(sb, 'S', n);
                i += n;
            } else if (Character.isLetter(c)) {
                appendLiteral(sb, String.valueOf(c));
            } else {
                appendLiteral(sb, String.valueOf(c));
            }
        }
        return sb.toString();
    }

    /**
     * Counts how many times c repeats from i; callers pass the lower-cased text so a mixed-case
     * run such as Mm counts as one.
     */
    private static int run(String s, int i, char c) {
        int n = 0;
        while (i + n < s.length() && s.charAt(i + n) == c) {
            n++;
        }
        return n;
    }

    /**
     * Gives the first letter at or after i, skipping non-letters such as ':', or 0 when none is
     * left.
     */
    private static char nextCode(String s, int i) {
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetter(c)) {
                return c;
            }
        }
        return 0;
    }

    private static void repeat(StringBuilder sb, char c, int n) {
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
    }
}
