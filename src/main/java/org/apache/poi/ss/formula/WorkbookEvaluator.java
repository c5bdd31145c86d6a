/*
 * Computes formula cell values by running each formula's token list as a postfix program on a
 * value stack, with cell and area references turned into AreaEval objects that read back through
 * getCellValue. getCellValue and evaluate call each other, so a referenced formula cell is
 * evaluated recursively. Its value is stored in results under a packed sheet, row and column key,
 * and that key is held in running while the cell is computed. Sheet lookups are memoized in
 * sheets. All three maps are shared by every call on one instance and are emptied only by a().
 */
package org.apache.poi.ss.formula;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.record.formula.BoolPtg;
import org.apache.poi.hssf.record.formula.ErrPtg;
import org.apache.poi.hssf.record.formula.FuncPtg;
import org.apache.poi.hssf.record.formula.J;
import org.apache.poi.hssf.record.formula.K;
import org.apache.poi.hssf.record.formula.MissingArgPtg;
import org.apache.poi.hssf.record.formula.NumberPtg;
import org.apache.poi.hssf.record.formula.OperatorPtg;
import org.apache.poi.hssf.record.formula.ParenPtg;
import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.hssf.record.formula.StringPtg;
import org.apache.poi.hssf.record.formula.V;
import org.apache.poi.hssf.record.formula.Z;
import org.apache.poi.hssf.record.formula.d;
import org.apache.poi.hssf.record.formula.eval.AreaEval;
import org.apache.poi.hssf.record.formula.eval.BlankEval;
import org.apache.poi.hssf.record.formula.eval.C;
import org.apache.poi.hssf.record.formula.eval.I;
import org.apache.poi.hssf.record.formula.eval.h;
import org.apache.poi.hssf.record.formula.eval.u;
import org.apache.poi.hssf.record.formula.j;

/**
 * Evaluates formula cells of one workbook. A cell a formula refers to is read from its sheet; a
 * formula cell referred to is evaluated in turn, once per evaluator until a() clears what was
 * computed (the sheets it read are looked up once until then too). A formula that refers back to
 * itself gives #REF!.
 */
public final class WorkbookEvaluator implements AreaEval.CellSource {
    private final n book;
    /**
     * Finished values by key(). An entry is reused until a() clears everything or a(g) recomputes
     * that one cell.
     */
    private final Map<Long, I> results = new HashMap<Long, I>();
    /**
     * Keys of formula cells whose evaluation is in progress. Meeting a key here again means the
     * formula reached itself through its references.
     */
    private final Set<Long> running = new HashSet<Long>();
    /**
     * Sheets fetched from book by index. A null result is stored too, so a missing sheet is not
     * asked for again.
     */
    private final Map<Integer, i> sheets = new HashMap<Integer, i>();

    public WorkbookEvaluator(n book) {
        this.book = book;
    }

    /** The value of a formula cell: a number, text, boolean or error value. */
    public I a(g cell) {
        int sheetIndex = book.a(cell.h());
        long key = key(sheetIndex, cell.g(), cell.d());
        // Dropping only this cell's entry forces its own formula to run again, while the cells it
        // refers to still come from results.
        results.remove(key);
        return evaluate(sheetIndex, cell.g(), cell.d(), cell);
    }

    /** Forgets the values computed so far, so that changed cells are read again. */
    public void a() {
        results.clear();
        running.clear();
        sheets.clear();
    }

    @Override
    public I getCellValue(int sheetIndex, int row, int column) {
        i sheet = sheets.get(sheetIndex);
        // The containsKey check tells a cached null apart from an index that has not been looked
        // up yet.
        if (sheet == null && !sheets.containsKey(sheetIndex)) {
            sheet = book.b(sheetIndex);
            sheets.put(sheetIndex, sheet);
        }
        if (sheet == null) {
            return h.REF_INVALID;
        }
        g cell = sheet.a(row, column);
        if (cell == null) {
            return BlankEval.INSTANCE;
        }
        switch (cell.c()) {
            case 0:
                return new u(cell.f());
            case 1:
                String s = cell.i();
                // Null or empty text reads as a blank, not as an empty string value.
                return s == null || s.length() == 0 ? BlankEval.INSTANCE : new C(s);
            case 2:
                // A referenced formula cell goes through evaluate, so it shares the cache and the
                // cycle check.
                return evaluate(sheetIndex, row, column, cell);
            case 4:
                return org.apache.poi.hssf.record.formula.eval.d.valueOf(cell.b());
            case 5:
                return h.valueOf(cell.e());
            // Type 3 (blank) and any unlisted type land here.
            default:
                return BlankEval.INSTANCE;
        }
    }

