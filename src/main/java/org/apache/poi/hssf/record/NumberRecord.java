package org.apache.poi.hssf.record;

/** NUMBER (0x203): a cell holding a floating-point value. RK and MULRK cells are read into it. */
public final class NumberRecord extends CellRecord implements bl {

    public static final short SID = 0x203;
    private double value;

    public NumberRecord(int row, int column, int xf, double value) {
        super(row, column, xf);
        this.value = value;
    }

    @Override
    public int b() {
        return getColumn();
    }

    @Override
    public double f() {
        return getValue();
    }

    public double getValue() {
        return value;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        byte[] data = header(8);
        long bits = Double.doubleToLongBits(value);
        for (int k = 0; k < 8; k++) {
            data[6 + k] = (byte) (bits >>> (8 * k));
        }
        return data;
    }

    /** The value of an RK number: a 30-bit integer or the top of a double, maybe divided by 100. */
    public static double rk(int rk) {
        double value;
        if ((rk & 2) != 0) {
            value = rk >> 2;
        } else {
            value = Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
        }
        return (rk & 1) != 0 ? value / 100 : value;
    }
}
