/*
 * Setters a view reader can fill. The split, visible-cell, active-pane and pane-state setters have
 * the same signatures as XPOIViewPane's; the scroll, sheet-tab and visibility ones match fields of
 * XPOIWorkBookView.
 */
package org.apache.poi.xssf.usermodel;

public interface XPOIViewPaneSetter
{

    public void setXSplit(double xSplit);

    public void setLeftVisibleCellColumn(int leftVisibleCellColumn);

    public void setActivePaneValue(String activePaneValue);

    public void setShowVerticalScroll(boolean showVerticalScroll);

    public void setShowSheetTabs(boolean showSheetTabs);

    public void setTopVisibleCellRow(int topVisibleCellRow);

    public void setViewPaneState(String viewPaneState);

    public void setShowHorizontalScroll(boolean showHorizontalScroll);

    public void setVisibility(String visibility);

}// class XPOIViewPaneSetter
