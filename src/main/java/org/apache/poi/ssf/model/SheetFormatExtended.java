/*
 * Adds an extended width getter to SheetPrintModel and also carries the ModelMarker interface.
 */
package org.apache.poi.ssf.model;

public interface SheetFormatExtended extends SheetPrintModel, ModelMarker {

  public int getExtendedWidth();

}
