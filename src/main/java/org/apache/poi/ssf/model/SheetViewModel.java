package org.apache.poi.ssf.model;

/**
 * Adds only a gridline visibility flag to SheetModel.
 */
public interface SheetViewModel extends SheetModel, ModelMarker {

  boolean isGridlinesShown();

}
