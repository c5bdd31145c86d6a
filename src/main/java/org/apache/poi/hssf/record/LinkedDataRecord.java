/*
 * Keeps the first 6 bytes of a BRAI record as read and the rest as an optional parsed formula,
 * written back after a length field. Setting a formula through a() also marks the reference as one
 * to cells.
 */
package org.apache.poi.hssf.record;

import java.util.Stack;

import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.util.n;

/**
 * BRAI (0x1051): a reference of a chart series: b() 0 name, 1 values, 2 categories, 3 bubble
 * sizes; e() 2 when it refers to cells, with the formula f().
 */
public final class LinkedDataRecord extends BiffRecord {

    public static final short SID = 0x1051;
    private final byte[] head;
    private ChartReferenceFormula formula;

    /** A reference to cells giving the values. */
    public LinkedDataRecord() {
        head = new byte[6];
        head[0] = 1;
        head[1] = 2;
    }

    public LinkedDataRecord(byte[] data) {
        // copyOf pads a record shorter than 6 bytes with zeros, so b() and e() always have a byte
        // to read.
        head = java.util.Arrays.copyOf(data, 6);
        int length = data.length >= 8 ? n.b(data, 6) : 0;
        // The formula is parsed only when its stated length fits in data; otherwise, or when the
        // token reader returns null, f() stays null.
        if (length > 0 && 8 + length <= data.length) {
            byte[] rgce = java.util.Arrays.copyOfRange(data, 8, 8 + length);
            S[] tokens = org.apache.poi.hssf.record.formula.TokenReader.read(rgce);
            if (tokens != null) {
                // Tokens are pushed in stream order, so the last token ends on top.
                Stack<S> stack = new Stack<S>();
                for (S token : tokens) {
                    stack.push(token);
                }
                formula = new ChartReferenceFormula();
                formula.a(stack);
            }
        }
    }

    public byte b() {
        return head[0];
    }

    public byte e() {
        return head[1];
    }

    /** The formula, or null. */
    public ChartReferenceFormula f() {
        return formula;
    }

    public void a(ChartReferenceFormula value) {
        formula = value;
        head[1] = 2;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        // With no formula the length at offset 6 is 0 and the data is 8 bytes; an 11-byte formula
        // gives 19.
        byte[] rgce = formula == null ? new byte[0] : formula.write();
        byte[] data = new byte[8 + rgce.length];
        System.arraycopy(head, 0, data, 0, 6);
        n.b(data, 6, rgce.length);
        System.arraycopy(rgce, 0, data, 8, rgce.length);
        return data;
    }
}
