package com.qo.android.quicksheet.sheetsbar;

import android.graphics.Rect;

import com.qo.android.quicksheet.listeners.SheetTabListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface for the sheet bar. Defines functionality needed in order to extract sheets information
 * using the UI.
 */
public interface SheetsBar
{
    /**
     * In SheetsBarView, this ends a tab drag, hides the insert indicator and removes the
     * drag touch listener.
     */
    void reset();

    /**
     * In SheetsBarView, this sets the visibility of the tab group only.
     */
    void setVisibility(int vis);

    /**
     * Adds a listener for tab changes.
     * 
     * @param tabListener - listener for any tab modification, such as selection, renaming etc.
     */
    void setOnSheetSelectedListener(SheetTabListener tabListener);

    /**
     * Add a listener for removal of sheets.
     * 
     * @param removalListener - listener for removal events.
     */
    void addRemovalListener(SheetRemovalListener removalListener);

    /**
     * Update the bar with the current sheets.
     * 
     * @param sheetNames - the list of sheet names to be displayed on the sheets bar
     * @param activeIndex - the currently active index (i.e. selected tab)
     */
    void setSheets(List<String> sheetNames, int activeIndex);

    /**
     * Returns the bounds of the first tab on the screen.
     * 
     * @return the rect in screen coordinates, or an empty rect if there is no tab
     */
    Rect getBounds();

    /**
     * @return listeners
     */
    ArrayList<SheetTabListener> getListeners();

    /**
     * Lays the tabs out again, e.g. after the screen turned.
     */
    void relayout();

}
