/*
 * Field filter that rejects the form's root field by identity and otherwise defers to an optional
 * inner filter, accepting everything when there is none.
 */
package com.qo.android.am.pdflib.annot;

final class NonRootFieldFilter implements FieldFilter {

  private AcroForm form;
  private final FieldFilter filter;

  NonRootFieldFilter(AcroForm form, FieldFilter filter) {
    this.form = form;
    this.filter = filter;
  }

  @Override
  public final boolean accept(FormField field) {
    return field != form.rootField && (filter == null || filter.accept(field));
  }

}
