/*
 * Writes a widget's /AP and /AS entries into its annotation dictionary. /AP is copied from the
 * stored appearance when there is one. /AS comes from the field's widget value, or else from the
 * appearance state read from the file, and is omitted when neither exists.
 */
package com.qo.android.am.pdflib.annot;

import java.io.DataOutputStream;
import java.io.IOException;

class WidgetAppearanceWriter {
    PdfWidgetAnnot widget;

    WidgetAppearanceWriter(PdfWidgetAnnot annot, PdfWidgetAnnot widget) {
        this.widget = widget;
    }

    void writeAppearance(DataOutputStream os) throws IOException {
        FieldValue v;
        if (widget.appearance != null) {
            os.writeBytes("/AP");
            widget.appearance.writeTo(os, widget.getWriter());
        }

        v = widget.field.getValue();
        if (v != null && v.hasWidgetValue()) {
            os.writeBytes("/AS ");
            PdfName onState = v.getWidgetValue();
            PdfName wName = widget.getOnState();
            // The value is written only if it names the widget's on state; any other value, or a
            // missing on state, writes /Off. A value Yes with on state Yes writes Yes.
            boolean onStateOn = wName != null && onState.getName().equals(wName.getName());
            if (onStateOn) {
                onState.writeTo(os, (PdfStringWriter)null);
            } else {
                PdfName off = new PdfName("/Off");
                off.writeTo(os, (PdfStringWriter)null);
            }
        } else if (widget.appearanceState != null) {
            os.writeBytes("/AS ");
            widget.appearanceState.writeTo(os, (PdfStringWriter)null);
        }
    }
}
