package com.qo.android.quicksheet.listeners;

/**
 * Listener for clear operations.
 */
public interface ClearListener
{
    /**
     * Invoked on a clear operation.
     */
    void onClear();
}
