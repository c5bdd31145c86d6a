/*
 * Updates the editor after two paragraphs are merged. It clears the selection, puts the cursor at
 * the action's saved position and reloads the paragraph text. It then refreshes the slides,
 * unlocks selection, calls e(false) on the slide and refreshes the shape editor.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

final class ParagraphMergeRunnable implements Runnable
{
    private ParagraphMergeAction action;
    private AbstractShape shape;
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    ParagraphMergeRunnable(ParagraphMergeAction action, AbstractShape shape, Quickpoint quickpoint, AbstractSlide slide)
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
        // action.cursor is used as it stands, with no paragraph shift, unlike the split case.
        textEditor.setCursorCopy(action.cursor);

        textEditor.loadParagraphText();

        quickpoint.refreshSlides();

        textEditor.setSelectionLocked(false);
        slide.e(false);
        quickpoint.refreshShapeEditor();
    }
}
