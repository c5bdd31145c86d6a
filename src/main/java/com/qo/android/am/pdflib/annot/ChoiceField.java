/*
 * Choice-field version of FormField that reads multi-valued selections and option lists from PDF
 * arrays, falls back to the base conversion for single values, and detects combo boxes from the
 * field flags.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PDFString;
import com.qo.android.pdflib.pdf.PdfArray;

final class ChoiceField extends FormField {

  ChoiceField(PDFRef ref, int type, FormField parent) {
    super(ref, type, parent);
  }

  @Override
  final FieldValue toFieldValue(Object obj) {
    if (obj instanceof PdfArray) {
      PdfArray arr = (PdfArray)obj;
      String[] values = new String[arr.size()];
      for (int i = 0; i < values.length; ++i) {
        Object val = arr.getObject(i);
        if (val instanceof String) {
          values[i] = (String)arr.getObject(i);
        } else if (val instanceof PDFString) {
          values[i] = ((PDFString)val).getValue();
        }
      }
      return new FieldValue(this, values);
    } else {
      return super.toFieldValue(obj);
    }
  }

  @Override
  final String[] toStringArray(PdfArray kids) {
    if (kids == null || kids.size() == 0) {
      return null;
    } else {
      String[] array = new String[kids.size()];
      for (int i = 0; i < kids.size(); ++i) {
        Object obj = kids.getObject(i);
        if (obj instanceof PDFString) {
          array[i] = ((PDFString)obj).getValue();
        } else if (obj instanceof PdfArray) {
          array[i] = ((PDFString)((PdfArray)obj).getObject(1)).getValue();
        }
      }
      return array;
    }
  }

  @Override
  public final boolean isComboBox() {
    //choice field (type 3) with the combo flag (bit 18) set
    return getType() == 3 && hasFlag(131072);
  }

}
