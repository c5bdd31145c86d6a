package com.qo.android.quickcommon.autosaverestore;

import com.qo.android.quickcommon.autosaverestore.impl.ActionRestoreException;

import java.io.File;

/**
 * Persistence strategy the auto restore manager uses to save, load and clear snapshots of
 * undo/redo actions.
 */
public interface AutoSaveRestorer
{
    /**
     * Saves the Action list.
     * 
     * @param snapshot List of undoable actions
     */
    public void save(final ActionSnapshot snapshot);

    /**
     * Reads entire action list from storage.
     * 
     * @return undoable actions list.
     * @throws ActionRestoreException when actions restoring process failed.
     */
    public ActionSnapshot load() throws ActionRestoreException;

    /** Clears all actions from storage. */
    public void clear();

    /** @return file from which actions data are read */
    public File getFile();
}
