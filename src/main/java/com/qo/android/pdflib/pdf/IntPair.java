/*
 * Mutable pair of ints, both set to zero by the constructor.
 */
package com.qo.android.pdflib.pdf;

final class IntPair {
  int first;
  int second;

  IntPair() {
    this.first = this.second = 0;
  }
}
