/*
 * Holds a count plus keys, values and flags arrays, none initialised.
 */
package com.qo.android.pdflib.pdf;

final class SymbolTable {
  int count;
  int[] keys;
  int[] values;
  int[] flags;

  private SymbolTable() {
  }

  SymbolTable(byte ignored) {
    this();
  }
}
