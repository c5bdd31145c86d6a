package com.qo.android.text;

/**
 * Roman numerals for list numbering.
 */
public final class RomanNumerals {

    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private RomanNumerals() {
    }

    /** The upper-case Roman numeral of a positive number; the decimal digits for anything else. */
    public static String toRoman(int number) {
        if (number <= 0) {
            return Integer.toString(number);
        }
        final StringBuilder result = new StringBuilder();
        int rest = number;
        for (int i = 0; i < VALUES.length; i++) {
            while (rest >= VALUES[i]) {
                result.append(SYMBOLS[i]);
                rest -= VALUES[i];
            }
        }
        return result.toString();
    }
}
