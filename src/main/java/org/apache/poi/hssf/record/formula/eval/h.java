/*
 * Error values keyed by a numeric code. valueOf maps each of the seven named codes to its shared
 * constant and makes a new instance for any other code. b turns a code into the text a cell shows,
 * and a(String) goes back from text to code, ignoring case. toString reuses b, so an error prints
 * as its cell text.
 */
package org.apache.poi.hssf.record.formula.eval;

/**
 * An error value, by its code in the file formats: #NULL! 0, #DIV/0! 7, #VALUE! 15, #REF! 23,
 * #NAME? 29, #NUM! 36, #N/A 42.
 */
public final class h implements I {
    public static final int NULL_CODE = 0;
    public static final int DIV_ZERO_CODE = 7;
    public static final int VALUE_CODE = 15;
    public static final int REF_CODE = 23;
    public static final int NAME_CODE = 29;
    public static final int NUM_CODE = 36;
    public static final int NA_CODE = 42;

    public static final h NULL_INTERSECTION = new h(NULL_CODE);
    public static final h DIV_ZERO = new h(DIV_ZERO_CODE);
    public static final h VALUE_INVALID = new h(VALUE_CODE);
    public static final h REF_INVALID = new h(REF_CODE);
    public static final h NAME_INVALID = new h(NAME_CODE);
    public static final h NUM_ERROR = new h(NUM_CODE);
    public static final h NA = new h(NA_CODE);

    private final int code;

    private h(int code) {
        this.code = code;
    }

    public static h valueOf(int code) {
        switch (code) {
            case NULL_CODE: return NULL_INTERSECTION;
            case DIV_ZERO_CODE: return DIV_ZERO;
            case VALUE_CODE: return VALUE_INVALID;
            case REF_CODE: return REF_INVALID;
            case NAME_CODE: return NAME_INVALID;
            case NUM_CODE: return NUM_ERROR;
            case NA_CODE: return NA;
            // An unrecognised code still yields an error value rather than failing, but a new
            // instance on each call, so compare errors by a() rather than by reference; its text
            // through b is #ERROR.
            default: return new h(code);
        }
    }

    public int a() {
        return code;
    }

    /** The text of an error code, as written in a cell. */
    public static String b(int code) {
        switch (code) {
            case NULL_CODE: return "#NULL!";
            case DIV_ZERO_CODE: return "#DIV/0!";
            case VALUE_CODE: return "#VALUE!";
            case REF_CODE: return "#REF!";
            case NAME_CODE: return "#NAME?";
            case NUM_CODE: return "#NUM!";
            case NA_CODE: return "#N/A";
            default: return "#ERROR";
        }
    }

    /** The code of an error text, or -1 when the text is no error. */
    public static int a(String text) {
        // The arrays are parallel: names[k] is the text of codes[k], so both must be kept in the
        // same order. Example: "#n/a" matches index 6 and returns 42, while "#error" matches
        // nothing and gives -1.
        String[] names = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};
        int[] codes = {NULL_CODE, DIV_ZERO_CODE, VALUE_CODE, REF_CODE, NAME_CODE, NUM_CODE, NA_CODE};
        for (int k = 0; k < names.length; k++) {
            if (names[k].equalsIgnoreCase(text)) {
                return codes[k];
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return b(code);
    }
}
