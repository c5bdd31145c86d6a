/*
 * Restores the text editor's cursor and selection after a paragraph level change in a shape. It
 * then calls e(false) on the slide and refreshes the shape editor.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

final class ParagraphLevelRunnable implements Runnable
{
    private ParagraphLevelAction action;
    private AbstractShape shape;
    private AbstractSlide slide;
    private Quickpoint quickpoint;

    ParagraphLevelRunnable(ParagraphLevelAction action, AbstractShape shape, AbstractSlide slide, Quickpoint quickpoint)
    {
        this.action = action;
        this.shape = shape;
        this.slide = slide;
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        TextEditor textEditor = action.getTextEditor(shape);
        // The cursor is placed at action.from before any selection is applied. When action.to is
        // null, the cursor stays at from and the selection is cleared.
        textEditor.setCursorCopy(action.from);
        if (action.to != null)
        {
            textEditor.setSelection(action.from, action.to);
        }
        else
        {
            textEditor.clearSelection();
        }
        slide.e(false);
        quickpoint.refreshShapeEditor();
    }
}
