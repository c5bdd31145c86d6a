/*
 * Reapplies the action's saved cursor and selection to a shape's text editor after a color change,
 * then calls e(false) on the slide.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

final class ShapeColorRunnable implements Runnable
{
    private ShapeChangeColorAction action;
    private AbstractShape shape;
    private AbstractSlide slide;

    ShapeColorRunnable(ShapeChangeColorAction action, AbstractShape shape, AbstractSlide slide)
    {
        this.action = action;
        this.shape = shape;
        this.slide = slide;
    }

    @Override
    public final void run()
    {
        TextEditor textEditor = action.getTextEditor(shape);
        // Each part is restored on its own. A null cursor leaves the current cursor as it is, and
        // the selection is set only when both ends exist; nothing is cleared here.
        if (action.cursorPosition != null)
        {
            textEditor.setCursorCopy(action.cursorPosition);
        }

        if (action.fromPosition != null && action.toPosition != null)
        {
            textEditor.setSelection(action.fromPosition, action.toPosition);
        }
        slide.e(false);
    }
}
