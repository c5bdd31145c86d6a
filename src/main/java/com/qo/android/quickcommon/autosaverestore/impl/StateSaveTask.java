package com.qo.android.quickcommon.autosaverestore.impl;

/**
 * Saves the current undo/redo actions of the manager to its persistence.
 */
final class StateSaveTask implements Runnable
{

    private AutoRestoreManager manager;

    StateSaveTask(AutoRestoreManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        // Skipped when no document is set or undo/redo is disabled; undoRedo must already be set.
        if (manager.persistence != null && manager.undoRedo.isEnabled())
        {
            manager.persistence.save(manager.undoRedo.getAutoSaveState());
        }
    }
}
