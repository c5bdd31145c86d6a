/*
 * Class without state. Its constructor's byte argument is ignored.
 */
package com.qo.android.pdflib.pdf;

final class Marker {
  private Marker() {
  }

  Marker(byte ignored) {
    this();
  }
}
