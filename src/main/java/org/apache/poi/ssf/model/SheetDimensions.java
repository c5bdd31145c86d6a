/*
 * Declares a MergeRegionSet bounds getter and four float margins, one for each side.
 */
package org.apache.poi.ssf.model;

public interface SheetDimensions {

  MergeRegionSet getBounds();

  float getMarginTop();

  float getMarginBottom();

  float getMarginLeft();

  float getMarginRight();

}
