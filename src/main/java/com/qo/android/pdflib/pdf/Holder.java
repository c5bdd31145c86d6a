/*
 * Holds a length, an offset and a fresh Cursor2 for each instance.
 */
package com.qo.android.pdflib.pdf;

final class Holder {
  int length;
  int offset;
  Cursor2 cursor = new Cursor2();
}
