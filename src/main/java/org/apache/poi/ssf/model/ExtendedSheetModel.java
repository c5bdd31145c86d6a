/*
 * Extends SheetFormatModel under another name and adds no methods of its own.
 */
package org.apache.poi.ssf.model;

public interface ExtendedSheetModel extends SheetFormatModel {

}
