/*
 * Field-only holder: a count plus codes, lengths and symbols arrays, all unset.
 */
package com.qo.android.pdflib.pdf;

final class CodeTable {
  int count;
  int[] codes;
  int[] lengths;
  int[] symbols;

  private CodeTable() {
  }

  CodeTable(byte ignored) {
    this();
  }
}
