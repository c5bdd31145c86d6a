package com.qo.android.quicksheet.listeners;

/**
 * Listener for a string selection.
 */
public interface StringSelectionListener
{
    /**
     * Notify the listener that a string value was selected.
     * 
     * @param text - the selected text
     */
    void onStringSelected(String text);
}
