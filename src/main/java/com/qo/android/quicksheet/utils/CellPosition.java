/*
 * A mutable column and row pair with public fields.
 */
package com.qo.android.quicksheet.utils;

public final class CellPosition {

  public int column;
  public int row;

  public CellPosition(int column, int row) {
    this.column = column;
    this.row = row;
  }
}
