package com.qo.android.quickcommon.undoredo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action the undo/redo machinery can write to JSON and rebuild from that JSON.
 */
public interface Undoable {
    JSONObject toJson() throws JSONException;

    /**
     * Reads the object that toJson produced.
     */
    void restoreState(JSONObject jsonObject) throws JSONException;

    /**
     * Indicates whether the last run of this action has finished (a complex action polls this
     * before it runs the next one).
     */
    boolean isFinished();

    /**
     * Performs this action: its first run and every redo.
     */
    boolean execute();

    /**
     * Reverses this action.
     */
    boolean undo();
}
