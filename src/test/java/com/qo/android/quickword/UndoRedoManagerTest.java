package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qo.android.quickword.editors.MVBaseEditor$ContentUpdate;
import com.qo.android.quickword.editors.MVUndoRedoManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.junit.Test;

/**
 * The undo manager's rules: the updates between two saved states are one step, undo reverts a
 * step's updates last first, redo applies them again, and a new step drops the undone ones.
 */
public class UndoRedoManagerTest {

    private final List<String> log = new ArrayList<String>();

    private final class Update extends MVBaseEditor$ContentUpdate {
        private final String name;

        Update(String name) {
            this.name = name;
        }

        @Override
        public void undo() {
            log.add("undo " + name);
        }

        @Override
        public void redo() {
            log.add("redo " + name);
        }
    }

    @Test
    public void stepsAreUndoneAndRedoneAsAWhole() {
        MVUndoRedoManager manager = new MVUndoRedoManager();
        assertFalse(manager.canUndo());
        manager.startTransaction(new TextPosition(0, 1));
        manager.addUpdate(new Update("a"));
        manager.addUpdate(new Update("b"));
        manager.saveState(new TextPosition(0, 5));
        manager.addUpdate(new Update("c"));
        manager.saveState(new TextPosition(1, 2));
        int revision = manager.getRevision();

        assertEquals(null, manager.redo());
        TextPosition[] shown = manager.undo();
        assertEquals("[undo c]", log.toString());
        assertEquals(new TextPosition(0, 5), shown[0]);
        shown = manager.undo();
        assertEquals(new TextPosition(0, 1), shown[0]);
        assertEquals("[undo c, undo b, undo a]", log.toString());
        assertFalse(manager.canUndo());
        assertTrue(manager.canRedo());
        assertEquals(new TextPosition(0, 5), manager.redo());
        assertEquals("[undo c, undo b, undo a, redo a, redo b]", log.toString());
        assertTrue(manager.getRevision() > revision);

        manager.addUpdate(new Update("d"));
        manager.saveState(new TextPosition(2, 0));
        assertFalse(manager.canRedo());
        assertEquals(2, manager.getTransactionIdx());

        // an edit that starts at another place than where the open step left the cursor is a step
        // of its own
        Update typed = new Update("e");
        typed.afterPosition = new TextPosition(2, 4);
        manager.addUpdate(typed);
        manager.recordPosition(new TextPosition(0, 0));
        manager.addUpdate(new Update("f"));
        manager.undo();
        assertTrue(log.toString().endsWith("redo b, undo f]"));
    }
}
