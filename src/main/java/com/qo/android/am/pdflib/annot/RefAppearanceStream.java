/*
 * Appearance dictionary without a backing dict whose normal entry is just the given indirect
 * reference.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFRef;

final class RefAppearanceStream extends AppearanceDict {
    RefAppearanceStream(ChoiceAppearanceWriter writer, PDFRef ref) {
        super(null);
        normal = new PdfReference(ref);
    }
}
