/*
 * Holds an unset array of CodeEntry nodes; the constructor's byte argument is ignored.
 */
package com.qo.android.pdflib.pdf;

final class NodeList2 {
  CodeEntry[] nodes;

  private NodeList2() {
  }

  NodeList2(byte ignored) {
    this();
  }
}
