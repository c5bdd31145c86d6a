/*
 * An immutable pairing of a numeral value with its symbol, such as 900 with "CM", which
 * NumberFormatter.toRoman subtracts greedily.
 */
package org.apache.poi.commonxml.model;

class RomanNumeral
{
    private final int value;
    private final String symbol;

    public final int getValue() {
        return this.value;
    }
    
    public final String getSymbol() {
        return this.symbol;
    }
    
    public RomanNumeral(final int value, final String symbol) {
        this.value = value;
        this.symbol = symbol;
    }
}
