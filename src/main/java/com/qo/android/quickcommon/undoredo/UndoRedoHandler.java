/*
 * Lets callers register undo/redo listeners, save and restore auto-save state as an
 * ActionSnapshot, and ask whether undo/redo is enabled.
 */
package com.qo.android.quickcommon.undoredo;

import com.qo.android.quickcommon.autosaverestore.ActionSnapshot;

public interface UndoRedoHandler {
    void addListener(UndoRedoListener listener);

    ActionSnapshot getAutoSaveState();

    void setAutoSaveState(ActionSnapshot state);

    boolean isEnabled();
}
