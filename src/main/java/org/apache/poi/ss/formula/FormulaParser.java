/*
 * Turns formula text into a flat token list in postfix order by recursive descent over one shared
 * cursor, pos. binary() walks the operator levels in SYMBOLS from loosest to tightest, then
 * unary() and primary(); each adds its operands' tokens before its own operator, so "1+2*3" yields
 * 1, 2, 3, *, +. Reference reading is tentative: tryReference and its helpers restore pos when the
 * text is no cell, column range or area, so the same text can still be read as a number, name or
 * function call. The workbook is used only to turn sheet names into indexes, and Functions.isKnown
 * decides which function names are accepted.
 */
package org.apache.poi.ss.formula;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.record.formula.BoolPtg;
import org.apache.poi.hssf.record.formula.ErrPtg;
import org.apache.poi.hssf.record.formula.FuncPtg;
import org.apache.poi.hssf.record.formula.MissingArgPtg;
import org.apache.poi.hssf.record.formula.NumberPtg;
import org.apache.poi.hssf.record.formula.OperatorPtg;
import org.apache.poi.hssf.record.formula.ParenPtg;
import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.hssf.record.formula.StringPtg;
import org.apache.poi.hssf.record.formula.V;
import org.apache.poi.hssf.record.formula.Z;
import org.apache.poi.hssf.record.formula.d;
import org.apache.poi.hssf.record.formula.eval.h;
import org.apache.poi.hssf.record.formula.j;

/**
 * Parses formula text (with or without the leading '=') into tokens in reverse Polish order.
 * Operators bind, from tightest: the range ':', unary minus and plus, percent, '^', '*' and '/',
 * '+' and '-', '&', then the comparisons. ';' parts arguments as ',' does; where the locale
 * writes numbers with a decimal comma, a comma between digits is read as one, and '.' always is.
 */
public final class FormulaParser {

    /** Thrown for text that is no formula. */
    public static class FormulaParseException extends RuntimeException {
        public FormulaParseException(String message) {
            super(message);
        }
    }

    /** Thrown for a function or name that the workbook does not know. */
    public static class FormulaNameParseException extends FormulaParseException {
        public FormulaNameParseException(String message) {
            super(message);
        }
    }

    /**
     * The formula after trimming and dropping one leading '='. Positions in error messages count
     * from 1 within this text, so for " =1+" the text is "1+".
     */
    private final String text;
    /**
     * May be null, as parseArea passes it; then any sheet-qualified reference fails in sheetIndex.
     */
    private final n book;
    /**
     * Only ',' or '.'; any other separator reported by the locale helper leaves '.' as the only
     * decimal point.
     */
    private final char decimalSeparator;
    /**
     * Filled in postfix order, each operator or function after the tokens of its operands; a
     * parser instance is used for one formula only.
     */
    private final List<S> tokens = new ArrayList<S>();
    /**
     * Index of the next unread character in text. Every read method advances it, and the tentative
     * readers reset it to where they started when they fail.
     */
    private int pos;

    private FormulaParser(String formula, n book) {
        String f = formula.trim();
        if (f.startsWith("=")) {
            f = f.substring(1);
        }
        this.text = f;
        this.book = book;
        // When org.apache.poi.ss.util.c.b() returns ',', readNumber also takes a comma followed by
        // a digit as the decimal point.
        this.decimalSeparator = org.apache.poi.ss.util.c.b() == ',' ? ',' : '.';
    }

    public static S[] a(String formula, n book) {
        return a(formula, book, 0);
    }

    /** The formula type (0 for a cell formula) does not change how the text is read. */
    public static S[] a(String formula, n book, int formulaType) {
        // Checked before the constructor, which would otherwise fail on trim() with a
        // NullPointerException instead of a FormulaParseException.
        if (formula == null) {
            throw new FormulaParseException("No formula");
        }
        FormulaParser parser = new FormulaParser(formula, book);
        parser.parse();
        // The list is copied into a new array of exactly its size, so callers cannot add to the
        // parser's list.
        return parser.tokens.toArray(new S[parser.tokens.size()]);
    }

