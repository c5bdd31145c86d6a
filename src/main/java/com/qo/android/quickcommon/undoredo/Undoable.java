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
     * Indicates whether this action is visible to the user.
     */
    boolean isUserVisible();

    /**
     * Indicates whether this action is recordable.
     */
    boolean isRecordable();

    /**
     * Indicates whether this action is mergeable.
     */
    boolean isMergeable();
}
