/*
 * Decodes a BIFF8 rgce byte array token by token into S tokens, keeping the reverse Polish order,
 * and gives null as soon as it meets a token it has no form for. The static FUNCTIONS map and
 * OPERATORS array are shared with TokenWriter through functionIndex, fixedArguments and
 * operatorId, so both directions use one mapping of ids. read walks a position through the bytes:
 * the operator and constant ids below 0x20 are handled first, then every other id is folded onto
 * its reference-class form, with cell and area building reference tokens and applying
 * shared-formula offsets through relative.
 */
package org.apache.poi.hssf.record.formula;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.record.formula.eval.h;
import org.apache.poi.util.n;

/**
 * Reads the parsed tokens (rgce) of a BIFF8 formula into the engine's tokens, in the same
 * reverse Polish order. Formulas that need what a cell record does not hold (shared formulas,
 * array constants, defined names, functions outside the table) give null: the cell then shows
 * its last value.
 */
public final class TokenReader {

    /** Built-in functions by their BIFF index: name and fixed argument count (-1: variable). */
    private static final Map<Integer, Object[]> FUNCTIONS = new HashMap<Integer, Object[]>();

    static {
        // Each row is index, name, fixed count; -1 means the call must carry its own count, so
        // read refuses such an index in tFunc form. An index absent from the table makes read
        // return null.
        Object[][] table = {
            {0, "COUNT", -1}, {1, "IF", -1}, {2, "ISNA", 1}, {3, "ISERROR", 1}, {4, "SUM", -1},
            {5, "AVERAGE", -1}, {6, "MIN", -1}, {7, "MAX", -1}, {8, "ROW", -1}, {9, "COLUMN", -1},
            {10, "NA", 0}, {11, "NPV", -1}, {12, "STDEV", -1}, {13, "DOLLAR", -1}, {14, "FIXED", -1},
            {15, "SIN", 1}, {16, "COS", 1}, {17, "TAN", 1}, {18, "ATAN", 1}, {19, "PI", 0},
            {20, "SQRT", 1}, {21, "EXP", 1}, {22, "LN", 1}, {23, "LOG10", 1}, {24, "ABS", 1},
            {25, "INT", 1}, {26, "SIGN", 1}, {27, "ROUND", 2}, {28, "LOOKUP", -1}, {29, "INDEX", -1},
            {30, "REPT", 2}, {31, "MID", 3}, {32, "LEN", 1}, {33, "VALUE", 1}, {34, "TRUE", 0},
            {35, "FALSE", 0}, {36, "AND", -1}, {37, "OR", -1}, {38, "NOT", 1}, {39, "MOD", 2},
            {46, "VAR", -1}, {48, "TEXT", 2}, {56, "PV", -1}, {57, "FV", -1}, {58, "NPER", -1},
            {59, "PMT", -1}, {60, "RATE", -1}, {62, "IRR", -1}, {63, "RAND", 0}, {64, "MATCH", -1},
            {65, "DATE", 3}, {66, "TIME", 3}, {67, "DAY", 1}, {68, "MONTH", 1}, {69, "YEAR", 1},
            {70, "WEEKDAY", -1}, {71, "HOUR", 1}, {72, "MINUTE", 1}, {73, "SECOND", 1}, {74, "NOW", 0},
            {76, "ROWS", 1}, {77, "COLUMNS", 1}, {78, "OFFSET", -1}, {82, "SEARCH", -1},
            {86, "TYPE", 1}, {97, "ATAN2", 2}, {98, "ASIN", 1}, {99, "ACOS", 1}, {100, "CHOOSE", -1},
            {101, "HLOOKUP", -1}, {102, "VLOOKUP", -1}, {105, "ISREF", 1}, {109, "LOG", -1},
            {111, "CHAR", 1}, {112, "LOWER", 1}, {113, "UPPER", 1}, {114, "PROPER", 1},
            {115, "LEFT", -1}, {116, "RIGHT", -1}, {117, "EXACT", 2}, {118, "TRIM", 1},
            {119, "REPLACE", 4}, {120, "SUBSTITUTE", -1}, {121, "CODE", 1}, {124, "FIND", -1},
            {126, "ISERR", 1}, {127, "ISTEXT", 1}, {128, "ISNUMBER", 1}, {129, "ISBLANK", 1},
            {130, "T", 1}, {131, "N", 1}, {140, "DATEVALUE", 1}, {141, "TIMEVALUE", 1},
            {148, "INDIRECT", -1}, {162, "CLEAN", 1}, {169, "COUNTA", -1}, {183, "PRODUCT", -1},
            {184, "FACT", 1}, {190, "ISNONTEXT", 1}, {193, "STDEVP", -1}, {194, "VARP", -1},
            {197, "TRUNC", -1}, {198, "ISLOGICAL", 1}, {212, "ROUNDUP", 2}, {213, "ROUNDDOWN", 2},
            {216, "RANK", -1}, {219, "ADDRESS", -1}, {220, "DAYS360", -1}, {221, "TODAY", 0},
            {227, "MEDIAN", -1}, {228, "SUMPRODUCT", -1}, {229, "SINH", 1}, {230, "COSH", 1},
            {231, "TANH", 1}, {276, "COMBIN", 2}, {279, "EVEN", 1}, {285, "FLOOR", 2},
            {288, "CEILING", 2}, {298, "ODD", 1}, {325, "LARGE", 2}, {326, "SMALL", 2},
            {336, "CONCATENATE", -1}, {337, "POWER", 2}, {342, "RADIANS", 1}, {343, "DEGREES", 1},
            {344, "SUBTOTAL", -1}, {345, "SUMIF", -1}, {346, "COUNTIF", 2}, {347, "COUNTBLANK", 1},
        };
        // Keeps name and count as a pair under the index, so later lookups read slot 0 for the
        // name and slot 1 for the count.
        for (Object[] entry : table) {
            FUNCTIONS.put((Integer) entry[0], new Object[] {entry[1], entry[2]});
        }
    }