    public static S[] parse(String formula, n book, int formulaType) {
        return a(formula, book, formulaType);
    }

    /** Reads an area or cell of the own sheet, such as "A1:C10", "$B$2" or "A:B". */
    public static j parseArea(String area) {
        // No workbook is given, so a sheet-qualified text such as "Data!A1" fails in sheetIndex
        // with "No sheet named".
        FormulaParser parser = new FormulaParser(area, null);
        parser.parse();
        // Only a single token is accepted: "A1+B1" gives three tokens and ends in the exception
        // below.
        if (parser.tokens.size() == 1) {
            S t = parser.tokens.get(0);
            if (t instanceof j) {
                return (j) t;
            }
            // A single cell becomes a one-cell area: z.h() fills both row slots and z.e() both
            // column slots, in the argument order that addArea uses for rows and columns.
            if (t instanceof Z) {
                Z z = (Z) t;
                return new j(z.h(), z.h(), z.e(), z.e(), z.isRowRelative(), z.isRowRelative(),
                        z.isColRelative(), z.isColRelative());
            }
        }
        throw new FormulaParseException("Not an area: " + area);
    }

    private void parse() {
        // Also reached for "=" or blank text, since the constructor strips both.
        if (text.length() == 0) {
            throw new FormulaParseException("Empty formula");
        }
        comparison();
        skipSpaces();
        // Anything left after a complete expression is an error: "1 2" ends with "Unexpected '2'
        // at 3".
        if (pos < text.length()) {
            throw new FormulaParseException("Unexpected '" + text.charAt(pos) + "' at " + (pos + 1) + " in " + text);
        }
    }

    /**
     * The binary operators by level, loosest first: comparisons, '&', '+' and '-', '*' and '/',
     * '^'. A longer symbol stands before the shorter one it starts with.
     */
    private static final String[][] SYMBOLS = {
        {"<>", "<=", ">=", "<", ">", "="}, {"&"}, {"+", "-"}, {"*", "/"}, {"^"}
    };
    /**
     * Parallel to SYMBOLS: OPERATORS[level][k] is the token for SYMBOLS[level][k], so both tables
     * must change together.
     */
    private static final OperatorPtg[][] OPERATORS = {
        {OperatorPtg.NOT_EQUAL, OperatorPtg.LESS_EQUAL, OperatorPtg.GREATER_EQUAL, OperatorPtg.LESS,
            OperatorPtg.GREATER, OperatorPtg.EQUAL},
        {OperatorPtg.CONCAT}, {OperatorPtg.ADD, OperatorPtg.SUBTRACT},
        {OperatorPtg.MULTIPLY, OperatorPtg.DIVIDE}, {OperatorPtg.POWER}
    };

    /**
     * The loosest level; used for the whole formula, for each parenthesised part and for each
     * function argument.
     */
    private void comparison() {
        binary(0);
    }

    /** Reads operands of the next level joined, left to right, by operators of this level. */
    private void binary(int level) {
        // Past the tightest binary level the operand is a unary expression.
        if (level == SYMBOLS.length) {
            unary();
            return;
        }
        // The left operand is read first and each operator is added after its right operand, which
        // makes every level left-associative: "8-3-2" gives 8, 3, -, 2, - and so 3.
        binary(level + 1);
        while (true) {
            skipSpaces();
            OperatorPtg op = null;
            // Symbols are tried in table order and the first match wins, which is why "<>" and
            // "<=" come before "<".
            for (int k = 0; op == null && k < SYMBOLS[level].length; k++) {
                if (match(SYMBOLS[level][k])) {
                    op = OPERATORS[level][k];
                }
            }
            // No operator of this level follows; the caller, one level looser, then tries its own
            // symbols.
            if (op == null) {
                return;
            }
            binary(level + 1);
            tokens.add(op);
        }
    }