    private I evaluate(int sheetIndex, int row, int column, g cell) {
        long key = key(sheetIndex, row, column);
        I known = results.get(key);
        if (known != null) {
            return known;
        }
        // add returns false when the key is already in progress. That inner reference gets
        // REF_INVALID without caching it, and the outer evaluation carries on with that value.
        if (!running.add(key)) {
            return h.REF_INVALID;
        }
        I value;
        try {
            S[] tokens = book.a(cell);
            value = tokens == null ? BlankEval.INSTANCE : evaluateTokens(tokens, sheetIndex, row, column);
        } catch (FormulaParser.FormulaNameParseException ex) {
            value = h.NAME_INVALID;
        } finally {
            // Removing the key in finally stops it staying marked as running when the token run
            // throws. Exceptions other than the name-parse one propagate, and nothing is cached
            // for them.
            running.remove(key);
        }
        results.put(key, value);
        return value;
    }

    /** Runs the tokens of a formula standing at the given cell and gives its single value. */
    I evaluateTokens(S[] tokens, int sheetIndex, int row, int column) {
        Functions.Context ctx = new Functions.Context(this, sheetIndex, row, column);
        Deque<I> stack = new ArrayDeque<I>();
        for (S t : tokens) {
            if (t instanceof NumberPtg) {
                stack.push(new u(((NumberPtg) t).getValue()));
            } else if (t instanceof StringPtg) {
                stack.push(new C(((StringPtg) t).getValue()));
            } else if (t instanceof BoolPtg) {
                stack.push(org.apache.poi.hssf.record.formula.eval.d.valueOf(((BoolPtg) t).getValue()));
            } else if (t instanceof ErrPtg) {
                stack.push(h.valueOf(((ErrPtg) t).getErrorCode()));
            } else if (t instanceof MissingArgPtg) {
                stack.push(Functions.MISSING);
            } else if (t instanceof ParenPtg) {
                // Parentheses only record grouping, and in postfix order they need no stack
                // action.
                continue;
            } else if (t instanceof V) {
                V ref = (V) t;
                // V and d carry an index that book.c maps to a sheet index, while Z and j use the
                // formula's own sheet. A single cell becomes an area with the same row and column
                // given twice and the flag set to true.
                stack.push(new AreaEval(this, book.c(ref.b()), ref.h(), ref.e(), ref.h(), ref.e(), true));
            } else if (t instanceof Z) {
                Z ref = (Z) t;
                stack.push(new AreaEval(this, sheetIndex, ref.h(), ref.e(), ref.h(), ref.e(), true));
            } else if (t instanceof d) {
                d area = (d) t;
                stack.push(new AreaEval(this, book.c(area.b()), area.f(), area.a(), area.g(), area.e(), false));
            } else if (t instanceof j) {
                j area = (j) t;
                stack.push(new AreaEval(this, sheetIndex, area.f(), area.a(), area.g(), area.e(), false));
            } else if (t instanceof J || t instanceof K) {
                stack.push(h.NAME_INVALID);
            } else if (t instanceof OperatorPtg) {
                OperatorPtg op = (OperatorPtg) t;
                // If the operand count is larger than the stack, pop throws.
                I[] args = pop(stack, op.getOperandCount());
                stack.push(Functions.operate(op, args, ctx));
            } else if (t instanceof FuncPtg) {
                FuncPtg f = (FuncPtg) t;
                I[] args = pop(stack, f.getArgCount());
                stack.push(Functions.call(f.getName(), args, ctx));
            } else {
                throw new IllegalStateException("Unexpected token " + t);
            }
        }
        // A well-formed postfix formula leaves exactly one value, so any other count means the
        // tokens were unbalanced.
        if (stack.size() != 1) {
            throw new IllegalStateException("Formula left " + stack.size() + " values");
        }
        I result = Functions.single(stack.pop(), ctx);
        // A blank or missing result becomes u.ZERO rather than a blank, for example when a formula
        // just points at an empty cell.
        return result == BlankEval.INSTANCE || result == Functions.MISSING ? u.ZERO : result;
    }

    private static I[] pop(Deque<I> stack, int count) {
        if (stack.size() < count) {
            throw new IllegalStateException("Too few operands");
        }
        I[] args = new I[count];
        // Filling from the end restores push order. For tokens 5, 3 and a two-operand minus, args
        // is {5, 3}, so the first operand stays first.
        for (int k = count - 1; k >= 0; k--) {
            args[k] = stack.pop();
        }
        return args;
    }

    private static long key(int sheetIndex, int row, int column) {
        // Packs the sheet into bits from 48 up, the row from 20 up and the column below that. Keys
        // stay distinct while column is under 2^20 and row under 2^28. For example, sheet 1, row
        // 2, column 3 gives 2^48 + 2·2^20 + 3 = 281474978807811.
        return ((long) sheetIndex << 48) | ((long) row << 20) | column;
    }
}
