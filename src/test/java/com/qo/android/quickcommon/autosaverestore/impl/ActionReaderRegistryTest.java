package com.qo.android.quickcommon.autosaverestore.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickcommon.undoredo.actions.RedoAction;
import com.qo.android.quickcommon.undoredo.actions.UndoAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rebuilding saved undo/redo actions from their JSON, which restoring a document after a crash
 * replays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionReaderRegistryTest {

    @Test
    public void savedUndoAndRedoActionsAreRebuilt() throws Exception {
        ActionReaderRegistry registry = ActionReaderRegistry.getInstance();
        Undoable undo = registry.readAction(new UndoAction().toJson());
        Undoable redo = registry.readAction(new RedoAction().toJson());
        assertEquals(UndoAction.class, undo.getClass());
        assertEquals(RedoAction.class, redo.getClass());
    }

    @Test
    public void actionsNoFactoryKnowsAreRefused() throws Exception {
        ActionReaderRegistry registry = ActionReaderRegistry.getInstance();
        for (String id : new String[] { "org.example.SomeAction", "com.qo.android.quickcommon.undoredo.actions.Missing" }) {
            try {
                registry.readAction(new JSONObject().put("actionId", id));
                fail(id);
            } catch (ActionRestoreException expected) {
                assertTrue(expected.getMessage(), expected.getMessage() != null);
            }
        }
        try {
            registry.readAction(new JSONObject());
            fail("no actionId");
        } catch (ActionRestoreException expected) {
        }
    }
}
