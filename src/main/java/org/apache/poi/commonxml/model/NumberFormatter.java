/*
 * Turns a list number into text for a named numbering format: Roman numerals, letters, English
 * words with lakh and crore grouping, ordinals, dashed or parenthesised digits, or zero-padded
 * digits. format picks a branch by exact name match and falls back to plain decimal digits for any
 * name it does not handle, which covers many names in NUMBER_FORMAT_NAMES. Private helpers build
 * the letter, Roman and word forms. The two getters expose static tables that pair integer codes
 * with alignment names and format names.
 */
package org.apache.poi.commonxml.model;

import java.util.ArrayList;
import java.util.List;

public final class NumberFormatter
{
    private static String ZERO_TEXT;
    /**
     * Words for 0–19, indexed by value; index 0 is empty, so a zero part adds no text.
     */
    private static String[] UNIT_WORDS;
    /**
     * Tens words indexed by the tens digit; indices 0 and 1 are empty because toWords reads this
     * table only for values above 19.
     */
    private static String[] TENS_WORDS;
    /**
     * Suffixes for 0–4 by index; format uses "th" for 5 and above.
     */
    private static final String[] ORDINAL_SUFFIXES;
    private static final Object[][] ALIGNMENT_NAMES;
    private static final Object[][] NUMBER_FORMAT_NAMES;
    
    public static String format(final int i, final String anotherString) {
        String str = "";
        if ("russianUpper".equals(anotherString)) {
            // Maps 1 to code point 1040 and wraps every 32 values, so 33 gives the same char as 1.
            str = String.valueOf((char)(1040 + (i - 1) % 32));
        }
        else if ("russianUpper".equals(anotherString)) {
            str = String.valueOf((char)(1040 + (i - 1) % 32));
        }
        else if ("cardinalText".equals(anotherString)) {
            // Zero and negative values both give "Zero".
            if (i <= 0) {
                str = NumberFormatter.ZERO_TEXT;
            }
            else {
                // Indian grouping: crore, lakh, thousand, hundred, rest
                final ArrayList<String> list = new ArrayList<String>();
                // Each group divides out its place value and keeps the digits below the next
                // group. For 1234567 this yields "twelve lakh", "thirty-four thousand", "five
                // hundred" and "sixty-seven".
                if (i >= 10000000) {
                    list.add(toWords(i / 10000000, "crore"));
                }
                if (i >= 100000) {
                    list.add(toWords(i / 100000 % 100, "lakh"));
                }
                if (i >= 1000) {
                    list.add(toWords(i / 1000 % 100, "thousand"));
                }
                if (i >= 100) {
                    list.add(toWords(i / 100 % 10, "hundred"));
                }
                list.add(toWords(i % 100, ""));
                // Only the first group is capitalized, so "twelve lakh" becomes "Twelve lakh".
                final String upperCase = String.valueOf(((String)list.get(0)).substring(0, 1).toUpperCase());
                final String substring = String.valueOf(((String)list.get(0)).substring(1));
                str = (substring.length() != 0) ? upperCase.concat(substring) : new String(upperCase);
                // Later groups shorter than two chars are skipped, which drops the empty text of a
                // zero group, so 1005 gives "One thousand five".
                for (int j = 1; j < list.size(); ++j) {
                    if (((String)list.get(j)).length() > 1) {
                        final String valueOf = String.valueOf(str);
                        str = (new StringBuilder(1 + valueOf.length() + String.valueOf((String)list.get(j)).length())).append(valueOf).append(" ").append((String)list.get(j)).toString();
                    }
                }
            }
        }
        else if ("ordinal".equals(anotherString)) {
            // Values 0–4 take their table suffix, so 0 gives "0", 1 gives "1st" and 3 gives "3rd";
            // 5 and above take "th", so 12 gives "12th".
            if (i < NumberFormatter.ORDINAL_SUFFIXES.length) {
                final String valueOf2 = String.valueOf(String.valueOf(NumberFormatter.ORDINAL_SUFFIXES[i]));
                str = (new StringBuilder(11 + valueOf2.length())).append(i).append(valueOf2).toString();
            }
            else {
                str = (new StringBuilder(13)).append(i).append("th").toString();
            }
        }
        else if ("decimal".equals(anotherString)) {
            str = (new StringBuilder(11)).append(i).toString();
        }
        else if ("decimalEnclosedCircle".equals(anotherString)) {
            // This format gives the same plain digits as decimal.
            str = (new StringBuilder(11)).append(i).toString();
        }
        else if ("decimalEnclosedParen".equals(anotherString)) {
            str = (new StringBuilder(13)).append("(").append(i).append(")").toString();
        }
        else if ("numberInDash".equals(anotherString)) {
            str = (new StringBuilder(15)).append("- ").append(i).append(" -").toString();
        }
        else if ("decimalZero".equals(anotherString)) {
            // Only single digits are padded: 7 gives "07" and 12 stays "12".
            str = ((i < 10) ? (new StringBuilder(12)).append("0").append(i).toString() : (new StringBuilder(11)).append(i).toString());
        }
        else if ("lowerLetter".equals(anotherString)) {
            final String valueOf3 = String.valueOf("");
            final String valueOf4 = String.valueOf(formatLetters(i, anotherString).toLowerCase());
            str = ((valueOf4.length() != 0) ? valueOf3.concat(valueOf4) : new String(valueOf3));
        }
        else if ("upperLetter".equals(anotherString)) {
            final String valueOf5 = String.valueOf("");
            final String valueOf6 = String.valueOf(formatLetters(i, anotherString).toUpperCase());
            str = ((valueOf6.length() != 0) ? valueOf5.concat(valueOf6) : new String(valueOf5));
        }
        else if ("lowerRoman".equals(anotherString)) {
            // toRoman emits capitals, so lowercasing turns 14 into "xiv".
            str = toRoman(i).toLowerCase();
        }
        else if ("upperRoman".equals(anotherString)) {
            str = toRoman(i).toUpperCase();
        }
        else if ("bullet".equals(anotherString)) {
            final String valueOf7 = String.valueOf("");
            // A bullet has no number text, so the result is empty.
            str = new String(valueOf7);
        }
        else {
            // Any other name gives decimal digits, including "hex" and the other names in
            // NUMBER_FORMAT_NAMES that have no branch here.
            str = (new StringBuilder(11)).append(i).toString();
        }
        return str;
    }
    
