package com.qo.android.quicksheet.listeners;

/**
 * Listener for operations on the sheets bar.
 */
public interface SheetTabListener
{
    /**
     * Invoked when a tab has been selected.
     * 
     * @param index - the index of the selected tab
     */
    void onTabSelected(int index);

    /**
     * Invoked when a tab has been renamed.
     * 
     * @param index - the index of the renamed tab
     * @param text - the new text of the tab
     */
    void onTabRenamed(int index, String text);

    /**
     * Invoked when a tab has been moved relative to the others.
     * 
     * @param oldIndex - the old index of the sheet
     * @param newIndex - the new index of the sheet
     */
    void onTabMoved(int oldIndex, int newIndex);

    /**
     * Invoked when a tab has been removed.
     * 
     * @param index - the index of the removed sheet
     */
    void onTabRemoved(int index);

    /**
     * Invoked when the user uses the add tab feature
     */
    void onAddSheet();
}
