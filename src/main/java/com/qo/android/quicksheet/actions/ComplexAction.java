/*
 * Groups sub-actions into one undoable step: execute runs them front to back, and undo walks them
 * back to front. toJson and restoreState write and read them as an "actionArray" of entries, each
 * keyed by "actionId". After restoreState, the next runAll waits on each sub-action's isFinished
 * before it starts the next one, polling every 20 ms up to the shared maxWaitMillis, and then
 * turns that waiting off again. The done flag, read by isFinished, stays false until execute or
 * undo has finished.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.factory.SheetIActionReaderFactory;
import com.qo.logger.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Complex action consisting of several sub-actions
 */
public class ComplexAction implements Undoable {
    /**
     * List of sub-actions
     */
    protected LinkedList<Undoable> actions = null;

    /**
     * Flag determining whether the action is complete.
     */
    protected transient boolean done = false;

    /**
     * Set only by restoreState and cleared at the end of each runAll, so only the first run after
     * a restore waits on sub-actions; toJson does not write it.
     */
    private boolean awaitCompletion = false;
    /**
     * Static, so every ComplexAction shares this limit; the wait loop tests with <=, so a wait can
     * run one poll past it.
     */
    private static int maxWaitMillis = 2000;

    /**
     * Default constructor required for JSON restoring.
     */
    public ComplexAction() {
    }

    /**
     *  Constructs ComplexAction from available sub-actions
     *  @param actionsList   sub-actions list
     */
    public ComplexAction(LinkedList<Undoable> actionsList) {
        // The list is stored as given, so later changes the caller makes to it show up here.
        actions = actionsList;
    }

    /**
     * Runs every sub-action in order.
     *
     * @return true
     */
    @Override
    public boolean execute() {
        // isFinished reports false while sub-actions run, so an enclosing ComplexAction polling
        // this one keeps waiting until all of them finish.
        done = false;
        runAll();
        done = true;
        return true;
    }

    protected final void runAll() {
        // actions must be non-null here, so an instance made by the default constructor needs
        // restoreState first; null entries are skipped, and undoAll skips them too.
        for (Undoable action : actions) {
            if (action != null) {
	            action.execute();
                if (awaitCompletion) {
                    int waited = 0;
                    try {
                        // An interruption ends the wait for this sub-action only, and the loop
                        // goes on to the next one.
                        waited = waitCompletion(action, waited);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }
        awaitCompletion = false;
    }

    /**
     * Polls the action every 20 ms until it reports completion or the time limit is passed.
     */
    private int waitCompletion(Undoable item, int waitingTime) throws InterruptedException {
        // Starting from 0 with a sub-action that never finishes, the loop sleeps while the count
        // is <= 2000: 101 sleeps, returning 2020. A sub-action that is already finished returns 0
        // at once.
        while (!item.isFinished() && waitingTime <= maxWaitMillis) {
            Thread.sleep(20);
            waitingTime += 20;
        }
        return waitingTime;
    }

    /**
     * Undoes every sub-action in reverse order.
     *
     * @return true
     */
    @Override public boolean undo() {
        done = false;
        undoAll();
        done = true;
        return true;
    }

    protected final void undoAll() {
        // listIterator(size) starts past the last element, so [A, B, C] is undone as C, B, A.
        ListIterator<Undoable> iter = actions.listIterator(actions.size());
        while (iter.hasPrevious()) {
            Undoable action = iter.previous();
            if (action != null) {
                action.undo();
            }
        }
    }

    /**
     * Restores state from JSON
     */
    @Override
    public void restoreState(JSONObject state) throws JSONException {
        if (state != null) {
            // Restored entries are appended, so any sub-actions already in the list are kept ahead
            // of them.
            if (actions == null) {
                actions = new LinkedList<Undoable>();
            }
            // org.json throws JSONException here when "actionArray" is missing.
            JSONArray array = state.getJSONArray("actionArray");
            for (int i = 0; i < array.length(); i++) {
                JSONObject actionObject = array.getJSONObject(i);
                // Entries without "actionId" are skipped silently.
                if (actionObject != null && actionObject.has("actionId")) {
                    String actionId = actionObject.getString("actionId");
                    // Any exception from creating or restoring one entry is logged and that entry
                    // is dropped; the remaining entries still load.
                    try {
                        Undoable action =
                                SheetIActionReaderFactory.getInstance().createAction(actionId);
                        action.restoreState(actionObject);
                        actions.add(action);
                    } catch (Exception e) {
                        String msg = "Specified action class not found: "; //$NON-NLS-1$
                        Logger.error(msg + e.getMessage());
                    }
                }
            }
            // Set whenever state is non-null, even if no entry loaded.
            awaitCompletion = true;
        }
    }

    /**
     * Serializes action to JSON.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonResponse = new JSONObject();
        // The canonical class name is the id that restoreState later hands to the factory for this
        // entry.
        jsonResponse.put("actionId", this.getClass().getCanonicalName()); //$NON-NLS-1$
        Iterator<Undoable> iter = actions.iterator();
        JSONArray array = new JSONArray();
        while (iter.hasNext()) {
            Undoable action = iter.next();
            JSONObject object = new JSONObject();
            object = action.toJson();
            array.put(object);
        }
        jsonResponse.put("actionArray", array);
        return jsonResponse;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on the actions list, the same field equals compares.
        result = prime * result + ((actions == null) ? 0 : actions.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Equal when both are the same class and their lists hold equal elements in the same
        // order.
        ComplexAction other = (ComplexAction) obj;
        if (actions == null) {
            if (other.actions != null)
                return false;
        } else if (!actions.equals(other.actions))
            return false;
        return true;
    }

    @Override
    public final boolean isFinished() {
        return done;
    }
}
