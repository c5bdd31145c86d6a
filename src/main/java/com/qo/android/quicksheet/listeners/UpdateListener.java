package com.qo.android.quicksheet.listeners;

/**
 * A listener that gets notified after an update is performed.
 */
public interface UpdateListener
{
    /**
     * Invoked after an update has been performed.
     */
    public void onUpdate();
}
