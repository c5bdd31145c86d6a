/*
 * Adds getters to SheetModel for alignment, border width, rotation, scale, vertical alignment,
 * wrapping, indent and precision.
 */
package org.apache.poi.ssf.model;

public interface SheetCellModel extends SheetModel, ModelMarker {

  int getAlignment();

  int getBorderWidth();

  int getRotation();

  double getScale();

  int getVerticalAlignment();

  boolean isWrapText();

  int getIndent();

  int getPrecision();

}
