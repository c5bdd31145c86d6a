/*
 * Adds default width and default height getters to RowModel, both returning short.
 */
package org.apache.poi.ssf.model;

public interface SheetFormatModel extends RowModel, ModelMarker {

  short getDefaultWidth();

  short getDefaultHeight();

}
