/*
 * Node subclass whose children array is sized to count at construction, with null left and right
 * links.
 */
package com.qo.android.pdflib.pdf;

final class ArrayNode extends Node2 {
  int count;
  Branch[] children;
  TreeNode left;
  TreeNode right;

  ArrayNode(QuickwordListener reg, int value, int count) {
    super(reg, value);
    this.count = count;
    this.children = new Branch[this.count];
    this.left = null;
    this.right = null;
  }

  @Override
  final int getType() {
    return 1;
  }
}
