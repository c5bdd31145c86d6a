/*
 * Holds an int of flags and a Marker created for each instance.
 */
package com.qo.android.pdflib.pdf;

final class Cursor2 {
  int flags;

  Marker marker = new Marker((byte) 0);
}
