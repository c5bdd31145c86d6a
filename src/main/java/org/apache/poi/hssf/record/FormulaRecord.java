package org.apache.poi.hssf.record;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.util.n;

/**
 * FORMULA (0x06): a cell holding a formula: its last computed value, flags and parsed tokens.
 * A string result stands in the STRING record (0x207) that follows; it is kept here and written
 * back after the formula, with the SHRFMLA, ARRAY or TABLE record that stood after it.
 */
public final class FormulaRecord extends CellRecord {

    public static final short SID = 0x06;
    public static final short STRING_SID = 0x207;

    private byte[] data;
    private String cachedText;
    private final List<BiffRecord> following = new ArrayList<BiffRecord>();

    public FormulaRecord(int row, int column, int xf, byte[] data) {
        super(row, column, xf);
        this.data = data;
    }

    /** A formula of the tokens (rgce) whose last result is value; it is computed again on load. */
    public FormulaRecord(int row, int column, int xf, double value, byte[] rgce) {
        super(row, column, xf);
        data = new byte[22 + rgce.length];
        long bits = Double.doubleToLongBits(value);
        for (int k = 0; k < 8; k++) {
            data[6 + k] = (byte) (bits >>> (8 * k));
        }
        n.b(data, 14, 2);
        n.b(data, 20, rgce.length);
        System.arraycopy(rgce, 0, data, 22, rgce.length);
    }

    /** Whether the last result is a number (else a string, boolean, error or empty). */
    public boolean hasNumber() {
        return (data[12] & 0xFF) != 0xFF || (data[13] & 0xFF) != 0xFF;
    }

    /** The last numeric result. */
    public double getNumber() {
        long bits = 0;
        for (int k = 7; k >= 0; k--) {
            bits = (bits << 8) | (data[6 + k] & 0xFF);
        }
        return Double.longBitsToDouble(bits);
    }

    /** The type of a non-numeric result: 0 string, 1 boolean, 2 error, 3 empty. */
    public int getResultType() {
        return data[6];
    }

    /** The boolean or error code of such a result. */
    public int getResultCode() {
        return data[8] & 0xFF;
    }

    /** Sets the result to a number. */
    public void setNumber(double value) {
        long bits = Double.doubleToLongBits(value);
        for (int k = 0; k < 8; k++) {
            data[6 + k] = (byte) (bits >>> (8 * k));
        }
        cachedText = null;
    }

    /** Sets a result that is no number: 0 string (with its text), 1 boolean, 2 error, 3 empty. */
    public void setResult(int type, int code, String text) {
        for (int k = 6; k < 14; k++) {
            data[k] = 0;
        }
        data[6] = (byte) type;
        data[8] = (byte) code;
        data[12] = (byte) 0xFF;
        data[13] = (byte) 0xFF;
        cachedText = type == 0 ? text : null;
    }

    /** The last string result, or null. */
    public String getCachedText() {
        return cachedText;
    }

    public void setCachedText(String text) {
        cachedText = text;
    }

    /** The records that stand right after this one (SHRFMLA, ARRAY, TABLE). */
    public List<BiffRecord> getFollowing() {
        return following;
    }

    /** The shared formula that follows this one, the first cell of its range, or null. */
    public SharedFormulaRecord getSharedFormula() {
        for (BiffRecord record : following) {
            if (record instanceof SharedFormulaRecord) {
                return (SharedFormulaRecord) record;
            }
        }
        return null;
    }

    /** Puts these tokens (rgce) in place of the formula's, keeping its result. */
    public void setTokens(byte[] rgce) {
        byte[] grown = new byte[22 + rgce.length];
        System.arraycopy(data, 0, grown, 0, 20);
        n.b(grown, 20, rgce.length);
        System.arraycopy(rgce, 0, grown, 22, rgce.length);
        data = grown;
    }

    /** The parsed tokens (rgce) with their extra data, as stored. */
    public byte[] getTokens() {
        int size = n.b(data, 20);
        byte[] tokens = new byte[Math.min(size, data.length - 22)];
        System.arraycopy(data, 22, tokens, 0, tokens.length);
        return tokens;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        byte[] out = data.clone();
        n.b(out, 0, row);
        n.b(out, 2, column);
        n.b(out, 4, xf);
        return out;
    }

    @Override
    public byte[] serialize() {
        byte[] formula = super.serialize();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(formula, 0, formula.length);
        for (BiffRecord record : following) {
            byte[] bytes = record.serialize();
            out.write(bytes, 0, bytes.length);
        }
        if (cachedText != null && !hasNumber() && getResultType() == 0) {
            byte[] text = frame(STRING_SID, StringUtil.unicode(cachedText, 2));
            out.write(text, 0, text.length);
        }
        return out.toByteArray();
    }
}
