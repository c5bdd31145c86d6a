/*
 * Undoable that changes nothing: execute and undo return true and isFinished is always true, so a
 * complex action polling it never waits on it.
 */
package com.qo.android.quickcommon.undoredo.actions;

import com.qo.android.quickcommon.undoredo.Undoable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedoAction implements Undoable {

    public final boolean execute() {
        return true;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Only the class name is stored, so restoreState has nothing to read back.
        json.put( "actionId", RedoAction.class.getCanonicalName() );
        return json;
    }

    public final void restoreState( final JSONObject json ) {
        // no op
    }

    public final boolean undo() {
        return true;
    }

    public final boolean isFinished() {
        return true;
    }

}