    /**
     * Unary signs sit below '^', so "-2^2" gives 2, UNARY_MINUS, 2, POWER, which is (-2)^2 = 4.
     */
    private void unary() {
        skipSpaces();
        // Recursion lets signs stack, as in "--1", each adding its token after the operand.
        if (match("-")) {
            unary();
            tokens.add(OperatorPtg.UNARY_MINUS);
        } else if (match("+")) {
            unary();
            tokens.add(OperatorPtg.UNARY_PLUS);
        } else {
            primary();
            // Percent is postfix and may repeat: "50%%" gives 50, PERCENT, PERCENT. It binds
            // tighter than a leading sign, so "-5%" gives 5, PERCENT, UNARY_MINUS.
            while (true) {
                skipSpaces();
                if (!match("%")) {
                    break;
                }
                tokens.add(OperatorPtg.PERCENT);
            }
        }
    }

    private void primary() {
        skipSpaces();
        // Reached when an operator has no right operand, as in "1+".
        if (pos >= text.length()) {
            throw new FormulaParseException("Missing operand at end of " + text);
        }
        char c = text.charAt(pos);
        // ParenPtg is added after the inner tokens so the renderer can write the parentheses back;
        // a missing ')' throws from expect.
        if (c == '(') {
            pos++;
            comparison();
            skipSpaces();
            expect(')');
            tokens.add(ParenPtg.INSTANCE);
        } else if (c == '"') {
            tokens.add(new StringPtg(readString()));
        } else if (c == '#') {
            readError();
        } else if (Character.isDigit(c) || c == '.' || c == decimalSeparator) {
            if (!tryReference(null)) {
                tokens.add(new NumberPtg(readNumber()));
            }
        } else if (c == '\'') {
            // Quoted sheet names allow spaces and other characters, as in 'My Sheet'!A1;
            // readQuotedSheet also consumes the '!'.
            String sheet = readQuotedSheet();
            reference(sheet);
        } else if (c == '$' || Character.isLetter(c) || c == '_') {
            identifier();
        } else {
            throw new FormulaParseException("Unexpected '" + c + "' at " + (pos + 1) + " in " + text);
        }
    }

    /**
     * A reference is tried first, so "B2" or "A:C" becomes a reference before it could be read as
     * a name.
     */
    private void identifier() {
        int start = pos;
        if (tryReference(null)) {
            return;
        }
        pos = start;
        String name = readName();
        skipSpaces();
        // A plain name followed by '!' is a sheet name, as in Data!B2.
        if (pos < text.length() && text.charAt(pos) == '!') {
            pos++;
            reference(name);
            return;
        }
        if (pos < text.length() && text.charAt(pos) == '(') {
            pos++;
            // Upper-casing with Locale.ENGLISH makes "sum(" match SUM regardless of the default
            // locale's case rules.
            function(name.toUpperCase(Locale.ENGLISH));
            return;
        }
        String upper = name.toUpperCase(Locale.ENGLISH);
        // TRUE and FALSE in any case, without parentheses; "TRUE()" went to the function branch
        // above.
        if (upper.equals("TRUE") || upper.equals("FALSE")) {
            tokens.add(new BoolPtg(upper.equals("TRUE")));
            return;
        }
        // Any other bare name, defined names included, is rejected.
        throw new FormulaNameParseException("Unknown name " + name);
    }

