package com.qo.android.quickcommon.autosaverestore.impl;

import com.qo.android.quickcommon.undoredo.Undoable;

/**
 * Makes the empty action for an action id, to be filled from its saved JSON. The editors name the
 * method createAction or createActionByName; each hands on to the other, so a factory implements
 * one of the two.
 */
public interface ActionFactory {

    /** A new action of the given id, or null when this factory has none. */
    default Undoable createAction(String actionId) {
        return createActionByName(actionId);
    }

    default Undoable createActionByName(String actionId) {
        return createAction(actionId);
    }
}
