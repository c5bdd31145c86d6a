/*
 * Source of a document to convert for printing: getUri supplies its URI or refuses it as too
 * large, and onConverted is called after the converted file has been handed on.
 */
package com.google.android.apps.docs.lormelio.printing.klp;

import android.net.Uri;

import java.io.IOException;

public interface ConvertibleDocument {
    Uri getUri() throws FileTooLargeToPrintException, IOException;

    void onConverted();
}
