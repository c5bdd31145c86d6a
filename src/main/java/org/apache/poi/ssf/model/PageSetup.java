/*
 * Extends SheetCellModel under another name and declares no further methods.
 */
package org.apache.poi.ssf.model;

public interface PageSetup extends SheetCellModel {

}
