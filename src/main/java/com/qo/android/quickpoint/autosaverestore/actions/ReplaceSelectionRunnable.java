/*
 * Updates the editor after a selection has been replaced with new text. It clears the old
 * selection, places the cursor at the caller's position and reloads the paragraph text. It then
 * refreshes the slides, unlocks selection, calls e(false) on the slide and refreshes the shape
 * editor.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

final class ReplaceSelectionRunnable implements Runnable
{
    private ReplaceSelectionAction action;
    private AbstractShape shape;
    /**
     * The cursor target is supplied by the caller, not taken from the action.
     */
    private ParagraphPosition position;
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    ReplaceSelectionRunnable(ReplaceSelectionAction action, AbstractShape shape, ParagraphPosition position, Quickpoint quickpoint, AbstractSlide slide)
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
        // The selection is cleared before the cursor is set, so only a bare cursor remains at the
        // target.
        textEditor.clearSelection();
        textEditor.setCursorCopy(position);

        textEditor.loadParagraphText();

        quickpoint.refreshSlides();

        textEditor.setSelectionLocked(false);
        slide.e(false);
        quickpoint.refreshShapeEditor();
    }
}
