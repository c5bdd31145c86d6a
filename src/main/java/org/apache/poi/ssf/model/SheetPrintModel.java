package org.apache.poi.ssf.model;

/**
 * Paper size is an int and print scale is a short.
 */
public interface SheetPrintModel extends SheetModel, ModelMarker {

  int getPaperSize();

  short getPrintScale();

}
