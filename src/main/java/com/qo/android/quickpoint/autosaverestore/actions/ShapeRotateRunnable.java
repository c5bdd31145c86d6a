/*
 * Restores editor state after a frame is rotated. When the frame is an AbstractShape, the action's
 * cursor and its fromTextPosition/toTextPosition selection are reapplied to its text editor. Any
 * other frame goes to the action's restoreFrame. Either way, e(false) is called on the slide at
 * the end.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;

final class ShapeRotateRunnable implements Runnable
{
    private ShapeRotateAction action;
    private Frame frame;
    private AbstractSlide slide;

    ShapeRotateRunnable(ShapeRotateAction action, Frame frame, AbstractSlide slide)
    {
        this.action = action;
        this.frame = frame;
        this.slide = slide;
    }

    @Override
    public final void run()
    {
        if (frame instanceof AbstractShape)
        {
            AbstractShape frameShape = (AbstractShape) frame;
            TextEditor textEditor = action.getTextEditor(frameShape);
            // A shape without a text editor gets nothing restored, and restoreFrame is skipped for
            // it.
            if (textEditor != null)
            {
                if (action.cursorPosition != null)
                {
                    textEditor.setCursorCopy(action.cursorPosition);
                }

                // The selection is set only when both ends exist; otherwise the current selection
                // is left as it is.
                if (action.fromTextPosition != null && action.toTextPosition != null)
                {
                    textEditor.setSelection(action.fromTextPosition, action.toTextPosition);
                }
            }
        }
        else
        {
            action.restoreFrame(frame);
        }
        slide.e(false);
    }
}