    // a, b, ..., z, aa, bb, ...: the letter repeats once per pass through the alphabet
    private static String formatLetters(final int n, final String anotherString) {
        // Only the low eight bits of n count, so 257 gives the same letters as 1.
        int n2 = n & 0xFF;
        int n3 = 1;
        // Above 26, the repeat count is the number of passes and the letter is the remainder. An
        // exact multiple of 26 ends on z one pass earlier, so 28 gives "bb" and 52 gives "zz".
        if (n2 > 26) {
            n3 = n2 / 26 + 1;
            n2 %= 26;
            if (n2 == 0) {
                --n3;
                n2 = 26;
            }
        }
        // Offsets from 'a' (97) or 'A' (65), so 1 gives a and 26 gives z.
        final char c = (char)(n2 + ("lowerLetter".equals(anotherString) ? 97 : 65) - 1);
        String str = "";
        for (int i = 0; i < n3; ++i) {
            final String valueOf = String.valueOf(String.valueOf(str));
            str = (new StringBuilder(1 + valueOf.length())).append(c).append(valueOf).toString();
        }
        return str;
    }
    
    /**
     * Subtracts greedily from the largest value down, with subtractive pairs such as 900 "CM"
     * between the plain values. 1994 becomes M, CM, XC, IV, which is "MCMXCIV"; zero or a negative
     * value gives an empty string.
     */
    private static String toRoman(int n) {
        final StringBuilder sb = new StringBuilder();
        final List<RomanNumeral> list = new ArrayList<RomanNumeral>();
        list.add(new RomanNumeral(1000, "M"));
        list.add(new RomanNumeral(900, "CM"));
        list.add(new RomanNumeral(500, "D"));
        list.add(new RomanNumeral(400, "CD"));
        list.add(new RomanNumeral(100, "C"));
        list.add(new RomanNumeral(90, "XC"));
        list.add(new RomanNumeral(50, "L"));
        list.add(new RomanNumeral(40, "XL"));
        list.add(new RomanNumeral(10, "X"));
        list.add(new RomanNumeral(9, "IX"));
        list.add(new RomanNumeral(5, "V"));
        list.add(new RomanNumeral(4, "IV"));
        list.add(new RomanNumeral(1, "I"));
        for (final RomanNumeral romanNumeral : list) {
            for (; n >= romanNumeral.getValue(); n -= romanNumeral.getValue()) {
                sb.append(romanNumeral.getSymbol());
            }
        }
        return sb.toString();
    }
    
