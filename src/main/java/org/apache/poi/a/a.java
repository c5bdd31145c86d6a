package org.apache.poi.a;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Windows locale ids (LCID), as documents store them, and the locales they stand for; and where a
 * locale puts its currency symbol, as the currency codes of those locales count it: 0 symbol
 * first, 1 symbol last, 2 symbol first and a space, 3 number first and a space.
 */
public final class a {

    /** LCID, language, country. */
    private static final Object[][] LCIDS = {
        {0x0401, "ar", "SA"}, {0x0402, "bg", "BG"}, {0x0403, "ca", "ES"}, {0x0404, "zh", "TW"},
        {0x0405, "cs", "CZ"}, {0x0406, "da", "DK"}, {0x0407, "de", "DE"}, {0x0408, "el", "GR"},
        {0x0409, "en", "US"}, {0x040a, "es", "ES"}, {0x040b, "fi", "FI"}, {0x040c, "fr", "FR"},
        {0x040d, "iw", "IL"}, {0x040e, "hu", "HU"}, {0x040f, "is", "IS"}, {0x0410, "it", "IT"},
        {0x0411, "ja", "JP"}, {0x0412, "ko", "KR"}, {0x0413, "nl", "NL"}, {0x0414, "no", "NO"},
        {0x0415, "pl", "PL"}, {0x0416, "pt", "BR"}, {0x0418, "ro", "RO"}, {0x0419, "ru", "RU"},
        {0x041a, "hr", "HR"}, {0x041b, "sk", "SK"}, {0x041d, "sv", "SE"}, {0x041e, "th", "TH"},
        {0x041f, "tr", "TR"}, {0x0421, "in", "ID"}, {0x0422, "uk", "UA"}, {0x0424, "sl", "SI"},
        {0x0425, "et", "EE"}, {0x0426, "lv", "LV"}, {0x0427, "lt", "LT"}, {0x042a, "vi", "VN"},
        {0x0439, "hi", "IN"}, {0x043e, "ms", "MY"}, {0x0804, "zh", "CN"}, {0x0807, "de", "CH"},
        {0x0809, "en", "GB"}, {0x080a, "es", "MX"}, {0x080c, "fr", "BE"}, {0x0810, "it", "CH"},
        {0x0813, "nl", "BE"}, {0x0816, "pt", "PT"}, {0x0c04, "zh", "HK"}, {0x0c07, "de", "AT"},
        {0x0c09, "en", "AU"}, {0x0c0a, "es", "ES"}, {0x0c0c, "fr", "CA"}, {0x1004, "zh", "SG"},
        {0x1009, "en", "CA"}, {0x100c, "fr", "CH"}, {0x1407, "de", "LI"}, {0x1409, "en", "NZ"},
        {0x1809, "en", "IE"}, {0x1c09, "en", "ZA"}, {0x2c0a, "es", "AR"}, {0x4009, "en", "IN"},
    };

    private a() {
    }

    /** The locale of a locale id, or null for an id this table does not know. */
    public static Locale c(int lcid) {
        for (Object[] entry : LCIDS) {
            if (((Integer) entry[0]).intValue() == lcid) {
                return new Locale((String) entry[1], (String) entry[2]);
            }
        }
        return null;
    }

    /** The locale id of a locale (its language and country), or -1. */
    public static int a(Locale locale) {
        for (Object[] entry : LCIDS) {
            if (entry[1].equals(locale.getLanguage()) && entry[2].equals(locale.getCountry())) {
                return ((Integer) entry[0]).intValue();
            }
        }
        return -1;
    }

    /** Where the locale of lcid puts its currency symbol (0 to 3, see above); 0 for an unknown id. */
    public static int a(int lcid) {
        Locale locale = c(lcid);
        if (locale == null) {
            return 0;
        }
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        if (!(format instanceof DecimalFormat)) {
            return 0;
        }
        String pattern = ((DecimalFormat) format).toPattern();
        int symbol = pattern.indexOf('\u00a4');
        int digit = pattern.length();
        for (char c : new char[] {'#', '0'}) {
            if (pattern.indexOf(c) >= 0) {
                digit = Math.min(digit, pattern.indexOf(c));
            }
        }
        boolean first = symbol >= 0 && symbol < digit;
        boolean space = pattern.indexOf('\u00a0') >= 0 || pattern.indexOf(' ') >= 0;
        return first ? (space ? 2 : 0) : (space ? 3 : 1);
    }

    /** Whether the currency symbol comes before the number for this code of a(int). */
    public static boolean b(int code) {
        return code == 0 || code == 2;
    }
}