    /**
     * Order matters: position k is token id 0x03 + k, so ADD is 0x03 and NOT_EQUAL is 0x0E; read
     * indexes it by id and operatorId scans it back.
     */
    private static final OperatorPtg[] OPERATORS = {
        OperatorPtg.ADD, OperatorPtg.SUBTRACT, OperatorPtg.MULTIPLY, OperatorPtg.DIVIDE,
        OperatorPtg.POWER, OperatorPtg.CONCAT, OperatorPtg.LESS, OperatorPtg.LESS_EQUAL,
        OperatorPtg.EQUAL, OperatorPtg.GREATER_EQUAL, OperatorPtg.GREATER, OperatorPtg.NOT_EQUAL,
    };

    private TokenReader() {
    }

    /** The BIFF index of the built-in function, or -1. */
    static int functionIndex(String name) {
        // Linear scan by exact, case-sensitive name, so "sum" gives -1; each name is listed once
        // in the table, so the first match is the only one.
        for (Map.Entry<Integer, Object[]> entry : FUNCTIONS.entrySet()) {
            if (entry.getValue()[0].equals(name)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /** The fixed argument count of the function under the index, or -1 when it varies. */
    static int fixedArguments(int index) {
        // The index must be one the table holds, as functionIndex returns; for any other the map
        // gives null and indexing it throws NullPointerException.
        return (Integer) FUNCTIONS.get(index)[1];
    }

    /** The BIFF token id of the operator, or -1. */
    static int operatorId(OperatorPtg op) {
        // Operators are singletons, so identity finds the slot; DIVIDE at k = 3 gives 0x06.
        for (int k = 0; k < OPERATORS.length; k++) {
            if (OPERATORS[k] == op) {
                return 0x03 + k;
            }
        }
        // The four operators outside the array have the ids 0x11 to 0x14; any other object gives
        // -1.
        return op == OperatorPtg.RANGE ? 0x11 : op == OperatorPtg.UNARY_PLUS ? 0x12
                : op == OperatorPtg.UNARY_MINUS ? 0x13 : op == OperatorPtg.PERCENT ? 0x14 : -1;
    }

    /** The tokens of rgce, or null when the formula holds a token this reader does not take. */
    public static S[] read(byte[] rgce) {
        // Row and column of -1 mean there is no base cell, so tRefN and tAreaN tokens make the
        // result null.
        return read(rgce, -1, -1);
    }

    /**
     * The tokens of a shared formula's rgce as they stand in the cell at row and column: its
     * relative references (tRefN, tAreaN) are offsets from that cell.
     */
    public static S[] read(byte[] rgce, int row, int column) {
        List<S> out = new ArrayList<S>();
        int pos = 0;
        // pos always points at the next token id; each case moves it past exactly the body bytes
        // that token has, and a wrong step would misread every later token.
        while (pos < rgce.length) {
            int id = rgce[pos++] & 0xFF;
            // Binary operators 0x03 to 0x0E carry no body bytes.
            if (id >= 0x03 && id <= 0x0E) {
                out.add(OPERATORS[id - 0x03]);
                continue;
            }
            switch (id) {
                // These ids carry no body either; continue moves straight to the next id.
                case 0x11: out.add(OperatorPtg.RANGE); continue;
                case 0x12: out.add(OperatorPtg.UNARY_PLUS); continue;
                case 0x13: out.add(OperatorPtg.UNARY_MINUS); continue;
                case 0x14: out.add(OperatorPtg.PERCENT); continue;
                case 0x15: out.add(ParenPtg.INSTANCE); continue;
                case 0x16: out.add(MissingArgPtg.INSTANCE); continue;
                // tStr: a character count, a flags byte whose low bit marks two-byte UTF-16LE
                // characters, then the characters. For "ab" stored one byte each, count 2 and
                // flags 0 give size 2 and pos moves 4 bytes on.
                case 0x17: {
                    int count = rgce[pos] & 0xFF;
                    boolean wide = (rgce[pos + 1] & 1) != 0;
                    int size = wide ? count * 2 : count;
                    out.add(new StringPtg(new String(rgce, pos + 2, size,
                            wide ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1)));
                    pos += 2 + size;
                    continue;
                }
                // Attribute token with three body bytes: options, then a word. The 0x04 option is
                // followed by a jump table of word + 1 two-byte entries, which is skipped (word 2
                // skips six bytes); the 0x10 option becomes a one-argument SUM; other options add
                // no token.
                case 0x19: {
                    int options = rgce[pos] & 0xFF;
                    int word = n.b(rgce, pos + 1);
                    pos += 3;
                    if ((options & 0x04) != 0) {
                        pos += (word + 1) * 2;
                    }
                    if ((options & 0x10) != 0) {
                        out.add(new FuncPtg("SUM", 1));
                    }
                    continue;
                }
                case 0x1C: out.add(new ErrPtg(rgce[pos++] & 0xFF)); continue;
                case 0x1D: out.add(new BoolPtg(rgce[pos++] != 0)); continue;
                // tInt: a two-byte whole number, kept as a double; pos then moves past those two
                // bytes.
                case 0x1E: out.add(new NumberPtg(n.b(rgce, pos))); pos += 2; continue;
                // tNum: eight little-endian bytes; the loop starts from the last byte, so the byte
                // at pos + 7 ends up in the top bits before longBitsToDouble.
                case 0x1F: {
                    long bits = 0;
                    for (int k = 7; k >= 0; k--) {
                        bits = (bits << 8) | (rgce[pos + k] & 0xFF);
                    }
                    out.add(new NumberPtg(Double.longBitsToDouble(bits)));
                    pos += 8;
                    continue;
                }
                default:
                    break;
            }
            // Any other id below 0x20 is one this reader does not take, so the whole formula is
            // refused.
            if (id < 0x20) {
                return null;
            }
            // & binds tighter than |, so this is (id & 0x1F) | 0x20, folding the value and array
            // forms onto the reference form: 0x44 and 0x64 both become 0x24, 0x42 becomes 0x22.
            // The class a token had is not kept.
            switch (id & 0x1F | 0x20) {
                // tFunc: a two-byte index with no argument count, so an index whose count is -1,
                // or one missing from the table, refuses the formula.
                case 0x21: {
                    Object[] f = FUNCTIONS.get(n.b(rgce, pos));
                    pos += 2;
                    if (f == null || (Integer) f[1] < 0) {
                        return null;
                    }
                    out.add(new FuncPtg((String) f[0], (Integer) f[1]));
                    break;
                }
                // tFuncVar: a count byte whose low seven bits are the arguments, then the index
                // with its top bit masked off; count byte 0x82 gives 2 arguments. This count is
                // used even for fixed-count functions.
                case 0x22: {
                    int args = rgce[pos] & 0x7F;
                    Object[] f = FUNCTIONS.get(n.b(rgce, pos + 1) & 0x7FFF);
                    pos += 3;
                    if (f == null) {
                        return null;
                    }
                    out.add(new FuncPtg((String) f[0], args));
                    break;
                }
                // tRef and tArea on the formula's own sheet: four and eight body bytes, read with
                // no sheet and no base cell.
                case 0x24:
                    out.add(cell(rgce, pos, -1, -1, -1));
                    pos += 4;
                    break;
                case 0x25:
                    out.add(area(rgce, pos, -1, -1, -1));
                    pos += 8;
                    break;
                // These tokens only wrap a subexpression that follows as ordinary tokens, so their
                // bodies (six or two bytes) are skipped and nothing is added.
                case 0x26:
                case 0x27:
                    pos += 6;
                    break;
                case 0x29:
                case 0x2E:
                    pos += 2;
                    break;
                // tRefN and tAreaN hold offsets, which need the base cell of the shared formula;
                // without it the formula is refused.
                case 0x2C:
                    if (row < 0) {
                        return null;
                    }
                    out.add(cell(rgce, pos, -1, row, column));
                    pos += 4;
                    break;
                case 0x2D:
                    if (row < 0) {
                        return null;
                    }
                    out.add(area(rgce, pos, -1, row, column));
                    pos += 8;
                    break;
                // References already invalid read as the #REF! error; their bodies are skipped,
                // four and eight bytes here, six and ten for the sheet forms below.
                case 0x2A:
                    out.add(new ErrPtg(h.REF_CODE));
                    pos += 4;
                    break;
                case 0x2B:
                    out.add(new ErrPtg(h.REF_CODE));
                    pos += 8;
                    break;
                // The sheet forms start with a two-byte sheet index, so the reference fields begin
                // at pos + 2 and each body is two bytes longer.
                case 0x3A:
                    out.add(cell(rgce, pos + 2, n.b(rgce, pos), -1, -1));
                    pos += 6;
                    break;
                case 0x3B:
                    out.add(area(rgce, pos + 2, n.b(rgce, pos), -1, -1));
                    pos += 10;
                    break;
                case 0x3C:
                    out.add(new ErrPtg(h.REF_CODE));
                    pos += 6;
                    break;
                case 0x3D:
                    out.add(new ErrPtg(h.REF_CODE));
                    pos += 10;
                    break;
                // Folded ids such as 0x20 and 0x23 land here and refuse the formula.
                default:
                    return null;
            }
        }
        // An empty rgce reaches here at once and gives an empty array, not null.
        return out.toArray(new S[0]);
    }

    /** A relative field is an offset from the cell, wrapping within mask; an absolute one stands as is. */
    private static int relative(int field, int base, boolean isRelative, int mask) {
        // Masking wraps the sum so a stored offset acts as a negative step: base row 10 with field
        // 0xFFFF gives (10 + 65535) & 0xFFFF = 9, one row up; base column 3 with field 0xFF gives
        // 2.
        return isRelative ? (base + field) & mask : field;
    }

    /**
     * The cell reference at pos, of the sheet unless it is -1. With a row (not -1), as in tRefN,
     * its relative fields are offsets from the cell at row and column.
     */
    private static S cell(byte[] rgce, int pos, int sheet, int row, int column) {
        int cellRow = n.b(rgce, pos);
        int col = n.b(rgce, pos + 2);
        // The column word carries the relative flags in its top bits: 0x8000 for the row, 0x4000
        // for the column.
        boolean rr = (col & 0x8000) != 0;
        boolean cr = (col & 0x4000) != 0;
        int cellCol = col & 0x3FFF;
        // With a base cell the column offset comes from the low eight bits only and wraps within
        // 0xFF; without one the column is the low fourteen bits.
        if (row >= 0) {
            cellRow = relative(cellRow, row, rr, 0xFFFF);
            cellCol = relative(col & 0xFF, column, cr, 0xFF);
        }
        // Sheet -1 gives a Z; any other sheet gives a V carrying that index.
        if (sheet < 0) {
            return new Z(cellRow, cellCol, rr, cr);
        }
        return new V(cellRow, cellCol, rr, cr, sheet);
    }

    /** The area reference at pos, read as cell(...) reads a cell reference (tAreaN as tRefN). */
    private static S area(byte[] rgce, int pos, int sheet, int row, int column) {
        // Body layout: first row, last row, first column word, last column word, two bytes each;
        // the column words hold the flags as in cell.
        int firstRow = n.b(rgce, pos);
        int lastRow = n.b(rgce, pos + 2);
        int firstCol = n.b(rgce, pos + 4);
        int lastCol = n.b(rgce, pos + 6);
        boolean frr = (firstCol & 0x8000) != 0;
        boolean fcr = (firstCol & 0x4000) != 0;
        boolean lrr = (lastCol & 0x8000) != 0;
        boolean lcr = (lastCol & 0x4000) != 0;
        // Each field is offset on its own, so an absolute part of a mixed area such as A$1:B2
        // stays as stored.
        if (row >= 0) {
            firstRow = relative(firstRow, row, frr, 0xFFFF);
            lastRow = relative(lastRow, row, lrr, 0xFFFF);
            firstCol = relative(firstCol & 0xFF, column, fcr, 0xFF);
            lastCol = relative(lastCol & 0xFF, column, lcr, 0xFF);
        }
        if (sheet < 0) {
            // Flags are masked off the columns only here; with a base cell they were already cut
            // to eight bits.
            return new j(firstRow, lastRow, firstCol & 0x3FFF, lastCol & 0x3FFF, frr, lrr, fcr, lcr);
        }
        return new d(firstRow, lastRow, firstCol & 0x3FFF, lastCol & 0x3FFF, frr, lrr, fcr, lcr, sheet);
    }
}
