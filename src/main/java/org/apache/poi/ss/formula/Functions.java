package org.apache.poi.ss.formula;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.poi.hssf.record.formula.OperatorPtg;
import org.apache.poi.hssf.record.formula.Z;
import org.apache.poi.hssf.record.formula.eval.AreaEval;
import org.apache.poi.hssf.record.formula.eval.BlankEval;
import org.apache.poi.hssf.record.formula.eval.C;
import org.apache.poi.hssf.record.formula.eval.I;
import org.apache.poi.hssf.record.formula.eval.d;
import org.apache.poi.hssf.record.formula.eval.h;
import org.apache.poi.hssf.record.formula.eval.u;

/**
 * The operators and the worksheet functions that the function list offers, on the values of
 * the evaluator. An error among the values a function needs is its result.
 */
final class Functions {

    /** An argument left empty. */
    static final I MISSING = new I() {
    };

    /**
     * isKnown checks the parser's upper-cased function names against this set; a name here without
     * a case in callChecked still parses but evaluates to h.NAME_INVALID through the default
     * branch.
     */
    private static final Set<String> NAMES = new HashSet<String>(Arrays.asList(
            "ABS", "ACOS", "ACOSH", "ADDRESS", "AND", "ASIN", "ASINH", "ATAN", "ATAN2", "ATANH", "AVEDEV",
            "AVERAGE", "CEILING", "CHAR", "CHOOSE", "CODE", "COLUMN", "COLUMNS", "COMBIN", "CONCATENATE", "COS",
            "COSH", "COUNT", "COUNTA", "COUNTBLANK", "COUNTIF", "DATE", "DATEVALUE", "DAY", "DAYS360", "DEGREES",
            "DEVSQ", "DOLLAR", "ERROR.TYPE", "EVEN", "EXACT", "EXP", "FACT", "FALSE", "FIND", "FLOOR", "FV",
            "HLOOKUP", "HOUR", "IF", "INDEX", "INT", "IPMT", "ISBLANK", "ISERR", "ISERROR", "ISLOGICAL", "ISNA",
            "ISNONTEXT", "ISNUMBER", "ISREF", "ISTEXT", "KURT", "LARGE", "LEFT", "LEN", "LN", "LOG", "LOG10",
            "LOOKUP", "LOWER", "MATCH", "MAX", "MAXA", "MEDIAN", "MID", "MIN", "MINA", "MINUTE", "MOD", "MODE",
            "MONTH", "N", "NOT", "NOW", "NPER", "NPV", "ODD", "OFFSET", "OR", "PI", "PMT", "POWER", "PRODUCT",
            "PROPER", "PV", "RADIANS", "RAND", "REGISTER.ID", "REPLACE", "REPT", "RIGHT", "ROUND", "ROUNDDOWN",
            "ROUNDUP", "ROW", "ROWS", "SECOND", "SIGN", "SIN", "SINH", "SKEW", "SLN", "SMALL", "SQRT", "STDEV",
            "STDEVA", "STDEVP", "STDEVPA", "SUBSTITUTE", "SUM", "SUMPRODUCT", "SUMX2MY2", "SUMX2PY2", "SUMXMY2",
            "SYD", "T", "TAN", "TANH", "TIME", "TIMEVALUE", "TODAY", "TRIM", "TRUE", "TRUNC", "TYPE", "UPPER",
            "VALUE", "VAR", "VARA", "VARP", "VARPA", "VLOOKUP", "WEEKDAY", "YEAR"));

    /** The cell a formula stands at, and the evaluator that reads the cells it refers to. */
    static final class Context {
        final AreaEval.CellSource source;
        final int sheetIndex;
        /**
         * Zero-based, like the area bounds it is compared with: ROW() with no argument returns row
         * + 1.
         */
        final int row;
        final int column;

        Context(AreaEval.CellSource source, int sheetIndex, int row, int column) {
            this.source = source;
            this.sheetIndex = sheetIndex;
            this.row = row;
            this.column = column;
        }
    }

    /** Ends a function with an error value. */
    private static final class EvalError extends RuntimeException {
        final h error;

        EvalError(h error) {
            // No cause, suppression off and no stack trace, so throwing it for each error value
            // stays cheap.
            super(null, null, false, false);
            this.error = error;
        }
    }

    private Functions() {
    }

    /**
     * Exact and case-sensitive; the parser upper-cases names before asking.
     */
    static boolean isKnown(String name) {
        return NAMES.contains(name);
    }

    // ---- operators

    static I operate(OperatorPtg op, I[] args, Context ctx) {
        try {
            if (op == OperatorPtg.RANGE) {
                // The range operator takes its operands unreduced, since it needs both areas.
                return range(args[0], args[1]);
            }
            if (op.getOperandCount() == 1) {
                // The operand is first reduced to one value and then converted, so +"5" and -TRUE
                // work as numbers; unary plus returns that number.
                double x = number(single(args[0], ctx));
                if (op == OperatorPtg.UNARY_MINUS) {
                    return num(-x);
                }
                if (op == OperatorPtg.PERCENT) {
                    return num(x / 100);
                }
                return num(x);
            }
            I a = single(args[0], ctx);
            I b = single(args[1], ctx);
            if (op == OperatorPtg.CONCAT) {
                // Both sides go through text(), so 1&"a" gives "1a" and numbers are written by
                // formatNumber.
                return new C(text(a) + text(b));
            }
            if (op == OperatorPtg.ADD || op == OperatorPtg.SUBTRACT || op == OperatorPtg.MULTIPLY
                    || op == OperatorPtg.DIVIDE || op == OperatorPtg.POWER) {
                double x = number(a);
                double y = number(b);
                if (op == OperatorPtg.ADD) {
                    return num(x + y);
                } else if (op == OperatorPtg.SUBTRACT) {
                    return num(x - y);
                } else if (op == OperatorPtg.MULTIPLY) {
                    return num(x * y);
                } else if (op == OperatorPtg.DIVIDE) {
                    // Division by zero gives h.DIV_ZERO rather than an infinite result.
                    if (y == 0) {
                        return h.DIV_ZERO;
                    }
                    return num(x / y);
                }
                // 0 to a negative power gives h.DIV_ZERO; other non-finite powers, such as
                // (-8)^(1/3) which Math.pow returns as NaN, become h.NUM_ERROR in num().
                if (x == 0 && y < 0) {
                    return h.DIV_ZERO;
                }
                return num(Math.pow(x, y));
            }
            // compare throws for error operands, which the catch below turns into the result.
            int cmp = compare(a, b);
            if (op == OperatorPtg.EQUAL) {
                return d.valueOf(cmp == 0);
            } else if (op == OperatorPtg.NOT_EQUAL) {
                return d.valueOf(cmp != 0);
            } else if (op == OperatorPtg.LESS) {
                return d.valueOf(cmp < 0);
            } else if (op == OperatorPtg.LESS_EQUAL) {
                return d.valueOf(cmp <= 0);
            } else if (op == OperatorPtg.GREATER) {
                return d.valueOf(cmp > 0);
            }
            return d.valueOf(cmp >= 0);
        } catch (EvalError e) {
            return e.error;
        }
    }

    private static I range(I a, I b) {
        // Both sides must be areas on one sheet; the result is their bounding box, so A1:B2 with
        // C3 gives A1:C3.
        if (!(a instanceof AreaEval) || !(b instanceof AreaEval)) {
            return h.VALUE_INVALID;
        }
        AreaEval x = (AreaEval) a;
        AreaEval y = (AreaEval) b;
        if (x.getSheetIndex() != y.getSheetIndex()) {
            return h.REF_INVALID;
        }
        return new AreaEval(x.getSource(), x.getSheetIndex(), Math.min(x.getFirstRow(), y.getFirstRow()),
                Math.min(x.getFirstColumn(), y.getFirstColumn()), Math.max(x.getLastRow(), y.getLastRow()),
                Math.max(x.getLastColumn(), y.getLastColumn()), false);
    }

    /**
     * Compares two single values: numbers before text before booleans, text without regard to case.
     * A blank counts as 0, empty text or FALSE, by the other value.
     */
    static int compare(I a, I b) {
        checkError(a);
        checkError(b);
        // A blank takes the empty value of the other side's kind: blank against 5 compares 0 with
        // 5, against "a" it compares "" with "a", against TRUE it compares FALSE. Two blanks both
        // become 0 and are equal.
        if (isBlank(a)) {
            a = isBlank(b) || b instanceof u ? u.ZERO : b instanceof C ? C.EMPTY : d.FALSE;
        }
        if (isBlank(b)) {
            b = a instanceof u ? u.ZERO : a instanceof C ? C.EMPTY : d.FALSE;
        }
        // Kinds order first: any u ranks 0, any C ranks 1 and everything else 2, so 5 against "a"
        // returns -1 without looking at the values.
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        if (a instanceof u) {
            return Double.compare(((u) a).b(), ((u) b).b());
        }
        if (a instanceof C) {
            // The case-insensitive result is cut to -1, 0 or 1 like the other branches.
            int c = ((C) a).c().compareToIgnoreCase(((C) b).c());
            return c < 0 ? -1 : c > 0 ? 1 : 0;
        }
        // FALSE sorts before TRUE.
        return Boolean.compare(((d) a).a(), ((d) b).a());
    }

