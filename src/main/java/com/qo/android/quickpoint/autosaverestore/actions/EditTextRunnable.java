/*
 * Restores the text editor after a text edit action has changed a shape. It reapplies or clears
 * the saved selection, moves the action's cursor by the pending text delta, refreshes the slides,
 * and then refreshes the shape editor. It reads and writes the action's fields directly, so the
 * action's cursorPos, textDelta and prevCursorPos change as side effects, and the action is marked
 * executed at the end.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

final class EditTextRunnable implements Runnable
{
    private Quickpoint quickpoint;
    private AbstractSlide slide;
    private AbstractShape shape;
    private EditTextAction action;

    EditTextRunnable(EditTextAction action, AbstractShape shape, Quickpoint quickpoint, AbstractSlide slide)
    {
        this.action = action;
        this.shape = shape;
        this.quickpoint = quickpoint;
        this.slide = slide;
    }

    @Override
    public final void run()
    {
        TextEditor textEditor = action.getTextEditor(shape);

        // The selection is restored only when both saved ends are present; if either end is null,
        // the selection is cleared.
        if (action.savedCursorStart != null && action.savedCursorEnd != null)
        {
            textEditor.setSelection(action.savedCursorStart, action.savedCursorEnd);
        }
        else
        {
            textEditor.clearSelection();
        }
        // Shifts cursorPos in place and spends the delta. With offset 5 and textDelta 3 the cursor
        // lands at 8, and a second run (redo after undo) lands at 8 again.
        action.cursorPos.offset+=action.textDelta;
        action.textDelta = 0;

        action.prevCursorPos.paragraph = action.cursorPos.paragraph;
        // The editor gets a newly built ParagraphPosition, so it never holds action.cursorPos
        // itself.
        textEditor.setCursorCopy(new ParagraphPosition(action.cursorPos.paragraph, action.cursorPos.offset));

        quickpoint.refreshSlides();

        textEditor.setSelectionLocked(false);
        slide.e(false);
        // The resizer is locked only when a saved selection was reapplied above.
        if (action.savedCursorStart != null && action.savedCursorEnd != null)
        {
            quickpoint.lockResizer();
        }
        // Paragraph text is reloaded only for edits that inserted a tab.
        if(action.tabInserted)
        {
            textEditor.loadParagraphText();
        }
        quickpoint.refreshShapeEditor();

        // Set last, after every refresh step has run.
        action.executed = true;
    }
}
