package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A saved step of the replay test: writes "+name" when run and "-name" when undone. */
public class ReplayStep implements Undoable {
    static final List<String> LOG = new ArrayList<String>();
    private String name;

    public ReplayStep() {
    }

    ReplayStep(String name) {
        this.name = name;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("actionId", getClass().getCanonicalName()).put("name", name);
    }

    @Override
    public void restoreState(JSONObject json) throws JSONException {
        name = json.getString("name");
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public boolean execute() {
        LOG.add("+" + name);
        return true;
    }

    @Override
    public boolean undo() {
        LOG.add("-" + name);
        return true;
    }
}
