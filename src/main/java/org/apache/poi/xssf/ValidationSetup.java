package org.apache.poi.xssf;

import org.apache.poi.ssf.util.Validatable;

/**
 * Keeps the memory check of the workbook being read; the sheet loader asks it before each row and
 * stops reading when memory runs short.
 */
public final class ValidationSetup {

    private static Validatable memoryCheck;

    private ValidationSetup() {
    }

    public static void apply(Validatable check) {
        memoryCheck = check;
    }

    /** Whether there is memory left to go on reading; true without a check. */
    public static boolean isValid() {
        return memoryCheck == null || memoryCheck.isValid();
    }
}
