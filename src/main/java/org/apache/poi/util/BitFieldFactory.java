package org.apache.poi.util;

/**
 * Makes the BitField of a mask.
 */
public final class BitFieldFactory {

    private BitFieldFactory() {
    }

    public static BitField getInstance(int mask) {
        return new BitField(mask);
    }
}
