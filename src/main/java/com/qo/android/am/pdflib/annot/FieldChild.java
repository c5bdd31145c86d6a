/*
 * Holds one child of a field, either a nested FormField or a widget annotation, chosen by the
 * runtime type of the value passed in. Any other value, including null, leaves both empty, so
 * hasField and hasWidget both return false.
 */
package com.qo.android.am.pdflib.annot;

public final class FieldChild {

    private FormField      field;
    private PdfWidgetAnnot widget;


    public FieldChild(FormField parent, Object value) {
        if (value instanceof FormField) {
            field = (FormField)value;
        } else if (value instanceof PdfWidgetAnnot) {
            widget = (PdfWidgetAnnot)value;
        }
    }

    public final boolean hasField() {
        return field != null;
    }

    public final boolean hasWidget() {
        return widget != null;
    }

    public final FormField getField() {
        return field;
    }

    public final PdfWidgetAnnot getWidget() {
        return widget;
    }
}
