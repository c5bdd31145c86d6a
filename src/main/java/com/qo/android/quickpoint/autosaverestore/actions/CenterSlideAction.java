/*
 * Undoable action that records a slide index and, when executed, may post a CenterSlideRunnable to
 * the UI thread; undo changes nothing. It saves to JSON as the canonical class name under actionId
 * plus slideIndex, and restores slideIndex from the same key. Equality and hashing use slideIndex
 * alone.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterSlideAction implements Undoable {
    transient UndoActionFactory host;
    int slideIndex;
    /**
     * True only through the host-only constructor, and transient, so it is not part of the JSON
     * form.
     */
    private transient boolean needsUiRefresh;
    
    public CenterSlideAction(UndoActionFactory host) {
        this.host = host;
        this.needsUiRefresh = true;
    }
    
    public CenterSlideAction(UndoActionFactory host, int slideIndex) {
        this.host = host;
        this.slideIndex = slideIndex;
        this.needsUiRefresh = false;
    }
    
    @Override
    public final boolean execute() {
        // Returns true whether or not UI work was posted.
        if (needsUiRefresh)
            this.host.getQuickpoint().runOnUiThread(new CenterSlideRunnable(this));
        return true;
    }
    
    @Override
    public final boolean undo() {
        // Nothing is reverted, so undo always succeeds.
        return true;
    }
    
    @Override
    public final void restoreState(JSONObject jObj) throws JSONException {
        // A null object or a missing key leaves slideIndex as it was, 0 for an action built with
        // the host-only constructor.
        if (jObj != null) {
            if (jObj.has("slideIndex"))
                this.slideIndex = jObj.getInt("slideIndex");
        }
    }
    
    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject action = new JSONObject();
        action.put("actionId", getClass().getCanonicalName());
        action.put("slideIndex", slideIndex);
        return action;
    }
    
    @Override
    public final boolean isFinished() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) 
        	return true;
        // Requires the exact same class, so a subclass instance never equals a CenterSlideAction.
        if (o == null || getClass() != o.getClass()) 
        	return false;
        CenterSlideAction that = (CenterSlideAction) o;
        return slideIndex == that.slideIndex;
    }

    @Override
    public int hashCode() {
        return slideIndex;
    }

    @Override
    public String toString() {
        return "CenterSlideAction{" +
                "slideIndex=" + slideIndex +
                '}';
    }
    
}