    private static int rank(I v) {
        return v instanceof u ? 0 : v instanceof C ? 1 : 2;
    }

    // ---- value conversion

    /** One value of a reference: the cell itself, or the cell of the area in the formula's row or column. */
    static I single(I v, Context ctx) {
        // Anything that is not an area, errors included, passes unchanged.
        if (!(v instanceof AreaEval)) {
            return v;
        }
        AreaEval area = (AreaEval) v;
        if (area.getHeight() == 1 && area.getWidth() == 1) {
            return area.getRelativeValue(0, 0);
        }
        // A one-column area gives the cell in the formula's row, so A1:A10 read from row index 3
        // gives A4; a one-row area works the same way by column. Larger areas, or a formula
        // outside the area's span, give h.VALUE_INVALID.
        if (area.getWidth() == 1 && ctx.row >= area.getFirstRow() && ctx.row <= area.getLastRow()) {
            return area.getRelativeValue(ctx.row - area.getFirstRow(), 0);
        }
        if (area.getHeight() == 1 && ctx.column >= area.getFirstColumn() && ctx.column <= area.getLastColumn()) {
            return area.getRelativeValue(0, ctx.column - area.getFirstColumn());
        }
        return h.VALUE_INVALID;
    }

    private static boolean isBlank(I v) {
        // A blank cell and an argument left empty both count as blank; the test is by identity
        // with the two shared instances.
        return v == BlankEval.INSTANCE || v == MISSING;
    }

    private static void checkError(I v) {
        if (v instanceof h) {
            throw new EvalError((h) v);
        }
    }

    /**
     * Booleans become 1 or 0, text is parsed ("12%" gives 0.12), blanks become 0; text that does
     * not parse and any other value, such as an unreduced area, give h.VALUE_INVALID.
     */
    static double number(I v) {
        checkError(v);
        if (v instanceof u) {
            return ((u) v).b();
        }
        if (v instanceof d) {
            return ((d) v).a() ? 1 : 0;
        }
        if (v instanceof C) {
            Double x = parseNumber(((C) v).c());
            if (x == null) {
                throw new EvalError(h.VALUE_INVALID);
            }
            return x;
        }
        if (isBlank(v)) {
            return 0;
        }
        throw new EvalError(h.VALUE_INVALID);
    }

    /** A number written as text, with an optional percent sign, or a date or time; null if none. */
    static Double parseNumber(String s) {
        String t = s.trim();
        if (t.length() == 0) {
            return null;
        }
        double factor = 1;
        // A trailing percent sign is removed and applied as a factor: "50 %" gives 0.5.
        if (t.endsWith("%")) {
            factor = 0.01;
            t = t.substring(0, t.length() - 1).trim();
        }
        try {
            // When org.apache.poi.ss.util.c.b() is not '.', each occurrence of it becomes '.', so
            // "1,5" reads as 1.5 under a decimal comma.
            char sep = org.apache.poi.ss.util.c.b();
            if (sep != '.') {
                t = t.replace(sep, '.');
            }
            return Double.parseDouble(t) * factor;
        } catch (NumberFormatException e) {
            // On failure the whole trimmed text, percent sign included, is tried as a date and
            // then as a time: "3/4/2020" gives its day serial and "10:30" gives 0.4375.
            Double date = parseDate(s.trim());
            if (date != null) {
                return date;
            }
            return parseTime(s.trim());
        }
    }

    /**
     * Errors throw; blanks and any kind not listed give empty text.
     */
    static String text(I v) {
        checkError(v);
        if (v instanceof C) {
            return ((C) v).c();
        }
        if (v instanceof u) {
            return formatNumber(((u) v).b());
        }
        if (v instanceof d) {
            return ((d) v).a() ? "TRUE" : "FALSE";
        }
        return "";
    }

    /** A number as the general format writes it: at most 15 significant digits. */
    static String formatNumber(double x) {
        // Whole numbers below 1e15 print without a point: 3.0 gives "3".
        if (x == Math.rint(x) && Math.abs(x) < 1e15) {
            return Long.toString((long) x);
        }
        // new BigDecimal(x) holds the exact binary value, so rounding to 15 significant digits is
        // what turns 0.1 + 0.2 into "0.3".
        BigDecimal bd = new BigDecimal(x).round(new MathContext(15)).stripTrailingZeros();
        double abs = Math.abs(x);
        // Plain notation between 1e-9 and 1e15, otherwise BigDecimal's scientific form: 1e-10
        // gives "1E-10" and 1e15 gives "1E+15".
        if (abs >= 1e-9 && abs < 1e15) {
            return bd.toPlainString();
        }
        return bd.toString();
    }

    /**
     * Numbers are true when non-zero; text counts only as "TRUE" or "FALSE" in any case, other
     * text gives h.VALUE_INVALID; blanks and other kinds are false.
     */
    static boolean bool(I v) {
        checkError(v);
        if (v instanceof d) {
            return ((d) v).a();
        }
        if (v instanceof u) {
            return ((u) v).b() != 0;
        }
        if (v instanceof C) {
            String s = ((C) v).c();
            if (s.equalsIgnoreCase("TRUE")) {
                return true;
            }
            if (s.equalsIgnoreCase("FALSE")) {
                return false;
            }
            throw new EvalError(h.VALUE_INVALID);
        }
        return false;
    }

    private static I num(double x) {
        // Catches overflow and undefined results from every numeric function: EXP(1000) or SQRT of
        // a NaN both end as h.NUM_ERROR.
        if (Double.isNaN(x) || Double.isInfinite(x)) {
            return h.NUM_ERROR;
        }
        return new u(x);
    }

    /** Every value of the arguments, cell by cell for references. */
    private static List<I> flatten(I[] args, boolean keepMissing) {
        // Area cells are added row by row, so A1:B2 gives A1, B1, A2, B2, blanks included.
        // keepMissing decides whether arguments left empty are kept, which keeps positions aligned
        // for SUMPRODUCT and the SUMX functions.
        List<I> out = new ArrayList<I>();
        for (I arg : args) {
            if (arg instanceof AreaEval) {
                AreaEval area = (AreaEval) arg;
                for (int r = 0; r < area.getHeight(); r++) {
                    for (int c = 0; c < area.getWidth(); c++) {
                        out.add(area.getRelativeValue(r, c));
                    }
                }
            } else if (keepMissing || arg != MISSING) {
                out.add(arg);
            }
        }
        return out;
    }

    /**
     * The numbers of the arguments. In references only numbers count, or with allValues also text
     * as 0 and booleans as 1 or 0; written arguments count as numbers when they convert.
     */
    private static double[] numbers(I[] args, boolean allValues) {
        // With A1 = 2 and A2 = "x", SUM(A1:A2, "3") gives 5: the text cell is skipped while the
        // written "3" converts; a written "x" would give h.VALUE_INVALID. Blank cells never count,
        // and an error cell throws.
        List<Double> out = new ArrayList<Double>();
        for (I arg : args) {
            if (arg instanceof AreaEval) {
                AreaEval area = (AreaEval) arg;
                for (int r = 0; r < area.getHeight(); r++) {
                    for (int c = 0; c < area.getWidth(); c++) {
                        I v = area.getRelativeValue(r, c);
                        checkError(v);
                        if (v instanceof u) {
                            out.add(((u) v).b());
                        } else if (allValues && v instanceof d) {
                            out.add(((d) v).a() ? 1.0 : 0.0);
                        } else if (allValues && v instanceof C) {
                            out.add(0.0);
                        }
                    }
                }
            } else if (arg != MISSING) {
                out.add(number(arg));
            }
        }
        double[] result = new double[out.size()];
        for (int k = 0; k < result.length; k++) {
            result[k] = out.get(k);
        }
        return result;
    }

    /**
     * An error value ends the function with its own code; any other non-area gives
     * h.VALUE_INVALID.
     */
    private static AreaEval area(I v) {
        if (v instanceof AreaEval) {
            return (AreaEval) v;
        }
        checkError(v);
        throw new EvalError(h.VALUE_INVALID);
    }

    private static I arg(I[] args, int index, Context ctx) {
        // Missing positions read as MISSING, and present arguments are reduced to one value, so
        // functions built on arg see no areas.
        return index < args.length ? single(args[index], ctx) : MISSING;
    }

