/*
 * Rebuilds formula text from postfix tokens with a string stack: operand tokens push their own
 * text, operators and functions pop their operands and push the joined text, and ParenPtg wraps
 * the top entry in parentheses. References to other sheets get the sheet name looked up through
 * the workbook. The last entry left on the stack is the result.
 */
package org.apache.poi.ss.formula;

import java.util.ArrayDeque;
import java.util.Deque;

import org.apache.poi.hssf.record.formula.FuncPtg;
import org.apache.poi.hssf.record.formula.OperatorPtg;
import org.apache.poi.hssf.record.formula.ParenPtg;
import org.apache.poi.hssf.record.formula.Ptg;
import org.apache.poi.hssf.record.formula.V;
import org.apache.poi.hssf.record.formula.d;

/**
 * Writes tokens back as formula text without the leading '='. References to other sheets are
 * written with the sheet's name, quoted when it holds other than letters, digits and '_'.
 */
public final class FormulaRenderer {

    private FormulaRenderer() {
    }

    public static String toFormulaString(n book, Ptg[] tokens) {
        if (tokens == null) {
            return null;
        }
        Deque<String> stack = new ArrayDeque<String>();
        for (Ptg t : tokens) {
            if (t instanceof ParenPtg) {
                // Parentheses appear only where the parser recorded a ParenPtg; none are added for
                // precedence, so "(1+2)*3" comes back as written.
                stack.push("(" + stack.pop() + ")");
            } else if (t instanceof OperatorPtg) {
                OperatorPtg op = (OperatorPtg) t;
                // Percent is written after its operand and other unary operators before it: "A1%",
                // "-A1".
                if (op.getOperandCount() == 1) {
                    String a = stack.pop();
                    stack.push(op == OperatorPtg.PERCENT ? a + "%" : op.getSymbol() + a);
                } else {
                    // The right operand was pushed last, so it is popped first.
                    String b = stack.pop();
                    String a = stack.pop();
                    stack.push(a + op.getSymbol() + b);
                }
            } else if (t instanceof FuncPtg) {
                FuncPtg f = (FuncPtg) t;
                String[] args = new String[f.getArgCount()];
                // Arguments are popped from the last to the first and joined with ',' whatever the
                // locale; empty arguments are written by their own token's toFormulaString.
                for (int k = args.length - 1; k >= 0; k--) {
                    args[k] = stack.pop();
                }
                stack.push(f.getName() + "(" + String.join(",", args) + ")");
            } else if (t instanceof V) {
                stack.push(sheetPrefix(book, ((V) t).b()) + t.toFormulaString());
            } else if (t instanceof d) {
                stack.push(sheetPrefix(book, ((d) t).b()) + t.toFormulaString());
            } else {
                stack.push(t.toFormulaString());
            }
        }
        // An empty token array gives "".
        return stack.isEmpty() ? "" : stack.pop();
    }

    private static String sheetPrefix(n book, int externSheetIndex) {
        // The name comes from book.a(book.c(externSheetIndex)); with no workbook or a null name
        // the prefix is "#REF!" with no further '!', so a cell gives text like "#REF!A1".
        String name = book == null ? null : book.a(book.c(externSheetIndex));
        return name == null ? "#REF!" : quoteSheetName(name) + "!";
    }

    static String quoteSheetName(String name) {
        // Plain means non-empty, not starting with a digit, and only letters, digits and '_':
        // "Sheet1" stays bare, "My Sheet" becomes 'My Sheet', "It's" becomes 'It''s' and "1Q"
        // becomes '1Q'.
        boolean plain = name.length() > 0 && !Character.isDigit(name.charAt(0));
        for (int k = 0; k < name.length() && plain; k++) {
            char c = name.charAt(k);
            plain = Character.isLetterOrDigit(c) || c == '_';
        }
        return plain ? name : "'" + name.replace("'", "''") + "'";
    }
}
