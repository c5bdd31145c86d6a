/*
 * Declares an emptiness check and separate arrays of row indexes and column indexes.
 */
package org.apache.poi.ssf.model;

public interface MergeRegionSet {

  boolean isEmpty();

  int[] getRowIndexes();
  int[] getColumnIndexes();

}
