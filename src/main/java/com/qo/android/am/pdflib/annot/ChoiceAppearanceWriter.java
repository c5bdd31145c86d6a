/*
 * Writes the /AP entry of a widget's dictionary. It copies the stored appearance dictionary when
 * there is one; otherwise, if the owner's field holds a text value, it writes a reference to the
 * owner's first appearance ref. It writes no /AS entry.
 */
package com.qo.android.am.pdflib.annot;

import java.io.DataOutputStream;
import java.io.IOException;

final class ChoiceAppearanceWriter extends WidgetAppearanceWriter {
    private PdfWidgetAnnot owner;

    ChoiceAppearanceWriter(PdfWidgetAnnot widget, PdfWidgetAnnot owner) {
        super(widget, owner);
        this.owner = owner;
    }

    @Override
    final void writeAppearance(DataOutputStream os) throws IOException {
        if (widget.appearance != null) {
            os.writeBytes("/AP");
            widget.appearance.writeTo(os, widget.getWriter());
        } else {
            FieldValue v = owner.field.getValue();
            if (v != null && v.hasText() && widget.appearance == null) {
                os.writeBytes("/AP");
                // Needs owner.appearanceRefs to be non-null and non-empty.
                RefAppearanceStream apStream = new RefAppearanceStream(this, owner.appearanceRefs[0]);
                apStream.writeTo(os, widget.getWriter());
            }
        }
    }
}
