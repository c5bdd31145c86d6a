package org.apache.poi.xssf;

import org.apache.poi.ssf.util.Validatable;

/**
 * Keeps the memory check of the workbook being read (the check answers true once memory runs
 * short), set before any part is read.
 */
public final class ValidationSetup {

    private static Validatable memoryCheck;

    private ValidationSetup() {
    }

    public static void apply(Validatable check) {
        memoryCheck = check;
    }
}
