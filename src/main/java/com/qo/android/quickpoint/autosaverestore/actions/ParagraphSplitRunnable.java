/*
 * Updates the editor after a paragraph split. It moves the cursor to the start of the paragraph
 * after the saved one, then refreshes the slides and reloads the paragraph text. Last, it unlocks
 * selection, calls e(false) on the slide and refreshes the shape editor.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

final class ParagraphSplitRunnable implements Runnable
{
    private ParagraphSplitAction action;
    private AbstractShape shape;
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    ParagraphSplitRunnable(ParagraphSplitAction action, AbstractShape shape, Quickpoint quickpoint, AbstractSlide slide)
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
        textEditor.clearSelection();
        // The target is the saved paragraph plus one, at offset 0. For example, a split recorded
        // at paragraph 2 leaves the cursor at paragraph 3, offset 0.
        textEditor.setCursorCopy(new ParagraphPosition(action.cursor.paragraph + 1, 0));

        quickpoint.refreshSlides();

        textEditor.loadParagraphText();
        textEditor.setSelectionLocked(false);
        slide.e(false);
        quickpoint.refreshShapeEditor();
    }
}
