/*
 * Base for undoable actions that keep a slide index in index and can put a frame back into shape
 * edit. restoreFrame always exits shape edit first, then enters it on that slide at the centre of
 * the frame's drawn bounds.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;

import org.apache.poi.xslf.usermodel.Frame;

public abstract class AbstractImageAction extends AbstractAction {

    protected int index;

    /**
     * Leaves index at 0 until a subclass sets it.
     */
    public AbstractImageAction(UndoActionFactory f) {
        host = f;
    }
    
    public AbstractImageAction(UndoActionFactory host, int slideIndex) {
        this.host = host;
        this.index = slideIndex;
    }
    
    protected final void restoreFrame(Frame image) {
        host.getQuickpoint().exitShapeEdit();
        host.getQuickpoint().enterShapeEdit(index, image, image.getFrameTransform().getDrawnBounds().centerX(), image.getFrameTransform().getDrawnBounds().centerY());
    }
    
    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onExecuted() {
        
    }

}
