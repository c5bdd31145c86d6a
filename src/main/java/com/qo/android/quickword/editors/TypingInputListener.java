package com.qo.android.quickword.editors;

import com.qo.android.quickword.CharStyle;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.TextFormatUtils;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickcommon.TextEditListener;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Every typing action is directed to this listener. The pendingStyle, when set, formats the next
 * inserted text.
 */
final class TypingInputListener implements TextEditListener {
    
    /** The current editor. */
    private EditorCursor editor;
    
    /**
     * Characters typed since the last undo snapshot.
     */
    private int pendingCount;

    /**
     * Time of the last undo snapshot, 0 if none was taken yet.
     */
    long lastRefreshTime;

    TypingInputListener(EditorCursor editor) {
        this.editor = editor;
        pendingCount = 0;
        lastRefreshTime = 0;
    }

    /**
     * Clears the pending typing length counter.
     */
    public final void resetCounters() {
        pendingCount = 0;
        lastRefreshTime = 0;
    }

    /**
     * Inserts the typed text at the cursor position, applying the pending style if there is one,
     * and records an undo snapshot after enough characters or time.
     * 
     * @param c - the character sequence to the inserted
     */
    @Override
    public final void onTextInserted(CharSequence c) {
        // A lone tab is ignored while inactive and scrolls the input view while active.
        boolean isTab = "\t".equals(c.toString());
        //if the editor is not active yet, refresh first; a tab alone is ignored then
        if (!editor.active) {
            if (isTab) {
                return;
            }
            editor.activate();
        }
        
        editor.pageControl.clearHighlight();
        
        if (ScreenSizeUtils.isTablet(Quickword.getInstance().getResources())) {
            editor.document.setCheckedIfChanged(false);
        }
        
        // The count is added before the test, so the text that crosses 15 triggers the snapshot:
        // 10 pending plus 6 typed gives 16.
        pendingCount += c.length();
        // The snapshot is recorded before insertion, at the cursor position it had before this
        // text.
        if ((lastRefreshTime == 0) //the first time the document is touched after a refresh
                || ((System.currentTimeMillis() - lastRefreshTime) > 15000) //or an ammount of time passed
                || (pendingCount > 15)) { // or this ammount of characters is typed
            //when this threshold is reached, record to the memory chain a new undoredo snapshot
            Quickword.getUndoRedoManager().recordPosition(editor.getCursorPosition());
            lastRefreshTime = System.currentTimeMillis();
            pendingCount = 0;
        }

        XParagraph paragraph = PositionNode.getParagraph(editor.getCursorPosition());
        final XParagraph newParagraph;

        // Offset within the paragraph; the cursor ends c.length() characters further on.
        final int pos = editor.getCursorPosition().getCursorPos();
        // A pending style covers only the inserted range pos to pos + c.length(), and is then
        // cleared.
        if (editor.pendingStyle != null) {
            
            Object[] contentWithRuns = MVBaseEditor.getContentWithRuns(paragraph);
            contentWithRuns = MVBaseEditor.insertTextContent(c, pos, contentWithRuns);

            Object[] formattedContent = TextFormatUtils.applyStyleToRange(contentWithRuns, pos, pos + c.length(), 
                    editor.pendingStyle, editor.getCurrentStyle());
            
            char[] plainText = (char[]) formattedContent[0];
            XCharacterRun[] runs = (XCharacterRun[]) formattedContent[1];
            newParagraph = MVBaseEditor.buildParagraph(plainText, runs, paragraph);
            // after applied the pendingStyle into the actual style, sets the 
            // pendingStyle member to null
            // clear paragraph style
            newParagraph.c().extraData = null;
            editor.pendingStyle = null;
        } else {
            newParagraph = MVBaseEditor.insertText(c, pos, paragraph);
        }
        // The cursor moves past the inserted text: offset 4 plus "ab" gives 6.
        TextPosition tempPos = new TextPosition(editor.getCursorPosition(), pos + c.length());
        MVBaseEditor.replaceParagraph2(editor.getCursorPosition(), newParagraph, tempPos);

        editor.scheduleBlink();
        editor.setDirty(true);
        editor.cursorPosition = tempPos;
        // Inserted text ends any composing span set by onSpanRange.
        editor.composing = false;

        // beginUpdate and endUpdate bracket the redraw and the tab scroll.
        editor.pageControl.beginUpdate();
        editor.pageControl.refreshMenuState();
        editor.pageControl.postInvalidate();

        // After a tab, the input view gets the new paragraph text and scrolls to the cursor.
        if (isTab) {
            editor.pageControl.insertText(editor.inputListener, newParagraph.p());
            editor.pageControl.getInputConnectionManager().reloadText(editor.cursorPosition.getCursorPos());
        }

        editor.pageControl.endUpdate();
        editor.setCursorPosition(editor.cursorPosition);
    }

