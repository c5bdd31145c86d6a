/*
 * Declares visibility, lock, hidden and wrap flags, margin metrics and a CellReferenceSource.
 */
package org.apache.poi.ssf.model;

public interface SheetLayout {

  public boolean isVisible();

  public SizeMetrics getMargins();

  public CellReferenceSource getSourceRef();

  public boolean isLocked();

  public boolean isHidden();

  public boolean isWrapped();

}
