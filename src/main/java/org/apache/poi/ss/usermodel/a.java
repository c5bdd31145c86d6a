/*
 * Holds one formula result as an immutable tagged value: the type code says which field counts,
 * and each constructor or factory fills only that one, leaving the rest at 0, 0.0, null or false.
 * Equality, hashing and the text form all work from the type code.
 */
package org.apache.poi.ss.usermodel;

/**
 * The value a formula computed, with its type as cells number them: 0 number, 1 text, 4 boolean,
 * 5 error.
 */
public final class a {
    private final int type;
    private final double number;
    private final String text;
    private final boolean bool;
    private final int errorCode;

    public a(double number) {
        this(0, number, null, false, 0);
    }

    public a(String text) {
        this(1, 0.0, text, false, 0);
    }

    private a(int type, double number, String text, boolean bool, int errorCode) {
        this.type = type;
        this.number = number;
        this.text = text;
        this.bool = bool;
        this.errorCode = errorCode;
    }

    public static a a(boolean value) {
        return new a(4, 0.0, null, value, 0);
    }

    /** An error value by its code. */
    public static a a(int errorCode) {
        return new a(5, 0.0, null, false, errorCode);
    }

    public boolean a() {
        return bool;
    }

    public double b() {
        return number;
    }

    public String c() {
        return text;
    }

    public int d() {
        return type;
    }

    public byte e() {
        // The code is narrowed to a byte, so a code outside -128 to 127 wraps; for example 300
        // comes back as 44.
        return (byte) errorCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof a)) {
            return false;
        }
        a other = (a) o;
        if (type != other.type) {
            return false;
        }
        // Only the field for the type is compared. Double.compare makes NaN equal to NaN but 0.0
        // unequal to -0.0.
        switch (type) {
            case 0: return Double.compare(number, other.number) == 0;
            case 1: return text == null ? other.text == null : text.equals(other.text);
            case 4: return bool == other.bool;
            // Every type other than 0, 1 and 4 lands here, which the factories only produce as
            // type 5.
            default: return errorCode == other.errorCode;
        }
    }

    @Override
    public int hashCode() {
        // All fields are summed. Unused fields always hold the constructor defaults, so equal
        // values still hash alike, and doubleToLongBits folds every NaN to one bit pattern.
        return type * 31 + (int) Double.doubleToLongBits(number) + (text == null ? 0 : text.hashCode())
                + (bool ? 1 : 0) + errorCode;
    }

    @Override
    public String toString() {
        switch (type) {
            case 0: return String.valueOf(number);
            case 1: return text;
            case 4: return bool ? "TRUE" : "FALSE";
            default: return org.apache.poi.hssf.record.formula.eval.h.b(errorCode);
        }
    }
}
