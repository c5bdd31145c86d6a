/*
 * Extends SheetModel under another name and declares no methods of its own.
 */
package org.apache.poi.ssf.model;

public interface SheetFormatInfo extends SheetModel {

}
