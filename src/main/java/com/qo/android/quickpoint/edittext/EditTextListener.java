/*
 * Turns text edits reported by the editing widget into undoable actions in the UndoRedoManager
 * singleton, and keeps the shared TextEditor's cursor, dirty flag and saved span offsets current.
 * When the manager allows merging for the cursor's paragraph, shape and slide, an insert or delete
 * is added to the pending EditTextAction. Otherwise UndoActionFactory builds a new action, which
 * is then added to the manager. Typing over a selection is recorded as a replace-selection action
 * instead.
 */
package com.qo.android.quickpoint.edittext;

import com.qo.android.quickcommon.TextEditListener;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;
import com.qo.android.quickpoint.autosaverestore.actions.EditTextAction;

public final class EditTextListener implements TextEditListener {
    /**
     * Object representing the containing TextEditor;
     */
    private TextEditor editor;

    /**
     * Constructor.
     * 
     * @param editor the Containing TextEditor object
     */
    public EditTextListener(TextEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onTextInserted(CharSequence sequence) {
        int length = editor.shape.a(editor.cursor.paragraph).getText().length();
        // Clamps the cursor to the paragraph length before it is recorded; for example, offset 8
        // in a 5-character paragraph becomes 5.
        editor.cursor.offset = Math.min(editor.cursor.offset, length);
        if (editor.hasSelection()) {
            Undoable undoAction = UndoActionFactory.getInstance().createReplaceSelectionAction(editor.slideIndex, editor.shape
                    .getShapeId(), sequence, false, editor.selectionStart, editor.selectionEnd);
            UndoRedoManager.getInstance().addAction(undoAction);
        } else {
            // The pending action is extended and executed in place rather than a new action being
            // added, so consecutive edits in one paragraph share one action.
            if (UndoRedoManager.getInstance().canMergeTextEdit(editor.cursor.paragraph, editor.shape.getShapeId(), editor.slideIndex)) {
                Undoable pendingTextAction = UndoRedoManager.getInstance().getPendingTextAction();
                ((EditTextAction) pendingTextAction).insertText(sequence, editor.cursor);
                pendingTextAction.execute();
            } else {
                Undoable editAction = UndoActionFactory.getInstance().createEditTextAction(editor.slideIndex, editor.shape.getShapeId(),
                        editor.cursor);
                ((EditTextAction) editAction).insertText(sequence, editor.cursor);
                UndoRedoManager.getInstance().addAction(editAction);
            }
        }
    }

    @Override
    public final void onTextDeleted(int offset) {
        if (UndoRedoManager.getInstance().canMergeTextEdit(editor.cursor.paragraph, editor.shape.getShapeId(), editor.slideIndex)) {
            Undoable pendingTextAction = UndoRedoManager.getInstance().getPendingTextAction();
            ((EditTextAction) pendingTextAction).deleteText(Math.min(offset, editor.cursor.offset), editor.cursor);
            pendingTextAction.execute();
        } else {
            Undoable editAction = UndoActionFactory.getInstance().createEditTextAction(editor.slideIndex, editor.shape.getShapeId(), editor.cursor);
            ((EditTextAction) editAction).deleteText(Math.min(offset, editor.cursor.offset), editor.cursor);
            UndoRedoManager.getInstance().addAction(editAction);
        }
    }

    @Override
    public final boolean isSpanTracking() {
        return true;
    }

    @Override
    public final void onSpanRange(int start, int end) {
        // A span range marks the text dirty and records its bounds; onSpanCleared only clears the
        // flag and leaves these offsets as they were.
        editor.setTextDirty(true);
        editor.savedStartOffset = start;
        editor.savedEndOffset = end;
    }

    @Override
    public final void onSpanCleared() {
        editor.setTextDirty(false);
    }

    @Override
    public final void onCursorMoved(int offset) {
        // Moves are clamped the same way as insertions; for example, offset 12 in a 10-character
        // paragraph gives 10.
        int length = editor.shape.a(editor.cursor.paragraph).getText().length();
        editor.cursor.offset = Math.min(offset, length);
    }
}
