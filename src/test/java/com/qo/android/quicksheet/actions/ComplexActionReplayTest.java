package com.qo.android.quicksheet.actions;

import static org.junit.Assert.assertEquals;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.factory.SheetIActionReaderFactory;

import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * Autosave replay of a grouped action (as merging cells or replacing all saves one): the steps
 * are made again from their class names, rerun in order and undone in reverse; a step whose class
 * is gone is dropped.
 */
public class ComplexActionReplayTest {

    @Before
    public void clearLog() {
        ReplayStep.LOG.clear();
    }

    @Test
    public void savedGroupIsReplayedAndUndoneInReverse() throws Exception {
        LinkedList<Undoable> steps = new LinkedList<Undoable>();
        steps.add(new ReplayStep("unmerge"));
        steps.add(new ReplayStep("merge"));
        JSONObject saved = new ComplexAction(steps).toJson();

        Undoable replayed = SheetIActionReaderFactory.getInstance().createAction(saved.getString("actionId"));
        replayed.restoreState(new JSONObject(saved.toString()));
        replayed.execute();
        replayed.undo();

        assertEquals(Arrays.asList("+unmerge", "+merge", "-merge", "-unmerge"), ReplayStep.LOG);
    }

    @Test
    public void stepOfAnUnknownClassIsDropped() throws Exception {
        LinkedList<Undoable> steps = new LinkedList<Undoable>();
        steps.add(new ReplayStep("kept"));
        JSONObject saved = new ComplexAction(steps).toJson();
        saved.getJSONArray("actionArray").put(new JSONObject().put("actionId", "com.qo.android.quicksheet.actions.Gone"));

        ComplexAction replayed = new ComplexAction();
        replayed.restoreState(saved);
        replayed.execute();

        assertEquals(Arrays.asList("+kept"), ReplayStep.LOG);
    }
}
