/*
 * Updates the editor after a paste into a shape's text. It clears the selection, places the cursor
 * at the position given to the constructor and reloads the paragraph text. It then refreshes the
 * slides, unlocks selection, calls e(false) on the slide and refreshes the shape editor.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

final class PasteRunnable implements Runnable
{
    private PasteAction action;
    private AbstractShape shape;
    /**
     * The cursor target is supplied by the caller rather than read from the action.
     */
    private ParagraphPosition position;
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    PasteRunnable(PasteAction action, AbstractShape shape, ParagraphPosition position, Quickpoint quickpoint, AbstractSlide slide)
    {
        this.action = action;
        this.shape = shape;
        this.position = position;
        this.quickpoint = quickpoint;
        this.slide = slide;
    }

    @Override
    public final void run()
    {
        TextEditor textEditor = action.getTextEditor(shape);
        textEditor.clearSelection();
        textEditor.setCursorCopy(position);

        textEditor.loadParagraphText();

        quickpoint.refreshSlides();

        textEditor.setSelectionLocked(false);
        slide.e(false);
        quickpoint.refreshShapeEditor();
    }
}