    /**
     * Deletes characters before the cursor. The pending style is set from the style around the
     * cursor, so that following typed text keeps it, and an undo snapshot is recorded after
     * enough time.
     * 
     * @param count
     * char count
     */
    @Override
    public final void onTextDeleted(int count) {
        editor.pageControl.clearHighlight();
        
        // Unlike insertion, deletion always refreshes the document first.
        editor.activate();
        // The typed-character count resets, so only elapsed time can trigger a snapshot here.
        pendingCount = 0;
        
        if ((lastRefreshTime == 0) //the first time the document is touched after a refresh
                || ((System.currentTimeMillis() - lastRefreshTime) > 15000)) { // or an ammount of time passed
            //when this threshold is reached, record to the memory chain a new undoredo snapshot
            Quickword.getUndoRedoManager().recordPosition(editor.getCursorPosition());
            lastRefreshTime = System.currentTimeMillis();
            pendingCount = 0;
        }
        
        XParagraph paragraph = PositionNode.getParagraph(editor.getCursorPosition());

        final int pos = editor.getCursorPosition().getCursorPos();
        int textLength = paragraph.getTextLength();
        // When the whole paragraph text is deleted, the active style is kept for the next typed
        // text.
        if (count == textLength) {
            editor.pendingStyle = editor.getActiveStyle();
        } else if (pos > 0 && ((pos - count) >= 0)
                && !paragraph.p().subSequence(pos - count, pos).equals(" ")) {
            // the cursor is not at the beginning of the paragraph and the deleted text is not " "
            CharStyle style = TextFormatUtils.getStyleAt(paragraph, pos);
            CharStyle style2 = TextFormatUtils.getStyleAt(paragraph, pos - 1);

            // Equal styles make either choice the same; when they differ, the style at the cursor
            // wins.
            if (!style.equals(style2)) {
                editor.pendingStyle = style;
            } else {
                // take style before cursor
                editor.pendingStyle = style2;
            }
        } else {
            // At paragraph start, when count exceeds pos, or after deleting a single space, no
            // pending style is kept.
            editor.pendingStyle = null;
        }

        XParagraph newParagraph = MVBaseEditor.deleteText(count, pos, paragraph);

        // The count characters before pos are removed, so the cursor lands at pos - count: 7 - 2
        // gives 5.
        TextPosition temPos = new TextPosition(editor.getCursorPosition(), pos - count);
        MVBaseEditor.replaceParagraph2(editor.getCursorPosition(), newParagraph, temPos);

        editor.scheduleBlink();
        editor.setDirty(true);
        
        editor.cursorPosition = temPos;
        editor.composing = false;

        editor.pageControl.beginUpdate();
        editor.pageControl.refreshMenuState();
        editor.pageControl.postInvalidate();

        editor.pageControl.endUpdate();
        editor.setCursorPosition(editor.cursorPosition);
    }

    /**
     * Moves the cursor to the given offset in the current paragraph.
     * 
     * @param c
     * new char for the cursor
     */
    @Override
    public final void onCursorMoved(int c) {
        // Only the offset changes, and listeners are told without a redraw.
        editor.cursorPosition = new TextPosition(editor.getCursorPosition(), c);
        editor.notifyListeners(editor.cursorPosition);
    }

    /**
     * @return always true
     */
    @Override
    public final boolean isSpanTracking() {
        return true;
    }

    /**
     * Marks the composing range.
     */
    @Override
    public final void onSpanRange(int start, int stop) {
        Logger2.debug("MVEditorManager$QOInputListener.underlineText   start=" + start + "   stop="
                + stop);
        editor.composing = true;
        // The composing range is stored as the selection in the current paragraph, with offsets
        // taken as given.
        editor.selectionStart = new TextPosition(editor.cursorPosition, start);
        editor.selectionEnd = new TextPosition(editor.cursorPosition, stop);
    }

    /**
     * Ends the composing range.
     */
    @Override
    public final void onSpanCleared() {
        Logger2.debug("MVEditorManager$QOInputListener.stopUnderline");
        // Only the flag is cleared; selectionStart and selectionEnd keep their last values.
        editor.composing = false;
    }
}
