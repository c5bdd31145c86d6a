/*
 * Reacts to undo/redo stack events for a Quickpoint instance. For an added action, a cleared
 * stack, or a finished undo or redo, it posts a new FinishSetupRunnable to the Quickpoint's
 * handler, so that work runs later instead of inside this callback. When the action concerned is a
 * shape move/resize or rotate and a resize is in progress, the resizer frame is refreshed at once.
 */
package com.qo.android.quickpoint;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeMoveResizeAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeRotateAction;

final class UndoRedoListener implements com.qo.android.quickcommon.undoredo.UndoRedoListener
{
    private Quickpoint quickpoint;
    
    UndoRedoListener(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }
    /**
     * @see com.qo.android.quickcommon.undoredo.UndoRedoListener#onUndoRedoEvent(com.qo.android.quickcommon.undoredo.UndoRedoEvent)
     */
    @Override
    public final void onUndoRedoEvent(UndoRedoEvent event)
    {
        Undoable action = event.getData();
        switch (event.getType())
        {
            case ACTION_ADDED:
                // Only shape move/resize and rotate actions trigger a frame refresh, and only
                // while resizing.
                if ((action instanceof ShapeMoveResizeAction || action instanceof ShapeRotateAction) && quickpoint.isResizing())
                {
                    quickpoint.resizer.refreshFrame();
                }
                quickpoint.getHandler().post(new FinishSetupRunnable(quickpoint));
                break;
            case STACK_CLEARED:
                quickpoint.getHandler().post(new FinishSetupRunnable(quickpoint));
                break;
            case UNDO_FINISHED:
            case REDO_FINISHED:
                quickpoint.getHandler().post(new FinishSetupRunnable(quickpoint));
                
                if ((action instanceof ShapeMoveResizeAction|| action instanceof ShapeRotateAction)  && quickpoint.isResizing())
                {
                    quickpoint.resizer.refreshFrame();
                }
                break;
            // Any other event type is ignored.
            default:
                break;
        }
    }
}
