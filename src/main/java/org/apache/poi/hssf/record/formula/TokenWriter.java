/*
 * Encodes an S array as BIFF8 rgce bytes in the same order, one token after another, and returns
 * null at the first token it cannot encode. It takes operator and function ids from TokenReader
 * through operatorId, functionIndex and fixedArguments, so both directions share one mapping;
 * references always come out in the reference class and functions in the value class.
 */
package org.apache.poi.hssf.record.formula;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the engine's tokens as the parsed tokens (rgce) of a BIFF8 formula, the inverse of
 * TokenReader: references and areas in the reference class, functions in the value class.
 * Tokens that have no BIFF form here (defined and external names, functions outside the table)
 * give null.
 */
public final class TokenWriter {

    private TokenWriter() {
    }

    public static byte[] write(S[] tokens) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // V is tested before Z, and d inside the j branch, because V extends Z and d extends j;
        // testing the parent first would drop the sheet index.
        for (S t : tokens) {
            if (t instanceof OperatorPtg) {
                int id = TokenReader.operatorId((OperatorPtg) t);
                if (id < 0) {
                    return null;
                }
                out.write(id);
            } else if (t instanceof ParenPtg) {
                out.write(0x15);
            } else if (t instanceof MissingArgPtg) {
                out.write(0x16);
            } else if (t instanceof StringPtg) {
                String value = ((StringPtg) t).getValue();
                // The count is a single byte, so longer text has no form here; characters are
                // always written two bytes wide with flags 1, so "ab" gives 17 02 01 61 00 62 00.
                if (value.length() > 0xFF) {
                    return null;
                }
                out.write(0x17);
                out.write(value.length());
                out.write(1);
                byte[] chars = value.getBytes(StandardCharsets.UTF_16LE);
                out.write(chars, 0, chars.length);
            } else if (t instanceof ErrPtg) {
                out.write(0x1C);
                out.write(((ErrPtg) t).getErrorCode());
            } else if (t instanceof BoolPtg) {
                out.write(0x1D);
                out.write(((BoolPtg) t).getValue() ? 1 : 0);
            } else if (t instanceof NumberPtg) {
                double value = ((NumberPtg) t).getValue();
                // Whole numbers from 0 to 65535 fit tInt: 3.0 gives 1E 03 00; 2.5 and -1 go to
                // tNum as eight little-endian bytes, the inverse of the reader's loop.
                if (value == Math.rint(value) && value >= 0 && value <= 0xFFFF) {
                    out.write(0x1E);
                    short2(out, (int) value);
                } else {
                    out.write(0x1F);
                    long bits = Double.doubleToLongBits(value);
                    for (int k = 0; k < 8; k++) {
                        out.write((int) (bits >>> (8 * k)));
                    }
                }
            } else if (t instanceof FuncPtg) {
                FuncPtg f = (FuncPtg) t;
                int index = TokenReader.functionIndex(f.getName());
                if (index < 0) {
                    return null;
                }
                // A count equal to the table's fixed count uses tFunc 0x41; variable functions
                // have -1 there, so they, like fixed ones called with another count, use tFuncVar
                // 0x42 plus a count byte: SUM with two arguments gives 42 02 04 00.
                if (TokenReader.fixedArguments(index) == f.getArgCount()) {
                    out.write(0x41);
                } else {
                    out.write(0x42);
                    out.write(f.getArgCount());
                }
                short2(out, index);
            } else if (t instanceof V) {
                V ref = (V) t;
                out.write(0x3A);
                short2(out, ref.b());
                short2(out, ref.h());
                short2(out, column(ref.e(), ref.isRowRelative(), ref.isColRelative()));
            } else if (t instanceof Z) {
                Z ref = (Z) t;
                out.write(0x24);
                short2(out, ref.h());
                short2(out, column(ref.e(), ref.isRowRelative(), ref.isColRelative()));
            } else if (t instanceof j) {
                j area = (j) t;
                if (area instanceof d) {
                    out.write(0x3B);
                    short2(out, ((d) area).b());
                } else {
                    out.write(0x25);
                }
                short2(out, area.f());
                short2(out, area.g());
                short2(out, column(area.a(), area.isFirstRowRelative(), area.isFirstColRelative()));
                short2(out, column(area.e(), area.isLastRowRelative(), area.isLastColRelative()));
            } else {
                return null;
            }
        }
        return out.toByteArray();
    }

    /**
     * Puts the flags above the fourteen column bits where the reader looks: column 2 with both
     * parts relative gives 2 | 0x4000 | 0x8000 = 0xC002.
     */
    private static int column(int column, boolean rowRelative, boolean columnRelative) {
        return column & 0x3FFF | (rowRelative ? 0x8000 : 0) | (columnRelative ? 0x4000 : 0);
    }

    /**
     * Little-endian: ByteArrayOutputStream.write keeps only the low eight bits, so 0x1234 gives 34
     * 12.
     */
    private static void short2(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >>> 8);
    }
}
