package com.qo.android.quickcommon.autosaverestore.impl;

import com.google.android.apps.docs.lormelio.doc.Document;
import com.qo.android.quickcommon.autosaverestore.ActionSnapshot;
import com.qo.android.quickcommon.autosaverestore.AutoSaveRestorer;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoHandler;
import com.qo.android.quickcommon.undoredo.UndoRedoListener;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stores undoable actions every time an action is added, undone or redone.
 */
public final class AutoRestoreManager implements UndoRedoListener
{

    /** Holder for AutoRestoreManager instance */
    private static final class AutoRestoreManagerHolder
    {
        /** Instance of AutoRestoreManager */
        public static final AutoRestoreManager instance = new AutoRestoreManager();
    }

    /**
     * Package visible so StateSaveTask can read it from the save thread.
     */
    UndoRedoHandler undoRedo = null;

    /** persistence strategy */
    AutoSaveRestorer persistence = null;

    /**
     * One worker thread, so saves run one at a time in scheduling order and never overlap on the
     * storage file.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private AutoRestoreManager()
    {

    }

    public final void setUndoRedoManager(UndoRedoHandler um)
    {
        undoRedo = um;
        // Registers this manager as a listener; a handler set earlier keeps its registration.
        undoRedo.addListener(this);
    }

    /** The presentation editor's name for setUndoRedoManager. */
    public final void setSource(UndoRedoHandler um)
    {
        setUndoRedoManager(um);
    }

    /** @param document to persist */
    public final void setDocument(Document document)
    {
        // Replaces any earlier persistence; the manager is a singleton, so it serves one document
        // at a time.
        persistence = new FileAutosaveRestore(document);
    }

    public static AutoRestoreManager getInstance()
    {
        return AutoRestoreManagerHolder.instance;
    }

    /**
     * Execute save on worker thread.
     */
    private synchronized void scheduleSave()
    {
        // The task takes the action snapshot when it runs, not when it is scheduled.
        StateSaveTask task = new StateSaveTask(this);
        executor.execute(task);
    }

    /**
     * Restore action list
     * 
     * @return the undo/redo handler, filled with the action list from storage if there is one
     * @throws ActionRestoreException actions cannot be restored
     */
    public final UndoRedoHandler restore() throws ActionRestoreException
    {
        // Without a document the handler is returned unchanged, and is null if no handler was set.
        if (persistence != null)
        {
            ActionSnapshot actionSnapshot = persistence.load();
            undoRedo.setAutoSaveState(actionSnapshot);
            return undoRedo;
        }
        return undoRedo;
    }

    /**
     * Clear actions from storage
     */
    public final void clearState()
    {
        if (persistence != null)
        {
            persistence.clear();
        }
    }

    /** The editors' names for clearState: the restore file and its state file are deleted. */
    public final void deleteRestoreFile()
    {
        clearState();
    }

    public final void discard()
    {
        clearState();
    }

    /**
     * Get ASR info.
     * 
     * @return state instance loaded from current ASR info.
     */
    public final State getState() throws IOException
    {
        // The cast holds because setDocument only ever creates FileAutosaveRestore; null when no
        // document is set.
        return persistence != null ? AutoRestoreManager.readState(((FileAutosaveRestore) persistence).getFile().getPath()) : null;
    }

    public static State readState(String filename) throws IOException
    {
        // State is kept in its own file derived from the autosave path; opening in "rw" mode
        // creates a missing file, which is empty and so yields null.
        BlockFile file = new BlockFile(FileAutosaveRestore.withStateSuffix(filename));
        State result = null;
        try
        {
            if (file.hasNext())
            {
                result = (State) file.readObject();
            }
        }
        finally
        {
            // A close failure is only logged so it cannot replace the read result or the original
            // exception.
            try
            {
                file.close();
            }
            catch (IOException e)
            {
                Logger2.error("Cannot close ASR state file", e);
            }
        }
        return result;
    }

    /**
     * Saves state instance to current ASR info.
     * 
     * @param state instance to save to current ASR info
     */
    public final void saveState(State state) throws IOException
    {
        if (persistence == null)
        {
            Logger2.error("AutoRestoreManager.saveState persistactionData == null");
            return;
        }
        File asrFile = ((FileAutosaveRestore) persistence).getFile();
        if (asrFile == null)
        {
            Logger2.error("AutoRestoreManager.saveState asrFile == null");
            return;
        }
        writeState(state, asrFile.getPath());
    }

    public static void writeState(State state, String filename) throws IOException
    {
        BlockFile asr = new BlockFile(FileAutosaveRestore.withStateSuffix(filename));
        try
        {
            // A freshly opened file is at position 0, so truncating empties it and the state
            // becomes its only block.
            asr.truncate();
            asr.writeObject(state);
        }
        finally
        {
            try
            {
                asr.close();
            }
            catch (IOException e)
            {
                Logger2.error("Cannot close ASR state file", e);
            }
        }
    }

    /**
     * Listen on events which occur in undo/redo module.
     */
    @Override
    public final void onUndoRedoEvent(UndoRedoEvent event)
    {
        // Only these three events change the action list, so only they schedule a save.
        if (UndoRedoEvent.Event.REDO_FINISHED == event.getEvent() || UndoRedoEvent.Event.UNDO_FINISHED == event.getEvent()
                || UndoRedoEvent.Event.ACTION_ADDED == event.getEvent())
        {
            scheduleSave();
        }
    }

    /**
     * @return true if the file can be restored
     */
    public final boolean canRestore(final Document document)
    {
        // Restore is offered only while ScreenSizeUtils.isEditable() returns true.
        if (!ScreenSizeUtils.isEditable())
        {
            return false;
        }
        String hash = document.getHash();
        if (hash == null)
        {
            // A null hash is an error, checked before the storage file is looked at.
            throw new IllegalArgumentException("File hash parameter is null.");
        }
        // check if ASR file is accessible
        if (persistence == null || !persistence.getFile().exists() || !document.isWritable())
        {
            return false;
        }

        try
        {
            State state = getState();
            // A size match alone is enough: a 2048 byte document and a stored fileSize of 2048
            // restore even if hashes differ; the hash is compared only when sizes differ.
            if (state != null && document.getSize() == state.getFileSize())
            {
                return true;
            }
            else if (state != null)
            {
                return state.getHash().equals(hash) ? true : false;
            }
            else
            {
                return false;
            }

        }
        catch (IOException ex)
        {
            Logger2.error("Cannot process ASR state file ex: ", ex);
            return false;
        }
    }

}
