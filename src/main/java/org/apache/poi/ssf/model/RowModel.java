/*
 * Adds a collapsed flag and a hidden-row flag to everything SheetModel declares.
 */
package org.apache.poi.ssf.model;

public interface RowModel extends SheetModel {

  boolean isCollapsed();

  boolean isHiddenRow();

}