    private static double num(I[] args, int index, Context ctx, double dflt) {
        I v = arg(args, index, ctx);
        // Absent and empty arguments both take the default: LOG(100) and LOG(100,) both use base
        // 10.
        return v == MISSING ? dflt : number(v);
    }

    private static String str(I[] args, int index, Context ctx) {
        return text(arg(args, index, ctx));
    }

    private static void count(I[] args, int min, int max) {
        // Only the functions that call this have their argument count checked.
        if (args.length < min || args.length > max) {
            throw new EvalError(h.VALUE_INVALID);
        }
    }

    // ---- functions

    static I call(String name, I[] args, Context ctx) {
        // ArithmeticException, as thrown by BigDecimal or integer arithmetic, becomes h.NUM_ERROR.
        try {
            return callChecked(name, args, ctx);
        } catch (EvalError e) {
            return e.error;
        } catch (ArithmeticException e) {
            return h.NUM_ERROR;
        }
    }

    private static I callChecked(String name, I[] args, Context ctx) {
        switch (name) {
            // logical
            case "TRUE": return d.TRUE;
            case "FALSE": return d.FALSE;
            case "IF": {
                // Only the condition is reduced; the chosen branch is returned as given, so IF can
                // return an area. Without the branch the result is TRUE or FALSE.
                count(args, 1, 3);
                boolean cond = bool(arg(args, 0, ctx));
                if (cond) {
                    return args.length < 2 ? d.TRUE : args[1];
                }
                return args.length < 3 ? d.FALSE : args[2];
            }
            case "NOT": count(args, 1, 1); return d.valueOf(!bool(arg(args, 0, ctx)));
            case "AND":
            case "OR": {
                // result starts at the identity of the operation, true for AND and false for OR,
                // and any records whether a value took part.
                boolean and = name.equals("AND");
                boolean any = false;
                boolean result = and;
                for (I a : args) {
                    List<I> values = flatten(new I[] {a}, false);
                    for (I v : values) {
                        checkError(v);
                        // Errors are checked before skipping, but text and blank cells inside
                        // references are ignored; written text must be "TRUE" or "FALSE".
                        if (a instanceof AreaEval && (v instanceof C || isBlank(v))) {
                            continue;
                        }
                        boolean b = bool(v);
                        any = true;
                        result = and ? result && b : result || b;
                    }
                }
                // Nothing counted, as with AND over an all-blank range, gives h.VALUE_INVALID.
                if (!any) {
                    return h.VALUE_INVALID;
                }
                return d.valueOf(result);
            }
            // math
            case "ABS": return num(Math.abs(num(args, 0, ctx, 0)));
            case "ACOS": return num(Math.acos(num(args, 0, ctx, 0)));
            // Out-of-domain input gives NaN and so h.NUM_ERROR: ACOSH(0.5) takes the square root
            // of -0.75.
            case "ACOSH": { double x = num(args, 0, ctx, 0); return num(Math.log(x + Math.sqrt(x * x - 1))); }
            case "ASIN": return num(Math.asin(num(args, 0, ctx, 0)));
            case "ASINH": { double x = num(args, 0, ctx, 0); return num(Math.log(x + Math.sqrt(x * x + 1))); }
            case "ATAN": return num(Math.atan(num(args, 0, ctx, 0)));
            case "ATAN2": {
                // The first argument is x and the second y, passed to Math.atan2 in the order (y,
                // x); both zero give h.DIV_ZERO.
                double x = num(args, 0, ctx, 0);
                double y = num(args, 1, ctx, 0);
                if (x == 0 && y == 0) {
                    return h.DIV_ZERO;
                }
                return num(Math.atan2(y, x));
            }
            // ATANH(1) divides by zero to infinity, which num() turns into h.NUM_ERROR.
            case "ATANH": { double x = num(args, 0, ctx, 0); return num(0.5 * Math.log((1 + x) / (1 - x))); }
            case "COS": return num(Math.cos(num(args, 0, ctx, 0)));
            case "COSH": return num(Math.cosh(num(args, 0, ctx, 0)));
            case "SIN": return num(Math.sin(num(args, 0, ctx, 0)));
            case "SINH": return num(Math.sinh(num(args, 0, ctx, 0)));
            case "TAN": return num(Math.tan(num(args, 0, ctx, 0)));
            case "TANH": return num(Math.tanh(num(args, 0, ctx, 0)));
            case "DEGREES": return num(Math.toDegrees(num(args, 0, ctx, 0)));
            case "RADIANS": return num(Math.toRadians(num(args, 0, ctx, 0)));
            case "PI": return num(Math.PI);
            case "RAND": return num(Math.random());
            case "EXP": return num(Math.exp(num(args, 0, ctx, 0)));
            case "LN": { double x = num(args, 0, ctx, 0); return x <= 0 ? h.NUM_ERROR : num(Math.log(x)); }
            case "LOG10": { double x = num(args, 0, ctx, 0); return x <= 0 ? h.NUM_ERROR : num(Math.log10(x)); }
            case "LOG": {
                double x = num(args, 0, ctx, 0);
                double base = num(args, 1, ctx, 10);
                if (x <= 0 || base <= 0) {
                    return h.NUM_ERROR;
                }
                // Base 1 would divide by log(1) = 0.
                if (base == 1) {
                    return h.DIV_ZERO;
                }
                return num(Math.log(x) / Math.log(base));
            }
            case "SQRT": { double x = num(args, 0, ctx, 0); return x < 0 ? h.NUM_ERROR : num(Math.sqrt(x)); }
            case "POWER": {
                double x = num(args, 0, ctx, 0);
                double y = num(args, 1, ctx, 0);
                return x == 0 && y < 0 ? h.DIV_ZERO : num(Math.pow(x, y));
            }
            case "SIGN": return num(Math.signum(num(args, 0, ctx, 0)));
            // Floor, so INT(-2.5) gives -3.
            case "INT": return num(Math.floor(num(args, 0, ctx, 0)));
            case "MOD": {
                double x = num(args, 0, ctx, 0);
                double m = num(args, 1, ctx, 0);
                if (m == 0) {
                    return h.DIV_ZERO;
                }
                // The result takes the divisor's sign: MOD(-7, 3) = -7 - 3 * floor(-2.33) = 2.
                return num(x - m * Math.floor(x / m));
            }
            case "FACT": {
                // The argument is floored first, so FACT(5.9) is 120; the loop stops once the
                // product is infinite, which happens from 171, and num() reports h.NUM_ERROR.
                double x = Math.floor(num(args, 0, ctx, 0));
                if (x < 0) {
                    return h.NUM_ERROR;
                }
                double f = 1;
                for (int k = 2; k <= x && !Double.isInfinite(f); k++) {
                    f *= k;
                }
                return num(f);
            }
            case "COMBIN": {
                double nn = Math.floor(num(args, 0, ctx, 0));
                double kk = Math.floor(num(args, 1, ctx, 0));
                if (nn < 0 || kk < 0 || kk > nn) {
                    return h.NUM_ERROR;
                }
                // Uses the smaller of k and n - k and multiplies step by step: COMBIN(5, 2) goes 1
                // * 4 / 1 = 4, then 4 * 5 / 2 = 10; rint removes rounding drift.
                kk = Math.min(kk, nn - kk);
                double c = 1;
                for (int k = 1; k <= kk && !Double.isInfinite(c); k++) {
                    c = c * (nn - kk + k) / k;
                }
                return num(Math.rint(c));
            }
            case "EVEN":
            case "ODD": {
                double x = num(args, 0, ctx, 0);
                double sign = x < 0 ? -1 : 1;
                // Rounds the magnitude up and keeps the sign: EVEN(-1.5) gives -2, ODD(2) gives 3,
                // ODD(0) gives 1 and EVEN(0) gives 0.
                double a = Math.ceil(Math.abs(x));
                if (name.equals("EVEN")) {
                    a = a % 2 == 0 ? a : a + 1;
                } else {
                    a = a % 2 == 1 ? a : a + 1;
                }
                return num(sign * a);
            }
            case "CEILING":
            case "FLOOR": {
                double x = num(args, 0, ctx, 0);
                double s = num(args, 1, ctx, 1);
                // Zero x gives 0; zero step gives 0 for CEILING but h.DIV_ZERO for FLOOR of a
                // non-zero x. A positive x with a negative step gives h.NUM_ERROR.
                if (x == 0 || s == 0) {
                    return s == 0 && x != 0 && name.equals("FLOOR") ? h.DIV_ZERO : num(0);
                }
                if (x > 0 && s < 0) {
                    return h.NUM_ERROR;
                }
                double q = x / s;
                // The 1e-12 tolerance keeps a quotient such as 0.3 / 0.1 = 2.9999999999999996 at 3
                // rather than stepping past it.
                double r = name.equals("CEILING") ? Math.ceil(q - 1e-12) : Math.floor(q + 1e-12);
                return num(r * s);
            }
            // The digit count is truncated to int and may be negative: ROUND(1234, -2) gives 1200.
            // TRUNC shares ROUNDDOWN's mode, toward zero.
            case "ROUND": return num(round(num(args, 0, ctx, 0), (int) num(args, 1, ctx, 0), RoundingMode.HALF_UP));
            case "ROUNDUP": return num(round(num(args, 0, ctx, 0), (int) num(args, 1, ctx, 0), RoundingMode.UP));
            case "ROUNDDOWN": return num(round(num(args, 0, ctx, 0), (int) num(args, 1, ctx, 0), RoundingMode.DOWN));
            case "TRUNC": return num(round(num(args, 0, ctx, 0), (int) num(args, 1, ctx, 0), RoundingMode.DOWN));
            case "SUM": {
                double s = 0;
                for (double x : numbers(args, false)) {
                    s += x;
                }
                return num(s);
            }
            case "PRODUCT": {
                double[] xs = numbers(args, false);
                // No numbers at all give 0, not 1.
                double p = xs.length == 0 ? 0 : 1;
                for (double x : xs) {
                    p *= x;
                }
                return num(p);
            }
            case "SUMPRODUCT": return sumProduct(args);
            case "SUMX2MY2":
            case "SUMX2PY2":
            case "SUMXMY2": return sumPairs(name, args);
            // statistics
            case "AVERAGE": {
                double[] xs = numbers(args, false);
                // No numbers give h.DIV_ZERO.
                return xs.length == 0 ? h.DIV_ZERO : num(sum(xs) / xs.length);
            }
            case "AVEDEV": {
                double[] xs = numbers(args, false);
                if (xs.length == 0) {
                    return h.NUM_ERROR;
                }
                double mean = sum(xs) / xs.length;
                double s = 0;
                for (double x : xs) {
                    s += Math.abs(x - mean);
                }
                return num(s / xs.length);
            }
            case "DEVSQ": {
                double[] xs = numbers(args, false);
                return xs.length == 0 ? h.NUM_ERROR : num(devsq(xs));
            }
            case "MAX":
            case "MAXA":
            case "MIN":
            case "MINA": {
                // The names ending in A also count text cells as 0 and booleans in references; no
                // numbers give 0.
                double[] xs = numbers(args, name.endsWith("A"));
                if (xs.length == 0) {
                    return num(0);
                }
                double m = xs[0];
                for (double x : xs) {
                    m = name.startsWith("MAX") ? Math.max(m, x) : Math.min(m, x);
                }
                return num(m);
            }
            case "MEDIAN": {
                double[] xs = numbers(args, false);
                if (xs.length == 0) {
                    return h.NUM_ERROR;
                }
                // numbers() returns a new array, so sorting it changes nothing outside. For {3, 1,
                // 4, 2} the middle pair gives (2 + 3) / 2 = 2.5.
                Arrays.sort(xs);
                int mid = xs.length / 2;
                return num(xs.length % 2 == 1 ? xs[mid] : (xs[mid - 1] + xs[mid]) / 2);
            }
            case "MODE": {
                double[] xs = numbers(args, false);
                double best = 0;
                // Starting at 1 with a strict comparison means a value must occur at least twice,
                // and the earliest value with the top count wins: {1, 2, 2, 1} gives 1. All
                // distinct gives h.NA.
                int bestCount = 1;
                for (int a = 0; a < xs.length; a++) {
                    int c = 0;
                    for (double x : xs) {
                        if (x == xs[a]) {
                            c++;
                        }
                    }
                    if (c > bestCount) {
                        bestCount = c;
                        best = xs[a];
                    }
                }
                return bestCount > 1 ? num(best) : h.NA;
            }
            case "LARGE":
            case "SMALL": {
                // Only the first argument supplies values, and k is rounded up: LARGE of {5, 1, 3}
                // with 1.2 takes k = 2 and gives 3.
                double[] xs = numbers(new I[] {args[0]}, false);
                int k = (int) Math.ceil(num(args, 1, ctx, 0));
                if (k < 1 || k > xs.length) {
                    return h.NUM_ERROR;
                }
                Arrays.sort(xs);
                return num(name.equals("SMALL") ? xs[k - 1] : xs[xs.length - k]);
            }
            case "STDEV":
            case "STDEVA":
            case "STDEVP":
            case "STDEVPA":
            case "VAR":
            case "VARA":
            case "VARP":
            case "VARPA": {
                boolean all = name.endsWith("A");
                // The P forms divide by n and need one value, the others by n - 1 and need two:
                // for {2, 4} the squared deviations sum to 2, so VAR is 2 and VARP 1.
                boolean population = name.startsWith("VARP") || name.startsWith("STDEVP");
                double[] xs = numbers(args, all);
                int nn = xs.length;
                if (nn < (population ? 1 : 2)) {
                    return h.DIV_ZERO;
                }
                double var = devsq(xs) / (population ? nn : nn - 1);
                return num(name.startsWith("STDEV") ? Math.sqrt(var) : var);
            }
            case "SKEW":
            case "KURT": {
                boolean skew = name.equals("SKEW");
                double[] xs = numbers(args, false);
                int nn = xs.length;
                // SKEW needs three values and KURT four; both use the sample standard deviation
                // and give h.DIV_ZERO when it is 0.
                if (nn < (skew ? 3 : 4)) {
                    return h.DIV_ZERO;
                }
                double mean = sum(xs) / nn;
                double sd = Math.sqrt(devsq(xs) / (nn - 1));
                if (sd == 0) {
                    return h.DIV_ZERO;
                }
                double s = 0;
                for (double x : xs) {
                    s += Math.pow((x - mean) / sd, skew ? 3 : 4);
                }
                if (skew) {
                    // Standard sample-size adjustments of the summed powered deviations.
                    return num(s * nn / ((nn - 1.0) * (nn - 2.0)));
                }
                double n1 = nn;
                return num(n1 * (n1 + 1) / ((n1 - 1) * (n1 - 2) * (n1 - 3)) * s
                        - 3 * (n1 - 1) * (n1 - 1) / ((n1 - 2) * (n1 - 3)));
            }
            case "COUNT": {
                int c = 0;
                for (I a : args) {
                    if (a instanceof AreaEval) {
                        // In references only u cells count; written arguments count as u, d or
                        // text that parses, so COUNT("5", TRUE, "x") gives 2.
                        for (I v : flatten(new I[] {a}, false)) {
                            if (v instanceof u) {
                                c++;
                            }
                        }
                    } else if (a instanceof u || a instanceof d || (a instanceof C && parseNumber(((C) a).c()) != null)) {
                        c++;
                    }
                }
                return num(c);
            }
            case "COUNTA": {
                int c = 0;
                // Empty arguments are dropped by flatten; every non-blank value counts, errors and
                // empty text included.
                for (I v : flatten(args, false)) {
                    if (!isBlank(v)) {
                        c++;
                    }
                }
                return num(c);
            }
            case "COUNTBLANK": {
                int c = 0;
                // The argument must be an area; empty text counts as blank here.
                for (I v : flatten(new I[] {area(args[0])}, false)) {
                    if (isBlank(v) || (v instanceof C && ((C) v).c().length() == 0)) {
                        c++;
                    }
                }
                return num(c);
            }
            case "COUNTIF": {
                count(args, 2, 2);
                // The criterion is reduced to one value and each cell of the first argument's area
                // is tested by matches().
                I criteria = single(args[1], ctx);
                int c = 0;
                for (I v : flatten(new I[] {area(args[0])}, false)) {
                    if (matches(v, criteria)) {
                        c++;
                    }
                }
                return num(c);
            }
            // text
            case "CHAR": {
                int code = (int) num(args, 0, ctx, 0);
                // Codes 1 to 255 become that char; anything else gives h.VALUE_INVALID.
                if (code < 1 || code > 255) {
                    return h.VALUE_INVALID;
                }
                return new C(String.valueOf((char) code));
            }
            case "CODE": {
                String s = str(args, 0, ctx);
                // The code is the first char's UTF-16 value; empty text gives h.VALUE_INVALID.
                return s.length() == 0 ? h.VALUE_INVALID : num(s.charAt(0));
            }
            case "CONCATENATE": {
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < args.length; k++) {
                    sb.append(str(args, k, ctx));
                }
                return new C(sb.toString());
            }
            case "DOLLAR": {
                double x = num(args, 0, ctx, 0);
                // Two decimals by default; the value is rounded half up before formatting with US
                // grouping, and negatives go in parentheses: DOLLAR(-1234.567) gives
                // "($1,234.57)". Negative decimals round to tens and more: DOLLAR(1234, -1) gives
                // "$1,230".
                int decimals = (int) num(args, 1, ctx, 2);
                double r = round(x, decimals, RoundingMode.HALF_UP);
                StringBuilder pattern = new StringBuilder("#,##0");
                if (decimals > 0) {
                    pattern.append('.');
                    for (int k = 0; k < decimals; k++) {
                        pattern.append('0');
                    }
                }
                String body = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(Math.abs(r));
                return new C(r < 0 ? "($" + body + ")" : "$" + body);
            }
            // Case-sensitive.
            case "EXACT": return d.valueOf(str(args, 0, ctx).equals(str(args, 1, ctx)));
            case "FIND": {
                String find = str(args, 0, ctx);
                String within = str(args, 1, ctx);
                // Start is 1-based and may be one past the end; the search is case-sensitive, and
                // FIND("", "abc") gives 1.
                int start = (int) num(args, 2, ctx, 1);
                if (start < 1 || start > within.length() + 1) {
                    return h.VALUE_INVALID;
                }
                int at = within.indexOf(find, start - 1);
                return at < 0 ? h.VALUE_INVALID : num(at + 1);
            }
            case "LEFT":
            case "RIGHT": {
                String s = str(args, 0, ctx);
                // Count defaults to 1 and is cut to the text length.
                int k = (int) num(args, 1, ctx, 1);
                if (k < 0) {
                    return h.VALUE_INVALID;
                }
                k = Math.min(k, s.length());
                return new C(name.equals("LEFT") ? s.substring(0, k) : s.substring(s.length() - k));
            }
            case "MID": {
                String s = str(args, 0, ctx);
                int start = (int) num(args, 1, ctx, 0);
                int k = (int) num(args, 2, ctx, 0);
                if (start < 1 || k < 0) {
                    return h.VALUE_INVALID;
                }
                // A start past the end gives empty text rather than an error.
                if (start > s.length()) {
                    return C.EMPTY;
                }
                return new C(s.substring(start - 1, Math.min(s.length(), start - 1 + k)));
            }
            case "LEN": return num(str(args, 0, ctx).length());
            case "LOWER": return new C(str(args, 0, ctx).toLowerCase(Locale.ROOT));
            case "UPPER": return new C(str(args, 0, ctx).toUpperCase(Locale.ROOT));
            case "PROPER": {
                String s = str(args, 0, ctx);
                StringBuilder sb = new StringBuilder();
                boolean start = true;
                for (char c : s.toCharArray()) {
                    sb.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
                    // A letter is capitalized after any non-letter: "o'neil 2nd" becomes "O'Neil
                    // 2Nd".
                    start = !Character.isLetter(c);
                }
                return new C(sb.toString());
            }
            case "REPLACE": {
                String s = str(args, 0, ctx);
                int start = (int) num(args, 1, ctx, 0);
                int k = (int) num(args, 2, ctx, 0);
                String with = str(args, 3, ctx);
                if (start < 1 || k < 0) {
                    return h.VALUE_INVALID;
                }
                // Positions are cut to the text, so REPLACE("abc", 5, 1, "x") appends and gives
                // "abcx".
                int from = Math.min(start - 1, s.length());
                int to = Math.min(from + k, s.length());
                return new C(s.substring(0, from) + with + s.substring(to));
            }
            case "REPT": {
                String s = str(args, 0, ctx);
                int k = (int) num(args, 1, ctx, 0);
                // The product is computed in long so a large count cannot overflow; more than
                // 32767 chars gives h.VALUE_INVALID.
                if (k < 0 || (long) k * s.length() > 32767) {
                    return h.VALUE_INVALID;
                }
                StringBuilder sb = new StringBuilder();
                for (int m = 0; m < k; m++) {
                    sb.append(s);
                }
                return new C(sb.toString());
            }
            case "SUBSTITUTE": {
                String s = str(args, 0, ctx);
                String old = str(args, 1, ctx);
                String with = str(args, 2, ctx);
                // An empty search text leaves the text unchanged; without an instance number every
                // occurrence is replaced.
                if (old.length() == 0) {
                    return new C(s);
                }
                if (args.length < 4) {
                    return new C(s.replace(old, with));
                }
                int instance = (int) num(args, 3, ctx, 1);
                if (instance < 1) {
                    return h.VALUE_INVALID;
                }
                int at = -1;
                for (int m = 0; m < instance; m++) {
                    // Each search starts one past the previous hit, so overlapping matches count:
                    // SUBSTITUTE("aaa", "aa", "b", 2) replaces the match at index 1 and gives
                    // "ab". Too few occurrences leave the text unchanged.
                    at = s.indexOf(old, at + 1);
                    if (at < 0) {
                        return new C(s);
                    }
                }
                return new C(s.substring(0, at) + with + s.substring(at + old.length()));
            }
            case "T": {
                I v = arg(args, 0, ctx);
                checkError(v);
                return v instanceof C ? v : C.EMPTY;
            }
            // trim() removes outer whitespace, then runs of spaces inside shrink to one.
            case "TRIM": return new C(str(args, 0, ctx).trim().replaceAll(" +", " "));
            case "VALUE": {
                I v = arg(args, 0, ctx);
                if (v instanceof u) {
                    return v;
                }
                // Other values are parsed from their text, so a blank gives h.VALUE_INVALID and an
                // error throws in text() and is returned.
                Double x = parseNumber(text(v));
                return x == null ? h.VALUE_INVALID : num(x);
            }
            // information
            case "ISBLANK": return d.valueOf(isBlank(arg(args, 0, ctx)) && args[0] != MISSING);
            // Every error except #N/A.
            case "ISERR": { I v = arg(args, 0, ctx); return d.valueOf(v instanceof h && ((h) v).a() != h.NA_CODE); }
            case "ISERROR": return d.valueOf(arg(args, 0, ctx) instanceof h);
            case "ISNA": { I v = arg(args, 0, ctx); return d.valueOf(v instanceof h && ((h) v).a() == h.NA_CODE); }
            case "ISLOGICAL": return d.valueOf(arg(args, 0, ctx) instanceof d);
            case "ISNUMBER": return d.valueOf(arg(args, 0, ctx) instanceof u);
            case "ISTEXT": return d.valueOf(arg(args, 0, ctx) instanceof C);
            case "ISNONTEXT": return d.valueOf(!(arg(args, 0, ctx) instanceof C));
            // Tested on the raw argument, before any reduction.
            case "ISREF": return d.valueOf(args.length > 0 && args[0] instanceof AreaEval);
            case "ERROR.TYPE": {
                I v = arg(args, 0, ctx);
                if (!(v instanceof h)) {
                    return h.NA;
                }
                // Errors are numbered 1 to 7 in this order; a non-error gives h.NA.
                int[] codes = {h.NULL_CODE, h.DIV_ZERO_CODE, h.VALUE_CODE, h.REF_CODE, h.NAME_CODE, h.NUM_CODE, h.NA_CODE};
                for (int k = 0; k < codes.length; k++) {
                    if (codes[k] == ((h) v).a()) {
                        return num(k + 1);
                    }
                }
                return h.NA;
            }
            case "N": {
                I v = arg(args, 0, ctx);
                checkError(v);
                // Errors propagate; booleans become 1 or 0, text and blanks 0.
                return v instanceof u ? v : v instanceof d ? num(((d) v).a() ? 1 : 0) : num(0);
            }
            case "TYPE": {
                // A multi-cell area gives 64; otherwise 2 for text, 4 for booleans, 16 for errors
                // and 1 for numbers, blanks and anything else.
                if (args.length > 0 && args[0] instanceof AreaEval && ((AreaEval) args[0]).getHeight()
                        * ((AreaEval) args[0]).getWidth() > 1) {
                    return num(64);
                }
                I v = arg(args, 0, ctx);
                return num(v instanceof C ? 2 : v instanceof d ? 4 : v instanceof h ? 16 : 1);
            }
            case "REGISTER.ID": return h.VALUE_INVALID;
            // date and time
            case "DATE": {
                int y = (int) num(args, 0, ctx, 0);
                int m = (int) num(args, 1, ctx, 0);
                int dd = (int) num(args, 2, ctx, 0);
                // Years below 1900 get 1900 added: DATE(99, 1, 1) is in 1999.
                if (y < 1900) {
                    y += 1900;
                }
                // Days count on from the first of the month, so that 1900-02-29 is day 60.
                double serial = toSerial(LocalDate.of(y, 1, 1).plusMonths(m - 1)) + dd - 1;
                return serial < 0 ? h.NUM_ERROR : num(serial);
            }
            case "DATEVALUE": {
                Double x = parseDate(str(args, 0, ctx).trim());
                // The floor drops any time part.
                return x == null ? h.VALUE_INVALID : num(Math.floor(x));
            }
            case "TIMEVALUE": {
                String s = str(args, 0, ctx).trim();
                // Time formats come first; parseNumber then accepts numbers and dates, and only
                // the fraction of a day is kept, so a date alone gives 0.
                Double x = parseTime(s);
                if (x == null) {
                    x = parseNumber(s);
                }
                return x == null ? h.VALUE_INVALID : num(x - Math.floor(x));
            }
            case "TIME": {
                double secs = num(args, 0, ctx, 0) * 3600 + num(args, 1, ctx, 0) * 60 + num(args, 2, ctx, 0);
                if (secs < 0) {
                    return h.NUM_ERROR;
                }
                double day = secs / 86400.0;
                // Whole days are dropped: TIME(25, 0, 0) gives 1/24.
                return num(day - Math.floor(day));
            }
            case "YEAR": return num(fromSerial(num(args, 0, ctx, 0)).getYear());
            case "MONTH": return num(fromSerial(num(args, 0, ctx, 0)).getMonthValue());
            case "DAY": {
                double serial = num(args, 0, ctx, 0);
                // Serial 60 stands for 1900-02-29, which fromSerial cannot return, so DAY answers
                // 29 directly; serials below 1 give 0.
                if (serial >= 60 && serial < 61) {
                    return num(29);
                }
                return num(serial < 1 ? 0 : fromSerial(serial).getDayOfMonth());
            }
            case "HOUR":
            case "MINUTE":
            case "SECOND": {
                double x = num(args, 0, ctx, 0);
                if (x < 0) {
                    return h.NUM_ERROR;
                }
                // The fraction of the day is rounded to whole seconds and taken modulo 86400, so a
                // value just under midnight gives 0 rather than 24 hours; 0.75 gives 64800 s and
                // HOUR 18.
                long secs = Math.round((x - Math.floor(x)) * 86400) % 86400;
                return num(name.equals("HOUR") ? secs / 3600 : name.equals("MINUTE") ? (secs / 60) % 60 : secs % 60);
            }
            case "WEEKDAY": {
                double x = num(args, 0, ctx, 0);
                int type = (int) num(args, 1, ctx, 1);
                // DayOfWeek numbers Monday 1 to Sunday 7. Type 1 counts Sunday 1 to Saturday 7,
                // type 2 Monday 1 to Sunday 7, type 3 Monday 0 to Sunday 6; any other type gives
                // h.NUM_ERROR.
                int dow = fromSerial(x).getDayOfWeek().getValue();
                if (type == 1) {
                    return num(dow % 7 + 1);
                } else if (type == 2) {
                    return num(dow);
                } else if (type == 3) {
                    return num(dow - 1);
                }
                return h.NUM_ERROR;
            }
            case "DAYS360": {
                LocalDate a = fromSerial(num(args, 0, ctx, 0));
                LocalDate b = fromSerial(num(args, 1, ctx, 0));
                boolean european = args.length > 2 && bool(arg(args, 2, ctx));
                int d1 = a.getDayOfMonth();
                int d2 = b.getDayOfMonth();
                if (european) {
                    d1 = Math.min(d1, 30);
                    d2 = Math.min(d2, 30);
                } else {
                    // US method: a start on the 31st or the last day of February counts as 30, and
                    // an end on the 31st only when the start is then 30 or more; from 2020-01-31
                    // to 2020-03-31 this gives 2 * 30 = 60.
                    if (d1 == 31 || (a.getMonthValue() == 2 && d1 == a.lengthOfMonth())) {
                        d1 = 30;
                    }
                    if (d2 == 31 && d1 >= 30) {
                        d2 = 30;
                    }
                }
                return num((b.getYear() - a.getYear()) * 360 + (b.getMonthValue() - a.getMonthValue()) * 30 + d2 - d1);
            }
            case "TODAY": return num(toSerial(LocalDate.now()));
            case "NOW": {
                LocalDateTime now = LocalDateTime.now();
                // The time part is the seconds of the day divided by 86400.
                return num(toSerial(now.toLocalDate()) + now.toLocalTime().toSecondOfDay() / 86400.0);
            }
            // financial
            case "FV": {
                double rate = num(args, 0, ctx, 0);
                double nper = num(args, 1, ctx, 0);
                double pmt = num(args, 2, ctx, 0);
                double pv = num(args, 3, ctx, 0);
                int type = (int) num(args, 4, ctx, 0);
                return num(fv(rate, nper, pmt, pv, type));
            }
            case "PV": {
                double rate = num(args, 0, ctx, 0);
                double nper = num(args, 1, ctx, 0);
                double pmt = num(args, 2, ctx, 0);
                double fv = num(args, 3, ctx, 0);
                int type = (int) num(args, 4, ctx, 0);
                // With no interest the relation is linear; otherwise this solves the fv helper's
                // equation for pv, where type 1 scales payments by (1 + rate).
                if (rate == 0) {
                    return num(-pmt * nper - fv);
                }
                double f = Math.pow(1 + rate, nper);
                return num((-fv - pmt * (1 + rate * type) * (f - 1) / rate) / f);
            }
            case "PMT": {
                double rate = num(args, 0, ctx, 0);
                double nper = num(args, 1, ctx, 0);
                double pv = num(args, 2, ctx, 0);
                double fv = num(args, 3, ctx, 0);
                int type = (int) num(args, 4, ctx, 0);
                // A zero rate with zero periods divides by zero in the helper and ends as
                // h.NUM_ERROR.
                return num(pmt(rate, nper, pv, fv, type));
            }
            case "NPER": {
                double rate = num(args, 0, ctx, 0);
                double pmt = num(args, 1, ctx, 0);
                double pv = num(args, 2, ctx, 0);
                double fv = num(args, 3, ctx, 0);
                int type = (int) num(args, 4, ctx, 0);
                if (rate == 0) {
                    return pmt == 0 ? h.NUM_ERROR : num(-(pv + fv) / pmt);
                }
                double a = pmt * (1 + rate * type) - fv * rate;
                double b = pv * rate + pmt * (1 + rate * type);
                // A non-positive ratio makes the logarithm NaN, reported as h.NUM_ERROR.
                return num(Math.log(a / b) / Math.log(1 + rate));
            }
            case "IPMT": {
                double rate = num(args, 0, ctx, 0);
                double per = num(args, 1, ctx, 0);
                double nper = num(args, 2, ctx, 0);
                double pv = num(args, 3, ctx, 0);
                double fv = num(args, 4, ctx, 0);
                int type = (int) num(args, 5, ctx, 0);
                if (per < 1 || per > nper) {
                    return h.NUM_ERROR;
                }
                double pmt = pmt(rate, nper, pv, fv, type);
                // The interest is the fv helper's value after per - 1 periods times the rate; with
                // type 1 the first period has none and later ones are divided by (1 + rate).
                double ipmt = fv(rate, per - 1, pmt, pv, type) * rate;
                if (type == 1) {
                    ipmt = per == 1 ? 0 : ipmt / (1 + rate);
                }
                return num(ipmt);
            }
            case "NPV": {
                double rate = num(args, 0, ctx, 0);
                double[] xs = numbers(Arrays.copyOfRange(args, 1, args.length), false);
                double v = 0;
                for (int k = 0; k < xs.length; k++) {
                    // Values are discounted from the first period on: NPV(0.1, 110) gives 110 /
                    // 1.1 = 100.
                    v += xs[k] / Math.pow(1 + rate, k + 1);
                }
                return num(v);
            }
            case "SLN": {
                double life = num(args, 2, ctx, 0);
                return life == 0 ? h.DIV_ZERO : num((num(args, 0, ctx, 0) - num(args, 1, ctx, 0)) / life);
            }
            case "SYD": {
                double cost = num(args, 0, ctx, 0);
                double salvage = num(args, 1, ctx, 0);
                double life = num(args, 2, ctx, 0);
                double per = num(args, 3, ctx, 0);
                if (life <= 0 || per <= 0 || per > life) {
                    return h.NUM_ERROR;
                }
                // For cost 10, salvage 0, life 4 and period 1: 10 * 4 * 2 / (4 * 5) = 4.
                return num((cost - salvage) * (life - per + 1) * 2 / (life * (life + 1)));
            }
            // lookup and reference
            case "ROW":
            case "COLUMN": {
                if (args.length == 0) {
                    // Results are 1-based; with no argument the formula's own cell is used.
                    return num((name.equals("ROW") ? ctx.row : ctx.column) + 1);
                }
                AreaEval a = area(args[0]);
                return num((name.equals("ROW") ? a.getFirstRow() : a.getFirstColumn()) + 1);
            }
            case "ROWS": {
                I a = args[0];
                // A non-area counts as one row; the same holds for COLUMNS.
                return a instanceof AreaEval ? num(((AreaEval) a).getHeight()) : num(1);
            }
            case "COLUMNS": {
                I a = args[0];
                return a instanceof AreaEval ? num(((AreaEval) a).getWidth()) : num(1);
            }
            case "CHOOSE": {
                int k = (int) num(args, 0, ctx, 0);
                // The index picks among the arguments after it, from 1 to args.length - 1, and the
                // chosen one is returned unreduced.
                if (k < 1 || k >= args.length) {
                    return h.VALUE_INVALID;
                }
                return args[k];
            }
            case "ADDRESS": {
                int row = (int) num(args, 0, ctx, 0);
                int col = (int) num(args, 1, ctx, 0);
                int abs = (int) num(args, 2, ctx, 1);
                // Reference style defaults to A1 when the fourth argument is absent or empty.
                boolean a1 = args.length < 4 || arg(args, 3, ctx) == MISSING || bool(arg(args, 3, ctx));
                if (row < 1 || col < 1 || abs < 1 || abs > 4) {
                    return h.VALUE_INVALID;
                }
                // Kind 1 makes both parts absolute, 2 only the row, 3 only the column, 4 neither:
                // ADDRESS(2, 3, 2) gives "C$2". R1C1 style writes relative parts in brackets.
                boolean rowAbs = abs == 1 || abs == 2;
                boolean colAbs = abs == 1 || abs == 3;
                String ref;
                if (a1) {
                    ref = (colAbs ? "$" : "") + Z.columnName(col - 1) + (rowAbs ? "$" : "") + row;
                } else {
                    ref = "R" + (rowAbs ? row : "[" + row + "]") + "C" + (colAbs ? col : "[" + col + "]");
                }
                if (args.length > 4 && arg(args, 4, ctx) != MISSING) {
                    // The sheet name is quoted by the renderer's own rule.
                    ref = FormulaRenderer.quoteSheetName(str(args, 4, ctx)) + "!" + ref;
                }
                return new C(ref);
            }
            case "INDEX": {
                AreaEval a = area(args[0]);
                int r = (int) num(args, 1, ctx, 0);
                int c = (int) num(args, 2, ctx, 0);
                // For a one-row area with two arguments the second is a column: INDEX(A1:E1, 3)
                // gives C1.
                if (a.getHeight() == 1 && args.length == 2) {
                    c = r;
                    r = 1;
                }
                if (r < 0 || c < 0 || r > a.getHeight() || c > a.getWidth()) {
                    return h.REF_INVALID;
                }
                // A zero row or column selects a whole column or row, both zero the whole area; a
                // one-column area with column 0 is read as column 1. Positions outside the area
                // give h.REF_INVALID.
                if (r == 0 && c == 0) {
                    return a;
                }
                if (r == 0) {
                    return new AreaEval(a.getSource(), a.getSheetIndex(), a.getFirstRow(), a.getFirstColumn() + c - 1,
                            a.getLastRow(), a.getFirstColumn() + c - 1, false);
                }
                if (c == 0) {
                    if (a.getWidth() == 1) {
                        c = 1;
                    } else {
                        return new AreaEval(a.getSource(), a.getSheetIndex(), a.getFirstRow() + r - 1, a.getFirstColumn(),
                                a.getFirstRow() + r - 1, a.getLastColumn(), false);
                    }
                }
                return new AreaEval(a.getSource(), a.getSheetIndex(), a.getFirstRow() + r - 1, a.getFirstColumn() + c - 1,
                        a.getFirstRow() + r - 1, a.getFirstColumn() + c - 1, true);
            }
            case "OFFSET": {
                AreaEval a = area(args[0]);
                int rows = (int) num(args, 1, ctx, 0);
                int cols = (int) num(args, 2, ctx, 0);
                // Height and width default to the source area's size; a negative size extends up
                // or left from the moved corner, and any corner before row or column 0 gives
                // h.REF_INVALID.
                int height = (int) num(args, 3, ctx, a.getHeight());
                int width = (int) num(args, 4, ctx, a.getWidth());
                if (height == 0 || width == 0) {
                    return h.REF_INVALID;
                }
                int r1 = a.getFirstRow() + rows;
                int c1 = a.getFirstColumn() + cols;
                int r2 = r1 + height + (height > 0 ? -1 : 1);
                int c2 = c1 + width + (width > 0 ? -1 : 1);
                if (Math.min(r1, r2) < 0 || Math.min(c1, c2) < 0) {
                    return h.REF_INVALID;
                }
                return new AreaEval(a.getSource(), a.getSheetIndex(), r1, c1, r2, c2, height == 1 && width == 1);
            }
            case "VLOOKUP":
            case "HLOOKUP": {
                count(args, 3, 4);
                I key = arg(args, 0, ctx);
                checkError(key);
                AreaEval table = area(args[1]);
                int index = (int) num(args, 2, ctx, 0);
                // Approximate matching is the default when the fourth argument is absent or empty;
                // it searches sorted keys with type 1, exact with type 0.
                boolean approximate = args.length < 4 || arg(args, 3, ctx) == MISSING || bool(arg(args, 3, ctx));
                boolean vertical = name.equals("VLOOKUP");
                int size = vertical ? table.getWidth() : table.getHeight();
                if (index < 1) {
                    return h.VALUE_INVALID;
                }
                if (index > size) {
                    return h.REF_INVALID;
                }
                List<I> keys = new ArrayList<I>();
                // Keys come from the table's first column for VLOOKUP or first row for HLOOKUP,
                // and the result from column or row index - 1 at the found position.
                int length = vertical ? table.getHeight() : table.getWidth();
                for (int k = 0; k < length; k++) {
                    keys.add(vertical ? table.getRelativeValue(k, 0) : table.getRelativeValue(0, k));
                }
                int found = find(keys, key, approximate ? 1 : 0);
                if (found < 0) {
                    return h.NA;
                }
                return vertical ? table.getRelativeValue(found, index - 1) : table.getRelativeValue(index - 1, found);
            }
            case "MATCH": {
                I key = arg(args, 0, ctx);
                checkError(key);
                AreaEval a = area(args[1]);
                int type = (int) num(args, 2, ctx, 1);
                // Type defaults to 1, and the 1-based position counts through the area row by row.
                int found = find(flatten(new I[] {a}, false), key, type);
                return found < 0 ? h.NA : num(found + 1);
            }
            case "LOOKUP": {
                I key = arg(args, 0, ctx);
                checkError(key);
                AreaEval a = area(args[1]);
                AreaEval result = args.length > 2 ? area(args[2]) : null;
                List<I> keys = new ArrayList<I>();
                // A taller or square area searches its first column and answers from its last; a
                // wider one searches its first row and answers from its last row.
                boolean vertical = a.getHeight() >= a.getWidth();
                int length = vertical ? a.getHeight() : a.getWidth();
                for (int k = 0; k < length; k++) {
                    keys.add(vertical ? a.getRelativeValue(k, 0) : a.getRelativeValue(0, k));
                }
                int found = find(keys, key, 1);
                if (found < 0) {
                    return h.NA;
                }
                if (result == null) {
                    return vertical ? a.getRelativeValue(found, a.getWidth() - 1) : a.getRelativeValue(a.getHeight() - 1, found);
                }
                // With a result area, the found position indexes it along its own longer side; a
                // position past its cells gives h.NA.
                if (found >= result.getHeight() * result.getWidth()) {
                    return h.NA;
                }
                return result.getHeight() >= result.getWidth() ? result.getRelativeValue(found, 0)
                        : result.getRelativeValue(0, found);
            }
            default:
                return h.NAME_INVALID;
        }
    }

    private static double sum(double[] xs) {
        double s = 0;
        for (double x : xs) {
            s += x;
        }
        return s;
    }

    private static double devsq(double[] xs) {
        // Sum of squared deviations from the mean; callers check for an empty array first.
        double mean = sum(xs) / xs.length;
        double s = 0;
        for (double x : xs) {
            s += (x - mean) * (x - mean);
        }
        return s;
    }

    private static double round(double x, int digits, RoundingMode mode) {
        if (Double.isNaN(x) || Double.isInfinite(x)) {
            return x;
        }
        // Converting through Double.toString rounds the shortest decimal text of the double, so
        // ROUND(2.675, 2) gives 2.68; NaN and infinities return unchanged.
        BigDecimal bd = new BigDecimal(Double.toString(x));
        return bd.setScale(digits, mode).doubleValue();
    }

    private static double fv(double rate, double nper, double pmt, double pv, int type) {
        if (rate == 0) {
            // With no interest, payments add up linearly; otherwise the compound growth factor
            // applies, and type 1 scales payments by (1 + rate).
            return -pv - pmt * nper;
        }
        double f = Math.pow(1 + rate, nper);
        return -pv * f - pmt * (1 + rate * type) * (f - 1) / rate;
    }

    private static double pmt(double rate, double nper, double pv, double fv, int type) {
        if (rate == 0) {
            // With no interest, PMT(0, 12, 1200) gives -1200 / 12 = -100.
            return -(pv + fv) / nper;
        }
        double f = Math.pow(1 + rate, nper);
        return -(pv * f + fv) * rate / ((1 + rate * type) * (f - 1));
    }

    private static I sumProduct(I[] args) {
        if (args.length == 0) {
            return h.VALUE_INVALID;
        }
        List<List<I>> lists = new ArrayList<List<I>>();
        int size = -1;
        for (I a : args) {
            // Empty arguments are kept so all lists line up; differing lengths give
            // h.VALUE_INVALID.
            List<I> values = flatten(new I[] {a}, true);
            if (size >= 0 && values.size() != size) {
                return h.VALUE_INVALID;
            }
            size = values.size();
            lists.add(values);
        }
        double s = 0;
        for (int k = 0; k < size; k++) {
            double p = 1;
            for (List<I> values : lists) {
                I v = values.get(k);
                checkError(v);
                // Errors propagate, and any value that is not a u counts as 0: A1:A2 = {1, 2} with
                // B1:B2 = {3, 4} gives 1 * 3 + 2 * 4 = 11.
                p *= v instanceof u ? ((u) v).b() : 0;
            }
            s += p;
        }
        return num(s);
    }

    private static I sumPairs(String name, I[] args) {
        count(args, 2, 2);
        List<I> xs = flatten(new I[] {args[0]}, true);
        List<I> ys = flatten(new I[] {args[1]}, true);
        // Lists of different length give h.NA; pairs where either side is no u are skipped below.
        if (xs.size() != ys.size()) {
            return h.NA;
        }
        double s = 0;
        for (int k = 0; k < xs.size(); k++) {
            I a = xs.get(k);
            I b = ys.get(k);
            checkError(a);
            checkError(b);
            if (!(a instanceof u) || !(b instanceof u)) {
                continue;
            }
            double x = ((u) a).b();
            double y = ((u) b).b();
            if (name.equals("SUMX2MY2")) {
                s += x * x - y * y;
            } else if (name.equals("SUMX2PY2")) {
                s += x * x + y * y;
            } else {
                s += (x - y) * (x - y);
            }
        }
        return num(s);
    }

    /**
     * Position of the key: type 0 the first equal value (text may hold * and ?), type 1 the last
     * value not greater in ascending data, type -1 the last value not smaller in descending data.
     */
    private static int find(List<I> values, I key, int type) {
        // An empty key is looked up as a blank.
        if (key == MISSING) {
            key = BlankEval.INSTANCE;
        }
        int found = -1;
        for (int k = 0; k < values.size(); k++) {
            I v = values.get(k);
            if (type == 0) {
                // Exact match compares text by wildcard pattern and other kinds only with a value
                // of the same kind; blanks and errors in the data never match.
                if (v instanceof C && key instanceof C) {
                    if (wildcard(((C) key).c()).matcher(((C) v).c()).matches()) {
                        return k;
                    }
                } else if (!isBlank(v) && !(v instanceof h) && rank(v) == rank(key) && compare(v, key) == 0) {
                    return k;
                }
                continue;
            }
            // For sorted search, blanks, errors and values of another kind are skipped.
            if (isBlank(v) || v instanceof h || rank(v) != rank(key)) {
                continue;
            }
            // The scan stops at the first value past the key: ascending {1, 3, 5} with key 4 keeps
            // index 1 and stops at 5.
            int c = compare(v, key);
            if (c == 0) {
                found = k;
            } else if (type > 0 ? c < 0 : c > 0) {
                found = k;
            } else {
                break;
            }
        }
        return found;
    }

    private static java.util.regex.Pattern wildcard(String pattern) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < pattern.length(); k++) {
            char c = pattern.charAt(k);
            // '~' makes the next character literal, and a '~' at the end stays itself.
            if (c == '~' && k + 1 < pattern.length()) {
                sb.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(++k))));
            } else if (c == '*') {
                sb.append(".*");
            } else if (c == '?') {
                sb.append('.');
            } else {
                sb.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        // Case is ignored and '.' also matches line breaks; callers use matches(), so the whole
        // value must fit: "a*" matches "Apple".
        return java.util.regex.Pattern.compile(sb.toString(),
                java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL);
    }

    /** COUNTIF's test of one value against a criterion such as 5, ">3", "<>x" or "a*". */
    private static boolean matches(I v, I criteria) {
        if (criteria instanceof u || criteria instanceof d) {
            // A number or boolean criterion matches only values of the same kind that compare
            // equal.
            return !isBlank(v) && !(v instanceof h) && rank(v) == rank(criteria) && compare(v, criteria) == 0;
        }
        String c = text(criteria);
        String op = "=";
        // Longer operators are tried first so "<=" is not read as "<" followed by "=text"; text
        // without an operator means "=".
        for (String o : new String[] {"<=", ">=", "<>", "<", ">", "="}) {
            if (c.startsWith(o)) {
                op = o;
                c = c.substring(o.length());
                break;
            }
        }
        Double number = parseNumber(c);
        if (v instanceof h) {
            // An error cell matches only "=" whose operand equals its toString() ignoring case.
            return op.equals("=") && c.equalsIgnoreCase(v.toString());
        }
        int cmp;
        if (number != null) {
            if (!(v instanceof u)) {
                // A numeric operand compares only u cells; others match only "<>": "<>5" counts
                // text and blanks.
                return op.equals("<>");
            }
            cmp = Double.compare(((u) v).b(), number);
        } else {
            if (op.equals("=") || op.equals("<>")) {
                boolean eq;
                // An empty operand tests for blanks, so "=" counts blanks and "<>" non-blanks;
                // otherwise text cells match by wildcard and booleans by name.
                if (c.length() == 0) {
                    eq = isBlank(v);
                } else {
                    eq = v instanceof C && wildcard(c).matcher(((C) v).c()).matches()
                            || v instanceof d && c.equalsIgnoreCase(text(v));
                }
                return op.equals("=") == eq;
            }
            // Ordering operators on text compare only text cells, ignoring case.
            if (!(v instanceof C)) {
                return false;
            }
            cmp = ((C) v).c().compareToIgnoreCase(c);
        }
        switch (op) {
            case "<": return cmp < 0;
            case "<=": return cmp <= 0;
            case ">": return cmp > 0;
            case ">=": return cmp >= 0;
            case "<>": return cmp != 0;
            default: return cmp == 0;
        }
    }

    // ---- dates: serial numbers count days from 1900-01-01 as 1, with 1900-02-29 as 60

    private static final LocalDate BASE = LocalDate.of(1899, 12, 30);

    /**
     * Days from 1899-12-30; dates before 1900-03-01 subtract 1, so 1900-01-01 is 1 and 1900-03-01
     * is 61, leaving 60 for 1900-02-29.
     */
    static double toSerial(LocalDate date) {
        long days = ChronoUnit.DAYS.between(BASE, date);
        return days < 61 ? days - 1 : days;
    }

    /**
     * Negative serials give h.NUM_ERROR; the fraction is dropped, and below 61 one day is added
     * back, so serials 60 and 61 both give 1900-03-01.
     */
    static LocalDate fromSerial(double serial) {
        if (serial < 0) {
            throw new EvalError(h.NUM_ERROR);
        }
        long days = (long) Math.floor(serial);
        return BASE.plusDays(days < 61 ? days + 1 : days);
    }

    /**
     * Tried in order and the first that parses wins, with English month names; "M/d/yyyy" reads
     * "3/4/2020" as March 4.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-M-d", "M/d/yyyy", "M/d/yy", "d-MMM-yyyy", "d-MMM-yy",
        "d MMM yyyy", "MMM d, yyyy", "MMMM d, yyyy", "d.M.yyyy", "yyyy/M/d"};

    private static Double parseDate(String s) {
        for (String pattern : DATE_PATTERNS) {
            try {
                LocalDate date = LocalDate.parse(s, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
                return toSerial(date);
            } catch (DateTimeParseException e) {
                // try the next pattern
            }
        }
        // Text that no pattern accepts gives null.
        return null;
    }

    private static Double parseTime(String s) {
        String[] patterns = {"H:mm", "H:mm:ss", "h:mm a", "h:mm:ss a"};
        for (String pattern : patterns) {
            try {
                // Upper-casing lets "am" and "pm" match the English AM/PM text: "10:30 pm" gives
                // 22.5 / 24 = 0.9375.
                LocalTime time = LocalTime.parse(s.toUpperCase(Locale.ENGLISH), DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
                return time.toSecondOfDay() / 86400.0;
            } catch (DateTimeParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
