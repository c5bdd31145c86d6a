/*
 * Base for undoable actions that report completion to one listener. Subclasses call notifyFinished
 * when done; if the host is enabled, the report is posted to the UI thread through
 * UndoItemRunnable, otherwise the listener is called directly.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;

public abstract class AbstractAction implements Undoable {

    protected OnActionFinishedListener listener;
    /**
     * Transient, so it stays out of the serialized form; it must be set before notifyFinished runs
     * whenever a listener is present.
     */
    protected transient UndoActionFactory host;
    
    public final void setListener(OnActionFinishedListener listener) {
        this.listener = listener;
    }
    
    protected final void notifyFinished() {
        if (listener == null)
            return;
        if (host.isEnabled())
            host.getQuickpoint().runOnUiThread(new UndoItemRunnable(this, this));
        else
            this.listener.onActionFinished(this);
    }

    public interface OnActionFinishedListener {
        void onActionFinished(Undoable undo);
    }

}
