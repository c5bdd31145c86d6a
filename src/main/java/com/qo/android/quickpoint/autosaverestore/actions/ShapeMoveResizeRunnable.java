/*
 * Restores editor state after a frame is moved or resized. When the frame is an AbstractShape, the
 * action's saved cursor and selection are reapplied to its text editor. Any other frame is handed
 * to the action's restoreFrame. In both cases e(false) is called on the slide last.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;

final class ShapeMoveResizeRunnable implements Runnable
{
    private ShapeMoveResizeAction action;
    private Frame frame;
    private AbstractSlide slide;

    ShapeMoveResizeRunnable(ShapeMoveResizeAction action, Frame frame, AbstractSlide slide)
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
            // A shape with no text editor gets nothing restored, and restoreFrame is not called
            // for it either.
            if (textEditor != null)
            {

                // A null cursor or a missing selection end only skips that one step; no existing
                // selection is cleared.
                if (action.cursorPosition != null)
                {
                    textEditor.setCursorCopy(action.cursorPosition);
                }

                if (action.fromPosition != null && action.toPosition != null)
                {
                    textEditor.setSelection(action.fromPosition, action.toPosition);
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
