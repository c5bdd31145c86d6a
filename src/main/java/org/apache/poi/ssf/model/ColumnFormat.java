/*
 * Declares first and last columns as shorts, a column index array and a hidden flag.
 */
package org.apache.poi.ssf.model;

public interface ColumnFormat {

  short getFirstColumn();

  short getLastColumn();

  int[] getColumnIndexes();

  boolean isHiddenColumn();

}