    private void function(String name) {
        // Checked before the arguments are read, so an unknown name is reported even when its
        // argument list is malformed.
        if (!Functions.isKnown(name)) {
            throw new FormulaNameParseException("Unknown function " + name);
        }
        int argc = 0;
        skipSpaces();
        // An empty list, as in "PI()", gives a function token with 0 arguments.
        if (match(")")) {
            tokens.add(new FuncPtg(name, 0));
            return;
        }
        while (true) {
            skipSpaces();
            // An argument left empty before a separator or ')' adds MissingArgPtg, so "IF(A1,,2)"
            // has three arguments and "F(1,)" two.
            if (pos < text.length() && isArgSeparator(text.charAt(pos))) {
                tokens.add(MissingArgPtg.INSTANCE);
            } else if (pos < text.length() && text.charAt(pos) == ')') {
                tokens.add(MissingArgPtg.INSTANCE);
            } else {
                comparison();
            }
            // Counts each argument slot, empty ones included; the FuncPtg below receives this
            // count.
            argc++;
            skipSpaces();
            if (pos < text.length() && isArgSeparator(text.charAt(pos))) {
                pos++;
                continue;
            }
            // After an argument only a separator or ')' may follow; anything else throws.
            expect(')');
            break;
        }
        tokens.add(new FuncPtg(name, argc));
    }

    /** ';' and ',' both part arguments; a decimal comma was already read with its number. */
    private static boolean isArgSeparator(char c) {
        return c == ';' || c == ',';
    }

    /** A reference after a sheet name and '!'. */
    private void reference(String sheet) {
        // Reached after "Sheet!" or 'Sheet'!; a sheet prefix must be followed by a cell, area or
        // column range.
        if (!tryReference(sheet)) {
            throw new FormulaParseException("Reference expected after " + sheet + "! in " + text);
        }
    }

