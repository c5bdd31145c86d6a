package org.apache.poi.hssf.usermodel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Util class with error related methods
 */

public final class m {

    /**
     * Same order as the codes 0, 7, 15, 23, 29, 36, 42; a() returns this very instance on every
     * call.
     */
    private static final ArrayList<String> a = new ArrayList<String>(Arrays.asList("#NULL!", "#DIV/0!", "#VALUE!", "#REF!",
            "#NAME?", "#NUM!", "#N/A"));

    /**
     * Translates error code
     * 
     * @param errorCode
     *            the error code
     * @return the standard short description of the specified error
     */
    public static final String a(final int errorCode) {
        String message;
        switch (errorCode) {
        case 0:
            message = "#NULL!";
            break;
        case 7:
            message = "#DIV/0!";
            break;
        case 15:
            message = "#VALUE!";
            break;
        case 23:
            message = "#REF!";
            break;
        case 29:
            message = "#NAME?";
            break;
        case 36:
            message = "#NUM!";
            break;
        case 42:
            message = "#N/A";
            break;
        default:
            // Unknown codes read as "#N/A", so a(a(99)) gives 42 rather than 99.
            message = "#N/A";
        }
        return message;
    }

    /**
     * Checks an error code
     * 
     * @param errorCode
     *            the error code
     * @return whether the code is one of the known error codes
     */
    public static final boolean b(final int errorCode) {
        // True for exactly the seven codes a(int) names explicitly.
        boolean result;
        switch (errorCode) {
        case 0:
            result = true;
            break;
        case 7:
            result = true;
            break;
        case 15:
            result = true;
            break;
        case 23:
            result = true;
            break;
        case 29:
            result = true;
            break;
        case 36:
            result = true;
            break;
        case 42:
            result = true;
            break;
        default:
            result = false;
        }
        return result;
    }

    /**
     * @return arrayList with error strings
     */
    public static ArrayList<String> a() {
        return a;
    }

    /**
     * Translates error message into error code
     * 
     * @param errorStr
     *            the error string
     * @return int The error code (-1 if bad errorStr)
     */
    public static int a(final String errorStr) {
        // Matching is exact and case-sensitive: "#n/a" gives -1, and null throws instead.
        if (errorStr == null) throw new IllegalArgumentException("The input argument is not error message!");

        return errorStr.equals("#NULL!") ? 0
                : (errorStr.equals("#DIV/0!") ? 7 : (errorStr.equals("#VALUE!") ? 15
                        : (errorStr.equals("#REF!") ? 23 : (
                                errorStr.equals("#NAME?") ? 29 : (errorStr.equals("#NUM!") ? 36 : (errorStr.equals("#N/A") ? 42 : -1))))));
    }
}
