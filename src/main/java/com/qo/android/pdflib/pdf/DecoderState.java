/*
 * Mutable bundle of decoding fields that neither constructor initialises. The byte argument of the
 * package constructor is ignored; it only delegates to the private one.
 */
package com.qo.android.pdflib.pdf;

final class DecoderState {
  int codeLength;
  int maxLength;
  int minLength;
  int tableSize;
  boolean isFinal;
  int blockType;
  int symbolCount;
  int distanceCount;
  int literalCount;
  int[] literalLengths;
  int[][] distanceTables;
  int[] codeLengths;
  int[] symbolOffsets;
  int[] bitLengths;
  int outputPos;
  char[] buffer;
  int bufferPos;
  Literal literal;
  TreeNode tree;

  private DecoderState() {
  }

  DecoderState(byte ignored) {
    this();
  }
}
