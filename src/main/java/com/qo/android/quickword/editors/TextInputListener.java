/*
 * Handles typed text while a selection is shown. The selected range is deleted, the text is
 * inserted at the selection start in that paragraph, and the cursor is placed right after it. The
 * selection controller is then deactivated and the plain editor cursor activated, so later input
 * goes to the cursor. Only insertion does work here; the other callbacks are empty.
 */
package com.qo.android.quickword.editors;

import com.qo.android.quickcommon.TextEditListener;
import com.qo.android.quickword.cursor.PositionNode;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Replaces the current selection with the typed text.
 */
final class TextInputListener implements TextEditListener {
    private TextSelectionController editor;

    TextInputListener(TextSelectionController editor) {
        this.editor = editor;
    }

    @Override
    public final void onTextInserted(CharSequence str) {
        EditorCursor cursor = editor.pageControl.getTextEditor();
        // Deleting first collapses the range to startPosition, and the target position is computed
        // from it afterwards; for example, start 4 plus "abc" gives cursor 7.
        editor.deleteSelection();
        TextPosition p = new TextPosition(editor.startPosition, editor.startPosition
                .getCursorPos() + str.length());
        XParagraph paragraph = PositionNode.getParagraph(editor.startPosition);
        XParagraph resultNode = MVBaseEditor.insertText(str, editor.startPosition.getCursorPos(),
                paragraph);
        MVBaseEditor.replaceParagraph2(editor.startPosition, resultNode, p);
        cursor.setCursorPosition(p);
        cursor.recordTypingTime();
        
        // Selection mode ends (deleteSelection ended it; it is not started again, collapsed) and
        // the plain cursor takes over.
        editor.deactivate();
        // Activating the cursor after deactivating the selection hands input over to the cursor.
        cursor.activate();
    }

    @Override
    public final void onCursorMoved(int pos) {
    }

    @Override
    public final void onTextDeleted(int count) {
    }

    @Override
    public final boolean isSpanTracking() {
        return false;
    }

    @Override
    public final void onSpanRange(int start, int end) {

    }

    @Override
    public final void onSpanCleared() {

    }
}
