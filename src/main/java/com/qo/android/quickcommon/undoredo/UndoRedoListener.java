/*
 * Callback interface; implementers receive each UndoRedoEvent passed to onUndoRedoEvent.
 */
package com.qo.android.quickcommon.undoredo;

public interface UndoRedoListener {

    void onUndoRedoEvent(UndoRedoEvent undoRedoEvent);
}
