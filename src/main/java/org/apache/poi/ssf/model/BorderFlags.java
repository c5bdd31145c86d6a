/*
 * Declares four boolean queries, one for each border side: top, left, right and bottom.
 */
package org.apache.poi.ssf.model;

public interface BorderFlags {

  boolean hasTopBorder();

  boolean hasLeftBorder();

  boolean hasRightBorder();

  boolean hasBottomBorder();

}
