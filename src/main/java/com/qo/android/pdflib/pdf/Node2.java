/*
 * Abstract base holding a settable int value; subclasses supply getType. The constructor ignores
 * its listener argument.
 */
package com.qo.android.pdflib.pdf;

abstract class Node2 {
  private int value;

  Node2(QuickwordListener reg, int value) {
    this.value = value;
  }

  final void setValue(int value) {
    this.value = value;
  }

  final int getValue() {
    return this.value;
  }

  abstract int getType();
}
