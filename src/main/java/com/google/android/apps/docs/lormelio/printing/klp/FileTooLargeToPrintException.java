/*
 * Checked exception that ConvertibleDocument.getUri may throw when the document is refused as too
 * large to print.
 */
package com.google.android.apps.docs.lormelio.printing.klp;

public class FileTooLargeToPrintException extends Exception {
    public FileTooLargeToPrintException(String message) {
        super(message);
    }
}
