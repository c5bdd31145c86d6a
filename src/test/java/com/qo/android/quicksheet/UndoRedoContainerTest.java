package com.qo.android.quicksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qo.android.quickcommon.autosaverestore.ActionSnapshot;
import com.qo.android.quickcommon.undoredo.Undoable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The undo history of the spreadsheet: actions run back and forward, a new action drops what
 * could be redone, and an autosave snapshot replays the applied actions and keeps the redo part.
 */
public class UndoRedoContainerTest {

    /** Adds its amount to a shared total when run, takes it away when undone. */
    private static final class Add implements Undoable {
        final int[] total;
        final int amount;

        Add(int[] total, int amount) {
            this.total = total;
            this.amount = amount;
        }

        @Override
        public boolean execute() {
            total[0] += amount;
            return true;
        }

        @Override
        public boolean undo() {
            total[0] -= amount;
            return true;
        }

        @Override
        public boolean isFinished() {
            return true;
        }

        @Override
        public JSONObject toJson() {
            return new JSONObject();
        }

        @Override
        public void restoreState(JSONObject json) {
        }
    }

    private final int[] total = new int[1];
    private UndoRedoContainer container;

    @Before
    public void fresh() {
        UndoRedoContainer.setInstance(null);
        container = UndoRedoContainer.getInstance();
    }

    private void run(int amount) {
        Undoable action = new Add(total, amount);
        container.push(action);
        action.execute();
    }

    @Test
    public void undoAndRedoRunActionsBackAndForward() {
        run(1);
        run(10);
        container.undo();
        assertEquals(1, total[0]);
        container.undo();
        assertEquals(0, total[0]);
        assertFalse(container.canUndo());
        container.redo();
        container.redo();
        assertEquals(11, total[0]);
        assertFalse(container.canRedo());
        assertTrue(container.isModified());
    }

    @Test
    public void newActionDropsRedo() {
        run(1);
        run(10);
        container.undo();
        run(100);
        assertFalse(container.canRedo());
        container.undo();
        container.undo();
        assertEquals(0, total[0]);
    }

    @Test
    public void snapshotReplaysAppliedActionsAndKeepsRedo() {
        run(1);
        run(10);
        container.undo();
        ActionSnapshot snapshot = container.getAutoSaveState();

        total[0] = 0;
        UndoRedoContainer.setInstance(null);
        UndoRedoContainer restored = UndoRedoContainer.getInstance();
        restored.setAutoSaveState(snapshot);
        assertEquals(1, total[0]);
        restored.redo();
        assertEquals(11, total[0]);
        restored.undo();
        restored.undo();
        assertEquals(0, total[0]);
    }
}
