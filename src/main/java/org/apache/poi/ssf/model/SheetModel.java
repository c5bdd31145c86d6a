/*
 * Declares a sheet contract on top of h. It has setters for row index, column index, name and
 * cells, and getters for the cell list, the parent and child sheets, and the workbook. The
 * remaining accessors hand back the other model types, such as SheetLayout, MergeRegionSet,
 * SheetDimensions and ColumnFormat.
 */
package org.apache.poi.ssf.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ssf.h;
import org.apache.poi.ssf.o;

public interface SheetModel extends h {

  boolean isProtected();

  void setRowIndex(int i);
  void setName(String name);

  /**
   * Accepts any List, while getCells below returns an ArrayList.
   */
  void setCellList(List<WorkbookSheet> cells);
  void setCell(WorkbookSheet cell);

  o getWorkbook();

  boolean isSelected();

  void setColumnIndex(int i);

  boolean isHiddenSheet();

  SheetModel getParentSheet();
  SheetModel getChildSheet();

  @Deprecated
  int getOutlineLevel();
  @Deprecated
  int getFirstRow();

  public ArrayList<WorkbookSheet> getCells();

  CellReferenceSource getRowModel();

  SheetLayout getLeftBorder();

  SheetLayout getRightBorder();

  SheetLayout getTopBorder();

  int getLastColumn();

  FontMetric getPrintModel();

  MergeRegionSet getDimensions();

  SheetDimensions getViewModel();

  ColumnFormat getPageSetup();

}
