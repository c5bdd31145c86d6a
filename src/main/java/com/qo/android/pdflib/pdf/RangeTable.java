/*
 * Holds start and end bounds plus lows and highs arrays, all unset.
 */
package com.qo.android.pdflib.pdf;

final class RangeTable {
  int start;
  int end;
  int[] lows;
  int[] highs;

  private RangeTable() {
  }

  RangeTable(byte ignored) {
    this();
  }
}
