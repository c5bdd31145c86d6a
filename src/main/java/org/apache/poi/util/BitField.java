package org.apache.poi.util;

/**
 * A group of bits inside an int, given by its mask: reading and setting the value those bits hold.
 */
public class BitField {

    private final int mask;
    private final int shift;

    public BitField(int mask) {
        this.mask = mask;
        this.shift = mask == 0 ? 0 : Integer.numberOfTrailingZeros(mask);
    }

    /** The value of the bits in holder, shifted down. */
    public int getValue(int holder) {
        return (holder & mask) >> shift;
    }

    /** Whether any of the bits is set in holder. */
    public boolean isSet(int holder) {
        return (holder & mask) != 0;
    }

    /** holder with the bits replaced by value. */
    public int setValue(int holder, int value) {
        return (holder & ~mask) | ((value << shift) & mask);
    }
}