    /**
     * Reads a cell, an area or whole columns at the current position; leaves the position and
     * returns false when there is none.
     */
    private boolean tryReference(String sheet) {
        // Every failing path below returns pos to this start, so a failed attempt consumes nothing
        // and adds no token.
        int start = pos;
        int[] first = readCell();
        if (first == null) {
            // Whole columns such as "A:C" or "$B:D": both ends must be bare columns not followed
            // by a name character.
            int[] col = readColumnOnly();
            if (col != null && pos < text.length() && text.charAt(pos) == ':') {
                pos++;
                int[] col2 = readColumnOnly();
                if (col2 != null && !nextIsNameChar()) {
                    // The rows run from 0 to the same bound that readCell applies to row indexes,
                    // both marked not relative; each column is relative unless written with '$'.
                    addArea(sheet, 0, org.apache.poi.ss.util.b.b_3, col[0], col2[0], true, true, col[1] == 0, col2[1] == 0);
                    return true;
                }
            }
            pos = start;
            return false;
        }
        // A cell followed by a name character, '(' or '!' is not a reference: "LOG10(" would
        // otherwise read as cell LOG10, "AB1!A1" as cell AB1, and "A1B" falls through to an
        // unknown name.
        if (nextIsNameChar() || (pos < text.length() && (text.charAt(pos) == '(' || text.charAt(pos) == '!'))) {
            pos = start;
            return false;
        }
        // Spaces may surround ':' as in "A1 : B2". If no valid second cell follows, pos returns
        // here and the single cell is kept, so "A1:" later fails on the leftover ':'.
        int afterFirst = pos;
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == ':') {
            pos++;
            skipSpaces();
            int[] second = readCell();
            if (second != null && !nextIsNameChar()) {
                // Rows come first, then columns; a 0 in the absolute slots of readCell means the
                // part is relative.
                addArea(sheet, first[0], second[0], first[1], second[1], first[2] == 0, second[2] == 0,
                        first[3] == 0, second[3] == 0);
                return true;
            }
        }
        pos = afterFirst;
        if (sheet == null) {
            // A cell without sheet gets row, column and the two relative flags; with a sheet, the
            // sheet index is added as a fifth argument.
            tokens.add(new Z(first[0], first[1], first[2] == 0, first[3] == 0));
        } else {
            tokens.add(new V(first[0], first[1], first[2] == 0, first[3] == 0, sheetIndex(sheet)));
        }
        return true;
    }

    private void addArea(String sheet, int r1, int r2, int c1, int c2, boolean r1Rel, boolean r2Rel, boolean c1Rel,
            boolean c2Rel) {
        if (sheet == null) {
            tokens.add(new j(r1, r2, c1, c2, r1Rel, r2Rel, c1Rel, c2Rel));
        } else {
            tokens.add(new d(r1, r2, c1, c2, r1Rel, r2Rel, c1Rel, c2Rel, sheetIndex(sheet)));
        }
    }

    private int sheetIndex(String sheet) {
        // A negative result from book.a(sheet), or having no workbook, is reported as an unknown
        // sheet.
        int index = book == null ? -1 : book.a(sheet);
        if (index < 0) {
            throw new FormulaParseException("No sheet named " + sheet);
        }
        return index;
    }

    /** Row, column, row absolute (1) and column absolute (1) of a cell such as $A$1, or null. */
    private int[] readCell() {
        // Reads an optional '$', one to three letters, an optional '$' and one to seven digits:
        // "$B$2" gives {1, 1, 1, 1}, zero-based row and column.
        int start = pos;
        int rowAbs = 0;
        int[] letters = readColumnLetters();
        int column = letters[0];
        // No letters, or the fourth letter readColumnLetters reads when present, means no cell:
        // "ABCD1" is rejected.
        if (letters[1] == 0 || letters[1] > 3) {
            pos = start;
            return null;
        }
        if (pos < text.length() && text.charAt(pos) == '$') {
            rowAbs = 1;
            pos++;
        }
        int digitsStart = pos;
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            pos++;
        }
        // The seven-digit cap keeps the row within what Integer.parseInt can hold.
        if (pos == digitsStart || pos - digitsStart > 7) {
            pos = start;
            return null;
        }
        int row = Integer.parseInt(text.substring(digitsStart, pos));
        // Row 0 and rows or columns beyond the two bounds in org.apache.poi.ss.util.b are not
        // cells, so the text can still be read as a name.
        if (row < 1 || row - 1 > org.apache.poi.ss.util.b.b_3 || column - 1 > org.apache.poi.ss.util.b.a_3) {
            pos = start;
            return null;
        }
        return new int[] {row - 1, column - 1, rowAbs, letters[2]};
    }

    /** Column and absolute flag of a bare column such as $B, or null. */
    private int[] readColumnOnly() {
        int start = pos;
        int[] letters = readColumnLetters();
        // A following name character rejects the column, so letters that run into more name text
        // are not taken as a column.
        if (letters[1] == 0 || letters[1] > 3 || nextIsNameChar()) {
            pos = start;
            return null;
        }
        // Zero-based column and the '$' flag.
        return new int[] {letters[0] - 1, letters[2]};
    }

    /**
     * Reads an optional '$' and up to four column letters: the column counted from 1, how many
     * letters were read and whether the column is absolute (1).
     */
    private int[] readColumnLetters() {
        int abs = 0;
        if (pos < text.length() && text.charAt(pos) == '$') {
            abs = 1;
            pos++;
        }
        int letters = 0;
        int column = 0;
        while (pos < text.length() && isAsciiLetter(text.charAt(pos)) && letters < 4) {
            // Base 26 with A as 1: "AB" gives 1 * 26 + 2 = 28. Case is ignored.
            column = column * 26 + (Character.toUpperCase(text.charAt(pos)) - 'A' + 1);
            pos++;
            letters++;
        }
        return new int[] {column, letters, abs};
    }

    private boolean nextIsNameChar() {
        if (pos >= text.length()) {
            return false;
        }
        char c = text.charAt(pos);
        // The same characters that readName accepts after its first one.
        return Character.isLetterOrDigit(c) || c == '_' || c == '.';
    }

    private static boolean isAsciiLetter(char c) {
        // Columns take only ASCII letters; Character.isLetter would also accept letters of other
        // scripts.
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    private String readName() {
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // A '$' is accepted only as the first character.
            if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || (c == '$' && pos == start)) {
                pos++;
            } else {
                break;
            }
        }
        if (pos == start) {
            throw new FormulaParseException("Name expected at " + (pos + 1) + " in " + text);
        }
        return text.substring(start, pos);
    }

    private String readQuotedSheet() {
        // Sheet names are quoted with single quotes, and a doubled quote inside stands for one:
        // 'It''s'!A1 names the sheet It's.
        String sheet = readQuoted('\'', "sheet name");
        expect('!');
        return sheet;
    }

    private String readString() {
        return readQuoted('"', "text");
    }

    /** Reads the text between two quote characters; a doubled quote stands for one. */
    private String readQuoted(char quote, String what) {
        // Expects pos at the opening quote and skips it.
        pos++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= text.length()) {
                throw new FormulaParseException("Unterminated " + what + " in " + text);
            }
            char c = text.charAt(pos++);
            if (c == quote) {
                // A doubled quote adds one quote and continues; a single quote ends the text.
                if (pos < text.length() && text.charAt(pos) == quote) {
                    sb.append(quote);
                    pos++;
                } else {
                    return sb.toString();
                }
            } else {
                sb.append(c);
            }
        }
    }

    private void readError() {
        // Matched ignoring case at the current position; no entry is a prefix of a later one, so
        // the first match is the whole literal.
        String[] names = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};
        for (String name : names) {
            if (text.regionMatches(true, pos, name, 0, name.length())) {
                pos += name.length();
                tokens.add(new ErrPtg(h.a(name)));
                return;
            }
        }
        // Any other text starting with '#', such as "#FOO", is rejected.
        throw new FormulaParseException("Unknown error value at " + (pos + 1) + " in " + text);
    }

    /**
     * Digits, an optional fraction and an optional exponent: "2.5e-3" gives 0.0025.
     */
    private double readNumber() {
        int start = pos;
        StringBuilder sb = new StringBuilder();
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            sb.append(text.charAt(pos++));
        }
        // '.' is always taken as the point, a decimal comma only when a digit follows, so "1,)"
        // leaves the comma to part arguments and "1." reads as 1.
        if (pos < text.length() && (text.charAt(pos) == '.' || text.charAt(pos) == decimalSeparator)
                && (text.charAt(pos) == '.' || pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
            sb.append('.');
            pos++;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                sb.append(text.charAt(pos++));
            }
        }
        if (pos < text.length() && (text.charAt(pos) == 'E' || text.charAt(pos) == 'e')) {
            int mark = pos;
            StringBuilder exp = new StringBuilder("E");
            pos++;
            if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                exp.append(text.charAt(pos++));
            }
            int digits = pos;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                exp.append(text.charAt(pos++));
            }
            // An 'e' without digits is not part of the number: pos returns to it and "3e" later
            // fails on the leftover 'e'.
            if (pos == digits) {
                pos = mark;
            } else {
                sb.append(exp);
            }
        }
        // A lone point, or a decimal comma not followed by a digit, holds no number.
        if (sb.length() == 0 || sb.toString().equals(".")) {
            pos = start;
            throw new FormulaParseException("Number expected at " + (pos + 1) + " in " + text);
        }
        return Double.parseDouble(sb.toString());
    }

    private void skipSpaces() {
        // Character.isWhitespace also covers tabs and line breaks.
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean match(String s) {
        // String.startsWith returns false when pos is past the end, so no length check is needed.
        if (text.startsWith(s, pos)) {
            pos += s.length();
            return true;
        }
        return false;
    }

    private void expect(char c) {
        // The message gives the 1-based position where the character was expected.
        if (pos >= text.length() || text.charAt(pos) != c) {
            throw new FormulaParseException("'" + c + "' expected at " + (pos + 1) + " in " + text);
        }
        pos++;
    }
}
