/*
 * Predicate FieldTreeIterator applies to decide which fields it yields.
 */
package com.qo.android.am.pdflib.annot;

public interface FieldFilter {
    public boolean accept(FormField field);
}
