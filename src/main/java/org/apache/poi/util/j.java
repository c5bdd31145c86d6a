package org.apache.poi.util;

/**
 * Makes the BitField of a mask (BitFieldFactory).
 */
public final class j {

    private j() {
    }

    public static BitField a(int mask) {
        return BitFieldFactory.getInstance(mask);
    }
}
