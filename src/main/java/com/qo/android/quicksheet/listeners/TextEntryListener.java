package com.qo.android.quicksheet.listeners;

/**
 * Listener to notify that text has been entered.
 */
public interface TextEntryListener
{
    /**
     * Invoked when text has been entered.
     * 
     * @param text - the current text
     */
    void onTextEntered(String text);
}