    /**
     * Values 0–19 come from UNIT_WORDS; larger ones join a tens word and a unit with a hyphen, so
     * toWords(42, "thousand") gives "forty-two thousand". The group name is added only for a
     * nonzero value and a name longer than one char, so toWords(0, "hundred") is empty.
     */
    private static String toWords(final int n, final String anotherString) {
        String str;
        if (n > 19) {
            str = NumberFormatter.TENS_WORDS[n / 10 % 10];
            if (n % 10 > 0) {
                final String valueOf = String.valueOf(str);
                final String valueOf2 = String.valueOf(String.valueOf(NumberFormatter.UNIT_WORDS[n % 10]));
                str = (new StringBuilder(1 + valueOf.length() + valueOf2.length())).append(valueOf).append("-").append(valueOf2).toString();
            }
        }
        else {
            str = NumberFormatter.UNIT_WORDS[n];
        }
        if (n > 0 && anotherString.length() > 1) {
            final String valueOf3 = String.valueOf(str);
            final String valueOf4 = String.valueOf(String.valueOf(anotherString));
            str = (new StringBuilder(1 + valueOf3.length() + valueOf4.length())).append(valueOf3).append(" ").append(valueOf4).toString();
        }
        return str;
    }
    
    /**
     * Returns the shared static table itself, so a caller's changes are seen by every later
     * caller; getNumberFormatNames does the same.
     */
    public static Object[][] getAlignmentNames() {
        return NumberFormatter.ALIGNMENT_NAMES;
    }
    
    public static Object[][] getNumberFormatNames() {
        return NumberFormatter.NUMBER_FORMAT_NAMES;
    }
    
    static {
        NumberFormatter.ZERO_TEXT = "Zero";
        NumberFormatter.UNIT_WORDS = new String[] { "", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen" };
        NumberFormatter.TENS_WORDS = new String[] { "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety" };
        ORDINAL_SUFFIXES = new String[] { "", "st", "nd", "rd", "th" };
        // Rows are {Integer code, name} pairs, with codes 0–9.
        ALIGNMENT_NAMES = new Object[][] { { 0, "left" }, { 1, "center" }, { 2, "right" }, { 3, "both" }, { 4, "distribute" }, { 5, "mediumKashida" }, { 6, "numTab" }, { 7, "highKashida" }, { 8, "lowKashida" }, { 9, "thaiDistribute" } };
        // Rows pair a code with a format name. Some codes and names occur in more than one row,
        // and code -1 pairs with "bullet", so a search over the table meets whichever matching row
        // it reaches first.
        NUMBER_FORMAT_NAMES = new Object[][] { { 0, "decimal" }, { 1, "upperRoman" }, { 2, "lowerRoman" }, { 3, "upperLetter" }, { 4, "lowerLetter" }, { 5, "ordinal" }, { 6, "cardinalText" }, { 7, "ordinalText" }, { 8, "hex" }, { 9, "hex" }, { 10, "ideographDigital" }, { 11, "japaneseCounting" }, { 12, "Aiueo" }, { 13, "Iroha" }, { 14, "decimalFullWidth" }, { 15, "decimalHalfWidth" }, { 16, "japaneseLegal" }, { 17, "japaneseDigitalTenThousand" }, { 18, "decimalEnclosedCircle" }, { 19, "decimalFullWidth2" }, { 20, "aiueoFullWidth" }, { 21, "irohaFullWidth" }, { 22, "decimalZero" }, { 24, "ganada" }, { 25, "chosung" }, { 26, "decimalEnclosedFullstop" }, { 27, "decimalEnclosedParen" }, { 28, "decimalEnclosedCircleChinese" }, { 29, "ideographEnclosedCircle" }, { 30, "ideographTraditional" }, { 31, "ideographZodiac" }, { 32, "ideographZodiacTraditional" }, { 33, "taiwaneseCounting" }, { 34, "ideographLegalTraditional" }, { 35, "taiwaneseCountingThousand" }, { 36, "taiwaneseDigital" }, { 37, "chineseCounting" }, { 38, "chineseLegalSimplified" }, { 39, "chineseCountingThousand" }, { 40, "decimal" }, { 41, "koreanDigital" }, { 42, "koreanCounting" }, { 43, "koreanLegal" }, { 44, "koreanDigital2" }, { 45, "hebrew1" }, { 46, "arabicAlpha" }, { 47, "hebrew2" }, { 48, "arabicAbjad" }, { 49, "hindiVowels" }, { 50, "hindiConsonants" }, { 51, "hindiNumbers" }, { 52, "hindiCounting" }, { 53, "thaiLetters" }, { 54, "thaiNumbers" }, { 55, "thaiCounting" }, { 56, "vietnameseCounting" }, { 57, "numberInDash" }, { 22, "decimalZero" }, { 23, "bullet" }, { 57, "numberInDash" }, { 58, "russianUpper" }, { 59, "russianUpper" }, { -1, "bullet" } };
    }
}
