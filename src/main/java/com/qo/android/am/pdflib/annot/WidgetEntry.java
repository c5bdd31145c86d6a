/*
 * Holds a widget annotation registered with AcroForm together with a processed mark;
 * AcroForm.getWidget stops returning an entry once it is marked.
 */
package com.qo.android.am.pdflib.annot;

final class WidgetEntry {

  private boolean processed;
  private PdfWidgetAnnot annot;

  WidgetEntry(AcroForm form, PdfWidgetAnnot annot) {
    this.annot = annot;
  }

  final boolean isProcessed() {
    return processed;
  }

  final void setProcessed(boolean processed) {
    this.processed = true;
  }

  final PdfWidgetAnnot getAnnot() {
    return annot;
  }

}
