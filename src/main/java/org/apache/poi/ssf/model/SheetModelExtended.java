package org.apache.poi.ssf.model;

/**
 * Declares nothing beyond SheetModel, so every inherited member applies unchanged.
 */
public interface SheetModelExtended extends SheetModel {

}
